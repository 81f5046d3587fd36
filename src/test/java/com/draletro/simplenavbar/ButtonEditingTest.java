package com.draletro.simplenavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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

    public NavigationBarService bar;

    @Before
    public void setUp() {
        ServiceController<NavigationBarService> controller = Host.reset(true);
        controller.startCommand(0, 1);
        bar = controller.get();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static ButtonSettingActivity buttonScreen() {
        ButtonSettingActivity activity = Robolectric.buildActivity(ButtonSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static HomeFragment home(ButtonSettingActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    /** The page of the button that the pager shows. */
    public static NavButtonFragment page(ButtonSettingActivity activity) {
        HomeFragment home = home(activity);
        return (NavButtonFragment) ((app.navbar.ButtonPagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem());
    }

    public static int drawnFrom(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void buttonScreenHasATabAndPageForEachStoredButtonAndUpGoesBack() {
        NavItem second = NavItem.getAll(Host.app()).get(1);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("singleActionDomain", "com.draletro.simplenavbar");
        NavItem.update(values, second.index, Host.app());

        ButtonSettingActivity activity = buttonScreen();
        assertEquals("Button setting", activity.getTitle().toString());
        TabLayout tabs = home(activity).tabLayout;
        assertEquals(4, tabs.getTabCount());
        assertEquals("Button 4", tabs.getTabAt(3).getText().toString());
        NavButtonFragment first = page(activity);
        assertEquals(R.drawable.icn_back_22, drawnFrom(first.iconImage));
        assertEquals(R.drawable.icn_back_22, drawnFrom(first.tapImage));

        home(activity).viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.ic_launcher, drawnFrom(page(activity).tapImage));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colourRowStoresThePickOnThatButtonAndReopensOnItsPage() {
        ButtonSettingActivity activity = buttonScreen();
        home(activity).viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        NavButtonFragment third = page(activity);
        View before = bar.panelView;
        AppSession.preferences.edit().putInt("key_1_icon_color", 0xFF00C853).commit();
        third.colorButton.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        MainScreenTest.press(picker.getDialog(), android.app.AlertDialog.BUTTON_POSITIVE);

        assertEquals(0xFF00C853, NavItem.getItem(third.buttonIndex, activity).color);
        assertEquals(0xFFCCCCCC, NavItem.getAll(activity).get(0).color);
        assertNotSame(before, bar.panelView);
        assertEquals(2, home(activity).viewPager.getCurrentItem());
    }

    public static RecyclerView iconGrid(NavButtonFragment page) {
        page.iconButton.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Choose icon", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return findGrid(dialog.getWindow().getDecorView());
    }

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

        assertEquals(4, NavItem.getItem(first.buttonIndex, activity).iconIndex);
        assertEquals(R.drawable.icn_back_5, drawnFrom(first.iconImage));
        assertNotSame(before, bar.panelView);
        assertFalse(first.dialog.isShowing());
    }

    @Test
    public void iconGridPutsFiveHeadersAcrossTheRowBeforeTheirIcons() {
        RecyclerView grid = iconGrid(page(buttonScreen()));
        SectionedGridAdapter sections = (SectionedGridAdapter) grid.getAdapter();
        assertEquals(78, sections.getItemCount());
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < sections.sectionHeaders.size(); i++) {
            headers.add(sections.sectionHeaders.keyAt(i) + " " + sections.sectionHeaders.valueAt(i).label);
        }
        assertEquals("[0 Back, 23 Home, 37 Recent, 48 Notification, 64 Other]", headers.toString());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(4, spans.getSpanSize(23));
        assertEquals(1, spans.getSpanSize(24));
        assertEquals(0, sections.toWrappedPosition(1));
        assertEquals(22, sections.toWrappedPosition(24));
        assertEquals(72, sections.toWrappedPosition(77));
        assertEquals(-1, sections.toWrappedPosition(48));
    }
}
