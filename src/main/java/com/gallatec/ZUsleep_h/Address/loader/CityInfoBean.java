package com.gallatec.ZUsleep_h.Address.loader;

import java.util.ArrayList;

/**
 * A province or a city, with the places under it.
 */
public class CityInfoBean {
    private String name;
    private ArrayList<CityInfoBean> cityList;

    public String getName() {
        return name;
    }

    public ArrayList<CityInfoBean> getCityList() {
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        return cityList;
    }
}
