/*
 * Binds a list of invoices to order cards in a RecyclerView. Each card shows the date, total,
 * order ID, item count, and the first item's title and image. The isComplete flag, fixed at
 * construction, decides whether every card also shows its status text from
 * getCompletedOrderStatus. A tap reports the card's adapter position to the ClickListener, which
 * maps it back to mDataset.
 */
package com.example.peppacaseller_android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class orderAdapter extends RecyclerView.Adapter<orderAdapter.MyViewHolder>{

    public List<invoice_Object> mDataset = null;
    public boolean isComplete = false;


    final ClickListener clickListener;


    public orderAdapter(List<invoice_Object> myDataSetInput, ClickListener cl, boolean complete) {
        mDataset = myDataSetInput;
        clickListener = cl;
        isComplete = complete;

    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.order_card, parent, false);
        // Return a new holder instance
        MyViewHolder viewHolder = new MyViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // "0.00" always gives two decimals, so 12.5 shows as "$12.50".
        DecimalFormat df = new DecimalFormat("0.00");

        // A null entry binds nothing and sets no click listener.
        if(mDataset.get(position) != null) {

            Picasso.get().cancelRequest(holder.firstListingImage);  //drop any pending load left from a recycled card
            holder.orderDate.setText(mDataset.get(position).getOrderDate());
            holder.invoiceTotal.setText("$" + df.format(mDataset.get(position).getInvoiceTotal()));
            holder.orderNumber.setText(mDataset.get(position).getOrderID());
            // getFirstItem and getFirstItemTitle need a non-empty item list, so they are called
            // only inside this check.
            if(mDataset.get(position).getOrderItems().size() > 0){
                OrderItem item = mDataset.get(position).getFirstItem();
                // Made visible again because a recycled card may have hidden it for an order
                // without items.
                holder.firstListingImage.setVisibility(View.VISIBLE);
                Picasso.get().load(item.getFirstImageLink()).into(holder.firstListingImage);
                holder.firstListingTitle.setText(mDataset.get(position).getFirstItemTitle());
            }
            else{
                //the order has no items to show
                holder.firstListingImage.setVisibility(View.GONE);
                holder.firstListingTitle.setText("");
            }
            if(isComplete){
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusField.setText(mDataset.get(position).getCompletedOrderStatus());
            }
            else{
                holder.statusLayout.setVisibility(View.GONE);
            }

            // Counts every item, cancelled ones included.
            holder.numOfItems.setText(mDataset.get(position).getOrderItems().size() + " items");

            // Keeps the bound invoice on the holder so code holding the holder can reach it.
            holder.invoice = mDataset.get(position);

            // The position is read at tap time, so it follows later moves of the card.
            holder.itemView.setOnClickListener(view ->
                    clickListener.onItemRootViewClicked(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // A null dataset shows an empty list rather than failing.
        if(mDataset != null){
            return mDataset.size();
        }

        return 0;
    }
    interface ClickListener {
        void onItemRootViewClicked(int itemAdapterPosition);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView invoiceTotal;
        public TextView orderNumber;
        public TextView orderDate;
        public TextView statusField;
        public TextView numOfItems;
        public ImageView firstListingImage;
        public TextView firstListingTitle;
        public invoice_Object invoice;


        public LinearLayout statusLayout;


        /**
         * Looks up each view once per card, using ids from the order_card layout.
         */
        public MyViewHolder(View view) {

            super(view);

            firstListingTitle = view.findViewById(R.id.orderCell_firstItemTitle_field);
            firstListingImage = view.findViewById(R.id.firstItemImage_OrderCard);
            invoiceTotal = view.findViewById(R.id.totalAmountPaidForOrder_field_orderCard);
            orderDate = view.findViewById(R.id.orderCell_orderDate_field);
            orderNumber = view.findViewById(R.id.orderCell_orderID_field);
            statusLayout = view.findViewById(R.id.orderCell_status_layout);
            statusField = view.findViewById(R.id.orderCell_status_field);
            numOfItems = view.findViewById(R.id.orderCell_numItems);


        }

    }
}
