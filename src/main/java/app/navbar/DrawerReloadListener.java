/*
 * Dialog button listener bound to one activity: it closes the dialog first, then asks
 * MainDrawerActivity to refresh that activity's navigation bar.
 */
package app.navbar;

import android.content.DialogInterface;

import com.draletro.simplenavbar.MainDrawerActivity;

public class DrawerReloadListener implements DialogInterface.OnClickListener {
    public final MainDrawerActivity activity;

    public DrawerReloadListener(MainDrawerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainDrawerActivity.refreshNavigationBarOf(activity);
    }
}
