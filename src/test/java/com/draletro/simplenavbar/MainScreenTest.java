/*
 * Drives MainDrawerActivity the way a user would and checks the results in AppSession.preferences,
 * in the bound NavigationBarService's rebuilt panel, and in the intents the activity starts.
 * Before each test, setUp creates a service through Host.reset and registers its binder. Each test
 * then launches the activity and clicks rows, drags seek bars, answers dialogs or picks drawer
 * items. press, durationDialog and drawerItem wrap the steps that repeat: clicking a dialog button
 * and idling, opening the duration dialog with text typed in, and firing a drawer item to read the
 * next started activity.
 */
package com.draletro.simplenavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Assigned fresh in setUp; a test that needs the overlay permission denied reassigns it with
     * Host.reset(false).
     */
    public ServiceController<NavigationBarService> controller;

    @Before
    public void setUp() {
        // Grants the overlay permission, so by default the activity can turn the bar on at launch.
        controller = Host.reset(true);
    }

    @Test
    public void enableRowAndSwitchTurnTheBarOnAndOff() {
        // This is the instance that bindService hands out, so assertSame below checks that the
        // activity holds it.
        NavigationBarService service = controller.get();
        MainDrawerActivity activity = Host.launch();
        assertTrue(activity.enableGestureSwitch.isChecked());
        // Launching with the permission granted and nothing stored both checks the switch and
        // starts the service.
        assertEquals(NavigationBarService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        assertSame(service, activity.navigationService);
        // The test expects a bar window only after a start command reaches the service.
        controller.startCommand(0, 1);
        assertEquals(1, Host.windows().size());

        // A click on the row flips the switch and is expected to save false, unbind, make the
        // service stop itself, and record a stopService.
        activity.enableGestureView.performClick();
        assertFalse(activity.enableGestureSwitch.isChecked());
        assertFalse(AppSession.preferences.getBoolean("isNavbarEnabled", true));
        assertFalse(activity.isBound);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(NavigationBarService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        // After onDestroy, no window holding the bar's button list may be left.
        controller.destroy();
        assertEquals(0, Host.windows().size());

        // Cleared so that the null check below sees only starts made by the second launch.
        shadowOf(Host.app()).clearStartedServices();
        // The next start shows what the user chose last, and starts no bar.
        MainDrawerActivity next = Host.launch();
        assertFalse(next.enableGestureSwitch.isChecked());
        assertNull(shadowOf(Host.app()).getNextStartedService());

        // Clicking the switch itself, not the row, saves true and binds again.
        next.enableGestureSwitch.performClick();
        assertTrue(AppSession.preferences.getBoolean("isNavbarEnabled", false));
        assertTrue(next.isBound);
    }

    @Test
    public void withoutOverlayPermissionTheSwitchStaysOffAndOkOpensTheOverlayPage() {
        // Reassigning here keeps the field pointing at the service that was built with the
        // permission denied.
        controller = Host.reset(false);
        MainDrawerActivity activity = Host.launch();
        assertFalse(activity.enableGestureSwitch.isChecked());

        // With no permission, the click leaves the switch off and shows a prompt instead.
        activity.enableGestureView.performClick();
        assertFalse(activity.enableGestureSwitch.isChecked());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        press(prompt, AlertDialog.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper();
        // OK opens the overlay-permission page for a result, with a package: URI naming this app.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.draletro.simplenavbar", settings.getDataString());
    }

    @Test
    public void aSeekBarDragEndSavesItsSizeAndRebuildsTheBar() {
        MainDrawerActivity activity = Host.launch();
        // The old panel view is kept so that assertNotSame below can prove the bar was rebuilt.
        View before = activity.navigationService.panelView;
        activity.iconSizeSeekBar.setProgress(60);
        // onStopTrackingTouch is called directly in place of a finger lifting at the end of a
        // drag.
        activity.onStopTrackingTouch(activity.iconSizeSeekBar);
        activity.panelSizeSeekBar.setProgress(200);
        activity.onStopTrackingTouch(activity.panelSizeSeekBar);
        activity.transparencySeekBar.setProgress(40);
        activity.onStopTrackingTouch(activity.transparencySeekBar);
        activity.thicknessSeekBar.setProgress(90);
        activity.onStopTrackingTouch(activity.thicknessSeekBar);

        // Keys by seek bar: icon size saves iconSize, panel size saves Gwidth, transparency saves
        // Gtransparency, thickness saves Gheight.
        assertEquals(60, AppSession.preferences.getInt("iconSize", 0));
        assertEquals(200, AppSession.preferences.getInt("Gwidth", 0));
        assertEquals(40, AppSession.preferences.getInt("Gtransparency", 0));
        assertEquals(90, AppSession.preferences.getInt("Gheight", 0));
        NavigationBarService service = activity.navigationService;
        assertNotSame(before, service.panelView);
        // One window after four rebuilds shows that each rebuild removes the overlay it replaces.
        assertEquals(1, Host.windows().size());
        // Transparency progress 40 becomes card alpha 0.4, that is progress divided by 100.
        assertEquals(0.4f, service.cardView.getAlpha(), 0.001f);
        assertEquals(60, service.adapter.iconSize);
    }

    @Test
    public void positionAndVisibilityListsMarkTheStoredChoiceAndOkRebuildsTheBar() {
        MainDrawerActivity activity = Host.launch();
        activity.alignmentView.performClick();
        AlertDialog positions = ShadowAlertDialog.getLatestAlertDialog();
        // Nine positions are offered, and 7 is checked because nothing was stored for Galignement.
        assertEquals(9, positions.getListView().getCount());
        assertEquals(7, positions.getListView().getCheckedItemPosition());
        shadowOf(positions).clickOnItem(1);
        press(positions, AlertDialog.BUTTON_POSITIVE);
        // Choosing row 1 stores 1, and the rebuilt panel's window gravity is BOTTOM|LEFT.
        assertEquals(1, AppSession.preferences.getInt("Galignement", 7));
        assertEquals(Gravity.BOTTOM | Gravity.LEFT,
                ((WindowManager.LayoutParams) activity.navigationService.panelView.getLayoutParams()).gravity);

        activity.inActiveStyleView.performClick();
        AlertDialog styles = ShadowAlertDialog.getLatestAlertDialog();
        // Six styles are offered, and 0 is checked with nothing stored.
        assertEquals(6, styles.getListView().getCount());
        assertEquals(0, styles.getListView().getCheckedItemPosition());
        shadowOf(styles).clickOnItem(5);
        View before = activity.navigationService.panelView;
        press(styles, AlertDialog.BUTTON_POSITIVE);
        assertEquals(5, AppSession.preferences.getInt("GInActiveStyle", 0));
        // Saving a style also replaces the panel view while keeping a single window.
        assertNotSame(before, activity.navigationService.panelView);
        assertEquals(1, Host.windows().size());
    }

    /** A dialog button's click reaches its listener through the main looper. */
    public static void press(android.app.Dialog dialog, int which) {
        ((android.widget.Button) dialog.findViewById(which == AlertDialog.BUTTON_POSITIVE ? android.R.id.button1
                : which == AlertDialog.BUTTON_NEGATIVE ? android.R.id.button2 : android.R.id.button3)).performClick();
        // Any which other than positive or negative clicks button3, the neutral button.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the dialog through the duration row and types text, but leaves the choice of button to
     * the caller.
     */
    public static AlertDialog durationDialog(MainDrawerActivity activity, String text) {
        activity.durationView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtInput)).setText(text);
        return dialog;
    }

    @Test
    public void durationDialogShowsTheStoredSecondsAndOkSavesThem() {
        MainDrawerActivity activity = Host.launch();
        activity.durationView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The field starts with the stored seconds, 5 when nothing has been saved.
        assertEquals("5", ((EditText) dialog.findViewById(R.id.txtInput)).getText().toString());

        press(durationDialog(activity, "12"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(12, AppSession.preferences.getInt("PanelDurationSeconds", 0));
        // The service gets seconds times 1000: 12 becomes hideDelayMs 12000.
        assertEquals(12000, activity.navigationService.hideDelayMs);

        // An empty field and Cancel leave the stored seconds as they are.
        press(durationDialog(activity, ""), AlertDialog.BUTTON_POSITIVE);
        // Cancel with 30 typed saves nothing, so 12 from the first OK is still stored.
        press(durationDialog(activity, "30"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(12, AppSession.preferences.getInt("PanelDurationSeconds", 0));
    }

    @Test
    public void durationRulesBoundWhatIsSaved() {
        MainDrawerActivity activity = Host.launch();
        // Each pair is the text typed and the value expected in storage, so saves fall in
        // 1..100000: "1234567" and "100001" become 100000, while "0" and "-5" become 1.
        String[][] cases = {{"1234567", "100000"}, {"0", "1"}, {"-5", "1"}, {"100001", "100000"}, {"100000", "100000"}};
        for (String[] entered : cases) {
            press(durationDialog(activity, entered[0]), AlertDialog.BUTTON_POSITIVE);
            // The typed text is the assertion message, so a failure names its case.
            assertEquals(entered[0], Integer.parseInt(entered[1]), AppSession.preferences.getInt("PanelDurationSeconds", 0));
        }
    }

    @Test
    public void colourRowPickSavesTheColourShowsItAndRebuildsTheBar() {
        MainDrawerActivity activity = Host.launch();
        View before = activity.navigationService.panelView;
        activity.colorView.performClick();
        ShadowLooper.idleMainLooper();
        // After idling, the picker is expected to be the second fragment the manager holds.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // OK with nothing picked saves the picker's starting colour, which the test expects to be
        // colorAccent.
        press(picker.getDialog(), AlertDialog.BUTTON_POSITIVE);

        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        assertEquals(accent, AppSession.preferences.getInt("GColor", 0));
        // The chosen colour must also show as the ColorDrawable background of the row's swatch.
        assertEquals(accent, ((ColorDrawable) activity.colorImage.getBackground()).getColor());
        assertNotSame(before, activity.navigationService.panelView);
    }

    /**
     * Returns the next activity started after the item fires, or null when nothing was started.
     */
    public static Intent drawerItem(MainDrawerActivity activity, int id) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonStyleRowAndDrawerItemsOpenTheirScreens() {
        MainDrawerActivity activity = Host.launch();
        activity.buttonStyleView.performClick();
        // The row and the nav_button drawer item must both open ButtonSettingActivity.
        assertEquals(ButtonSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ButtonSettingActivity.class.getName(), drawerItem(activity, R.id.nav_button).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), drawerItem(activity, R.id.nav_setting).getComponent().getClassName());
    }

    @Test
    public void aboutShowsItsDialogAndItsCloseTextDismissesIt() {
        MainDrawerActivity activity = Host.launch();
        // About starts no activity; the returned intent is ignored and the latest dialog is
        // checked instead.
        drawerItem(activity, R.id.nav_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The txtClose view is the dismiss control.
        about.findViewById(R.id.txtClose).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void suggestionRateShareAndMoreAppsStartTheirIntents() {
        MainDrawerActivity activity = Host.launch();
        // A suggestion is a SENDTO to a bare mailto: URI with the subject "Navigation Bar".
        Intent mail = drawerItem(activity, R.id.nav_sendsuggestion);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Navigation Bar", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("market://details?id=com.draletro.simplenavbar", drawerItem(activity, R.id.nav_rateus).getDataString());
        // Share is wrapped in a chooser; the inner intent is text/plain and its text ends with the
        // store details path for this app.
        Intent share = drawerItem(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.draletro.simplenavbar"));
        assertEquals("market://search?q=pub:Draletro", drawerItem(activity, R.id.nav_moreapps).getDataString());

        // The options menu items must start the same intents as the matching drawer items.
        shadowOf(activity).clickMenuItem(R.id.menuItemSuggestion);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.menuItem_RateUs);
        assertEquals("market://details?id=com.draletro.simplenavbar", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menuItem_moreapps);
        assertEquals("market://search?q=pub:Draletro", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateUsAndMoreAppsFallBackToTheWebWhenNoStoreAppAnswers() {
        MainDrawerActivity activity = Host.launch();
        // With activity checking on, Robolectric will not start an intent that nothing resolves;
        // only the two https pages resolve, to a made-up browser, so the market: URIs find no
        // taker.
        shadowOf(Host.app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String[] pages = {"https://play.google.com/store/apps/details?id=com.draletro.simplenavbar",
                "https://play.google.com/store/search?q=pub:Draletro"};
        for (String page : pages) {
            shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        // Rate us and more apps are expected to start the https page that matches each market
        // link.
        assertEquals(pages[0], drawerItem(activity, R.id.nav_rateus).getDataString());
        assertEquals(pages[1], drawerItem(activity, R.id.nav_moreapps).getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenLeaves() {
        MainDrawerActivity activity = Host.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before Back.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        // The first Back must close the drawer and leave the activity running.
        activity.onBackPressed();
        // The closing slide ends on the next frames that the phone draws.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // computeScroll runs the drawer's settle step that drawn frames would run.
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer closed, the second Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
