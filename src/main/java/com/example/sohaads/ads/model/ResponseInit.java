package com.example.sohaads.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the Soha SDK's init response; its data is cached under PREF_RESPONSE_INIT_DATA.
 */
public class ResponseInit {
    /**
     * The ad configuration: the ad networks to try, in order.
     */
    public static class Data {
        @SerializedName("list_cfa")
        private List<AdsObject> listCfa;

        public List<AdsObject> getListCfa() {
            return listCfa;
        }
    }
}
