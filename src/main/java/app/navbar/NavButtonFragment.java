/*
 * Edits one navigation button through four rows that show its colour, icon, tap action and
 * long-press action; each row opens a picker. The colour row opens a colour picker dialog. The tap
 * and long-press rows open AppPickerFragment, whose dismiss listener reloads the item, redraws the
 * previews and refreshes the running NavigationBarService. The icon row opens a sectioned grid
 * whose pick listener writes the new icon index through NavItem.update. buttonItem is the
 * in-memory copy of the stored item and is reloaded after each of these changes, so
 * updateButtonImages draws current data.
 */
package app.navbar;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.DrawableHelper;
import app.navbar.data.NavItem;
import app.navbar.ui.IconGridAdapter;
import app.navbar.ui.LabelEntry;
import app.navbar.ui.SectionComparator;
import app.navbar.ui.SectionedGridAdapter;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.draletro.simplenavbar.AppSession;
import com.draletro.simplenavbar.NavigationBarService;
import com.draletro.simplenavbar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavButtonFragment extends Fragment implements View.OnClickListener {


    /**
     * Set to the host activity in onCreateView and used for app icon lookups.
     */
    public Context context;
    public int buttonIndex;
    /**
     * Reused for each icon write and cleared first, so only the new iconIndex is sent.
     */
    public ContentValues values;

    public LinearLayout tapButton;
    public LinearLayout colorButton;
    public LinearLayout iconButton;
    public ImageView tapImage;
    public ImageView colorImage;
    public ImageView iconImage;
    /**
     * Copy of the stored item for buttonIndex; it is replaced after an edit rather than changed in
     * place.
     */
    public NavItem buttonItem = null;

    public LinearLayout longPressButton;
    public ImageView longPressImage;

    /**
     * Holds the icon chooser dialog so IconPickListener can close it after a pick.
     */
    public AlertDialog dialog;

    /**
     * Redraws the four previews from buttonItem. The colour, icon and tap rows share one tinted
     * drawable of iconIndex, and the long-press row uses longPressIconIndex with the same colour.
     * An action that is not one of the six built-in names, compared case-insensitively, replaces
     * the tinted drawable with that package's app icon.
     */
    public void updateButtonImages(){
        Drawable drawable = DrawableHelper.tint(buttonItem.color, AppSession.getIconAt(buttonItem.iconIndex), getActivity());
        colorImage.setImageDrawable(drawable);
        iconImage.setImageDrawable(drawable);
        tapImage.setImageDrawable(drawable);

        // Any other action is a package name: show that app's icon
        if(!buttonItem.tapAction.equalsIgnoreCase("Back") &&
                !buttonItem.tapAction.equalsIgnoreCase("Home") &&
                        !buttonItem.tapAction.equalsIgnoreCase("Recent") &&
                        !buttonItem.tapAction.equalsIgnoreCase("Notification") &&
                        !buttonItem.tapAction.equalsIgnoreCase("All Apps") &&
                        !buttonItem.tapAction.equalsIgnoreCase("No Action")){

            try {
                drawable = DrawableHelper.getAppIcon(buttonItem.tapAction, context);
            } catch (Exception e1){
                // If the package's icon can't be loaded, this app's own icon stands in.
                drawable = DrawableHelper.getAppIcon(context.getPackageName(), context);
            }
            colorImage.setImageDrawable(drawable);
            iconImage.setImageDrawable(drawable);
            tapImage.setImageDrawable(drawable);
        }

        drawable = DrawableHelper.tint(buttonItem.color, AppSession.getIconAt(buttonItem.longPressIconIndex), getActivity());
        longPressImage.setImageDrawable(drawable);
        // Same rule as for the tap action, applied only to the long-press preview.
        if(!buttonItem.longPressAction.equalsIgnoreCase("Back") &&
                !buttonItem.longPressAction.equalsIgnoreCase("Home") &&
                !buttonItem.longPressAction.equalsIgnoreCase("Recent") &&
                !buttonItem.longPressAction.equalsIgnoreCase("Notification") &&
                !buttonItem.longPressAction.equalsIgnoreCase("All Apps") &&
                !buttonItem.longPressAction.equalsIgnoreCase("No Action")){

            try {
                drawable = DrawableHelper.getAppIcon(buttonItem.longPressAction, context);
            } catch (Exception e1){
                drawable = DrawableHelper.getAppIcon(context.getPackageName(), context);
            }
            longPressImage.setImageDrawable(drawable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.navbar_button_layout,
                container, false);

        // HomeFragment puts the NavItem's index here; a missing argument falls back to index 0.
        buttonIndex = getArguments().getInt("buttonindex", 0);
        buttonItem = NavItem.getItem(buttonIndex, getActivity());
        context = getActivity();
        values = new ContentValues();

        colorButton = rootView.findViewById(R.id.viewColor);
        colorButton.setOnClickListener(this);
        iconButton = rootView.findViewById(R.id.viewIcon);
        iconButton.setOnClickListener(this);
        tapButton = rootView.findViewById(R.id.viewOnTap);
        tapButton.setOnClickListener(this);
        longPressButton = rootView.findViewById(R.id.viewOnLongPress);
        longPressButton.setOnClickListener(this);

        colorImage = rootView.findViewById(R.id.imgNavbarColor);
        iconImage = rootView.findViewById(R.id.imgNavbarIcon);
        tapImage = rootView.findViewById(R.id.imgNavbarOnTap);
        longPressImage = rootView.findViewById(R.id.imgNavbarOnLongPress);

        // Needs every ImageView found above and buttonItem loaded, or it fails on null.
        updateButtonImages();

        return rootView;
    }

    @Override
    public void onClick(View view) {
        DialogInterface.OnDismissListener listener;
        AppPickerFragment appPicker;
        switch (view.getId()){
            case R.id.viewColor:
                ColorPickerDialog.Builder pickerBuilder = ColorPickerDialog.newBuilder();
                pickerBuilder.setDialogId(buttonIndex);
                pickerBuilder.setShowAlphaSlider(false);
                pickerBuilder.setShowColorShades(true);
                // The picker opens with this button's colour. dialogId carries buttonIndex so the
                // result can be matched to this button.
                pickerBuilder.setColor(buttonItem.color);

                pickerBuilder.show(getActivity());
                break;
            // The tap and long-press branches are identical except for the current_action value
            // passed to the picker.
            case R.id.viewOnTap:
                appPicker =  new AppPickerFragment();
                appPicker.setTargetFragment(this, 707070);
                Bundle bundle = new Bundle();
                bundle.putInt("click_buttonid", buttonIndex);
                bundle.putString("current_action", "singleActionDomain");
                appPicker.setArguments(bundle);
                listener = new DialogInterface.OnDismissListener(){

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Reloads the item from storage so any action the picker saved is shown,
                        // then rebuilds the bar panel when a service instance exists.
                        buttonItem = NavItem.getItem(buttonIndex, getActivity());
                        updateButtonImages();
                        NavigationBarService service = NavigationBarService.instance;
                        if (service != null){
                            service.refreshPanel();
                        }
                    }
                };
                appPicker.onDismissListener = listener;
                appPicker.show(getActivity().getSupportFragmentManager(), AppPickerFragment.class.getName());
                break;
            case R.id.viewOnLongPress:
                appPicker =  new AppPickerFragment();
                appPicker.setTargetFragment(this, 707070);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("click_buttonid", buttonIndex);
                bundle2.putString("current_action", "longPressActionDomain");
                appPicker.setArguments(bundle2);
                listener = new DialogInterface.OnDismissListener(){

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Same refresh as the tap picker's dismiss listener.
                        buttonItem = NavItem.getItem(buttonIndex, getActivity());
                        updateButtonImages();
                        NavigationBarService service = NavigationBarService.instance;
                        if (service != null){
                            service.refreshPanel();
                        }
                    }
                };
                appPicker.onDismissListener = listener;
                appPicker.show(getActivity().getSupportFragmentManager(), AppPickerFragment.class.getName());
                break;
            case R.id.viewIcon:
                FragmentActivity activity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                RecyclerView rvIcons = new RecyclerView(activity);
                // The grid shows the shared AppSession.iconList, and IconPickListener receives
                // taps on its cells.
                ArrayList<LabelEntry> imageLabelDataArrayList = AppSession.iconList;
                rvIcons.setHasFixedSize(true);
                rvIcons.setLayoutManager(new GridLayoutManager(getActivity(), 4));

                IconGridAdapter imagesGrAdapter = new IconGridAdapter(activity, imageLabelDataArrayList, new IconPickListener());

                // Each Section's first number is the icon list position where its header belongs,
                // before headers are counted in.
                List<SectionedGridAdapter.Section> sections = new ArrayList<>();
                sections.add(new SectionedGridAdapter.Section(0, "Back"));
                sections.add(new SectionedGridAdapter.Section(22, "Home"));
                sections.add(new SectionedGridAdapter.Section(35, "Recent"));
                sections.add(new SectionedGridAdapter.Section(45, "Notification"));
                sections.add(new SectionedGridAdapter.Section(60, "Other"));
                // Sized exactly to the list, so toArray fills and returns this same array.
                SectionedGridAdapter.Section[] dummy = new SectionedGridAdapter.Section[sections.size()];
                SectionedGridAdapter secAdapter = new SectionedGridAdapter(getActivity(),
                        R.layout.section,
                        R.id.section_text,
                        rvIcons, imagesGrAdapter);

                SectionedGridAdapter.Section[] sectionsAdaptor = sections.toArray(dummy);

                // Empties the adapter's header map before the computed offsets are added.
                secAdapter.sectionHeaders.clear();
                Arrays.sort(sectionsAdaptor, new SectionComparator(secAdapter));

                // Each header takes one grid slot, so every later header is pushed down by the
                // number of headers before it. With sections in the order 0, 22, 35, 45, 60, the
                // offsets become 0, 23, 37, 48, 64.
                int offset = 0; // offset caused by adding sections


                for (SectionedGridAdapter.Section section : sectionsAdaptor) {
                    section.offset = section.position + offset;
                    secAdapter.sectionHeaders.append(section.offset, section);
                    ++offset;
                }
                secAdapter.notifyDataSetChanged();
                rvIcons.setAdapter(secAdapter);
                // The RecyclerView itself is the dialog's whole content.
                builder.setView(rvIcons);
                builder.setTitle("Choose icon");
                dialog = builder.create();
                dialog.show();
                break;
        }

    }

    /**
     * Handles a tap on an icon cell: saves the chosen index, reloads and redraws, refreshes the
     * running bar and closes the chooser.
     */
    public class IconPickListener implements View.OnClickListener {
        @Override
        public void onClick(View imageView) {
            values.clear();
            // The cell's tag holds the icon index as text; a tag that isn't a whole number throws
            // NumberFormatException, and a null tag throws NullPointerException.
            values.put("iconIndex", Integer.valueOf(imageView.getTag().toString()));
            // The write goes to storage first; the reload then picks up the stored value rather
            // than patching buttonItem.
            NavItem.update(values, buttonItem.index, getActivity());
            buttonItem = NavItem.getItem(buttonIndex, getActivity());
            updateButtonImages();

            NavigationBarService service = NavigationBarService.instance;

            if (service != null){
                service.refreshPanel();
            }
            // dialog was set when the chooser opened, and this listener is only given to that
            // chooser's grid.
            dialog.dismiss();
        }
    }
}
