/*
 * Dialog click listener that stores the tapped item's position as an int under the "Galignement"
 * preference, writing it synchronously with commit().
 */
package app.navbar;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.draletro.simplenavbar.AppSession;
import com.draletro.simplenavbar.MainDrawerActivity;

public class AlignmentClickListener implements DialogInterface.OnClickListener
{
    /**
     * The activity argument is not kept.
     */
    public AlignmentClickListener(MainDrawerActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = AppSession.preferences.edit();
        editor.putInt("Galignement", which).commit();
    }
}
