/*
 * Holds static rating state shared by the rating dialog listeners, a helper that stores the last
 * ask time in private shared preferences, and a brightness scaler for "#rrggbb" colour strings.
 */
package app.navbar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ColorShader {

    /**
     * Set true by RatingSubmitListener when it shows its thank-you step; its next press then opens
     * the store or closes the dialog.
     */
    public static boolean rated = false;
    /**
     * The 1-based star count last picked in RatingStarClickListener, compared with the submit
     * threshold.
     */
    public static int ratingValue = 1;

    public static void saveLastAskTime(Activity activity, long time) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).edit();
        edit.putLong("SP_KEY_LAST_ASK_TIME", time);
        edit.apply();
    }

    /**
     * Scales each channel of a colour of the form "#rrggbb" by (100 + percent) / 100, capped at 255;
     * -100 gives black.
     */
    public static String adjustColorBrightness(String color, int percent) {
        String redHex;
        String greenHex;
        String blueHex;
        // Needs at least seven characters with hex digits at offsets 1 to 6, or substring or
        // parseInt throws; the first character is skipped unchecked.
        int red = Integer.parseInt(color.substring(1, 3), 16);
        int green = Integer.parseInt(color.substring(3, 5), 16);
        int blue = Integer.parseInt(color.substring(5, 7), 16);
        int factor = percent + 100;
        int scaledRed = red * factor / 100;
        int scaledGreen = green * factor / 100;
        int scaledBlue = factor * blue / 100;
        if (scaledRed >= 255) {
            scaledRed = 255;
        }
        if (scaledGreen >= 255) {
            scaledGreen = 255;
        }
        if (scaledBlue >= 255) {
            scaledBlue = 255;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("#");
        // Pads single hex digits so each channel takes two characters. Example: "#804020" at 50
        // gives factor 150 and channels 192, 96 and 48, so "#c06030"; a channel of 5 prints as
        // "05".
        if (Integer.toString(scaledRed, 16).length() == 1) {
            redHex = "0" + Integer.toString(scaledRed, 16);
        } else {
            redHex = Integer.toString(scaledRed, 16);
        }
        sb.append(redHex);
        if (Integer.toString(scaledGreen, 16).length() == 1) {
            greenHex = "0" + Integer.toString(scaledGreen, 16);
        } else {
            greenHex = Integer.toString(scaledGreen, 16);
        }
        sb.append(greenHex);
        if (Integer.toString(scaledBlue, 16).length() == 1) {
            blueHex = "0" + Integer.toString(scaledBlue, 16);
        } else {
            blueHex = Integer.toString(scaledBlue, 16);
        }
        sb.append(blueHex);
        return sb.toString();
    }
}
