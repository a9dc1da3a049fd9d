/*
 * Robolectric tests of the schedule screen's bridge and the services it starts. The screen is
 * opened the way the menu opens it, and the bridge methods are called directly. Robolectric only
 * records service start and stop requests, so the tests build, run and destroy the services
 * themselves. They check the alarm's type and time, that a new start replaces the alarm, that a
 * stop cancels it, that zero seconds opens the menu at once, which drawable the overlay window
 * shows, and that a toast sent from another thread appears.
 */
package com.MelroVex;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import data.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import services.AlarmService;
import services.OverlayService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** The schedule screen as the menu opens it, and its bridge */
    private ScheduleInterface openSchedule() {
        // Opening through menu.openSchedule also shows the interstitial, as in the app, and the
        // recorded intent then builds the schedule screen.
        MelroVexActivity menu = Robolectric.buildActivity(MelroVexActivity.class).setup().get();
        menu.openSchedule();
        ScheduleActivity schedule = Robolectric.buildActivity(
                ScheduleActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        WebView webView = schedule.findViewById(R.id.webview);
        assertEquals("file:///android_asset/schedule.html", shadowOf(webView).getLastLoadedUrl());
        return (ScheduleInterface) shadowOf(webView).getJavascriptInterface("ScheduleInterface");
    }

    /** Runs the service that the last call started, as the system would */
    private ServiceController<AlarmService> runStartedAlarmService() {
        // Each call takes the oldest recorded service start, so each start request is consumed
        // once. startCommand(0, 1) passes flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, started);
        service.create().startCommand(0, 1);
        return service;
    }

    private List<View> windows() {
        // The overlay adds its view through the window manager rather than to an activity, and the
        // shadow records those views.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private int overlayDrawable() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        ServiceController<OverlayService> overlay = Robolectric.buildService(OverlayService.class, started).create();
        // The overlay's view is taken as the last window added. Its background's resource id names
        // the drawable shown, and destroying the service must remove that window.
        View view = windows().get(windows().size() - 1);
        int drawable = shadowOf(view.getBackground()).getCreatedFromResId();
        overlay.destroy();
        assertFalse(windows().contains(view));
        return drawable;
    }

    @Test
    public void startedScheduleShowsTheChosenBrokenScreenWhenTheAlarmFires() {
        ScheduleInterface page = openSchedule();
        // The page saves the chosen screen number, and with 3 saved the overlay must use
        // broken_screen_3.
        page.saveDataInFile("3");
        page.startMainActivity(30);
        page.moveActivityToBackground();

        runStartedAlarmService();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // 30 seconds become 30000 ms after the elapsed-realtime clock. The test clock stands
        // still, so the sum is exact.
        assertEquals(SystemClock.elapsedRealtime() + 30000, alarm.triggerAtTime);

        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        // After the alarm fires, disabled.txt holds "true" and a start of the overlay service has
        // been recorded.
        assertEquals("true", new DataHolder(app, "disabled.txt").getDataFromFile());
        assertEquals(R.drawable.broken_screen_3, overlayDrawable());
    }

    @Test
    public void newStartReplacesTheAlarmAndStopCancelsIt() {
        ScheduleInterface page = openSchedule();
        page.startMainActivity(30);
        ServiceController<AlarmService> first = runStartedAlarmService();
        page.startMainActivity(60);
        // A second start first asks the running service to stop, and destroy() plays the system's
        // part in that stop.
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        first.destroy();
        ServiceController<AlarmService> second = runStartedAlarmService();
        // After the second service runs, exactly one alarm is left, 60000 ms ahead.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarms.peekNextScheduledAlarm().triggerAtTime);

        page.shutdownSchedule();
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        second.destroy();
        // After the shutdown and the destroy of the second service, no alarm is left.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void zeroSecondsOpensTheMainActivityAndStartsNoService() {
        ScheduleInterface page = openSchedule();
        // A delay of zero starts the menu activity directly, and the null check below shows that
        // no service start was recorded.
        page.startMainActivity(0);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MelroVexActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void overlayWithNothingSavedShowsTheFirstScreen() {
        // With no screen number saved, the overlay shows broken_screen_1.
        app.startService(new Intent(app, OverlayService.class));
        assertEquals(R.drawable.broken_screen_1, overlayDrawable());
    }

    @Test
    public void toastFromTheBridgeThreadShows() throws Exception {
        final ScheduleInterface page = openSchedule();
        // On a device, bridge calls arrive off the main thread, and this plain thread mimics that.
        // CustomToast posts to the main looper, so the looper is idled after join.
        Thread bridge = new Thread(new Runnable() {
            public void run() {
                page.showToast("Enter a delay in seconds");
            }
        });
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertEquals("Enter a delay in seconds", ShadowToast.getTextOfLatestToast());
    }
}
