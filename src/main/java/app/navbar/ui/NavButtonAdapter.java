/*
 * Draws one icon button per NavItem in the navigation bar and runs its tap and long-press actions.
 * Sizes and spacing come from preferences read once in the constructor, so later preference
 * changes need a new adapter. The words Back, Home, Recent and Notification map to global actions
 * of the running accessibility service; All Apps and No Action launch nothing; any other value is
 * taken as a package name to launch. When the service is not running, a global action falls back
 * to a Toast with the service description.
 */
package app.navbar.ui;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.DrawableHelper;
import app.navbar.data.NavItem;

import com.draletro.simplenavbar.AppSession;
import com.draletro.simplenavbar.R;
import com.draletro.simplenavbar.SimpleNavService;

import java.util.List;

@SuppressWarnings("unused")
public class NavButtonAdapter extends RecyclerView.Adapter<NavButtonAdapter.ButtonViewHolder> {

    public List<NavItem> items;
    public int layoutId;
    public Context context;
    /**
     * Gap on each side of an icon, in the same units as the stored sizes; the constructor
     * overwrites the default 8.
     */
    public int padding = 8;
    /**
     * True for alignments 0, 1 or 2; gaps then go left and right, otherwise above and below.
     */
    public boolean centered = false;
    public int iconSize;

    public static class ButtonViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView; // Reference to the view in the list item layout

