// Stand-in for com.mic.adressselectorlib (not served): one entry the AddressSelector lists.
package com.mic.adressselectorlib;

public interface CityInterface {

    String getCityName();

    String getID();

    /** 1 province, 2 city, 3 district. */
    int getType();
}
