/*
 * Drives the button settings screen under Robolectric against a running NavigationBarService, and
 * checks that each edit reaches the navitem table and redraws both the page and the bar. setUp
 * resets the host, starts the service and makes AsyncTasks run inline, so the app and shortcut
 * loads finish during the looper idles that the tests trigger. Helpers open the screen, find the
 * current button page, and build picker rows straight from the adapter. The tests cover tabs and
 * pages, colour, the icon grid and its section headers, the action and app picker with its
 * refresh, and shortcut pinning.
 */
package com.draletro.simplenavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.navbar.AppPickerFragment;
import app.navbar.HomeFragment;
import app.navbar.NavButtonFragment;
import app.navbar.data.NavItem;
import app.navbar.ui.SectionedGridAdapter;

@RunWith(RobolectricTestRunner.class)
public class ButtonEditingTest {

    /**
     * The running service. Tests compare its panelView before and after an edit to tell whether
     * the bar was rebuilt.
     */
    public NavigationBarService bar;

    @Before
    public void setUp() {
        // Every test starts from Host.reset(true) and one start command, so the service is running
        // before any screen opens.
        ServiceController<NavigationBarService> controller = Host.reset(true);
        controller.startCommand(0, 1);
        bar = controller.get();
        // AsyncTask work runs on the calling thread, so loads complete inside a click or the next
        // idle instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static ButtonSettingActivity buttonScreen() {
        // setup takes the activity through create, start and resume. Idling the main looper then
        // runs the work that was posted meanwhile, before the test reads the screen.
        ButtonSettingActivity activity = Robolectric.buildActivity(ButtonSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static HomeFragment home(ButtonSettingActivity activity) {
        // The home fragment is looked up by a tag equal to its class name.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    /** The page of the button that the pager shows. */
    public static NavButtonFragment page(ButtonSettingActivity activity) {
        HomeFragment home = home(activity);
        // Asks the pager's adapter for the fragment at the current item, which is the page on
        // screen.
        return (NavButtonFragment) ((app.navbar.ButtonPagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem());
    }

    public static int drawnFrom(ImageView image) {
        // Returns the resource id the image's drawable was created from, so tests can compare
        // icons by resource.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void buttonScreenHasATabAndPageForEachStoredButtonAndUpGoesBack() {
        // The second button's tap action is set to the app's own package before the screen opens,
        // so that button's page has to show the launcher icon.
        NavItem second = NavItem.getAll(Host.app()).get(1);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("singleActionDomain", "com.draletro.simplenavbar");
        NavItem.update(values, second.index, Host.app());

        ButtonSettingActivity activity = buttonScreen();
        assertEquals("Button setting", activity.getTitle().toString());
        TabLayout tabs = home(activity).tabLayout;
        // One tab for each of the four seeded rows.
        assertEquals(4, tabs.getTabCount());
        // Tabs are numbered from 1, so index 3 reads Button 4.
        assertEquals("Button 4", tabs.getTabAt(3).getText().toString());
        NavButtonFragment first = page(activity);
        // The first button is Back, so both its icon and its tap image come from icn_back_22.
        assertEquals(R.drawable.icn_back_22, drawnFrom(first.iconImage));
        assertEquals(R.drawable.icn_back_22, drawnFrom(first.tapImage));

        home(activity).viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.ic_launcher, drawnFrom(page(activity).tapImage));

        // The Up item in the action bar finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colourRowStoresThePickOnThatButtonAndReopensOnItsPage() {
        ButtonSettingActivity activity = buttonScreen();
        home(activity).viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        NavButtonFragment third = page(activity);
        // Kept so the test can show later that the colour pick replaced the bar's panel view.
        View before = bar.panelView;
        third.colorButton.performClick();
        ShadowLooper.idleMainLooper();
        com.jaredrummler.android.colorpicker.ColorPickerDialog picker = (com.jaredrummler.android.colorpicker.ColorPickerDialog)
                activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        // onColorChanged selects the colour, and the positive button confirms it; the assertions
        // that follow read the stored colour.
        picker.onColorChanged(0xFF00C853);
        MainScreenTest.press(picker.getDialog(), android.app.AlertDialog.BUTTON_POSITIVE);

        assertEquals(0xFF00C853, NavItem.getItem(third.buttonIndex, activity).color);
        // Only the edited row changes. The first row keeps the default grey.
        assertEquals(0xFFCCCCCC, NavItem.getAll(activity).get(0).color);
        assertNotSame(before, bar.panelView);
        // The screen is rebuilt after the pick and must come back on the same page, index 2.
        ShadowLooper.idleMainLooper();
        HomeFragment reopened = home(activity);
        assertEquals(2, reopened.viewPager.getCurrentItem());
        NavButtonFragment shown = page(activity);
        // The page's view has to be attached to the new pager, not to the one from before the
        // rebuild.
        assertSame(reopened.viewPager, shown.getView().getParent());
        // The swatch is tinted with SRC_IN, the same filter that DrawableHelper.tint applies.
        assertEquals(new PorterDuffColorFilter(0xFF00C853, PorterDuff.Mode.SRC_IN), shown.colorImage.getDrawable().getColorFilter());
        reopened.viewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        // Moving to another page of the rebuilt pager still attaches that page to it.
        assertSame(reopened.viewPager, page(activity).getView().getParent());
    }

    public static RecyclerView iconGrid(NavButtonFragment page) {
        // Opens the icon dialog from the page's icon button, checks its title, and returns the
        // first RecyclerView inside it.
        page.iconButton.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Choose icon", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return findGrid(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree. Returns null when no RecyclerView is found.
     */
    public static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAnIconStoresItsPositionRedrawsAndCloses() {
        ButtonSettingActivity activity = buttonScreen();
        NavButtonFragment first = page(activity);
        RecyclerView grid = iconGrid(first);
        View before = bar.panelView;
        // Adapter position 5 is the fifth back icon, after the Back header.
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();

        // The stored index is the adapter position minus the headers before it: 5 minus the one
        // Back header gives 4.
        assertEquals(4, NavItem.getItem(first.buttonIndex, activity).iconIndex);
        assertEquals(R.drawable.icn_back_5, drawnFrom(first.iconImage));
        // Picking an icon also rebuilds the bar and closes the dialog.
        assertNotSame(before, bar.panelView);
        assertFalse(first.dialog.isShowing());
    }

    @Test
    public void iconGridPutsFiveHeadersAcrossTheRowBeforeTheirIcons() {
        RecyclerView grid = iconGrid(page(buttonScreen()));
        SectionedGridAdapter sections = (SectionedGridAdapter) grid.getAdapter();
        // 78 rows: the 73 icons plus 5 headers.
        assertEquals(78, sections.getItemCount());
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < sections.sectionHeaders.size(); i++) {
            headers.add(sections.sectionHeaders.keyAt(i) + " " + sections.sectionHeaders.valueAt(i).label);
        }
        // Keys are adapter positions. Back at 0 is followed by 22 icons, Home at 23 by 13, Recent
        // at 37 by 10, Notification at 48 by 15, and Other at 64 by the last 13, which makes 73
        // icons.
        assertEquals("[0 Back, 23 Home, 37 Recent, 48 Notification, 64 Other]", headers.toString());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // A header spans all 4 columns; an icon takes 1.
        assertEquals(4, spans.getSpanSize(23));
        assertEquals(1, spans.getSpanSize(24));
        // Adapter 1 is wrapped 0, 24 minus two headers is 22, and 77 minus five headers is 72.
        assertEquals(0, sections.toWrappedPosition(1));
        assertEquals(22, sections.toWrappedPosition(24));
        assertEquals(72, sections.toWrappedPosition(77));
        // A header position has no wrapped item, so it maps to -1.
        assertEquals(-1, sections.toWrappedPosition(48));

        // A change in the icons reaches the grid at the icon's own row, past its headers.
        List<Integer> changed = new ArrayList<>();
        sections.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                changed.add(start);
                changed.add(count);
            }
        });
        // Wrapped rows 22 and 23 come after two headers, so the change reaches the grid as start
        // 24 with count 2.
        sections.wrappedAdapter.notifyItemRangeChanged(22, 2);
        assertEquals(List.of(24, 2), changed);
    }

