/*
 * Robolectric tests for three switches on the settings screen: dark theme, panel animation and the
 * hidden status bar icon. Each test flips a switch, checks that the preference was saved, and then
 * checks its effect on freshly built activities or on NavigationBarService. The service comes from
 * the controller returned by Host.reset, and startCommand is called on it again to make the
 * service rebuild its notification from the current preferences.
 */
package com.draletro.simplenavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Controller for the navigation bar service, created by Host.reset in setUp and used to
     * deliver start commands.
     */
    public ServiceController<NavigationBarService> controller;

    @Before
    public void setUp() {
        controller = Host.reset(true);
    }

    /**
     * Each call builds and sets up a new activity, so it reads the preferences as they stand at
     * that moment.
     */
    public static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    public static int theme(Activity activity) {
        // Reads the activity's theme resource through reflection, because getThemeResId is not
        // public API.
        return (Integer) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId");
    }

    @Test
    public void darkThemeSwitchIsSavedAndTheScreensOpenDark() {
        SettingActivity activity = settings();
        SwitchCompat dark = activity.findViewById(R.id.chkDarkTheme);
        assertFalse(dark.isChecked());
        assertEquals("Dark theme", dark.getText().toString());
        dark.performClick();
        assertTrue(AppSession.preferences.getBoolean("isDarkTheme", false));

        // New activities of all three kinds (settings, main and button settings) open with the
        // dark styles once the preference is set.
        assertTrue(((SwitchCompat) settings().findViewById(R.id.chkDarkTheme)).isChecked());
        assertEquals(R.style.AppThemeSettingDark, theme(settings()));
        assertEquals(R.style.ThemeBaseDark, theme(Host.launch()));
        assertEquals(R.style.AppThemeSettingDark, theme(Robolectric.buildActivity(ButtonSettingActivity.class).setup().get()));
    }

    @Test
    public void withoutPanelAnimationTheBarShowsAndStaysShown() {
        SwitchCompat animate = settings().findViewById(R.id.chkAnimateOnPanel);
        // Panel animation is on by default.
        assertTrue(animate.isChecked());
        animate.performClick();
        assertFalse(AppSession.preferences.getBoolean("animateOnPanel", true));

        // Start command with flags 0 and start id 1.
        NavigationBarService service = controller.startCommand(0, 1).get();
        assertEquals(View.VISIBLE, service.recyclerView.getVisibility());
        // With animation off, the bar is shown at once and the card has no animation attached.
        assertNull(service.cardView.getAnimation());
        // Advancing the main looper by 60 seconds runs any delayed callbacks posted by the
        // service, so the later checks see the settled state.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        service.collapsePanel();
        // Collapsing without animation keeps the bar visible and hides only the fling view.
        assertEquals(View.VISIBLE, service.recyclerView.getVisibility());
        assertEquals(View.GONE, service.flingView.getVisibility());
        assertNull(service.cardView.getAnimation());
    }

    @Test
    public void hiddenStatusBarIconGivesTheNotificationTheTransparentIcon() {
        NavigationBarService service = controller.startCommand(0, 1).get();
        // By default the foreground notification uses the regular small icon.
        assertEquals(R.drawable.icn_notification_9, shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());

        SwitchCompat hide = settings().findViewById(R.id.chkHideStatusBarIcon);
        hide.performClick();
        assertTrue(AppSession.preferences.getBoolean("isHideStatusBarIcon", false));
        // A second start command with id 2 makes the same service post its foreground notification
        // again, now with the transparent icon.
        controller.startCommand(0, 2);
        assertEquals(R.drawable.fulltransparent, shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());
    }
}
