/*
 * Dialog click listener that saves the tapped item's position under the "GInActiveStyle"
 * preference; the activity passed to the constructor is ignored.
 */
package app.navbar;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.draletro.simplenavbar.AppSession;
import com.draletro.simplenavbar.MainDrawerActivity;

public class ActiveStyleClickListener implements DialogInterface.OnClickListener
{
    public ActiveStyleClickListener(MainDrawerActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = AppSession.preferences.edit();
        // commit() writes synchronously.
        editor.putInt("GInActiveStyle", which).commit();
    }


}
