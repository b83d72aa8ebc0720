/*
 * Turns a JSON answer into the banner list that the image pager shows.
 */
package cn.lorvaria.heroicbattleassist2.util;

import cn.lorvaria.heroicbattleassist2.data.BannerData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetAddress {

    /**
     * The banners of an article list answer {"data":[{"litpic":..},..]}; none when it is malformed.
     */
    public static List<BannerData> getBannerData(JSONObject response) {
        List<BannerData> list = new ArrayList<BannerData>();
        try {
            // Throws when "data" is missing or is not an array, as in {"data":"none"}.
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                list.add(new BannerData(data.getJSONObject(i).getString("litpic")));
            }
        } catch (JSONException e) {
            // All or nothing: if the third item lacks litpic, the two already read are dropped
            // too.
            list.clear();
        }
        return list;
    }
}
