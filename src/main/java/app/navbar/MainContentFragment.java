/*
 * Shows a permission screen for the draw-over-other-apps permission and an accessibility service,
 * each row and switch opening the matching system settings page. Both onCreateView and
 * onActivityResult read the real state back from the system, set the overlay switch and row to
 * match, and show the skip card and bottom text only once overlays are allowed. When the overlay
 * permission and the accessibility service are both on, the fragment removes itself from the
 * activity's fragment manager, found by a tag equal to its class name. The skip card does the same
 * removal at any time.
 */
package app.navbar;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.draletro.simplenavbar.R;

public class MainContentFragment extends Fragment implements View.OnClickListener {

    public RelativeLayout overlayView;
    public RelativeLayout accessibilityView;
    public TextView bottomText;
    public CardView skipCard;
    public SwitchCompat systemOverlaySwitch;
    public SwitchCompat accessibilitySwitch;
    public boolean accessibilityEnabled;
    public boolean overlayGranted;

    public MainContentFragment() {

        accessibilityEnabled = false;
        overlayGranted = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.permission_layout, container, false);
        skipCard = root.findViewById(R.id.btnSkip);
        skipCard.setOnClickListener(this);
        skipCard.setVisibility(View.GONE);
        bottomText = root.findViewById(R.id.txtBottomText);
        bottomText.setVisibility(View.GONE);
        accessibilityView = root.findViewById(R.id.viewAccessibility);
        accessibilityView.setOnClickListener(this);
        overlayView = root.findViewById(R.id.viewSystemOverlay);
        overlayView.setOnClickListener(this);
        accessibilitySwitch = root.findViewById(R.id.chkAccessibility);
        accessibilitySwitch.setOnClickListener(this);
        systemOverlaySwitch = root.findViewById(R.id.chkSystemOverlay);
        systemOverlaySwitch.setOnClickListener(this);
        // Settings.canDrawOverlays exists only from API 23, so older releases are treated as
        // granted, with the row hidden and the switch checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                overlayView.setVisibility(View.VISIBLE);
                systemOverlaySwitch.setChecked(false);
                overlayGranted = false;
                skipCard.setVisibility(View.GONE);
                bottomText.setVisibility(View.GONE);
            } else {
                overlayGranted = true;
                systemOverlaySwitch.setChecked(true);
                overlayView.setVisibility(View.GONE);
                skipCard.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.VISIBLE);
            }
        } else {
            overlayGranted = true;
            systemOverlaySwitch.setChecked(true);
            overlayView.setVisibility(View.GONE);
            skipCard.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.VISIBLE);
        }
        // Whatever AccessibilityHelper reports is combined with the overlay state; only when both
        // are true is the screen dismissed.
        accessibilityEnabled = AccessibilityHelper.isAccessibilityServiceEnabled();
        if (!(!accessibilityEnabled || !overlayGranted)) {
            // Removal needs the fragment to have been added with its class name as tag; if no
            // fragment has that tag, findFragmentByTag returns null and the screen stays.
            Fragment fr = getActivity().getSupportFragmentManager().findFragmentByTag(MainContentFragment.class.getName());
            if (fr != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(fr);
                // commit schedules the removal, so it runs after onCreateView has returned the
                // inflated root.
                ft.commit();
            }
        }
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        accessibilityEnabled = false;
        overlayGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                overlayView.setVisibility(View.VISIBLE);
                systemOverlaySwitch.setChecked(false);
                overlayGranted = false;
                skipCard.setVisibility(View.GONE);
                bottomText.setVisibility(View.GONE);
            } else {
                overlayView.setVisibility(View.GONE);
                overlayGranted = true;
                systemOverlaySwitch.setChecked(true);
                skipCard.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.VISIBLE);
            }
        } else {
            overlayView.setVisibility(View.GONE);
            overlayGranted = true;
            skipCard.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.VISIBLE);
        }
        accessibilityEnabled = AccessibilityHelper.isAccessibilityServiceEnabled();
        if (!(!accessibilityEnabled || !overlayGranted)) {
            Fragment fr = getActivity().getSupportFragmentManager().findFragmentByTag(MainContentFragment.class.getName());
            if (fr != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(fr);
                ft.commit();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Rows and their switches share handlers, so tapping either one opens the same settings
        // page; any other view id returns without action.
        switch (view.getId()) {
            default:
                return;
            case R.id.viewSystemOverlay:
            case R.id.chkSystemOverlay: {
                // The package URI points the system page at this app's own entry.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                // startActivityForResult routes the return to onActivityResult, which refreshes
                // the screen.
                startActivityForResult(intent, 1234);
                break;
            }
            case R.id.viewAccessibility:
            case R.id.chkAccessibility: {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, 1006);
                break;
            }
            case R.id.btnSkip: {
                // Skipping leaves the screen without both permissions granted; it uses the same
                // tag lookup as the automatic removal.
                Fragment fr = getActivity().getSupportFragmentManager().findFragmentByTag(MainContentFragment.class.getName());
                if (fr != null) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.remove(fr);
                    ft.commit();
                }
                break;
            }
        }
    }
}
