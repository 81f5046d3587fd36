/*
 * Behaves exactly like DrawerReloadListener: on a dialog button press it dismisses the dialog,
 * then refreshes the navigation bar of the activity given at construction.
 */
package app.navbar;

import android.content.DialogInterface;

import com.draletro.simplenavbar.MainDrawerActivity;

public class DrawerReloadOnClickListener implements DialogInterface.OnClickListener {
    public final MainDrawerActivity activity;

    public DrawerReloadOnClickListener(MainDrawerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainDrawerActivity.refreshNavigationBarOf(activity);
    }
}
