/*
 * Starts the app from its launch intent and checks the first screen and the seeded buttons. The
 * launch intent must resolve to MainDrawerActivity. The test then checks the title, the text of
 * the first enable row and the size of AppSession.iconList, and reads back the stored rows.
 */
package com.draletro.simplenavbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.navbar.data.NavItem;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromTheManifestWithItsRowsAndFourDefaultButtonsSeededOnce() {
        AppSession app = (AppSession) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainDrawerActivity.class.getName(), launch.getComponent().getClassName());
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class, launch).setup().get();

        assertEquals("Navigation Bar", activity.getTitle().toString());
        assertEquals("Enable navigation bar", ((TextView) activity.enableGestureView.getChildAt(0)).getText().toString());
        // 73 icons in all. The icon grid's last wrapped position, 72, matches this count.
        assertEquals(73, AppSession.iconList.size());

        // Calling onCreate a second time must not seed again, so the table still holds exactly
        // four rows.
        app.onCreate();
        List<String> titles = new ArrayList<>();
        for (NavItem item : NavItem.getAll(app)) {
            titles.add(item.title + ":" + item.tapAction + ":" + item.longPressAction);
        }
        // Each entry is title:tapAction:longPressAction. tapAction is read from
        // singleActionDomain, and every long press starts as No Action.
        assertEquals("[Back:Back:No Action, Home:Home:No Action, Recent:Recent:No Action, "
                + "Notification:Notification:No Action]", titles.toString());
        // Row 3 is Notification, and its icon index 50 is the same number the picker stores for
        // Notification.
        assertTrue(NavItem.getAll(app).get(3).iconIndex == 50);
    }
}
