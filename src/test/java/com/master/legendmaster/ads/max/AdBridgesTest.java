/*
 * Robolectric tests that start the launcher activity and drive the banner, MREC and rewarded-video
 * bridges as the game's JavaScript would. Each test registers a callback JSON and calls the
 * bridge, then idles the main looper and compares the logged scripts. The banner and MREC cases
 * share checkShowAndRemove, which also inspects the ad view added on top of the activity's
 * content.
 */
package com.master.legendmaster.ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** The ad bridges as the game's JS calls them, in the running launcher activity, at density 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdBridgesTest {
    private ViewGroup content;

    @Before
    public void start() {
        // The content view of a freshly set-up AppActivity; the bridges add their ad views to it
        // as its last child.
        content = Robolectric.buildActivity(AppActivity.class).setup().get().findViewById(android.R.id.content);
    }

    /** The scripts that reached JS so far. */
    private static List<String> scriptsToJS() {
        // Idling runs the work the bridges posted. The list holds every script logged under the
        // evalString tag since the test began, so later checks compare against a longer list.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("evalString").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndCloses() {
        RewardVideoJSBridge.setAdListener("{\"RewardVideoLoaded\":\"loaded\",\"RewardVideoLoadFail\":\"loadFail\","
                + "\"RewardVideoShow\":\"show\",\"RewardVideoShowFail\":\"showFail\","
                + "\"RewardVideoReward\":\"reward\",\"RewardVideoClose\":\"close\"}");
        assertFalse(RewardVideoJSBridge.isAdReady("rv"));
        RewardVideoJSBridge.load("rv");
        // Called from the main thread, runOnUiThread runs the load at once, so the ad is ready
        // without idling the looper.
        assertTrue(RewardVideoJSBridge.isAdReady("rv"));
        RewardVideoJSBridge.show("rv");
        assertFalse(RewardVideoJSBridge.isAdReady("rv"));
        // A second show of the ad already shown yields showFail, and loading an empty ID yields
        // loadFail with an empty ID in the script.
        RewardVideoJSBridge.show("rv");
        RewardVideoJSBridge.load("");
        assertEquals(List.of("loaded('rv');", "show('rv');", "reward('rv');", "close('rv');",
                "showFail('rv');", "loadFail('');"), scriptsToJS());
    }

    @Test
    public void bannerIsDockedFullWidthAtTheBottom() throws InterruptedException {
        // At density 2, a height of 100 px is 50 dp, across the full width.
        checkShowAndRemove(BannerJSBridge::setAdListener, BannerJSBridge::show, BannerJSBridge::remove,
                "Banner", FrameLayout.LayoutParams.MATCH_PARENT, 100);
    }

    @Test
    public void mrecIsDockedAtTheBottomCentre() throws InterruptedException {
        // MREC events use the Native key prefix; 600 by 500 px at density 2 is 300 by 250 dp.
        checkShowAndRemove(MrecJSBridge::setAdListener, MrecJSBridge::show, MrecJSBridge::remove,
                "Native", 600, 500);
    }

    private void checkShowAndRemove(Consumer<String> setAdListener, Consumer<String> show, Consumer<String> remove,
                                    String events, int widthPx, int heightPx) throws InterruptedException {
        setAdListener.accept(String.format("{\"%1$sLoaded\":\"loaded\",\"%1$sLoadFail\":\"loadFail\","
                + "\"%1$sShow\":\"show\"}", events));
        show.accept("ad1");
        assertEquals(List.of("loaded('ad1');", "show('ad1');"), scriptsToJS());
        View adView = content.getChildAt(content.getChildCount() - 1);
        assertTrue(adView instanceof MaxAdView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        assertEquals(widthPx, params.width);
        assertEquals(heightPx, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        remove.accept("ad1");
        assertNull(adView.getParent());

        // From the GL thread, a show and then a remove before the UI thread runs either: the UI
        // thread doesn't stall, and no ad stays on screen.
        Thread glThread = new Thread(() -> {
            show.accept("ad2");
            remove.accept("ad2");
        });
        glThread.start();
        glThread.join();
        long start = System.nanoTime();
        // Both calls posted their UI work from the other thread; idling must run all of it within
        // 0.5 s (500,000,000 ns).
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(System.nanoTime() - start < 500_000_000L);
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof MaxAdView);

        // An empty placement ID makes the load fail, which adds loadFail('') after the ad2
        // scripts.
        show.accept("");
        assertEquals(List.of("loaded('ad1');", "show('ad1');", "loaded('ad2');", "show('ad2');", "loadFail('');"),
                scriptsToJS());
    }
}
