package org.cocos2dx.javascript.service;

import android.content.Context;

import org.cocos2dx.javascript.SDKWrapper;

/** Asks for the advertising ID at start; JS reads it with SDKWrapper.getGaidBridge(). */
public class GaidService extends SDKClass {
    @Override
    public void init(Context context) {
        SDKWrapper.getInstance().getGAID();
    }
}
