package com.example.peppacaseller_android.recyclerViewAdapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.R;
import com.example.peppacaseller_android.dataStores.Item;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * List of popular items, each row showing a title and an optional image.
 */
public class popularItemAdapter extends RecyclerView.Adapter<popularItemAdapter.MyViewHolder> {

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public Item item;
        public TextView description;
        public ImageView image;
        public  MyViewHolder (View v) {
            super(v);
            description = v.findViewById(R.id.title);
            image = v.findViewById(R.id.list_image);
        }
    }

    public List<Item> mDataset = null;

    public popularItemAdapter(List<Item> dataset) {
        mDataset = dataset;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public popularItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popular_row, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Clears any pending load for this holder before it is rebound to a different item.
        Picasso.get().cancelRequest(holder.image);

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.description.setText(mDataset.get(position).getTitle());
        System.out.println("image Link:" + mDataset.get(position).getImgLink());

        // When there is no image link, the image is removed from the layout, and the title is
        // centred and takes the full row width with weight 1.0.
        if(!mDataset.get(position).getImgLink().isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            holder.description.setGravity(Gravity.START);
            holder.description.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f));
            Picasso.get().load(mDataset.get(position).getImgLink()).into(holder.image);

        }
        else
        {
            holder.image.setVisibility(View.GONE);
            holder.description.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
            holder.description.setLayoutParams(lp);

        }
        holder.item = mDataset.get(position);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
