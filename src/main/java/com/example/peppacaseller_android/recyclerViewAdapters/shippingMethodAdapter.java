package com.example.peppacaseller_android.recyclerViewAdapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of shipping method titles with a cost field for each. Rows that already have a value are
 * shown locked.
 */
public class shippingMethodAdapter
        extends RecyclerView.Adapter<shippingMethodAdapter.MyViewHolder> {

    public List<String> mDataset = null;
    public List<Double> values = null;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView ShippingMethodTitle;
        public EditText ShippingCostInput;

        public MyCustomEditTextListener myCustomEditTextListener;

        public MyViewHolder(View v, MyCustomEditTextListener myCustomEditTextListener) {
            super(v);
            ShippingMethodTitle = v.findViewById(R.id.ShippingMethod_inputShippingCost_invoice);
            ShippingCostInput = v.findViewById(R.id.ShippingCost_inputShippingCost_invoice);
            this.myCustomEditTextListener = myCustomEditTextListener;
            // The watcher is attached once, when the holder is created, so rebinding never adds
            // another one to the same field.
            ShippingCostInput.addTextChangedListener(myCustomEditTextListener);
        }
    }


    /**
     * Returns the list of method titles passed in, the same list object, not the costs typed in.
     */
    public List<String> getFilledInCells() {

       return mDataset;
    }


    // Provide a suitable constructor (depends on the kind of dataset)
    public shippingMethodAdapter(List<String> dataSet,List<Double> values) {
        mDataset = dataSet;
        this.values = values;
        }

    // Create new views (invoked by the layout manager)
    @Override
    public shippingMethodAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shipping_type_cost, parent, false);
        MyViewHolder vh = new MyViewHolder(view, new MyCustomEditTextListener());

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder (MyViewHolder holder, int position) {

        // Points this holder's watcher at the row it is now showing, so later edits are tied to
        // the current position.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());

        DecimalFormat dformat = new DecimalFormat("0.00");
        holder.ShippingMethodTitle.setText(mDataset.get(position));
        // Only the first values.size() rows get a preset cost. For example, 3.5 is shown as "3.50"
        // and the field is disabled. Later rows stay editable.
        if(position<values.size()) {
            holder.ShippingCostInput.setText("" + dformat.format(values.get(position)));
            holder.ShippingCostInput.setEnabled(false);

        } else {
            holder.ShippingCostInput.setText("");
            holder.ShippingCostInput.setEnabled(true);
        }

    }

    /**
     * One instance per holder. It keeps the adapter position of the row its EditText currently
     * shows.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }



    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }



}
