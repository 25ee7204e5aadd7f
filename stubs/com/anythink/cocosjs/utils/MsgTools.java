/* Replacement for the ad-mediation plugin's Cocos utilities: its log. */
package com.anythink.cocosjs.utils;

import android.util.Log;

public class MsgTools {
    public static void pirntMsg(String msg) {
        Log.i("MsgTools", msg);
    }
}
