/*
 * Records -1 as the last ask time through ColorShader.saveLastAskTime, then dismisses the dialog;
 * the save uses apply, so the write finishes in the background.
 */
package app.navbar;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class RatingNeverAskListener implements View.OnClickListener {
    public final Activity activity;
    public final AlertDialog dialog;

    public RatingNeverAskListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ColorShader.saveLastAskTime(activity, -1);
        dialog.dismiss();
    }
}
