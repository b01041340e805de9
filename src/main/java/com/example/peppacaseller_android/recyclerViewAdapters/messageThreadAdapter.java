/*
 * Adapts a messageThreads object to a RecyclerView, showing its messages in reverse of their
 * stored order and picking a buyer or seller row layout for each one. getItemViewType and
 * onBindViewHolder both map a position to the message index count-(position+1), so the type chosen
 * for a row matches the message bound into it. The adapter holds the same thread object the caller
 * passed in, so messages added through addMessage2Thread or by the owning activity appear after a
 * notify call.
 */
package com.example.peppacaseller_android.recyclerViewAdapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.R;
import com.example.peppacaseller_android.dataStores.Message;
import com.example.peppacaseller_android.dataStores.messageThreads;

public class messageThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public messageThreads thread;
    public Context context;

    /**
     * Holder for buyer rows, inflated from buyer_message; both holder classes look up the same
     * message_body id in their own layouts.
     */
    public static class buyerViewHolder extends RecyclerView.ViewHolder {
        public TextView messageContent;

        public buyerViewHolder(View v) {
            super(v);
            messageContent = v.findViewById(R.id.message_body);

        }
    }

    public static class sellerViewHolder extends RecyclerView.ViewHolder {
        public TextView messageContent;

        public sellerViewHolder(View v) {
            super(v);
            messageContent = v.findViewById(R.id.message_body);
        }
    }


    // View type 0 is a buyer message, 2 a seller message
    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the last stored message: with 5 messages, position 0 reads index 4
        // and position 4 reads index 0.
        if (thread.getMessageAtIndex(thread.getNumberOfMessages()-(position+1)).isBuyer()) {
            System.out.println("message was should be " + 0);
            return 0;
        } else
            return 2;
    }

    public messageThreadAdapter(messageThreads t,Context context) {
        thread = t;
        this.context = context;
    }
    /**
     * Appends to the shared thread without notifying, so the caller must call a notify method for
     * the list to redraw.
     */
    public void addMessage2Thread(Message m) {
        thread.addMessage(m);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh;
        // Type 2 gets the seller layout; 0, and any other value, falls to the buyer layout in the
        // default case.
        switch (viewType) {
            case 2:
                vh = new sellerViewHolder( LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.seller_message, parent, false));

                break;
            default:
                vh = new buyerViewHolder( LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.buyer_message, parent, false));

                break;
        }
        // create a new view
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        Message m = thread.getMessageAtIndex(thread.getNumberOfMessages()-(position+1));
        // Casts by the holder's own view type, which onCreateViewHolder chose from the same value,
        // so each cast matches the holder class.
        switch (holder.getItemViewType()) {
            case 2:
                ((sellerViewHolder) holder).messageContent.setText(m.getMessageContent());
                System.out.println("message was seller role");
                break;
            case 0:
                ((buyerViewHolder) holder).messageContent.setText(m.getMessageContent());
                ((buyerViewHolder) holder).messageContent.setTextColor(Color.BLACK);
                System.out.println("message was buyer role");
                break;
            default:

                break;
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts every message in the thread, so every index from 0 to count-1 is reachable
        // through the reversed mapping.
        return thread.getNumberOfMessages();
    }

}
