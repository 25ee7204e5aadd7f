/*
 * Static entry points route reward-video calls by placement ID to one RewardVideoHelper per ID.
 * Each helper is created lazily and kept in a shared map for the life of the process. The callback
 * JSON stored by setAdListener is pushed into the helper before every load and show, so a later
 * listener change reaches existing helpers on their next call.
 */
package com.master.legendmaster.ads.max;

import com.anythink.cocosjs.utils.MsgTools;

import java.util.HashMap;

public class RewardVideoJSBridge {

    /**
     * Keyed by placement ID. Entries are never removed, so each ID keeps the same helper, and its
     * state, across calls.
     */
    private static final HashMap<String, RewardVideoHelper> sHelperMap = new HashMap<>();

    /**
     * Shared by all placements and replaced wholesale by each setAdListener call.
     */
    private static String listenerJson;

    public static void setAdListener(final String json) {
        MsgTools.pirntMsg("banner setAdListener >>> " + json);
        RewardVideoJSBridge.listenerJson = json;
    }

    public static void load(final String placementID) {
        RewardVideoHelper rewardVideoHelper = getHelper(placementID);
        if (rewardVideoHelper != null) {
            rewardVideoHelper.setAdListener(listenerJson);
            rewardVideoHelper.loadRewardVideo(placementID);
        }
    }

    public static void show(final String placementID) {
        RewardVideoHelper rewardVideoHelper = getHelper(placementID);
        if (rewardVideoHelper != null) {
            rewardVideoHelper.setAdListener(listenerJson);
            rewardVideoHelper.onShowAd();
        }
    }

    public static void hide(final String placementID) {
        getHelper(placementID);
    }

    public static void reshow(final String placementID) {
        getHelper(placementID);
    }

    public static boolean isAdReady(final String placementID) {
        RewardVideoHelper rewardVideoHelper = getHelper(placementID);
        if (rewardVideoHelper != null) {
            return rewardVideoHelper.isAdReady();
        }
        return false;
    }

    /**
     * Creates and caches the helper lazily. A first call with "a" stores a new helper, and a
     * second call with "a" returns that same instance. A null ID is a valid HashMap key, so it
     * also gets a helper.
     */
    private static RewardVideoHelper getHelper(final String placementID) {
        RewardVideoHelper rewardVideoHelper;
        if (!sHelperMap.containsKey(placementID)) {
            rewardVideoHelper = new RewardVideoHelper();
            sHelperMap.put(placementID, rewardVideoHelper);
        } else {
            rewardVideoHelper = sHelperMap.get(placementID);
        }
        return rewardVideoHelper;
    }
}
