/*
 * Dialog button listener that does nothing; an AlertDialog button still closes the dialog by
 * itself.
 */
package app.navbar;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //no-op
    }
}
