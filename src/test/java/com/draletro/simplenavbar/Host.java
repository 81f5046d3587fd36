/*
 * Stands in for the device around the app in Robolectric tests. reset clears the static instances
 * of both services, sets the overlay permission, creates a NavigationBarService and registers its
 * binder, so a later bindService for that component returns this same instance. The tests call
 * reset in @Before and then call launch, which builds the activity and drains the main looper.
 * windows, enableAccessibilityService and install then read or seed the host's window, settings
 * and package state.
 */
package com.draletro.simplenavbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/** What the phone does around the app in the tests: grants, binds, launches. */
public final class Host {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's static handles outlive a test, where the phone would have started a new process.
     * Returns the created NavigationBarService that bindService hands to whoever binds it.
     */
    public static ServiceController<NavigationBarService> reset(boolean canDrawOverlays) {
        // Both static handles are cleared so that a service left over from an earlier test is not
        // picked up by this one.
        NavigationBarService.instance = null;
        SimpleNavService.instance = null;
        // Sets what the overlay-permission check reports for the rest of the test.
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        // create() runs onCreate only; tests that need the overlay shown call startCommand on the
        // returned controller themselves.
        ServiceController<NavigationBarService> controller = Robolectric.buildService(NavigationBarService.class).create();
        // Binds the component to this service's own binder, which is why the activity's
        // navigationService turns out to be controller.get().
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), NavigationBarService.class), controller.get().onBind(null));
        return controller;
    }

    public static MainDrawerActivity launch() {
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        // Runs posted work, such as a service connection callback, before the activity is handed
        // back.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The bar's overlay windows. */
    public static List<View> windows() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<View> bars = new ArrayList<>();
        // The shadow window manager keeps every view that was added; only views holding
        // listviewButtons count as bar windows, so other windows are left out.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.listviewButtons) != null) {
                bars.add(view);
            }
        }
        return bars;
    }

    public static void enableAccessibilityService() {
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The service is named in package/class form, next to the enabled flag, as the two secure
        // settings the app may read.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.draletro.simplenavbar/com.draletro.simplenavbar.SimpleNavService");
    }

    /** Installs an app whose launcher activity answers the given action (MAIN or CREATE_SHORTCUT). */
    public static void install(String packageName, String label, String action) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Each fake app gets a single activity named after its package plus ".Main".
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.installPackage(info);
        // addActivityIfNotPresent returns the ActivityInfo, so the label is set on the activity as
        // well as the application.
        packages.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        // DEFAULT and LAUNCHER are both added so that queries by the action with either category
        // resolve to this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(component, filter);
    }
}
