package com.example.peppacaseller_android.recyclerViewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.OrderItem;
import com.example.peppacaseller_android.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the items of an order. An item is greyed out when it, or the whole order, is cancelled.
 */
public class orderItemAdapter extends RecyclerView.Adapter<orderItemAdapter.MyViewHolder> {

    public List<OrderItem> mDataset = null;

    public boolean is_complete;
    public boolean orderCancelled;
    /**
     * Receives the row position of a tapped item.
     */
    final ClickListener clickListener;
    Context context;


    //Delegate that carries item clicks back to the owner
    public interface ClickListener {
        void onItemRootViewClicked(int pos);
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Title;
        public TextView itemPrice;
        public ImageView image;
        public TextView itemQuantity;
        public LinearLayout cellBackground;
        public OrderItem item;
        public  MyViewHolder (View v) {
            super(v);

            Title = v.findViewById(R.id.orderItem_Title);
            image = v.findViewById(R.id.orderItem_Image_order_item);
            itemPrice = v.findViewById(R.id.orderItem_price);
            itemQuantity = v.findViewById(R.id.orderItem_Quantity);
            cellBackground = v.findViewById(R.id.CellBackground);
        }


    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public orderItemAdapter(List<OrderItem> dataSet,  ClickListener c, boolean isComp, boolean cancelled, Context context) {
        mDataset = dataSet;
        clickListener =  c;
        is_complete = isComp;
        orderCancelled = cancelled;
        this.context = context;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public orderItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        OrderItem i = mDataset.get(position);


        // Cancelling first stops a late image from an earlier bind of this recycled holder from
        // appearing in this row.
        Picasso.get().cancelRequest(holder.image);

        holder.Title.setText(i.getTitle());
        holder.itemPrice.setText("$"+i.getSubTotal());
        holder.itemQuantity.setText(i.getQuantity());

        // An empty image link hides the image view and no load is started.
        if(!i.getImgLink().isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            Picasso.get().load(i.getImgLink()).into(holder.image);
        }
        else
        {
            holder.image.setVisibility(View.GONE);

        }
        System.out.println("isItemCanceled "+ i.isitemCanceled());
        // Either flag alone is enough to grey out the row.
        if (i.isitemCanceled() || orderCancelled == true) {


            holder.cellBackground.setBackgroundColor(context.getColor(R.color.ef_grey));

        } else {
            holder.cellBackground.setBackground(null);
        }

        holder.item = i;



        // The position is read when the tap happens, not when the row is bound, so it follows
        // moves. It can be RecyclerView.NO_POSITION while a layout is pending.
        holder.itemView.setOnClickListener(view -> clickListener.onItemRootViewClicked(holder.getAdapterPosition()));

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }



}
