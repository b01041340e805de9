/*
 * Shows one titled, collapsible group of listings in a sectioned RecyclerView. It has a header
 * with the title and an optional refresh button, one row per Item, and a footer that offers the
 * next page or reports no listings. Clicks on rows, header, footer and refresh go back to a
 * ClickListener together with the section title, and that listener decides what happens, such as
 * toggling through setExpanded. The expanded flag drives three things together: the row count, the
 * +/- header prefix and whether the footer exists. The item list is the caller's own reference, so
 * removeItem changes it directly.
 */
package com.example.peppacaseller_android;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.dataStores.Item;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;

public class itemSections extends Section {
   final String sectionTitle;
   final List<Item> items;
   final ClickListener clickListener;
   /**
    * Whether more listings can be loaded; it decides whether the footer exists and whether it
    * offers the next page.
    */
   boolean hasNext;
   final boolean refreshButton;

    public void makeRefreshButtonSpin() {

    }


    /**
     * Sections start expanded, so rows and the footer show on first bind.
     */
    private boolean expanded = true;



   public itemSections(final String sectionTitle, final List<Item> list, final ClickListener clickListener,final boolean hasNext,final boolean refreshButton) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_row)
                .headerResourceId(R.layout.sectionheader)
               .footerResourceId(R.layout.nextlistingfooter)
                .emptyResourceId(R.layout.no_listing_state)
                .build());

        this.sectionTitle = sectionTitle;
        this.items = list;
        this.clickListener = clickListener;
        this.hasNext = hasNext;
        this.refreshButton = refreshButton;
        // Without this call the library leaves out the footer even when a next page exists.
        setHasFooter(hasNext); //must be set for the footer to show
    }


    @Override
    public int getContentItemsTotal() {
        // Reporting 0 while collapsed hides every row without touching the list; a null list also
        // counts as 0.
        return (items != null && expanded) ? items.size() : 0;
    }
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(final View view) {
        return new ItemAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
       final ItemAdapter.MyViewHolder itemHolder = (ItemAdapter.MyViewHolder) holder;

        itemHolder.description.setText(items.get(position).getTitle());
        if(!items.get(position).getFirstImageLink().isEmpty()) {
            // A recycled row may come from an item without image, so the image and the title's
            // layout are set back.
            itemHolder.image.setVisibility(View.VISIBLE);
            itemHolder.description.setGravity(Gravity.START | Gravity.TOP);
            itemHolder.description.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            // Caching is off for both memory and network, so each bind fetches the image again.
            // The stable key comes from getImgLink rather than from the URL being loaded.
            Picasso.get().load(items.get(position).getFirstImageLink())
                    .networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
                    .stableKey(items.get(position).getImgLink())
                    .placeholder(R.drawable.progress_animation).error(R.drawable.no_image).into(itemHolder.image);
        }
        else{
            //no image: let the title fill the row
            itemHolder.image.setVisibility(View.GONE);
            float weight = 1.0f;
            itemHolder.description.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
            itemHolder.description.setLayoutParams(l);


        }

        // The position is read from the holder at tap time, not the one bound here, so it follows
        // later moves of the row.
        itemHolder.itemView.setOnClickListener(view ->
                clickListener.onItemRootViewClicked(sectionTitle, itemHolder.getAdapterPosition()));

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new headerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final headerAdapter.MyViewHolder headerHolder = (headerAdapter.MyViewHolder) holder;

        // "- " marks an expanded section and "+ " a collapsed one, so the title shows the state a
        // tap would toggle.
        headerHolder.Title.setText((expanded ?  "- " :"+ ") + sectionTitle);

        if(refreshButton) headerHolder.refreshButton.setVisibility(View.VISIBLE);
        else headerHolder.refreshButton.setVisibility(View.GONE);
        headerHolder.Title.setOnClickListener(view ->
                clickListener.onHeaderRootViewClicked(sectionTitle, this));
        headerHolder.refreshButton.setOnClickListener(view ->
                clickListener.refreshButtonClicked(sectionTitle));
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new footerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // A collapsed section binds nothing here, and setExpanded also removes the footer then.
        if(expanded) {
            final footerAdapter.MyViewHolder footerHolder = (footerAdapter.MyViewHolder) holder;
            if (hasNext) {
                footerHolder.textView.setText("Next 10 Listings");
                footerHolder.textView.setOnClickListener(view ->
                        clickListener.onFooterClicked(sectionTitle, this));
            } else if (items.size() == 0) {
                footerHolder.textView.setText("No Listings Found");
            }
        }

    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Collapsing always drops the footer; expanding brings it back only when hasNext is true, so a
     * last page stays without a footer.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!expanded) {
            setHasFooter(false);
        }
        if (expanded && hasNext ){
            setHasFooter(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new emptyViewHolder(view);
    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        //the empty state needs no binding

    }

    /**
     * Each callback receives the section title, so one listener can serve several sections; header
     * and footer clicks also pass the section itself.
     */
    interface ClickListener {

        void onItemRootViewClicked(@NonNull String sectionTitle, int itemAdapterPosition);
        void onHeaderRootViewClicked(@NonNull String sectionTitle, @NonNull itemSections itemSections);
        void onFooterClicked(@NonNull String string, @NonNull itemSections itemSections);
        void refreshButtonClicked(@NonNull String sectionTitle);
    }


    /**
     * Removes from the list shared with the caller; position indexes that list, and an
     * out-of-range index throws.
     */
    public void removeItem(int position) {
        items.remove(position);
    }
}
