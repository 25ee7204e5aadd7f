/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): one rewarded ad per ad
 * unit id. loadAd fails on an empty id and is ready otherwise; showAd on a ready ad reports
 * onAdDisplayed, onUserRewarded and onAdHidden, on one that isn't ready onAdDisplayFailed.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;

public class MaxRewardedAd {
    static final MaxError NO_FILL = new MaxError() {
    };
    private static final HashMap<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdLoadFailed(adUnitId, NO_FILL);
            return;
        }
        loadedAd = new MaxAd() {
        };
        listener.onAdLoaded(loadedAd);
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        if (ad == null) {
            listener.onAdDisplayFailed(null, NO_FILL);
            return;
        }
        loadedAd = null;
        listener.onAdDisplayed(ad);
        listener.onUserRewarded(ad, new MaxReward() {
        });
        listener.onAdHidden(ad);
    }
}
