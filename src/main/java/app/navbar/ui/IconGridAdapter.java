package app.navbar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import b.b.a.j;
import b.b.a.k;

import com.draletro.simplenavbar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of icons that loads each image through the image loader, either from a resource id or from
 * a name.
 */
public class IconGridAdapter extends RecyclerView.g {
    public final Context context;
    public View.OnClickListener clickListener;
    public List<LabelEntry> icons;

    public static class IconViewHolder extends RecyclerView.d0 {
        public final ImageView icon;
        public RelativeLayout container;

        public IconViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon_item);
            container = (RelativeLayout) view.findViewById(R.id.viewContainer);
        }
    }

    @Override
    public int a() {
        // Never null, because the constructor replaces a null list with an empty one.
        return icons.size();
    }

    @Override
    public void b(RecyclerView.d0 d0Var, int i) {
        IconViewHolder iconViewHolder = (IconViewHolder) d0Var;
        LabelEntry labelEntry = icons.get(i);

        j requestBuilder;
        // The row position is stored as the container's tag, so the shared click listener can find
        // which icon was tapped.
        iconViewHolder.container.setTag(Integer.valueOf(i));
        // An index of -1 marks an entry with no resource id, so its label is loaded as the model
        // instead.
        if (labelEntry.index != -1) {
            k requestManager = b.b.a.c.c(iconViewHolder.icon.getContext());
            Integer resourceId = labelEntry.index;
            j drawableBuilder = requestManager.f();
            drawableBuilder.G = resourceId;
            drawableBuilder.M = true;
            // Resource images are keyed to the app version
            requestBuilder = drawableBuilder.a(b.b.a.s.f.b(b.b.a.t.a_2.a(drawableBuilder.B)));
        } else {
            k requestManager = b.b.a.c.c(iconViewHolder.icon.getContext());
            String resourceName = labelEntry.label;
            requestBuilder = requestManager.f();
            requestBuilder.G = resourceName;
            requestBuilder.M = true;
        }
        requestBuilder.a(iconViewHolder.icon);
        // One listener is shared by every row; the tag set above is what tells the rows apart.
        iconViewHolder.container.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.d0 b(ViewGroup viewGroup, int i) {
        return new IconViewHolder(LayoutInflater.from(context).inflate(R.layout.gridview_icon_item, viewGroup, false));
    }

    public IconGridAdapter(Context context, List<LabelEntry> list, View.OnClickListener onClickListener) {
        this.context = context;
        clickListener = onClickListener;
        if (list != null) {
            icons = list;
        } else {
            icons = new ArrayList<>();
        }
    }
}
