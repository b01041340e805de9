/*
 * Lists message threads, one row per thread, taken from a Hashtable keyed by String. Each bind
 * copies the table's values into a list and picks the entry at the row's position. Row order is
 * therefore the table's iteration order, not sorted by date or key. A row shows the date, the
 * buyer's first name, the product title and image, an unread dot, and an order ID when there is
 * one. A tap reports the thread ID to the ClickListener.
 */
package com.example.peppacaseller_android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.dataStores.messageThreads;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class messageAdapter extends RecyclerView.Adapter<messageAdapter.MyViewHolder>{

    Hashtable<String, messageThreads> threads;

    final ClickListener clickListener;


    public messageAdapter(Hashtable<String,messageThreads> messageThreads, ClickListener cl) {
        threads = messageThreads;
        clickListener = cl;
    }

    /**
     * Only swaps the reference; the adapter redraws once it is notified of the change.
     */
    public void setThreads(Hashtable<String,messageThreads> threads){
        this.threads = threads;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.message_row, parent, false);
        // Return a new holder instance
        MyViewHolder viewHolder = new MyViewHolder(contactView);
        return viewHolder;    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Rebuilt on every bind, so each bind copies all the values; positions stay consistent
        // only while the table is unchanged.
        List<messageThreads> vals = new ArrayList<>(threads.values());
        messageThreads curThread = vals.get(position);

        // Keeps the text before the first space and turns dashes into slashes, so "YYYY-MM-DD
        // hh:mm" becomes "YYYY/MM/DD". A value with no space makes substring throw.
        String date = curThread.getLastUpdated().substring(0,curThread.getLastUpdated().indexOf(" ")).replaceAll("-","/");
        holder.DateSent.setText(date);
        holder.SenderName.setText(curThread.getBuyerFName());
        holder.MessageContent.setText(curThread.getProductTitle());

        Picasso.get().load(curThread.getProductImageLink()).into(holder.productImageView);

        holder.itemView.setOnClickListener(view ->
                clickListener.onItemRootViewClicked(curThread.getThreadID()));

        // Visibility is set in both branches because rows are recycled and may carry the previous
        // thread's state; the order ID is handled the same way.
        if(curThread.getNumUnread() >0 ){
            holder.unreadDot.setVisibility(View.VISIBLE);
        }
        else{
            holder.unreadDot.setVisibility(View.GONE);
        }

        if(curThread.getOrderID().isEmpty()){
            holder.orderID.setVisibility(View.GONE);
        }
        else{
            holder.orderID.setVisibility(View.VISIBLE);
            holder.orderID.setText("Order ID: " + curThread.getOrderID());
        }
    }

    @Override
    public int getItemCount() {
        // Must match the number of values onBindViewHolder indexes into.
        return threads.size();
    }



    public void updateVals(){
    }


    interface ClickListener {
        void onItemRootViewClicked(String threadID);
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView MessageContent;
        public TextView SenderName;
        public TextView DateSent;
        public TextView orderID;
        public ImageView productImageView;
        public View unreadDot;

        public MyViewHolder(View view) {
            super(view);

            MessageContent = itemView.findViewById(R.id.message_content);
            SenderName = itemView.findViewById(R.id.message_Sender);
            DateSent = itemView.findViewById(R.id.message_dateSent);
            orderID = itemView.findViewById(R.id.message_orderID);
            productImageView = itemView.findViewById(R.id.productImage);
            unreadDot = itemView.findViewById(R.id.message_unread);

        }


    }
}