        public ButtonViewHolder(View listItemLayoutView) {
            super(listItemLayoutView);
            // Load the reference to the views
            iconView = listItemLayoutView.findViewById(R.id.imgButtonImage);
        }
    }

    public NavButtonAdapter(List<NavItem> navItems, int listItemLayout, Context context) {
        items = navItems;
        layoutId = listItemLayout;
        this.context = context;
        iconSize = AppSession.preferences.getInt("iconSize", 100);
        int panelWidth = AppSession.preferences.getInt("Gwidth", 500);
        // Spare width is split evenly per button, then halved for its two sides. With defaults,
        // 500 wide and four 100 icons: (500 - 400) / 4 = 25, and 25 / 2 = 12 after integer
        // division. If the icons take more than the width, padding goes negative.
        padding = ((panelWidth - (items.size() * iconSize)) / items.size()) / 2;
        int alignment = AppSession.preferences.getInt("Galignement", 7);
        // Alignment defaults to 7, so without a stored value the gaps go above and below.
        centered = (alignment == 0 || alignment == 1 || alignment == 2);
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);

        ButtonViewHolder viewHolder = new ButtonViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder viewHolder, int i) {
        // get the data model based on position
        NavItem navinfo = items.get(i);
        // The icon is the stored icon at iconIndex tinted with the item's color, and it stays as
        // is for the six built-in action words.
        Drawable icon = DrawableHelper.tint(navinfo.color, AppSession.getIconAt(navinfo.iconIndex), context);
        viewHolder.iconView.setImageDrawable(icon);
        // Any other tap action is a package name, so that app's own icon replaces the tinted one;
        // if getAppIcon throws, this app's own icon is shown instead.
        if (!(navinfo.tapAction.equalsIgnoreCase("Back") || navinfo.tapAction.equalsIgnoreCase("Home") || navinfo.tapAction.equalsIgnoreCase("Recent") || navinfo.tapAction.equalsIgnoreCase("Notification") || navinfo.tapAction.equalsIgnoreCase("All Apps") || navinfo.tapAction.equalsIgnoreCase("No Action"))) {
            try {
                icon = DrawableHelper.getAppIcon(navinfo.tapAction, context);
            } catch (Exception e) {
                icon = DrawableHelper.getAppIcon(context.getPackageName(),context);
            }
            viewHolder.iconView.setImageDrawable(icon);
        }

        // Each icon is sized to the square iconSize.
        ViewGroup.LayoutParams params = viewHolder.iconView.getLayoutParams();
        //Changing the width
        params.width = iconSize;
        //Changing the Height
        params.height = iconSize;
        viewHolder.iconView.setLayoutParams(params);

        // The cast requires the row layout to place the icon inside a FrameLayout.
        FrameLayout.LayoutParams imagePs = (FrameLayout.LayoutParams) viewHolder.iconView.getLayoutParams();
        if (centered) {
            imagePs.setMargins(padding, 0, padding, 0);
        } else {
            imagePs.setMargins(0, padding, 0, padding);
        }
        viewHolder.iconView.setLayoutParams(imagePs);

        // New listeners are set on every bind, so a recycled row acts for its current item.
        viewHolder.itemView.setOnClickListener(new NavClickListener(viewHolder, navinfo));
        viewHolder.itemView.setOnLongClickListener(new LongClickListener(viewHolder, navinfo));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Runs the long-press action. Every path consumes the press except No Action, which returns
     * false and leaves it unconsumed.
     */
    public class LongClickListener implements View.OnLongClickListener {
        public NavItem item;

        public LongClickListener(ButtonViewHolder holder, NavItem navItem) {
            item = navItem;
        }

        @Override
        public boolean onLongClick(View view) {
            // Back is tested first, then Recent, Home and Notification; each needs the service
            // instance and falls through to the Toast when it is null.
            if (!item.longPressAction.equalsIgnoreCase("Back")) {
                if (item.longPressAction.equalsIgnoreCase("Recent")) {
                    if (SimpleNavService.instance != null) {
                        SimpleNavService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                        return true;
                    }
                } else if (item.longPressAction.equalsIgnoreCase("Home")) {
                    if (SimpleNavService.instance != null) {
                        SimpleNavService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                        return true;
                    }
                } else if (item.longPressAction.equalsIgnoreCase("Notification")) {
                    if (SimpleNavService.instance != null) {
                        SimpleNavService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                        return true;
                    }
                } else {
                    if (item.longPressAction.equalsIgnoreCase("All Apps"))
                        return true;

                    if (item.longPressAction.equalsIgnoreCase("No Action"))
                        return false;

                    // Any other value is a package name; with no launch intent nothing starts, but
                    // the press still counts as handled.
                    Intent intent = AppSession.packageManager.getLaunchIntentForPackage(item.longPressAction);
                    if (intent != null) {
                        // NEW_TASK is required when starting from a context that may not be an
                        // Activity; setFlags replaces any flags the launch intent already had.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    return true;
                }

            } else {
                if (SimpleNavService.instance != null) {
                    SimpleNavService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    return true;
                }
            }
            // Reached only when a global action was chosen but the service instance is null.
            Toast.makeText(context, context.getString(R.string.txt_accessibilityservice_desc), Toast.LENGTH_SHORT).show();

            return true;
        }
    }

    /**
     * Uses the same action words as the long press, but a tap has no return value; All Apps and No
     * Action simply return without launching.
     */
    public class NavClickListener implements View.OnClickListener {
        public NavItem item;

        public NavClickListener(ButtonViewHolder holder, NavItem navItem) {
            item = navItem;
        }

        @Override
        public void onClick(View view) {

            if (item.tapAction.equalsIgnoreCase("Back")) {
                if (SimpleNavService.instance != null) {
                    SimpleNavService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    return;
                }
            } else if (item.tapAction.equalsIgnoreCase("Recent")) {
                if (SimpleNavService.instance != null) {
                    SimpleNavService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    return;
                }

            } else if (item.tapAction.equalsIgnoreCase("Home")) {
                if (SimpleNavService.instance != null) {
                    SimpleNavService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                    return;
                }
            } else if (item.tapAction.equalsIgnoreCase("Notification")) {
                if (SimpleNavService.instance != null) {
                    SimpleNavService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                    return;
                }
            } else {
                if (item.tapAction.equalsIgnoreCase("All Apps"))
                    return;

                if (item.tapAction.equalsIgnoreCase("No Action"))
                    return;
                // A package name with no launch intent does nothing and shows no message.
                Intent intent = AppSession.packageManager.getLaunchIntentForPackage(item.tapAction);
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return;
            }
            // Reached only when a global action was picked and the service is not running.
            Toast.makeText(context, context.getString(R.string.txt_accessibilityservice_desc), Toast.LENGTH_SHORT).show();

        }
    }
}
