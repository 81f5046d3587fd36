/*
 * Dismisses the given dialog and stores nothing, unlike RatingNeverAskListener, which also records
 * an ask time.
 */
package app.navbar;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class RatingLaterListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public RatingLaterListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
