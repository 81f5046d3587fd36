package app.navbar;

import android.widget.ImageView;

public class ColorPreview {

    /** Fills the swatch with the colour. */
    public static void applyColor(ImageView imageView, int color) {
        imageView.setBackgroundColor(color);
    }
}
