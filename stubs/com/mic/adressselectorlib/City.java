// Stand-in for com.mic.adressselectorlib (not served): a city, read from JSON {"id", "name",
// "parentId"}; parentId is the id of the province it lies in.
package com.mic.adressselectorlib;

public class City implements CityInterface {

    private String id;
    private String name;
    private String parentId;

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
        return 2;
    }
}
