/*
 * Hosts process-wide state for the app, created once when the Android process starts: the
 * application context, default shared preferences, package manager and an ordered list of icon
 * entries, all held in static fields so other classes read them without a reference to this
 * object. onCreate fills those fields, builds the icon list, registers the notification channel,
 * then writes four default navigation buttons to storage, but only when NavItem.getAll reports no
 * stored items. getIconAt turns a position in the icon list into the index value kept in that
 * entry.
 */
package com.draletro.simplenavbar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.navbar.NavFlags;
import app.navbar.NotificationHelper;
import app.navbar.ui.LabelEntry;
import app.navbar.data.NavItem;
import app.util.KeyBuilder;

import java.util.ArrayList;

public class AppSession extends Application {
    /**
     * Each static field stays null until onCreate below assigns it, so code that runs before the
     * Application is created cannot rely on them.
     */
    public static Context appContext;
    public static SharedPreferences preferences;
    public static PackageManager packageManager;
    public static Activity currentActivity;
    /**
     * List order is significant: getIconAt looks entries up by position, so inserting, removing or
     * reordering calls in loadIcons changes which entry every stored position resolves to.
     */
    public static ArrayList<LabelEntry> iconList;
    /**
     * Reads the entry at the given list position and returns its index field; an index below 0 or
     * at or above the list size makes ArrayList.get throw IndexOutOfBoundsException, and
     * getIconAt(0) reads the entry added for icn_back_1.
     */
    public static int getIconAt(int index){
        return iconList.get(index).index;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The context is assigned first because the preferences lookup and getPackageManager on
        // the next lines both go through it.
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The list must exist before loadIcons runs, since loadIcons starts by calling clear on
        // it.
        iconList = new ArrayList<>();
        packageManager = appContext.getPackageManager();
        loadIcons();
        NotificationHelper.createNotificationChannel(appContext);


        // Seed the default buttons on first launch
        if (NavItem.getAll(appContext).size() == 0) {
            // One NavItem object serves all four inserts; the fields listed are set again before
            // each insert, so they take no value from the previous button, while fields not set
            // here keep whatever the object held.
            NavItem item = new NavItem();
            // Positions 0 to 3 give the four default buttons their order, with Back first; only
            // Back takes its action from NavFlags, the other three use literal values.
            item.position = 0;
            item.group = "general";
            item.createdAt = System.currentTimeMillis();
            item.kind = "new";
            item.targetId = -1;
            item.iconIndex = 20;
            item.action = NavFlags.backAction;
            item.title = "Back";
            item.summary = "Back";
            NavItem.insert(item,appContext);
            // Second default button, Home, at position 1.
            item.position = 1;
            item.group = "general";
            item.createdAt = System.currentTimeMillis();
            item.kind = "new";
            item.targetId = -1;
            item.iconIndex = 22;
            item.action = 1;
            item.title = "Home";
            item.summary = "Home";
            NavItem.insert(item,appContext);
            // Third default button, Recent, at position 2.
            item.position = 2;
            item.group = "general";
            item.createdAt = System.currentTimeMillis();
            item.kind = "new";
            item.targetId = -1;
            item.iconIndex = 42;
            item.action = 2;
            item.title = "Recent";
            item.summary = "Recent";
            NavItem.insert(item,appContext);
            // Fourth default button, Notification, at position 3; after this insert getAll is no
            // longer empty, so later launches skip the seeding.
            item.position = 3;
            item.group = "general";
            item.createdAt = System.currentTimeMillis();
            item.kind = "new";
            item.targetId = -1;
            item.iconIndex = 50;
            item.action = 3;
            item.title = "Notification";
            item.summary = "Notification";
            NavItem.insert(item,appContext);
        }
    }
    /**
     * Clears the list before adding, so a second call rebuilds it rather than appending
     * duplicates; it then adds 73 entries in fixed order, 22 back icons at positions 0 to 21
     * followed by the home, recent and notification groups.
     */
    public void loadIcons(){
        iconList.clear();
        KeyBuilder.addEntry(R.drawable.icn_back_1, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_2, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_3, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_4, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_5, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_6, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_7, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_8, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_9, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_10, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_11, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_12, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_13, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_14, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_16, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_17, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_18, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_19, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_20, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_21, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_22, iconList);
        KeyBuilder.addEntry(R.drawable.icn_back_23, iconList);

        // Home icons fill the 13 positions 22 to 34.
        KeyBuilder.addEntry(R.drawable.icn_home_1, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_2, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_3, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_4, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_5, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_6, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_7, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_9, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_10, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_12, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_13, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_16, iconList);
        KeyBuilder.addEntry(R.drawable.icn_home_17, iconList);

        // Recent icons fill the 10 positions 35 to 44.
        KeyBuilder.addEntry(R.drawable.icn_recent_1, iconList);
        KeyBuilder.addEntry(R.drawable.icn_recent_2, iconList);
        KeyBuilder.addEntry(R.drawable.icn_recent_3, iconList);
        KeyBuilder.addEntry(R.drawable.icn_recent_4, iconList);
        KeyBuilder.addEntry(R.drawable.icn_recent_5, iconList);
        KeyBuilder.addEntry(R.drawable.icn_recent_6, iconList);
        KeyBuilder.addEntry(R.drawable.icn_recent_7, iconList);
        KeyBuilder.addEntry(R.drawable.icn_recent_8, iconList);
        KeyBuilder.addEntry(R.drawable.icn_recent_9, iconList);
        KeyBuilder.addEntry(R.drawable.icn_recent_10, iconList);

        // Notification icons fill the 28 positions 45 to 72, and their order is not numeric, so a
        // drawable's number does not give its position.
        KeyBuilder.addEntry(R.drawable.icn_notification_1, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_6, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_7, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_8, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_13, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_16, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_21, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_22, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_23, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_24, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_25, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_26, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_27, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_28, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_29, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_2, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_3, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_5, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_9, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_10, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_11, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_12, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_14, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_15, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_17, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_18, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_19, iconList);
        KeyBuilder.addEntry(R.drawable.icn_notification_20, iconList);
    }

}
