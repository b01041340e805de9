/*
 * Wraps a RecyclerView row view and keeps its child with id no_listings in rootView, looked up
 * once at construction.
 */
package com.example.peppacaseller_android;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class emptyViewHolder extends RecyclerView.ViewHolder {
    final View rootView;

    emptyViewHolder(@NonNull View itemView) {
        super(itemView);

        rootView = itemView.findViewById(R.id.no_listings);

    }
}
