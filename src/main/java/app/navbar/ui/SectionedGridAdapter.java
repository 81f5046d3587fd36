/*
 * Wraps another grid adapter and inserts full-width header rows between its items. sectionHeaders
 * maps each header's position in this list to a Section. Each Section has offset, its position in
 * this list, and position, the wrapped index where the section starts. toWrappedPosition and
 * toSectionedPosition convert between the two numberings, and every count, id, type and bind call
 * goes through them. An observer on the wrapped adapter keeps hasItems current and passes changes
 * on at shifted positions.
 */
package app.navbar.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SectionedGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public int headerLayoutId;
    public int headerTextId;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter wrappedAdapter;
    /**
     * Starts true, then follows the wrapped adapter's emptiness; when false the list shows
     * nothing, headers included.
     */
    public boolean hasItems = true;
    public SparseArray<Section> sectionHeaders = new SparseArray<>();

    public static class Section {
        public int offset;
        public int position;
        public CharSequence label;

        public Section(int position, CharSequence label) {
            this.position = position;
            this.label = label;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View view, int textId) {
            super(view);
            headerText = view.findViewById(textId);
        }
    }

    @Override
    public int getItemCount() {
        if (hasItems) {
            // Total rows are the wrapped items plus one per header.
            return wrappedAdapter.getItemCount() + sectionHeaders.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position)) {
            // Header ids count down from Integer.MAX_VALUE by the header's index in the sparse
            // array, so the second header gets MAX_VALUE - 1 and no two headers share an id.
            return Integer.MAX_VALUE - sectionHeaders.indexOfKey(position);
        }
        return wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Type 0 is reserved for headers and wrapped types move up by one, so a wrapped type
            // of -1 would collide with headers.
            return 0;
        }
        return wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(headerLayoutId, viewGroup, false), headerTextId);
        }
        // Undoes the +1 shift before asking the wrapped adapter.
        return wrappedAdapter.onCreateViewHolder(viewGroup, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A header row shows the label of the Section stored under its position.
        if (isHeaderPosition(position)) {
            ((HeaderViewHolder) holder).headerText.setText(sectionHeaders.get(position).label);
        } else {
            // The holder here was created by the wrapped adapter, since its type was not 0.
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    public boolean isHeaderPosition(int position) {
        // A position is a header exactly when sectionHeaders has a key for it.
        return sectionHeaders.get(position) != null;
    }

    public SectionedGridAdapter(Context context, int headerLayoutId, int headerTextId, RecyclerView recyclerView, RecyclerView.Adapter wrappedAdapter) {
        this.headerLayoutId = headerLayoutId;
        this.headerTextId = headerTextId;
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
        this.recyclerView = recyclerView;
        // Keeps hasItems current on each wrapped change and passes the change on, at its position
        // in this list.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Each forwarded change recomputes hasItems first, so the row count reported
                // afterwards is current.
                hasItems = wrappedAdapter.getItemCount() > 0;
                SectionedGridAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasItems = wrappedAdapter.getItemCount() > 0;
                // Only the start is shifted into this list's numbering; itemCount is passed as is.
                SectionedGridAdapter.this.notifyItemRangeChanged(toSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hasItems = wrappedAdapter.getItemCount() > 0;
                SectionedGridAdapter.this.notifyItemRangeInserted(toSectionedPosition(positionStart), itemCount);
            }
        });
        // The RecyclerView must already have a GridLayoutManager set, or this cast or the call
        // below fails.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        // Headers span the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isHeaderPosition(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    // Maps an adapter position to the position in the wrapped adapter, skipping preceding headers
    public int toWrappedPosition(int position) {
        // A header has no wrapped item, so -1 is returned.
        if (isHeaderPosition(position)) {
            return -1;
        }
        int shift = 0;
        // SparseArray iterates in ascending key order, so counting stops at the first header past
        // position. With headers at offsets 0 and 4, position 5 passes both, giving shift -2 and
        // wrapped index 3.
        for (int index = 0; index < sectionHeaders.size() && sectionHeaders.valueAt(index).offset <= position; index++) {
            shift--;
        }
        return position + shift;
    }

    // Maps a wrapped position to its position in this list, after the headers that precede it
    public int toSectionedPosition(int position) {
        int shift = 0;
        // Counts sections starting at or before this wrapped index. With sections starting at
        // wrapped 0 and 3, index 3 passes both, giving shift 2 and position 5, the inverse of the
        // example above.
        for (int index = 0; index < sectionHeaders.size() && sectionHeaders.valueAt(index).position <= position; index++) {
            shift++;
        }
        return position + shift;
    }
}
