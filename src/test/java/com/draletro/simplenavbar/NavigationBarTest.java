/*
 * Checks NavigationBarService's overlay bar against what is stored in AppSession.preferences.
 * setUp creates and binds a service through Host.reset. start sends it a start command carrying an
 * intent, then runs 300 ms of main-looper time so the panel is built. Tests then change
 * preferences and call refreshPanel or collapsePanel, advancing the clock with idle to time the
 * collapse. They check window size, gravity and orientation, the card's look, the collapse
 * animation, and what button taps and long presses do. Other tests cover the foreground
 * notification, SimpleNavService's static instance, and the daily SchedulingService job with its
 * two alarms.
 */
package com.draletro.simplenavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

    /**
     * Assigned fresh in setUp; one test reassigns it after resetting the host.
     */
    public ServiceController<NavigationBarService> controller;

    @Before
    public void setUp() {
        controller = Host.reset(true);
    }

    /**
     * Moves the main looper clock ahead by millis and runs whatever falls due, so delayed
     * collapses can be timed.
     */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public NavigationBarService start(Intent intent) {
        // withIntent sets the intent that onStartCommand receives, such as a preview extra.
        controller.withIntent(intent).startCommand(0, 1);
        idle(300);
        return controller.get();
    }

    @Test
    public void theBarShowsTheStoredLookThenCollapsesAfterTheStoredSeconds() {
        // A whole stored look: position 0, 400 by 80, colour, 50 transparency, icon size 60, 3
        // seconds shown, style 1.
        AppSession.preferences.edit().putInt("Galignement", 0).putInt("Gwidth", 400).putInt("Gheight", 80)
                .putInt("GColor", 0xFF112233).putInt("Gtransparency", 50).putInt("iconSize", 60)
                .putInt("PanelDurationSeconds", 3).putInt("GInActiveStyle", 1).commit();
        NavigationBarService bar = start(new Intent());
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) bar.panelView.getLayoutParams();
        assertEquals(400, window.width);
        assertEquals(80, window.height);
        // At position 0 the stored width and height are used as given, with the bar at bottom
        // centre and laid out horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, window.gravity);
        assertEquals(RecyclerView.HORIZONTAL, bar.layoutManager.getOrientation());
        assertEquals(0xFF112233, bar.cardView.getCardBackgroundColor().getDefaultColor());
        assertEquals(0.5f, bar.cardView.getAlpha(), 0.001f);
        // The stored button list holds four items.
        assertEquals(4, bar.adapter.getItemCount());
        assertEquals(60, bar.adapter.iconSize);
        assertTrue(bar.isExpanded);

        // With 3 seconds stored, the bar is still up at 2.5 s and collapsed by 3.5 s: the button
        // list is gone and the fling strip is shown.
        idle(2500);
        assertEquals(View.VISIBLE, bar.recyclerView.getVisibility());
        idle(1000);
        assertFalse(bar.isExpanded);
        assertEquals(View.GONE, bar.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, bar.flingView.getVisibility());

        // A fling expands it again, and the next one collapses it.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        // An upward fling (negative y velocity) expands the bar, and a downward one collapses it;
        // one event serves as both ends of the fling.
        bar.onFling(down, down, 0, -1000);
        idle(300);
        assertTrue(bar.isExpanded);
        bar.onFling(down, down, 0, 1000);
        idle(300);
        assertFalse(bar.isExpanded);
    }

    @Test
    public void aPreviewCollapsesAfterTwoSecondsAndStyleFiveStaysAsItIs() {
        // The preview extra sets a 2000 ms delay regardless of the stored seconds.
        NavigationBarService bar = start(new Intent().putExtra("action_preview_only", true));
        assertEquals(2000, bar.hideDelayMs);
        idle(2100);
        assertFalse(bar.isExpanded);

        AppSession.preferences.edit().putInt("PanelDurationSeconds", 1).putInt("GInActiveStyle", 5).commit();
        // refreshPanel reads preferences again: 1 second gives 1000 ms, yet style 5 keeps the bar
        // expanded after 1.5 s.
        bar.refreshPanel();
        idle(1500);
        assertEquals(1000, bar.hideDelayMs);
        assertTrue(bar.isExpanded);
        assertEquals(View.VISIBLE, bar.recyclerView.getVisibility());
        assertEquals(1, Host.windows().size());
    }

    @Test
    public void withoutOverlayPermissionOrWithTheBarOffTheServiceStops() {
        // The returned controller is not kept, so start below drives the service from setUp with
        // the permission now denied.
        Host.reset(false);
        NavigationBarService bar = start(new Intent());
        // Without the permission, the service shows txt_floatingPermission, stops itself, and adds
        // no window.
        assertEquals(Host.app().getString(R.string.txt_floatingPermission), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(bar).isStoppedBySelf());
        assertEquals(0, Host.windows().size());

        controller = Host.reset(true);
        // With the permission granted but the bar saved as off, the service also stops itself
        // without a window.
        AppSession.preferences.edit().putBoolean("isNavbarEnabled", false).commit();
        bar = start(new Intent());
        assertTrue(shadowOf(bar).isStoppedBySelf());
        assertEquals(0, Host.windows().size());
    }

    @Test
    public void positionsGiveSizeGravityAndOrientation() {
        AppSession.preferences.edit().putInt("Gwidth", 300).putInt("Gheight", 70).commit();
        // Gravity per stored position; positions 1 and 5 both give BOTTOM|LEFT, and positions 2
        // and 8 both give BOTTOM|RIGHT.
        int[] gravities = {Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT,
                Gravity.TOP | Gravity.LEFT, Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.BOTTOM | Gravity.LEFT,
                Gravity.RIGHT | Gravity.TOP, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.BOTTOM | Gravity.RIGHT};
        NavigationBarService bar = start(new Intent());
        for (int position = 0; position < 9; position++) {
            AppSession.preferences.edit().putInt("Galignement", position).commit();
            bar.refreshPanel();
            WindowManager.LayoutParams window = (WindowManager.LayoutParams) bar.panelView.getLayoutParams();
            // Positions 0 to 2 are bottom bars: 300 wide by 70 high, laid out horizontally. The
            // rest swap the sizes; position 4, for example, is 70 by 300, vertical, at
            // LEFT|CENTER_VERTICAL.
            boolean bottom = position < 3;
            assertEquals("position " + position, bottom ? 300 : 70, window.width);
            assertEquals(bottom ? 70 : 300, window.height);
            assertEquals(gravities[position], window.gravity);
            assertEquals(bottom ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, bar.layoutManager.getOrientation());
            // Each refresh must leave exactly one bar window.
            assertEquals(1, Host.windows().size());
        }
    }

    @Test
    public void collapseMovesTheCardTowardItsEdgeByStyle() {
        NavigationBarService bar = start(new Intent());
        // offsets gives the slide distance for styles 0 to 4. Positions 1, 4 and 7 stand for the
        // bottom, left and right edges, and each direction is a unit vector toward its edge.
        float[] offsets = {50, 75, 25, 90, 95};
        int[] positions = {1, 4, 7};
        float[][] directions = {{0, 1}, {-1, 0}, {1, 0}};
        for (int edge = 0; edge < 3; edge++) {
            for (int style = 0; style < 5; style++) {
                AppSession.preferences.edit().putInt("Galignement", positions[edge]).putInt("GInActiveStyle", style).commit();
                bar.collapsePanel();
                TranslateAnimation move = (TranslateAnimation) bar.hideAnimation;
                // TranslateAnimation has no getters, so the end values are read from its private
                // fields; position 4 with style 3, for example, gives x -90 and y 0.
                assertEquals(directions[edge][0] * offsets[style], (float) ReflectionHelpers.getField(move, "mToXValue"), 0.001f);
                assertEquals(directions[edge][1] * offsets[style], (float) ReflectionHelpers.getField(move, "mToYValue"), 0.001f);
            }
        }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this is used
     * only after start has idled.
     */
    public static View button(NavigationBarService bar, int position) {
        return bar.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void buttonsPerformTheirGlobalActionsThroughTheAccessibilityService() {
        NavigationBarService bar = start(new Intent());
        // The second button's icon is built from icn_home_1.
        assertEquals(R.drawable.icn_home_1, shadowOf(((android.widget.ImageView) button(bar, 1).findViewById(R.id.imgButtonImage)).getDrawable()).getCreatedFromResId());
        // Creating SimpleNavService sets its static instance, which the global actions below are
        // expected to go through.
        SimpleNavService accessibility = Robolectric.buildService(SimpleNavService.class).create().get();
        for (int position = 0; position < 4; position++) {
            button(bar, position).performClick();
        }
        // Default order of the four buttons: back, home, recents, notifications.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS),
                shadowOf(accessibility).getGlobalActionsPerformed());
    }

    /**
     * Rewrites the tap and long-press action columns of the stored item at the given list
     * position, keyed by its index.
     */
    public void setActions(int position, String tap, String longPress) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("singleActionDomain", tap);
        values.put("longPressActionDomain", longPress);
        app.navbar.data.NavItem.update(values, app.navbar.data.NavItem.getAll(Host.app()).get(position).index, Host.app());
    }

    @Test
    public void packagesLaunchNoActionDoesNothingAndLongPressesFollowTheirOwnAction() {
        Host.install("org.zebra", "Zebra", Intent.ACTION_MAIN);
        // Button 0: tap launches org.zebra and long press is Home. Button 1: "No Action" both
        // ways. Button 2: tap is "All Apps" and long press launches org.zebra.
        setActions(0, "org.zebra", "Home");
        setActions(1, "No Action", "No Action");
        setActions(2, "All Apps", "org.zebra");
        NavigationBarService bar = start(new Intent());
        SimpleNavService accessibility = Robolectric.buildService(SimpleNavService.class).create().get();

        button(bar, 0).performClick();
        assertEquals("org.zebra", shadowOf(Host.app()).getNextStartedActivity().getComponent().getPackageName());
        button(bar, 1).performClick();
        button(bar, 2).performClick();
        // Neither "No Action" nor the "All Apps" tap starts an activity or a global action here.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertTrue(shadowOf(accessibility).getGlobalActionsPerformed().isEmpty());

        assertTrue(button(bar, 0).performLongClick());
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(accessibility).getGlobalActionsPerformed());
        // performLongClick reports false for "No Action", so that long press is not consumed.
        assertFalse(button(bar, 1).performLongClick());
        assertTrue(button(bar, 2).performLongClick());
        assertEquals("org.zebra", shadowOf(Host.app()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void withoutTheAccessibilityServiceAToastSaysSo() {
        // No SimpleNavService is created here, so a tap on a global-action button gives the
        // accessibility toast.
        NavigationBarService bar = start(new Intent());
        button(bar, 0).performClick();
        assertEquals(Host.app().getString(R.string.txt_accessibilityservice_desc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationsStopTextSavesTheBarAsOffAndStopsIt() {
        NavigationBarService bar = start(new Intent());
        android.app.Notification notification = shadowOf(bar).getLastForegroundNotification();
        // The service runs in the foreground under notification id 338934.
        assertEquals(338934, shadowOf(bar).getLastForegroundNotificationId());
        // The notification's RemoteViews are inflated into real views so that its stop text can be
        // clicked.
        View shown = notification.contentView.apply(Host.app(), null);
        shown.findViewById(R.id.txtStopService).performClick();
        idle(100);
        // The stop text saves the bar as off and stops the service.
        assertFalse(AppSession.preferences.getBoolean("isNavbarEnabled", true));
        assertEquals(NavigationBarService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theAccessibilityServiceKeepsItsInstance() {
        // onCreate sets the static instance; after it is cleared, a start command with the bar off
        // is expected to set it again.
        ServiceController<SimpleNavService> accessibility = Robolectric.buildService(SimpleNavService.class).create();
        assertSame(accessibility.get(), SimpleNavService.instance);
        SimpleNavService.instance = null;
        AppSession.preferences.edit().putBoolean("isNavbarEnabled", false).commit();
        accessibility.startCommand(0, 1);
        assertSame(accessibility.get(), SimpleNavService.instance);
    }

    @Test
    public void theDailyJobSetsTwoAlarmsWhoseBroadcastStartsTheBarWithItsExtras() throws Exception {
        // The job is expected to be scheduled by launching the activity.
        Host.launch();
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) Host.app().getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
        android.app.job.JobInfo job = jobs.getPendingJob(1);
        assertEquals(SchedulingService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic() && job.isPersisted());
        // One day is 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, job.getIntervalMillis());

        // The clock is read before the job runs, so the near alarm is expected at now plus 10000
        // ms. onStartJob returning false means no work is left running.
        long now = android.os.SystemClock.elapsedRealtime();
        assertFalse(Robolectric.buildService(SchedulingService.class).create().get().onStartJob(null));
        android.app.AlarmManager alarms = (android.app.AlarmManager) Host.app().getSystemService(android.content.Context.ALARM_SERVICE);
        List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm soon = null;
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm daily = null;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // The two alarms are told apart by type: elapsed-realtime is the near one, and the
            // other is the daily wall-clock alarm.
            if (alarm.getType() == android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP) soon = alarm; else daily = alarm;
        }
        assertEquals(now + 10000L, soon.getTriggerAtMs());
        assertEquals(android.app.AlarmManager.RTC_WAKEUP, daily.getType());
        assertEquals(android.app.AlarmManager.INTERVAL_HALF_DAY, daily.getIntervalMs());
        java.util.Calendar six = java.util.Calendar.getInstance();
        six.setTimeInMillis(daily.getTriggerAtMs());
        // The daily alarm fires at 6:00 local time and repeats every half day.
        assertEquals(6, six.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(0, six.get(java.util.Calendar.MINUTE));

        shadowOf(Host.app()).clearStartedServices();
        Intent extras = new Intent("restart").putExtra("action_preview_only", true);
        // The fill-in intent adds its action and extra to the alarm's broadcast, and both are
        // expected to reach the NavigationBarService start.
        soon.operation.send(Host.app(), 0, extras);
        idle(100);
        Intent started = shadowOf(Host.app()).getNextStartedService();
        assertEquals(NavigationBarService.class.getName(), started.getComponent().getClassName());
        assertEquals("restart", started.getAction());
        assertTrue(started.getBooleanExtra("action_preview_only", false));
    }
}
