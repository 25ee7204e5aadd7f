/*
 * Shows and removes a single 300×250 dp AppLovin MAX MREC view, bottom-centred on the host
 * activity, and forwards its load and display events to Cocos JavaScript. showMrec and removeMrec
 * post their view work to the UI thread. The MAX listener methods post JS evaluations to the GL
 * thread, each calling the function configured for a Native* event name with the placement ID. The
 * adView field links these paths: the first show creates it, later shows reattach and reload it,
 * and removeMrec destroys and clears it so that a new one can be built.
 */
package com.master.legendmaster.ads.max.mrecs;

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

public class ProgrammaticMrecHelper extends BaseHelper implements MaxAdViewAdListener, MaxAdRevenueListener {

    /**
     * Taken from JSPluginUtil once, in the constructor. The MREC view is always added to this
     * activity's content.
     */
    Activity mActivity;
    /**
     * Assigned only when a new view is built, so JS callbacks keep reporting the first ID until
     * removeMrec clears the view, even if showMrec is later called with another ID.
     */
    String mPlacementId;
    /**
     * Null before the first show and after a successful removeMrec. Otherwise it holds the single
     * MREC view.
     */
    private MaxAdView adView;

    public ProgrammaticMrecHelper() {
        mActivity = JSPluginUtil.getActivity();
    }

    @Override
    public void setAdListener(String callbacks) {
        Log.d("test:max", "setAdListener:"+callbacks);
        super.setAdListener(callbacks);
    }

    public void showMrec(String placementId) {

        Log.d("test:max", "showMrec1:"+adView);

        ProgrammaticMrecHelper self = this;

        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The placementId argument matters only when a new view is created here. An
                // existing view keeps its ad unit.
                if (adView == null) {
                    mPlacementId = placementId;
                    adView = new MaxAdView(mPlacementId, MaxAdFormat.MREC, mActivity);
                    adView.setListener(self);
                    adView.setId(ViewCompat.generateViewId());
                    Log.d("test:max", "showMrecInit");
                }

                if (adView != null) {
                    // Converts the fixed 300×250 dp MREC size to pixels, for example 900×750 px at
                    // density 3.0.
                    final int widthPx = AppLovinSdkUtils.dpToPx( Cocos2dxActivity.getContext(), 300 );
                    final int heightPx = AppLovinSdkUtils.dpToPx( Cocos2dxActivity.getContext(), 250 );
                    Log.d("test:max", "widthPx="+widthPx+" "+heightPx);
                    final FrameLayout.LayoutParams mrecParams = new FrameLayout.LayoutParams(widthPx, heightPx);

                    // A view already attached by an earlier showMrec must be detached before
                    // addContentView. Adding a view that still has a parent throws.
                    if(adView.getParent() != null){
                        ((ViewGroup)adView.getParent()).removeView(adView);
                    }
                    // Anchors the MREC at the bottom centre of the content area.
                    mrecParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    mActivity.addContentView(adView, mrecParams);
                    // Each showMrec call issues a new load on the same view.
                    adView.loadAd();

                    Log.d("test:max", "showMrec4");

                } else {
                    Log.d("test:max", "you must call loadBanner first, placementId >>>  " + mPlacementId);
                }
            }
        });

    }

    public void removeMrec(String placementId) {

        Log.d("test:max", "removeMrec1:"+placementId+" "+adView);

        JSPluginUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d("test:max", "removeMrec2:"+adView);

                // Removal needs an attached view. Destroying, detaching and nulling the field lets
                // the next showMrec start over with a new MaxAdView. The placementId argument is
                // only logged.
                if (adView  != null && adView.getParent()!=null) {
                    adView.destroy();
                    ((ViewGroup)adView.getParent()).removeView(adView);
                    adView = null;

                    Log.d("test:max", "removeMrec3:"+adView);
                } else {
                    MsgTools.pirntMsg("removeBanner3 >>> no banner need to be removed, placementId >>> " + mPlacementId);
                }
            }
        });

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("test:max", "onAdLoaded1:"+adView);

        // MREC events are reported through the callback config's Native* names, not Banner* ones.
        // Nothing is sent if the name is absent.
        if (hasCallbackName("NativeLoaded")) {
            JSPluginUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("test:max", "onAdLoaded2:"+adView);
                    // Runs a JS statement of the form name('placementId'). For a configured name
                    // onMrec and the ID xyz, this runs onMrec('xyz').
                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("NativeLoaded") + "('" + mPlacementId + "');");
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Only the stored placement ID goes to JS. The adUnitId and MaxError from MAX are not
        // passed on.
        if (hasCallbackName("NativeLoadFail")) {
            JSPluginUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("test:max", "onAdLoadFailed:");
                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("NativeLoadFail") + "('" + mPlacementId + "');");
                }
            });
        }
    }

    /**
     * Click, hide, expand, collapse and revenue events are accepted but produce no JS call.
     */
    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d("test:max", "onAdHidden:");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d("test:max", "onAdDisplayed1:"+adView);

        // Display success and failure follow the same pattern as loading: check the config, then
        // evaluate on the GL thread.
        if (hasCallbackName("NativeShow")) {
            JSPluginUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("test:max", "onAdDisplayed2:"+adView);
                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("NativeShow") + "('" + mPlacementId + "');");
                }
            });
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (hasCallbackName("NativeShowFail")) {
            JSPluginUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("test:max", "onAdDisplayFailed:");
                    Cocos2dxJavascriptJavaBridge.evalString(getCallbackName("NativeShowFail") + "('" + mPlacementId + "');");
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
