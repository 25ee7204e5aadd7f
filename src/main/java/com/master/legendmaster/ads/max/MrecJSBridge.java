/*
 * Static entry points the game's JavaScript calls to show and remove a MAX MREC. setAdListener
 * only stores the callback JSON. Each show creates the one helper if needed, hands it the JSON
 * stored last and then shows, so a listener set after a show reaches the helper only at the next
 * show.
 */
package com.master.legendmaster.ads.max;

import com.anythink.cocosjs.utils.MsgTools;
import com.master.legendmaster.ads.max.mrecs.ProgrammaticMrecHelper;

public class MrecJSBridge {

    /** The one MREC helper, created on first use; it holds a single MREC view. */
    private static ProgrammaticMrecHelper sHelper;

    private static String listenerJson;

    public static void setAdListener(final String json) {
        MsgTools.pirntMsg("mrec setAdListener >>> " + json);
        MrecJSBridge.listenerJson = json;
    }

    public static void show(final String placementID) {
        ProgrammaticMrecHelper mrecHelper = getHelper();
        mrecHelper.setAdListener(listenerJson);
        mrecHelper.showMrec(placementID);
    }

    public static void remove(final String placementID) {
        getHelper().removeMrec(placementID);
    }

    private static ProgrammaticMrecHelper getHelper() {
        if (sHelper == null) {
            sHelper = new ProgrammaticMrecHelper();
        }
        return sHelper;
    }
}
