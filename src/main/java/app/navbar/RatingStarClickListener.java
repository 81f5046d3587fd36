/*
 * Finds the tapped star's index by view id, lights that star and those before it, dims the rest,
 * and enables the confirm button. It stores the 1-based score in ColorShader.ratingValue for
 * RatingSubmitListener.
 */
package app.navbar;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

import com.draletro.simplenavbar.R;

public final class RatingStarClickListener implements View.OnClickListener {
    public final ImageButton[] stars;
    public final AppCompatButton confirmButton;
    public final String suffix;

    public RatingStarClickListener(ImageButton[] stars, AppCompatButton confirmButton, String suffix) {
        this.stars = stars;
        this.confirmButton = confirmButton;
        this.suffix = suffix;
    }

    @Override
    public void onClick(View view) {
        // If no star has the clicked id, the stars stay as they are, the button shows "0/5" and
        // the stored value becomes 0.
        int rateScore = -1;
        for (int i = 0; i < stars.length; i++) {
            if (stars[i].getId() == view.getId()) {
                rateScore = i;
                break;
            }
        }
        if (rateScore != -1) {
            for (int i = 0; i <= rateScore; i++) {
                this.stars[i].setImageResource(R.drawable.ic_star_active);
            }
            for (int i = rateScore + 1; i < this.stars.length; i++) {
                this.stars[i].setImageResource(R.drawable.ic_star_deactive);
            }
        }
        confirmButton.setEnabled(true);
        // Tapping the third star gives index 2 and "3/5" then the suffix on a new line; "/5" is
        // fixed whatever the array length.
        confirmButton.setText((rateScore + 1) + "/5\n" + suffix);
        ColorShader.ratingValue = rateScore + 1;
    }
}
