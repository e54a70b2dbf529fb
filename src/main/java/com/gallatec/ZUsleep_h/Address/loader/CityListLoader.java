/*
 * Keeps one shared list of provinces, each with its cities, parsed by Gson from a JSON asset; the
 * list stays empty until loadProData succeeds.
 */
package com.gallatec.ZUsleep_h.Address.loader;

import android.content.Context;

import com.gallatec.ZUsleep_h.Address.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the provinces and their cities from the asset Constant.CITY_DATA.
 */
public class CityListLoader {
    private static final CityListLoader instance = new CityListLoader();
    private ArrayList<CityInfoBean> proListData = new ArrayList<>();

    public static CityListLoader getInstance() {
        return instance;
    }

    public void loadProData(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(Constant.CITY_DATA), StandardCharsets.UTF_8)) {
            ArrayList<CityInfoBean> list = new Gson().fromJson(reader, new TypeToken<ArrayList<CityInfoBean>>() {
            }.getType());
            // A null parse result, as from an empty asset, keeps the earlier list. An IOException,
            // such as a missing asset, also leaves it unchanged. Gson's parse errors are unchecked
            // and are not caught here.
            if (list != null) {
                proListData = list;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<CityInfoBean> getProListData() {
        return proListData;
    }
}
