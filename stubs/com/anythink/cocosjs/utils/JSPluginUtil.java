/*
 * Replacement for the ad-mediation plugin's Cocos utilities: the running game activity and its UI
 * and GL threads.
 */
package com.anythink.cocosjs.utils;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JSPluginUtil {
    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    public static void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    public static void runOnGLThread(Runnable runnable) {
        ((Cocos2dxActivity) getActivity()).runOnGLThread(runnable);
    }
}
