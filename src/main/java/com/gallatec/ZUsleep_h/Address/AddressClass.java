/*
 * Handles a cascading province, city and county choice backed by static lists that every instance
 * shares. getProvincedata must run first to fill the province lists. setSelectedProvince then
 * fills the city lists, and setSelectedCity fills the county lists. Each name list is rebuilt to
 * match its bean list index by index, so a picker position indexes both.
 */
package com.gallatec.ZUsleep_h.Address;

import android.app.Activity;
import android.os.Handler;

import com.gallatec.ZUsleep_h.Address.loader.CityInfoBean;
import com.gallatec.ZUsleep_h.Address.loader.CityListLoader;

import java.util.ArrayList;
import java.util.List;

public class AddressClass {

    /**
     * Province and city selections are static and shared by all instances, while the county
     * selection is kept per instance.
     */
    public static CityInfoBean selectedProvince;
    public static CityInfoBean selectedCity;
    public CityInfoBean selectedCounty;

    public static  List<String> ProvinceNameList = new ArrayList<>();
    public static  List<CityInfoBean> provinceList = new ArrayList<>();
    public static List<String> CityNameList = new ArrayList<>();
    public static List<CityInfoBean> cityList = new ArrayList<>();
    public static List<String> CountyNameList = new ArrayList<>();
    public static List<CityInfoBean> countyList = new ArrayList<>();

    private Activity mactivity;
    private static Handler mhandler;


    public AddressClass(Activity activity) {
        this.mactivity = activity;
    }

    /**
     * 设置城市信息
     */
    public void setSelectedProvince(int pos){
        // pos must be a valid index into provinceList, or get throws IndexOutOfBoundsException;
        // the city lists are refilled at once.
        selectedProvince = provinceList.get(pos);
        getCitydata(selectedProvince);
    }

    /**
     * 设置城市信息
     */
    public void setSelectedCity(int pos){
        selectedCity = cityList.get(pos);
        getCountydata(selectedCity);
    }

    /**
     * 设置城市信息
     */
    public void setSelectedCounty(int pos){
        selectedCounty = countyList.get(pos);
    }

    public String getAllAddress(){
        // All three selections must be made first, otherwise a NullPointerException is thrown;
        // names are joined with no separator, so "A", "B" and "C" give "ABC".
        return selectedProvince.getName()+selectedCity.getName()+selectedCounty.getName();
    }



    public List<CityInfoBean> getProvinceList(){
        return provinceList;
    }

    public List<CityInfoBean> getCityList(){
        return cityList;
    }

    public void getProvincedata(){
        /*省份信息加载*/
        CityListLoader.getInstance().loadProData(mactivity);
        provinceList = CityListLoader.getInstance().getProListData();
        // Clearing first keeps repeated loads from adding the same names twice.
        ProvinceNameList.clear();
        for (int j = 0; j < provinceList.size(); j++) {
            ProvinceNameList.add(provinceList.get(j).getName());
        }
    }

    public void getCitydata(CityInfoBean mProInfo){
        CityNameList.clear();
        cityList = mProInfo.getCityList();
        for (int j = 0; j < cityList.size(); j++) {
            CityNameList.add(cityList.get(j).getName());
        }

    }

    public void getCountydata(CityInfoBean mProInfo){
        CountyNameList.clear();
        // Counties come from the city bean's getCityList, the same accessor that gives a province
        // its cities.
        countyList = mProInfo.getCityList();
        for (int j = 0; j < countyList.size(); j++) {
            CountyNameList.add(countyList.get(j).getName());
        }

    }

}
