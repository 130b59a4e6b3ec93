// Stand-in for com.mic.adressselectorlib (not served): told which entry was picked on which tab.
package com.mic.adressselectorlib;

public interface OnItemClickListener {

    void itemClick(AddressSelector addressSelector, CityInterface city, int tabPosition);
}
