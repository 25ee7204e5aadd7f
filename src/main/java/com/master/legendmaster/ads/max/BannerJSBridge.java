/*
 * Static entry points the game's JavaScript calls to show and remove a MAX banner. setAdListener
 * only stores the callback JSON. Each show creates the one helper if needed, hands it the JSON
 * stored last and then shows, so a listener set after a show reaches the helper only at the next
 * show.
 */
package com.master.legendmaster.ads.max;

import com.anythink.cocosjs.utils.MsgTools;
import com.master.legendmaster.ads.max.banner.MaxBannerHelper;

public class BannerJSBridge {

    /** The one banner helper, created on first use; it holds a single banner view. */
    private static MaxBannerHelper sHelper;

    private static String listenerJson;

    public static void setAdListener(final String json) {
        MsgTools.pirntMsg("banner setAdListener >>> " + json);
        BannerJSBridge.listenerJson = json;
    }

    public static void show(final String placementID) {
        MaxBannerHelper bannerHelper = getHelper();
        bannerHelper.setAdListener(listenerJson);
        bannerHelper.showBanner(placementID);
    }

    public static void remove(final String placementID) {
        getHelper().removeBanner(placementID);
    }

    private static MaxBannerHelper getHelper() {
        if (sHelper == null) {
            sHelper = new MaxBannerHelper();
        }
        return sHelper;
    }
}
