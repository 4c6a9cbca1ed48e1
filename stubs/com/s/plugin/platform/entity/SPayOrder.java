package com.s.plugin.platform.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the platform framework's pay order: the game's pay data, and in jsonSDK what the
 * channel needs, {"sku": productId}.
 */
public class SPayOrder {
    public final Map<String, String> data;
    public final JSONObject jsonSDK = new JSONObject();

    public SPayOrder(Map<String, String> data) {
        this.data = data;
        try {
            jsonSDK.put("sku", data.get("productId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return data + " " + jsonSDK;
    }
}
