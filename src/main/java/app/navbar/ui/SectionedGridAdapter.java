package app.navbar.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps another adapter and puts header rows at the positions keyed in sectionHeaders; the key is
 * the header's position in the combined list.
 */
public class SectionedGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public int headerLayoutId;
    public int headerTextId;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter wrappedAdapter;
    public boolean hasItems = true;
    public SparseArray<Section> sectionHeaders = new SparseArray<>();

    public static class Section {
        public int offset;
        public int position;
        public CharSequence label;

        public Section(int i, CharSequence charSequence) {
            position = i;
            label = charSequence;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View view, int i) {
            super(view);
            headerText = (TextView) view.findViewById(i);
        }
    }

    @Override
    public int getItemCount() {
        // When the wrapped adapter is empty, headers are hidden too, so the list shows nothing.
        if (hasItems) {
            return wrappedAdapter.getItemCount() + sectionHeaders.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        if (isHeaderPosition(i)) {
            // Header ids count down from Integer.MAX_VALUE, e.g. the first header is 2147483647
            // and the second 2147483646, which keeps them apart from small wrapped item ids.
            return Integer.MAX_VALUE - sectionHeaders.indexOfKey(i);
        }
        return wrappedAdapter.getItemId(toWrappedPosition(i));
    }

    @Override
    public int getItemViewType(int i) {
        if (isHeaderPosition(i)) {
            // View type 0 is kept for headers, and wrapped types are shifted up by one.
            // onCreateViewHolder undoes this by subtracting 1, so the two methods must stay in
            // step.
            return 0;
        }
        return wrappedAdapter.getItemViewType(toWrappedPosition(i)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(headerLayoutId, viewGroup, false), headerTextId);
        }
        return wrappedAdapter.onCreateViewHolder(viewGroup, i - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder d0Var, int i) {
        if (isHeaderPosition(i)) {
            ((HeaderViewHolder) d0Var).headerText.setText(sectionHeaders.get(i).label);
        } else {
            wrappedAdapter.onBindViewHolder(d0Var, toWrappedPosition(i));
        }
    }

    public boolean isHeaderPosition(int i) {
        return sectionHeaders.get(i) != null;
    }

    public SectionedGridAdapter(Context context, int i, int i2, RecyclerView recyclerView, RecyclerView.Adapter gVar) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        headerLayoutId = i;
        headerTextId = i2;
        wrappedAdapter = gVar;
        this.context = context;
        this.recyclerView = recyclerView;
        // Keeps hasItems current on each wrapped change and passes the change on, at its position
        // in this list.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hasItems = wrappedAdapter.getItemCount() > 0;
                SectionedGridAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int i, int i2) {
                hasItems = wrappedAdapter.getItemCount() > 0;
                SectionedGridAdapter.this.notifyItemRangeChanged(toSectionedPosition(i), i2);
            }

            @Override
            public void onItemRangeInserted(int i, int i2) {
                hasItems = wrappedAdapter.getItemCount() > 0;
                SectionedGridAdapter.this.notifyItemRangeInserted(toSectionedPosition(i), i2);
            }
        });
        // The list must already have a GridLayoutManager, or this cast fails.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        // Headers span the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // A header fills all spans of its row; each item takes one.
                if (isHeaderPosition(i)) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    // Maps an adapter position to the position in the wrapped adapter, skipping preceding headers
    public int toWrappedPosition(int i) {
        // Headers have no wrapped position, so they map to -1.
        if (isHeaderPosition(i)) {
            return -1;
        }
        int i2 = 0;
        // Subtracts one for each header whose offset is at or before this position. This depends
        // on headers being stored in ascending order, and offset is never set here, so it must be
        // filled in before lookups. Example: headers at offsets 0 and 5 put position 7 at wrapped
        // position 5.
        for (int i3 = 0; i3 < sectionHeaders.size() && sectionHeaders.valueAt(i3).offset <= i; i3++) {
            i2--;
        }
        return i + i2;
    }

    // Maps a wrapped position to its position in this list, after the headers that precede it
    public int toSectionedPosition(int i) {
        int i2 = 0;
        for (int i3 = 0; i3 < sectionHeaders.size() && sectionHeaders.valueAt(i3).position <= i; i3++) {
            i2++;
        }
        return i + i2;
    }
}
