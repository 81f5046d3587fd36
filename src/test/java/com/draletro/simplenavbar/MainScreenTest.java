package com.draletro.simplenavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    public ServiceController<NavigationBarService> controller;

    @Before
    public void setUp() {
        controller = Host.reset(true);
    }

    @Test
    public void enableRowAndSwitchTurnTheBarOnAndOff() {
        NavigationBarService service = controller.get();
        MainDrawerActivity activity = Host.launch();
        assertTrue(activity.enableGestureSwitch.isChecked());
        assertEquals(NavigationBarService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        assertSame(service, activity.navigationService);
        controller.startCommand(0, 1);
        assertEquals(1, Host.windows().size());

        activity.enableGestureView.performClick();
        assertFalse(activity.enableGestureSwitch.isChecked());
        assertFalse(AppSession.preferences.getBoolean("isNavbarEnabled", true));
        assertFalse(activity.isBound);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(NavigationBarService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertEquals(0, Host.windows().size());

        shadowOf(Host.app()).clearStartedServices();
        // The next start shows what the user chose last, and starts no bar.
        MainDrawerActivity next = Host.launch();
        assertFalse(next.enableGestureSwitch.isChecked());
        assertNull(shadowOf(Host.app()).getNextStartedService());

        next.enableGestureSwitch.performClick();
        assertTrue(AppSession.preferences.getBoolean("isNavbarEnabled", false));
        assertTrue(next.isBound);
    }

    @Test
    public void withoutOverlayPermissionTheSwitchStaysOffAndOkOpensTheOverlayPage() {
        controller = Host.reset(false);
        MainDrawerActivity activity = Host.launch();
        assertFalse(activity.enableGestureSwitch.isChecked());

        activity.enableGestureView.performClick();
        assertFalse(activity.enableGestureSwitch.isChecked());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.draletro.simplenavbar", settings.getDataString());
    }
}
