/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here). Its network is plain:
 * loadAd on a non-empty ad unit id reports onAdLoaded and then onAdDisplayed, on an empty one
 * onAdLoadFailed; a destroyed view reports nothing more.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdLoadFailed(adUnitId, MaxRewardedAd.NO_FILL);
            return;
        }
        MaxAd ad = new MaxAd() {
        };
        listener.onAdLoaded(ad);
        listener.onAdDisplayed(ad);
    }

    public void destroy() {
        destroyed = true;
    }
}
