/*
 * Adapts a single section-header row for a RecyclerView: the title given at construction goes into
 * the sectionheader layout's sectionHeader text view on every bind.
 */
package com.example.peppacaseller_android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class headerAdapter extends RecyclerView.Adapter<headerAdapter.MyViewHolder>
{
    private String mDataset;
    boolean refreshButton;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Title;
        public ImageView refreshButton;
        public MyViewHolder(View headerView) {
            super(headerView);
            // onBindViewHolder sets only the title, so this refresh button keeps whatever the
            // inflated layout gives it.
            Title = itemView.findViewById(R.id.sectionHeader);
            refreshButton = itemView.findViewById(R.id.refreshButton);

        }
    }


    public headerAdapter(String Title)
    {
        mDataset = Title;
    }

    @Override
    public headerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sectionheader, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(headerAdapter.MyViewHolder holder, int position) {
        holder.Title.setText(mDataset);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, so position is always 0 and every bind writes the same
        // title.
        return 1;
    }
}
