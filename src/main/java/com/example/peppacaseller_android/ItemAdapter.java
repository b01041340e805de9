/*
 * RecyclerView adapter that shows each Item of a given list as a row with its title and, when the
 * item has an image link, an image loaded through Picasso. The adapter reads the list it was
 * handed directly, so changes to that list appear only after RecyclerView is notified.
 */
package com.example.peppacaseller_android;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.dataStores.Item;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
    public List<Item> mDataset = null;
    public ItemAdapter(List<Item> itemList){
        mDataset = itemList;
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set to the bound Item on each bind, so it follows the row through recycling.
         */
        public Item item = null;
        public TextView description = null;
        public ImageView image = null;
        public MyViewHolder(View rootItem) {
            super(rootItem);
            description = (TextView) rootItem.findViewById(R.id.title);
            image = (ImageView) rootItem.findViewById(R.id.list_image);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder,
                                 int position) {
        // Cancels any load still pending for this recycled ImageView, so an earlier item's image
        // cannot arrive in this row.
        Picasso.get().cancelRequest(holder.image);
        holder.description.setText(mDataset.get(position).getTitle());
        if(!mDataset.get(position).getImgLink().isEmpty()){
            // A recycled row may come from an item without image, so the image and the title's
            // layout are set back.
            holder.image.setVisibility(View.VISIBLE);
            holder.description.setGravity(Gravity.START | Gravity.TOP);
            // Zero width with weight 1 lets the title take the row space the image leaves.
            holder.description.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Picasso.get().load(mDataset.get(position).getImgLink()).into(holder.image);
        }
        else {
            // Without an image link the image is hidden and the title spans the full row, centred.
            holder.image.setVisibility(View.GONE);
            holder.description.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutCenter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            holder.description.setLayoutParams(layoutCenter);
        }
        holder.item = mDataset.get(position);
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
