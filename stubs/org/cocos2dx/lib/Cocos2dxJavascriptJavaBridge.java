/*
 * Stand-in for the cocos2d-x engine's JS bridge: instead of the JS engine, evalString logs each
 * script under the tag "evalString", so a run can read what JS received.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("evalString", value);
    }
}
