/*
 * The class comment above describes the launch. The activity's views are then printed by a
 * recursive walk.
 */
package com.draletro.simplenavbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric as the phone. It creates AppSession from the manifest,
 * launches the launcher activity that the manifest names, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, which Robolectric fills from the app's
        // manifest, so the launcher class is not hard-coded here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so the view tree is fully
        // inflated before it is printed.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Depth-first walk that prints one line per switch and per text view with non-empty text. The
     * indent is passed down unchanged, so every line gets the caller's prefix.
     */
    static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // SwitchCompat is itself a TextView, so it is tested first and the else-if keeps a switch
        // from also being printed as plain text. A switch prints as "[on] label" or "[off] label".
        if (view instanceof SwitchCompat) {
            SwitchCompat onOff = (SwitchCompat) view;
            System.out.println(indent + "[" + (onOff.isChecked() ? "on" : "off") + "] " + onOff.getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
