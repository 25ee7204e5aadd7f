/*
 * Checks the launcher's wiring to SDKWrapper. After setup the wrapper holds the activity, the GL
 * view is the content's first child, and exactly one service, GaidService, is loaded. A recorder
 * added to that list then receives the later lifecycle events in order. The second test watches
 * System.err to check that start asks for the advertising ID off the main thread.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.cocos2dx.javascript.service.GaidService;
import org.cocos2dx.javascript.service.SDKClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** Records what SDKWrapper passes on to its services. */
    static class RecordingService extends SDKClass {
        /**
         * Events in the order SDKWrapper passed them on.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onResume() {
            events.add("resume");
        }

        @Override
        public void onPause() {
            events.add("pause");
        }

        @Override
        public void onStop() {
            events.add("stop");
        }

        @Override
        public void onDestroy() {
            events.add("destroy");
        }
    }

    @Test
    public void startLoadsTheServicesAndPassesEachEventOn() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        assertSame(activity, SDKWrapper.getInstance().getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView);

        // Read by reflection. The test adds to the wrapper's own list, so the recorder receives
        // the events that follow.
        List<SDKClass> services = ReflectionHelpers.getField(SDKWrapper.getInstance(), "sdkClasses");
        assertEquals(1, services.size());
        assertTrue(services.get(0) instanceof GaidService);
        RecordingService recorder = new RecordingService();
        services.add(recorder);
        // Moving the activity through these states must reach the recorder as the same five
        // events, in the same order.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("pause", "resume", "pause", "stop", "destroy"), recorder.events);
    }

    @Test
    public void startAsksForTheAdvertisingIdInTheBackground() throws Exception {
        // System.err is swapped for a buffer and restored in finally, so a failure leaves the
        // output of later tests intact.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            // Off the main thread, this host's missing Play services answer at once with this exception.
            for (int i = 0; i < 100 && !printed.toString().contains("GooglePlayServicesNotAvailableException"); i++) {
                Thread.sleep(50);
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("GooglePlayServicesNotAvailableException"));
        assertEquals("", SDKWrapper.getGaidBridge());
    }
}
