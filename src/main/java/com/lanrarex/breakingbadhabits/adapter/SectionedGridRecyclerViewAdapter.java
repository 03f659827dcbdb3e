/*
 * Mixes header rows with the wrapped adapter's rows in one position space. mSections maps each
 * header's row to its Section. Every other row is converted back to a wrapped position by counting
 * the headers at or before it. View types are shifted by one so that 0 marks a header. A span
 * lookup makes each header span the full grid width. The RecyclerView must already have a
 * GridLayoutManager when this is constructed, and setSections is called afterwards.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a grid adapter and puts a full-width header row (a title in a section layout) before each
 * section. A section starts at a position of the wrapped adapter; changes of the wrapped adapter are
 * passed on.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Wrapped view types are passed on as type + 1. A wrapped type of -1 would therefore collide
     * with this value and be treated as a header.
     */
    private static final int SECTION_TYPE = 0;

    private final Context mContext;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final RecyclerView.Adapter mBaseAdapter;
    /** Sections by their position in this adapter (header rows included). */
    private final SparseArray<Section> mSections = new SparseArray<>();

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
        }
    }

    public SectionedGridRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                            RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
        // Any change to the wrapped adapter, whatever its range, becomes a full refresh, because a
        // header shifts every row after it. Section rows are only recomputed in setSections.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
        // The cast throws unless the RecyclerView already has a GridLayoutManager.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes all columns, so the first item of each section starts a new row.
                return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    /** Sets the sections, ordered by where they start; each header takes one row before its first item. */
    public void setSections(Section[] sections) {
        // The caller's array is sorted in place.
        mSections.clear();
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        // Each earlier header pushes later rows down by one. Example: sections at 0 and 3 get rows
        // 0 and 4, and wrapped items 0 to 2 sit at rows 1 to 3. Two sections at the same
        // firstPosition become consecutive header rows.
        int offset = 0;
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            // The keys arrive in ascending order, so append can add each one at the end.
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    /** The wrapped adapter's position of a row, less the headers before it. */
    public int sectionedPositionToPosition(int sectionedPosition) {
        // SparseArray iterates in key order, so the loop stops at the first header past this row.
        // Example: with headers at 0 and 4, row 5 counts two headers and gives 3. A header row
        // gives the position of the wrapped item after it.
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? SECTION_TYPE : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        // Undoes the +1 shift before handing creation to the wrapped adapter.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(mSections.get(position).title);
        } else {
            // The holder was created by the wrapped adapter for this type, so it is handed back to
            // that adapter unchanged. The raw type makes this call unchecked.
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // A section whose firstPosition is past the wrapped count still adds a header row at the
        // end.
        return mBaseAdapter.getItemCount() + mSections.size();
    }
}
