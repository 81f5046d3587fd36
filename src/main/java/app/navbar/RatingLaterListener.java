package app.navbar;

import android.view.View;

public final class RatingLaterListener implements View.OnClickListener {
    public final a.b.k.m dialog;

    public RatingLaterListener(a.b.k.m dialog) {
        this.dialog = dialog;
    }

    /**
     * Only dismisses, and leaves the stored ask time untouched.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
