/*
 * Shows and removes one bottom-anchored AppLovin MAX banner on the host activity and reports its
 * load and display events to Cocos JavaScript. showBanner and removeBanner do their view work on
 * the UI thread. MAX listener callbacks hop to the GL thread, where they evaluate a JS function
 * named in the callback config from setAdListener, passing the placement ID. The adView field is
 * the one view shared by these paths: it is created on the first show, reused on later shows, and
 * cleared by removeBanner so that the next show builds a new one.
 */
package com.master.legendmaster.ads.max.banner;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.anythink.cocosjs.utils.BaseHelper;
import com.anythink.cocosjs.utils.JSPluginUtil;
import com.anythink.cocosjs.utils.MsgTools;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MaxBannerHelper extends BaseHelper implements MaxAdViewAdListener, MaxAdRevenueListener {

    /**
     * Captured once at construction, and every banner view is added to this activity's content.
     */
    Activity mActivity;
    /**
     * Set only when a new view is created, so this is the ID every JS callback receives. A
     * showBanner call with a different ID while a view exists keeps the old ID until removeBanner
     * clears the view.
     */
    String mPlacementId;

    /**
     * Null until the first show, and null again after a successful removeBanner. It is read and
     * written on the UI thread.
     */
    private MaxAdView adView = null;

    public MaxBannerHelper() {
        mActivity = JSPluginUtil.getActivity();
    }

    @Override
    public void setAdListener(String callbacks) {
        Log.d("test:max", "setAdListener:" + callbacks);
        super.setAdListener(callbacks);
    }

    public void showBanner(String placementId) {
        MaxBannerHelper self = this;
        Log.d("test:max", "showBanner1"+adView);
        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The placementId argument is used only when a view is created. A reused view
                // keeps its original ad unit.
                if (adView  == null) {
                    mPlacementId = placementId;
                    adView = new MaxAdView(mPlacementId, MaxAdFormat.BANNER, mActivity);

                    adView.setListener(self);
                    adView.setId(ViewCompat.generateViewId());

                    Log.d("test:max", "init"+adView);

                }

                if (adView  != null) {

                    Log.d("test:max", "showBanner2");

                    // Converts the 50 dp banner height to pixels for this screen, for example 150
                    // px at density 3.0. The width fills the parent.
                    final int heightPx = AppLovinSdkUtils.dpToPx( Cocos2dxActivity.getContext(), 50 );
                    Log.d("test:max", "heightPx="+heightPx);

                    final FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
                    // addContentView needs a view with no parent. A view still attached from an
                    // earlier show is detached first, or a repeated showBanner would throw.
                    if(adView.getParent() != null){
                        ((ViewGroup)adView.getParent()).removeView(adView);
                    }
                    adViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    mActivity.addContentView(adView, adViewParams);
                    // Every show starts a new load, so calling showBanner again reloads the ad
                    // into the same view.
                    adView.loadAd();

                    Log.d("test:max", "showBanner3");
                } else {
                    MsgTools.pirntMsg("showBannerWithRect error  ..you must call loadBanner first, placementId >>>  " + mPlacementId);
                }
            }
        });

    }

    public void removeBanner(String placementId) {

        Log.d("test:max", "removeBanner1:"+placementId+" "+adView);

        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d("test:max", "removeBanner2:"+adView);

                // Acts only on a view that is attached. The view is destroyed, detached and the
                // field cleared, so the next showBanner creates a fresh MaxAdView, possibly for
                // another placement ID. The placementId argument here is only logged.
                if (adView  != null && adView.getParent()!=null) {

                    Log.d("test:max", "removeBanner3");
                    adView.destroy();
                    ((ViewGroup)adView.getParent()).removeView(adView);
                    adView = null;

                } else {
                    MsgTools.pirntMsg("removeBanner3 >>> no banner need to be removed, placementId >>> " + mPlacementId);
                }
            }
        });

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("test:max", "onAdLoaded1:"+adView);

        // Each callback runs only if the config names a function for its event, here BannerLoaded.
        // Otherwise the event is dropped.
        if (hasCallbackName("BannerLoaded")) {
            JSPluginUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("test:max", "onAdLoaded2:"+adView);
                    // Evaluates a statement of the form name('placementId'). For a configured name
                    // onLoad and the ID abc, this runs onLoad('abc').
                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("BannerLoaded") + "('" + mPlacementId + "');");
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The ad unit ID and error passed in by MAX are not forwarded. JS receives only the stored
        // placement ID.
        if (hasCallbackName("BannerLoadFail")) {
            JSPluginUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("test:max", "onAdLoadFailed:");
                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("BannerLoadFail") + "('" + mPlacementId + "');");
                }
            });
        }
    }

    /**
     * Click, hide, expand, collapse and revenue events reach this listener but are not reported to
     * JS.
     */
    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d("test:max", "onAdHidden:"+adView);

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d("test:max", "onAdDisplayed1:"+adView);

        // Posted to the GL thread like the load callbacks, so the JS call happens there and not on
        // the thread MAX delivered the event on.
        if (hasCallbackName("BannerShow")) {
            JSPluginUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("test:max", "onAdDisplayed2:"+adView);
                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("BannerShow") + "('" + mPlacementId + "');");
                }
            });
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (hasCallbackName("BannerShowFail")) {
            JSPluginUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("test:max", "onAdDisplayFailed:");
                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("BannerShowFail") + "('" + mPlacementId + "');");
                }
            });
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }
}
