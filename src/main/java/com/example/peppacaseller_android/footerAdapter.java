/*
 * Supplies a RecyclerView with exactly one footer row, inflated from the nextlistingfooter layout,
 * whose NextListings text view shows the string passed to the constructor.
 */
package com.example.peppacaseller_android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class footerAdapter extends RecyclerView.Adapter<footerAdapter.MyViewHolder>
{
    private String value;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public MyViewHolder(View footerView) {
            super(footerView);
            textView = itemView.findViewById(R.id.NextListings);


        }
    }


    public footerAdapter(String val)
    {
        // The text is set once here; onBindViewHolder reads this field each time the row is bound.
        value = val;
    }

    @Override
    public footerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nextlistingfooter, parent, false);
        footerAdapter.MyViewHolder vh = new footerAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(footerAdapter.MyViewHolder holder, int position) {
        holder.textView.setText(value);
    }

    @Override
    public int getItemCount() {
        // A single row means position is always 0, so onBindViewHolder ignores it.
        return 1;
    }
}
