/*
 * Declares the Retrofit GET to the admicro server's check_ads path, sending device, app, screen,
 * user, advertising-id, package and role values as query parameters and parsing the answer into
 * ResponeCheckAds.
 */
package com.example.sohaads.ads.admicro;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The admicro server's check whether an ad can be shown to this device.
 */
public interface CheckAdsService {
    /**
     * The relative path resolves against the builder's base URL; Retrofit omits any query
     * parameter whose argument is null.
     */
    @GET("check_ads")
    Call<ResponeCheckAds> checkAds(@Query("device_id") String deviceId,
                                   @Query("app_id") String appId,
                                   @Query("os") String os,
                                   @Query("w") String width,
                                   @Query("h") String height,
                                   @Query("user_id") String userId,
                                   @Query("ifa") String ifa,
                                   @Query("package_name") String packageName,
                                   @Query("area_id") String areaId,
                                   @Query("role_id") String roleId);
}
