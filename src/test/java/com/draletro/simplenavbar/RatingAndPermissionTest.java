/*
 * Robolectric tests for two start-up flows: the in-app rating dialog and the permission screen for
 * the overlay and accessibility service. Each test launches the app through Host and then inspects
 * the dialogs, fragments and started intents that Robolectric recorded. The rating tests set the
 * "rateCounter", "rated" and "neverSelected" preferences before a launch to choose whether the
 * dialog appears. The permission tests click the screen's rows, check the settings intents, then
 * change the permission state and deliver an activity result so that the screen checks again.
 */
package com.draletro.simplenavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.navbar.MainContentFragment;

@RunWith(RobolectricTestRunner.class)
public class RatingAndPermissionTest {

    @Before
    public void setUp() {
        // Every test starts from this reset state. The permission tests show that in this state
        // the overlay row is hidden, whereas Host.reset(false) shows it.
        Host.reset(true);
    }

    /** The rate dialog that this start showed, or null. */
    public static Dialog rateDialogOfAStart() {
        // Taking the latest dialog before the launch lets an older dialog still held by the shadow
        // be told apart from one this start created.
        Dialog before = ShadowDialog.getLatestDialog();
        Host.launch();
        Dialog latest = ShadowDialog.getLatestDialog();
        // A new dialog counts as the rate dialog only if it has the OK button, so other dialogs,
        // or no dialog, give null.
        return latest != before && latest != null && latest.findViewById(R.id.alert_BTN_ok) != null ? latest : null;
    }

    /**
     * True when the star's image was inflated from the active star drawable; Robolectric's shadow
     * records which resource the drawable came from.
     */
    public static boolean active(Dialog dialog, int starId) {
        ImageButton star = dialog.findViewById(starId);
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_active;
    }

    @Test
    public void fourOrFiveStarsLeadToTheThankYouStepThenTheStorePage() {
        // A stored counter of 3 makes the next launch behave like the fourth start, so the dialog
        // appears right away.
        AppSession.preferences.edit().putInt("rateCounter", 3).commit();
        Dialog dialog = rateDialogOfAStart();
        Button ok = dialog.findViewById(R.id.alert_BTN_ok);
        // OK stays disabled until a star is picked.
        assertFalse(ok.isEnabled());

        dialog.findViewById(R.id.alert_BTN_star_4).performClick();
        assertTrue(ok.isEnabled());
        assertEquals("4/5\nContinue", ok.getText().toString());
        // Picking star 4 lights stars 1 through 4 and leaves star 5 off; checking only the ends
        // covers the range.
        assertTrue(active(dialog, R.id.alert_BTN_star_1) && active(dialog, R.id.alert_BTN_star_4));
        assertFalse(active(dialog, R.id.alert_BTN_star_5));

        // A rating of four or more goes to a second step instead of closing: the stars are hidden,
        // the thanks label shows and OK is relabelled.
        ok.performClick();
        TextView thanks = dialog.findViewById(R.id.alert_LBL_google);
        assertEquals(View.VISIBLE, thanks.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_LAY_stars).getVisibility());
        assertEquals("click here", ok.getText().toString());

        // The second press opens the store page for this package, stores "rated" so the dialog
        // stops, and dismisses the dialog.
        ok.performClick();
        Intent store = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("market://details?id=com.draletro.simplenavbar", store.getDataString());
        assertTrue(AppSession.preferences.getBoolean("rated", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsShowTheMessageAndCancelCloses() {
        AppSession.preferences.edit().putInt("rateCounter", 3).commit();
        Dialog dialog = rateDialogOfAStart();
        dialog.findViewById(R.id.alert_BTN_star_2).performClick();
        assertFalse(active(dialog, R.id.alert_BTN_star_3));
        dialog.findViewById(R.id.alert_BTN_ok).performClick();
        // A rating under four only thanks the user and closes the dialog; "rated" stays false, so
        // the dialog can still return.
        assertEquals("Thanks for the feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(AppSession.preferences.getBoolean("rated", false));

        // The counter is set back to 3 so the next launch shows the dialog again, this time to
        // test the Cancel button.
        AppSession.preferences.edit().putInt("rateCounter", 3).commit();
        Dialog again = rateDialogOfAStart();
        Button cancel = again.findViewById(R.id.alert_BTN_later);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void theRateDialogShowsOnTheFourthStartAndEveryThirdAfterUnlessRatedOrNever() {
        List<Integer> shown = new ArrayList<>();
        // Worked example: with no stored counter, starts 1 through 10 show the dialog on starts 4,
        // 7 and 10, which is the fourth start and then every third.
        for (int start = 1; start <= 10; start++) {
            if (rateDialogOfAStart() != null) {
                shown.add(start);
            }
        }
        assertEquals("[4, 7, 10]", shown.toString());

        // Either flag stops the dialog even when the counter is at the showing point.
        AppSession.preferences.edit().putInt("rateCounter", 3).putBoolean("rated", true).commit();
        assertNull(rateDialogOfAStart());
        AppSession.preferences.edit().putInt("rateCounter", 3).putBoolean("rated", false).putBoolean("neverSelected", true).commit();
        assertNull(rateDialogOfAStart());
    }

    public static MainContentFragment permissionScreen(MainDrawerActivity activity) {
        // The fragment is looked up by its class name as tag; null means the permission screen has
        // been removed.
        return (MainContentFragment) activity.getSupportFragmentManager().findFragmentByTag(MainContentFragment.class.getName());
    }

    @Test
    public void withoutOverlayTheRowsOpenTheSettingsAndComingBackReadsBothAgain() {
        Host.reset(false);
        MainDrawerActivity activity = Host.launch();
        MainContentFragment screen = permissionScreen(activity);
        // Without overlay permission the overlay row shows and the skip card is hidden, so the
        // user cannot skip past this screen.
        assertEquals(View.VISIBLE, screen.overlayView.getVisibility());
        assertEquals(View.GONE, screen.skipCard.getVisibility());

        screen.overlayView.performClick();
        // The overlay intent carries this app's package URI so the settings page opens for this
        // app only.
        Intent overlay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.draletro.simplenavbar", overlay.getDataString());
        screen.systemOverlaySwitch.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        screen.accessibilitySwitch.performClick();
        Intent accessibility = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.getAction());

        // Both permissions are granted before the result arrives, so the check that the result
        // triggers sees the full set.
        Host.reset(true);
        Host.enableAccessibilityService();
        // Even a cancelled result makes the screen read both permissions again.
        shadowOf(activity).receiveResult(accessibility, Activity.RESULT_CANCELED, null);
        // Removing the fragment is posted to the main looper, so it must run before the lookup can
        // return null.
        ShadowLooper.idleMainLooper();
        assertNull(permissionScreen(activity));
    }

    @Test
    public void withOverlaySkipRemovesTheScreenAndWithBothItRemovesItself() {
        MainDrawerActivity activity = Host.launch();
        MainContentFragment screen = permissionScreen(activity);
        assertEquals(View.GONE, screen.overlayView.getVisibility());
        // With overlay granted, the skip card removes the screen even though accessibility is
        // still off.
        screen.skipCard.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(permissionScreen(activity));

        Host.enableAccessibilityService();
        // Once both permissions hold, a fresh launch never adds the permission screen.
        assertNull(permissionScreen(Host.launch()));
    }
}