    public static AppPickerFragment picker(ButtonSettingActivity activity, View row) {
        // Clicking a gesture row opens the picker, which is found by a tag equal to its class
        // name.
        row.performClick();
        ShadowLooper.idleMainLooper();
        return (AppPickerFragment) activity.getSupportFragmentManager().findFragmentByTag(AppPickerFragment.class.getName());
    }

    /** The picker's row at this position, as its adapter builds it. */
    public static View row(RecyclerView list, int position) {
        // Creates and binds a holder directly through the adapter, so any row can be read or
        // clicked without a layout pass.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the name of each row in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.txtAppName)).getText().toString());
        }
        return names;
    }

    @Test
    public void applicationsTabListsTheActionsThenTheAppsByLabelAndRefreshes() {
        Host.install("org.zebra", "Zebra", Intent.ACTION_MAIN);
        Host.install("org.alpha", "alpha", Intent.ACTION_MAIN);
        ButtonSettingActivity activity = buttonScreen();
        AppPickerFragment picker = picker(activity, page(activity).tapButton);
        // The built-in actions come first in a fixed order, then the apps by label. alpha sorts
        // before Navigation Bar and Zebra, so the sort ignores case.
        assertEquals("[No Action, Back, Home, Recent, Notification, alpha, Navigation Bar, Zebra]", rows(picker.appList).toString());
        assertFalse(picker.swipeRefreshLayout.isRefreshing());

        Host.install("org.mango", "Mango", Intent.ACTION_MAIN);
        picker.swipeRefreshLayout.setRefreshing(true);
        // The listener starts a new load task. With inline execution and an idle, the list then
        // includes Mango and the spinner has stopped.
        new app.navbar.AppsRefreshListener(picker).onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals("[No Action, Back, Home, Recent, Notification, alpha, Mango, Navigation Bar, Zebra]", rows(picker.appList).toString());
        assertFalse(picker.swipeRefreshLayout.isRefreshing());

        // A tap on the tab while the first load is still running lists each row once.
        picker.dismiss();
        page(activity).tapButton.performClick();
        // executePendingTransactions adds the picker without idling the looper, so work posted to
        // the main looper has not run yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        AppPickerFragment loading = (AppPickerFragment) activity.getSupportFragmentManager().findFragmentByTag(AppPickerFragment.class.getName());
        loading.appsButton.performClick();
        ShadowLooper.idleMainLooper();
        // 9 rows are the five actions plus alpha, Mango, Navigation Bar and Zebra, each listed
        // once.
        assertEquals(9, loading.appList.getAdapter().getItemCount());
    }

    public static void pick(AppPickerFragment picker, int position) {
        // Clicks the built row, then idles so the picker's result is handled.
        row(picker.appList, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPickStoresTheActionAndItsIconOnThatButtonClosesAndRedraws() {
        Host.install("org.zebra", "Zebra", Intent.ACTION_MAIN);
        ButtonSettingActivity activity = buttonScreen();
        NavButtonFragment first = page(activity);
        View before = bar.panelView;
        AppPickerFragment tap = picker(activity, first.tapButton);
        // Position 2 is Home, after No Action and Back.
        pick(tap, 2);
        NavItem item = NavItem.getItem(first.buttonIndex, activity);
        assertEquals("Home", item.tapAction);
        // A Home pick stores icon index 22.
        assertEquals(22, item.iconIndex);
        // The picker removes itself after a pick.
        assertFalse(tap.isAdded());
        assertEquals(R.drawable.icn_home_1, drawnFrom(first.tapImage));
        assertNotSame(before, bar.panelView);

        AppPickerFragment longPress = picker(activity, first.longPressButton);
        // Position 4 is Notification, stored as long-press index 50. The tap action stays Home.
        pick(longPress, 4);
        item = NavItem.getItem(first.buttonIndex, activity);
        assertEquals("Notification", item.longPressAction);
        assertEquals(50, item.longPressIconIndex);
        assertEquals(R.drawable.icn_notification_16, drawnFrom(first.longPressImage));
        assertEquals("Home", item.tapAction);

        // An app is stored with the label that its row shows.
        pick(picker(activity, first.tapButton), 6);
        // Position 6 is Zebra: five actions, then Navigation Bar, then Zebra. The package name is
        // what gets stored as the action.
        assertEquals("org.zebra", NavItem.getItem(first.buttonIndex, activity).tapAction);
        // The label has no NavItem field, so it is read with a direct query on the table.
        assertEquals("Zebra", android.database.DatabaseUtils.stringForQuery(new NavItem.Store(activity).getReadableDatabase(),
                "SELECT singleActionLabel FROM navitem WHERE id = ?", new String[]{String.valueOf(first.buttonIndex)}));
    }

    @Test
    public void theBuiltInActionsStoreTheirIcons() {
        ButtonSettingActivity activity = buttonScreen();
        NavButtonFragment first = page(activity);
        // Each pair is a picker position and its expected icon index: Back 20, Home 22, Recent 42,
        // Notification 50.
        int[][] expected = {{1, 20}, {2, 22}, {3, 42}, {4, 50}};
        for (int[] row : expected) {
            pick(picker(activity, first.tapButton), row[0]);
            assertEquals(row[1], NavItem.getItem(first.buttonIndex, activity).iconIndex);
        }
        // No Action writes its domain but no icon index, so the 50 from the previous pick stays.
        pick(picker(activity, first.tapButton), 0);
        assertEquals("No Action", NavItem.getItem(first.buttonIndex, activity).tapAction);
        assertEquals(50, NavItem.getItem(first.buttonIndex, activity).iconIndex);
    }

    @Test
    public void shortcutsTabListsByLabelAndAnOkResultIsPinnedUntilUnpin() {
        Host.install("org.notes", "Notes", Intent.ACTION_CREATE_SHORTCUT);
        Host.install("org.contacts", "Contacts", Intent.ACTION_CREATE_SHORTCUT);
        ButtonSettingActivity activity = buttonScreen();
        NavButtonFragment first = page(activity);
        AppPickerFragment picker = picker(activity, first.tapButton);
        // A second tap while the first load runs still lists each shortcut once.
        picker.shortcutsButton.performClick();
        picker.shortcutsButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, picker.shortcutsLayout.getVisibility());
        // Ordered by label, so Contacts comes before Notes.
        assertEquals("[Contacts, Notes]", rows(picker.shortcutList).toString());

        picker.shortcutSwipeRefreshLayout.setRefreshing(true);
        // A refresh reloads the shortcuts and stops the spinner.
        new app.navbar.ShortcutsRefreshListener(picker).onRefresh();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.shortcutSwipeRefreshLayout.isRefreshing());

        View notes = row(picker.shortcutList, 1);
        notes.performClick();
        // Clicking a shortcut row starts that app's create-shortcut activity for a result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, request.getAction());
        assertEquals("org.notes.Main", request.getComponent().getClassName());

        // Preference keys are built from the button's id: id_appselected, id_isshortcut, and
        // is_pinned_ followed by the appselected key.
        String key = first.buttonIndex + "_appselected";
        // A cancelled result stores nothing.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtra("name", "cancelled"));
        assertFalse(AppSession.preferences.contains(key));
        notes.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Groceries"));
        ShadowLooper.idleMainLooper();
        assertTrue(AppSession.preferences.getBoolean(first.buttonIndex + "_isshortcut", false));
        // The pinned value is a Base64 string of a parcelled Bundle. The test reverses that
        // encoding to read back the shortcut name.
        byte[] bytes = android.util.Base64.decode(AppSession.preferences.getString("is_pinned_" + key, ""), 0);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        assertEquals("Groceries", parcel.readBundle().getString(Intent.EXTRA_SHORTCUT_NAME));
        // Storing a shortcut closes the picker.
        assertFalse(picker.isAdded());

        AppPickerFragment again = picker(activity, first.tapButton);
        // Unpin removes both the selection key and its pinned data, then closes the picker.
        again.unpinCard.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppSession.preferences.contains(key));
        assertFalse(AppSession.preferences.contains("is_pinned_" + key));
        assertFalse(again.isAdded());
    }
}
