/*
 * Runs the rewarded-ad cycle for the JS side. setAdListener stores the event-to-callback JSON in
 * BaseHelper, and loadRewardVideo and onShowAd post their work to the UI thread. The SDK's
 * listener calls come back to this object and become scripts evaluated on the GL thread.
 * rewardedAd and mPlacementId are written only on the UI thread, but isAdReady reads them on the
 * caller's thread and callJS reads them on the GL thread.
 */
package com.master.legendmaster.ads.max;

import android.app.Activity;
import android.util.Log;

import com.anythink.cocosjs.utils.BaseHelper;
import com.anythink.cocosjs.utils.JSPluginUtil;
import com.anythink.cocosjs.utils.MsgTools;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Drives one MAX rewarded ad for one placement ID. Its events are passed to the JavaScript
 * callbacks registered under the RewardVideo* keys, on the GL thread.
 */
public class RewardVideoHelper extends BaseHelper implements MaxRewardedAdListener {

    Activity mActivity;
    String mPlacementId;

    private MaxRewardedAd rewardedAd = null;

    public RewardVideoHelper() {
        mActivity = JSPluginUtil.getActivity();
    }

    @Override
    public void setAdListener(String callbacks) {
        Log.d("test:max", "setAdListener:" + callbacks);
        super.setAdListener(callbacks);
    }

    public void loadRewardVideo(String placementID) {
        // Inside the Runnable, this would mean the Runnable, so the helper is captured here to
        // register it as the ad's listener.
        RewardVideoHelper self = this;
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored before loading so that the callbacks of this load carry its ID. callJS
                // reads the field when its script runs, so a later load with another ID changes
                // the ID that scripts still pending will send.
                mPlacementId = placementID;
                rewardedAd = MaxRewardedAd.getInstance(placementID, mActivity);
                rewardedAd.setListener(self);
                rewardedAd.loadAd();
            }
        });
    }

    public void onShowAd() {
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null until the first loadRewardVideo has run on the UI thread; until then
                // showing only logs and sends no JS event.
                if (rewardedAd != null) {
                    rewardedAd.showAd();
                } else {
                    MsgTools.pirntMsg("showRewardVideo error  ..you must call loadRewardVideo first, placementId >>>  " + mPlacementId);
                }
            }
        });
    }

    /** True once an ad has loaded, until it is shown. */
    public boolean isAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    /** Evaluates callback('placementId'); on the GL thread, if the listener JSON registered the key. */
    private void callJS(final String key) {
        if (hasCallbackName(key)) {
            JSPluginUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("test:max", key);
                    // With the listener {"RewardVideoLoaded":"loaded"} and placement rv,
                    // onAdLoaded evaluates loaded('rv');.
                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName(key) + "('" + mPlacementId + "');");
                }
            });
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        callJS("RewardVideoLoaded");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        callJS("RewardVideoLoadFail");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        callJS("RewardVideoShow");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        callJS("RewardVideoShowFail");
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        callJS("RewardVideoReward");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        callJS("RewardVideoClose");
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }
}
