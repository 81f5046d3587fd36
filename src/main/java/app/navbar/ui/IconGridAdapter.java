/*
 * Shows a grid of icons, one per LabelEntry. Glide loads each icon either from the entry's integer
 * index or from its label. Every cell's container shares one click listener and carries its
 * adapter position as an Integer tag.
 */
package app.navbar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.draletro.simplenavbar.R;

import java.util.ArrayList;
import java.util.List;

public class IconGridAdapter extends RecyclerView.Adapter {
    public final Context context;
    public View.OnClickListener clickListener;
    public List<LabelEntry> icons;

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public RelativeLayout container;

        public IconViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon_item);
            container = view.findViewById(R.id.viewContainer);
        }
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        LabelEntry labelEntry = icons.get(position);

        RequestBuilder<Drawable> requestBuilder;
        // The tag is the only per-cell data the shared listener gets with the clicked view.
        iconViewHolder.container.setTag(Integer.valueOf(position));
        // An index of -1 means there is no resource, so the label is handed to Glide as the model
        // instead.
        if (labelEntry.index != -1) {
            // Resource images are keyed to the app version
            requestBuilder = Glide.with(iconViewHolder.icon.getContext()).asDrawable().load(labelEntry.index);
        } else {
            requestBuilder = Glide.with(iconViewHolder.icon.getContext()).asDrawable().load(labelEntry.label);
        }
        // Glide ties the request to the ImageView, so a recycled cell's older load is replaced by
        // this one.
        requestBuilder.into(iconViewHolder.icon);
        iconViewHolder.container.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new IconViewHolder(LayoutInflater.from(context).inflate(R.layout.gridview_icon_item, viewGroup, false));
    }

    public IconGridAdapter(Context context, List<LabelEntry> list, View.OnClickListener onClickListener) {
        this.context = context;
        clickListener = onClickListener;
        // A null list becomes empty so getItemCount never dereferences null.
        if (list != null) {
            icons = list;
        } else {
            icons = new ArrayList<>();
        }
    }
}
