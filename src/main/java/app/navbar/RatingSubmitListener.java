/*
 * Drives the rating dialog's confirm button in two steps, using the static ColorShader.rated and
 * ratingValue shared with the star listener. A first press with a high enough rating swaps the
 * dialog to a thank-you view and relabels the buttons. The next press sees rated set, opens the
 * Play Store page for a high rating or shows the message otherwise, then closes the dialog. A low
 * rating on the first press just closes it with the message.
 */
package app.navbar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.draletro.simplenavbar.AppSession;

public final class RatingSubmitListener implements View.OnClickListener {

    public final int threshold;
    public final Activity activity;
    public final String message;
    public final AlertDialog dialog;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View starsView;
    public final Button laterButton;
    public final TextView thanksView;
    public final ImageView thanksIcon;
    public final String thanksText;
    public final AppCompatButton rateButton;
    public final String rateText;
    public final Button cancelButton;
    public final String cancelText;

    public RatingSubmitListener(int threshold, Activity activity, String message,
                         AlertDialog dialog, TextView titleView, TextView subtitleView,
                         View starsView, Button laterButton, TextView thanksView, ImageView thanksIcon,
                         String thanksText, AppCompatButton rateButton, String rateText, Button cancelButton,
                         String cancelText) {
        this.threshold = threshold;
        this.activity = activity;
        this.message = message;
        this.dialog = dialog;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.starsView = starsView;
        this.laterButton = laterButton;
        this.thanksView = thanksView;
        this.thanksIcon = thanksIcon;
        this.thanksText = thanksText;
        this.rateButton = rateButton;
        this.rateText = rateText;
        this.cancelButton = cancelButton;
        this.cancelText = cancelText;
    }


    @Override
    public void onClick(View view) {
        // Any threshold outside 1 to 5 is compared as 4. The thank-you check below still uses the
        // raw value, so -1 never shows the thank-you step.
        int ratingThreshold = threshold;
        if (threshold < 1 || threshold > 5) {
            ratingThreshold = 4;
        }

        // rated is static, so it stays set after this dialog closes and decides what the next
        // press does in the same process.
        if (ColorShader.rated) {
            // Stores -1 as the last ask time, as the never-ask button does, whatever the rating.
            ColorShader.saveLastAskTime(activity, -1);
            if (ColorShader.ratingValue >= ratingThreshold) {
                // commit writes synchronously, so the "rated" flag is stored before the store page
                // opens.
                AppSession.preferences.edit().putBoolean("rated", true).commit();
                // Without an app that handles the market scheme, startActivity throws
                // ActivityNotFoundException, which is caught to show a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, " unable to find google play app", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        } else if ((threshold != -1) && ColorShader.ratingValue >= ratingThreshold) {
            ColorShader.rated = true;
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            starsView.setVisibility(View.GONE);
            laterButton.setVisibility(View.GONE);

            thanksView.setVisibility(View.VISIBLE);
            thanksIcon.setVisibility(View.VISIBLE);
            thanksView.setText(thanksText);
            rateButton.setText(rateText);
            cancelButton.setText(cancelText);
        } else {
            dialog.dismiss();

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
