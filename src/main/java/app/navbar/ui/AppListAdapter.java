/*
 * Binds AppEntry rows (label and icon) into a list and turns a tap into either a pinned choice or
 * a shortcut request, depending on which tab the owning picker shows. Pinning writes the choice
 * under keys built from pinKey and reports back through the picker's sendResult; on the Shortcuts
 * tab the picker's pickShortcut takes over.
 */
package app.navbar.ui;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.navbar.AppEntry;
import app.navbar.AppPickerFragment;

import com.draletro.simplenavbar.AppSession;
import com.draletro.simplenavbar.R;

import java.util.List;

@SuppressWarnings("unused")
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    public List<AppEntry> items;
    public int layoutId;
    /**
     * Prefix for every preference key written on a tap; the picker passes its button id as text,
     * e.g. "3" gives "3_appselected".
     */
    public String pinKey = "-1";
    public AppPickerFragment owner;

    public static class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView; // Reference to the view in the list item layout
        public TextView nameView; // Reference to the view in the list item layout

        public AppViewHolder(View listItemLayoutView) {
            super(listItemLayoutView);
            // Load the reference to the views
            nameView = listItemLayoutView.findViewById(R.id.txtAppName);
            iconView = listItemLayoutView.findViewById(R.id.imgAppIcon);

        }
    }

    public AppListAdapter(List<AppEntry> initialAppList, int listItemLayout, String key, AppPickerFragment dialog) {
        items = initialAppList;
        layoutId = listItemLayout;
        pinKey = key;
        owner = dialog;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);

        AppViewHolder viewHolder = new AppViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AppViewHolder viewHolder, int i) {

        AppEntry appInfo = items.get(i);
        viewHolder.nameView.setText(appInfo.getLabel());
        viewHolder.iconView.setImageDrawable(appInfo.getIcon());


        // A new listener is made on each bind, so a recycled row always acts on the entry it now
        // shows.
        viewHolder.itemView.setOnClickListener(new PinClickListener(viewHolder, appInfo));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class PinClickListener implements View.OnClickListener {
        public AppEntry entry;

        public PinClickListener(AppViewHolder holder, AppEntry appEntry) {
            entry = appEntry;
        }

        @Override

        public void onClick(View view) {
            // The picker's tab state is read at tap time, not at bind time.
            if (!owner.shortcutsShown) {
                // The stored value is the label for entries labelled "Blank" or "All Apps",
                // compared ignoring case, and the package name for any other entry.
                String pinned = entry.getLabel();
                if (!entry.getLabel().equalsIgnoreCase("Blank") && !entry.getLabel().equalsIgnoreCase("All Apps"))
                    pinned = entry.getPackageName();
                SharedPreferences.Editor editorPin = AppSession.preferences.edit();

                // Six keys are written: pinned value, label and a false shortcut flag, each under
                // both the "is_pinned_" and the plain prefix; one commit saves them together.
                editorPin.putString("is_pinned_" + pinKey + "_appselected", pinned);
                editorPin.putString("is_pinned_" + pinKey + "_resultselectedpackagelabel", entry.getLabel());
                editorPin.putBoolean("is_pinned_" + pinKey + "_isshortcut", false);
                editorPin.putString(pinKey + "_appselected", pinned);
                editorPin.putString(pinKey + "_resultselectedpackagelabel", entry.getLabel());
                editorPin.putBoolean(pinKey + "_isshortcut", false).commit();
                // sendResult forwards this code to the picker's target fragment and closes the
                // picker, since the Shortcuts tab is not showing on this path.
                owner.sendResult(707070);
            } else {
                // On the Shortcuts tab nothing is stored yet; the picker saves the created
                // shortcut when the app's activity returns.
                owner.pickShortcut(entry);
            }
        }
    }

}
