/*
 * Binds a list of order item events to RecyclerView rows, one row per event, using the
 * order_item_event_adapter layout. The ViewHolder looks up each field and section view once.
 * onBindViewHolder copies an event's strings into those views and decides, row by row, whether the
 * cancellation notes section or the tracking and carrier sections are shown. The adapter reads the
 * list it was given directly, so changes to that list appear only after the owner calls a notify
 * method.
 */
package com.example.peppacaseller_android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class orderItemEventAdapter extends RecyclerView.Adapter<orderItemEventAdapter.MyViewHolder> {

    /**
     * Caches the views of one row so that binding does not repeat findViewById. The three
     * LinearLayouts are whole sections whose visibility is toggled, while the TextViews hold the
     * values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView event_date;
        public TextView event_status;
        public TextView event_cancelNotes;
        public TextView event_shippingCarrier;
        public TextView event_trackingNumber;
        public LinearLayout event_cancelNotes_layout;
        public LinearLayout event_shippingCarrier_layout;
        public LinearLayout event_trackingNumer_layout;
        public TextView event_quantity;
        public MyViewHolder(View view){
            super(view);
            event_trackingNumber = (TextView) view.findViewById(R.id.itemEvent_trackingNumber_field);
            event_trackingNumer_layout = (LinearLayout) view.findViewById(R.id.itemEvent_trackingNumber_layout);
            event_cancelNotes = (TextView) view.findViewById(R.id.itemEvent_cancelNotes_field);
            event_cancelNotes_layout = (LinearLayout) view.findViewById(R.id.itemEvent_cancelNotes_layout);
            event_shippingCarrier = (TextView) view.findViewById(R.id.itemEvent_shippingCarrier_field);
            event_shippingCarrier_layout = (LinearLayout) view.findViewById(R.id.itemEvent_shippingCarrier_layout);
            event_quantity = (TextView) view.findViewById(R.id.itemEvent_quantity_field);
            event_date = (TextView) view.findViewById(R.id.itemEvent_date_field);
            event_status = (TextView) view.findViewById(R.id.itemEvent_status_field);
        }
    }
    public List<orderItemEvent> events = null;
    public boolean isComplete = false;
    public int orderStage = -1;

    /**
     * The list is kept by reference, not copied. It must be non-null because getItemCount and
     * onBindViewHolder call methods on it.
     */
    public orderItemEventAdapter(List<orderItemEvent> a_items, boolean a_isComplete, int a_orderStage){
        events = a_items;
        isComplete = a_isComplete;
        orderStage = a_orderStage;
    }

    @NonNull
    @Override
    public orderItemEventAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_event_adapter, parent, false);
        return new orderItemEventAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull orderItemEventAdapter.MyViewHolder holder, int position) {
        System.out.println("made new cell");
        // position comes from RecyclerView and lies in 0 to getItemCount() - 1. The get stays in
        // range as long as the list is not changed without notifying the adapter.
        final orderItemEvent event = events.get(position);

        holder.event_date.setText(event.getDate());
        holder.event_status.setText(event.getStatus());
        holder.event_trackingNumber.setText(event.getTrackingNumber());
        holder.event_shippingCarrier.setText((event.getShippingCarrier()));
        holder.event_quantity.setText(event.getQuantity());
        holder.event_cancelNotes.setText(event.getCancelNotes());


        // Non-empty cancel notes show the notes section and hide the tracking and carrier
        // sections. Null or empty notes show tracking and carrier and hide the notes.
        if(event.getCancelNotes() != null && !event.getCancelNotes().isEmpty()){
            holder.event_trackingNumer_layout.setVisibility(View.GONE);
            holder.event_shippingCarrier_layout.setVisibility(View.GONE);
            holder.event_cancelNotes_layout.setVisibility(View.VISIBLE);
        } else{
            // Both branches set all three sections explicitly because holders are recycled.
            // Without this branch, a row reused after showing a cancelled event would keep its
            // tracking and carrier sections hidden.
            holder.event_trackingNumer_layout.setVisibility(View.VISIBLE);
            holder.event_shippingCarrier_layout.setVisibility(View.VISIBLE);
            holder.event_cancelNotes_layout.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        System.out.println("working on setting up the adapter " + events.size());
        return events.size();
    }
}
