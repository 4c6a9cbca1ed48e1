/*
 * Plain data holder that Gson fills from JSON, with each field bound to the key in its
 * @SerializedName annotation. One record describes an ad setup: a link, a status, a code, an app
 * id, a sort number and a nested IdAds object with the unit ids for each ad format.
 * RewardedUnityAds reads getId_app() as the Unity game id and getId_ads().getRewarded_video() as
 * the placement to load.
 */
package com.example.sohaads.ads.model;

import com.google.gson.annotations.SerializedName;

public class AdsObject {
    @SerializedName("link_ads")
    private String link_ads;
    @SerializedName("status")
    private String status;
    @SerializedName("id_ads")
    private IdAds id_ads;
    @SerializedName("code")
    private String code;
    @SerializedName("id_app")
    private String id_app;
    /**
     * Kept as a String, so any ordering by it compares text unless the value is parsed first.
     */
    @SerializedName("sort_no")
    private String sort_no;

    /**
     * Gson can build the object through this no-argument constructor and then set the fields.
     */
    public AdsObject() {

    }

    public String getLink_ads() {
        return link_ads;
    }

    public void setLink_ads(String link_ads) {
        this.link_ads = link_ads;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public IdAds getId_ads() {
        return id_ads;
    }

    public void setId_ads(IdAds id_ads) {
        this.id_ads = id_ads;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId_app() {
        return id_app;
    }

    public void setId_app(String id_app) {
        this.id_app = id_app;
    }

    public String getSort_no() {
        return sort_no;
    }

    public void setSort_no(String sort_no) {
        this.sort_no = sort_no;
    }

    /**
     * Static nested class, so Gson can create it without an outer AdsObject. It holds one unit id
     * per ad format.
     */
    public static class IdAds {
        @SerializedName("interstitial")
        private String interstitial;
        @SerializedName("rewarded_video")
        private String rewarded_video;

        public String getRewarded_video() {
            return rewarded_video;
        }

        public void setRewarded_video(String rewarded_video) {
            this.rewarded_video = rewarded_video;
        }

        public String getInterstitial() {
            return interstitial;
        }

        public void setInterstitial(String interstitial) {
            this.interstitial = interstitial;
        }
    }
}
