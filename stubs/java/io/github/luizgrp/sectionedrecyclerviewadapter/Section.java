// Stand-in for SectionedRecyclerViewAdapter's Section, written for this project from its callers
// (itemSections subclasses it; EditAndListFragment reads and changes its state and footer).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a SectionedRecyclerViewAdapter: an optional header, its content rows (or a
 * single empty-state row while its state is EMPTY) and an optional footer. Subclasses make and
 * bind the view holders for the rows their parameters give layouts for.
 */
public abstract class Section {

    public enum State {
        LOADED, EMPTY
    }

    final SectionParameters parameters;
    private State state = State.LOADED;
    private boolean hasHeader;
    private boolean hasFooter;

    public Section(SectionParameters sectionParameters) {
        this.parameters = sectionParameters;
        this.hasHeader = sectionParameters.headerResourceId != null;
        this.hasFooter = sectionParameters.footerResourceId != null;
    }

    /** The EMPTY state needs an empty-state layout in the parameters. */
    public final void setState(State state) {
        if (state == State.EMPTY && parameters.emptyResourceId == null) {
            throw new IllegalStateException("Missing 'empty state' resource Id");
        }
        this.state = state;
    }

    public final State getState() {
        return state;
    }

    /** A footer can only be shown when the parameters give it a layout. */
    public final void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public final boolean hasFooter() {
        return hasFooter;
    }

    final boolean hasHeader() {
        return hasHeader;
    }

    /** Rows this section takes in the adapter: header, content or empty row, footer. */
    final int getSectionItemsTotal() {
        int content = (state == State.LOADED) ? getContentItemsTotal() : 1;
        return content + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position counts from the section's first content row. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getHeaderViewHolder() if you set headerResourceId");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getFooterViewHolder() if you set footerResourceId");
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getEmptyViewHolder() if you set emptyResourceId");
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
    }
}
