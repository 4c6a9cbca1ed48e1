package com.heitao.framework;

import java.util.Map;

/**
 * Stand-in for the platform framework's result listener: a result code and its data.
 */
public interface SpadeSDKListener {
    void onCallBack(int what, Map<String, String> result);
}
