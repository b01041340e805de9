// Stand-in for SectionedRecyclerViewAdapter, written for this project from its callers
// (EditAndListFragment and SearchFragment).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over a list of sections. Each section takes, in order, its header row if
 * it has one, its content rows (or one empty-state row while its state is EMPTY), then its footer
 * row if it has one.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    /**
     * Each section reserves four view types here, one each for its header, footer, item and empty
     * rows; the library also has loading and failed section states, which this stub lacks.
     */
    private static final int VIEW_TYPE_QTY = 4;

    private final List<Section> sections = new ArrayList<>();
    // Each added section gets its own block of view types, so holders of removed sections are
    // never handed to a new one.
    private final Map<Section, Integer> sectionViewTypes = new HashMap<>();
    private int viewTypeCount = 0;

    /**
     * The library's addSection returns a generated tag for the section; this stub returns nothing.
     */
    public void addSection(Section section) {
        sections.add(section);
        sectionViewTypes.put(section, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public Section getSection(int index) {
        return sections.get(index);
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypes.clear();
    }

    /** Checks that the section belongs to this adapter. */
    public void getAdapterForSection(Section section) {
        // The library's getAdapterForSection returns a SectionAdapter for the section; this stub
        // returns nothing and only throws for a section that was never added.
        if (!sections.contains(section)) {
            throw new IllegalArgumentException("Invalid section");
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int base = sectionViewTypes.get(section);
                int offset = position - start;
                if (section.hasHeader() && offset == 0) {
                    return base + VIEW_TYPE_HEADER;
                }
                if (section.hasFooter() && offset == total - 1) {
                    return base + VIEW_TYPE_FOOTER;
                }
                return base + (section.getState() == Section.State.EMPTY ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        for (Map.Entry<Section, Integer> entry : sectionViewTypes.entrySet()) {
            int type = viewType - entry.getValue();
            if (type < 0 || type >= VIEW_TYPE_QTY) {
                continue;
            }
            Section section = entry.getKey();
            SectionParameters p = section.parameters;
            switch (type) {
                case VIEW_TYPE_HEADER:
                    return section.getHeaderViewHolder(inflate(p.headerResourceId, parent));
                case VIEW_TYPE_FOOTER:
                    return section.getFooterViewHolder(inflate(p.footerResourceId, parent));
                case VIEW_TYPE_EMPTY:
                    return section.getEmptyViewHolder(inflate(p.emptyResourceId, parent));
                default:
                    return section.getItemViewHolder(inflate(p.itemResourceId, parent));
            }
        }
        throw new IllegalArgumentException("Invalid viewType " + viewType);
    }

    private View inflate(int layoutResourceId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (section.hasHeader() && offset == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (section.hasFooter() && offset == total - 1) {
                    section.onBindFooterViewHolder(holder);
                } else if (section.getState() == Section.State.EMPTY) {
                    section.onBindEmptyViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, offset - (section.hasHeader() ? 1 : 0));
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
