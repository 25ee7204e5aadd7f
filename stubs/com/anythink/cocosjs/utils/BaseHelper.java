/*
 * Replacement for the ad-mediation plugin's Cocos utilities: keeps the JSON object that maps event
 * keys (such as "BannerLoaded") to the JS callback names.
 */
package com.anythink.cocosjs.utils;

import org.json.JSONObject;

public class BaseHelper {
    private JSONObject callbackNames = new JSONObject();

    public void setAdListener(String callbacks) {
        try {
            callbackNames = new JSONObject(callbacks);
        } catch (Exception e) {
            MsgTools.pirntMsg("setAdListener: not a JSON object >>> " + callbacks);
            callbackNames = new JSONObject();
        }
    }

    public boolean hasCallbackName(String key) {
        return !callbackNames.optString(key).isEmpty();
    }

    public String getCallbackName(String key) {
        return callbackNames.optString(key);
    }
}
