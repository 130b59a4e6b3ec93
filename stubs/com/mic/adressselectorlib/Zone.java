// Stand-in for com.mic.adressselectorlib (not served): a district of a city, read from JSON
// {"id", "name"}.
package com.mic.adressselectorlib;

public class Zone implements CityInterface {

    private String id;
    private String name;

    @Override
    public String getCityName() {
        return name;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public int getType() {
        return 3;
    }
}
