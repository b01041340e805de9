/*
 * Shows one seller order passed in as a parcelable invoice and lets the seller quote shipping
 * costs, enter tracking details or cancel the whole order. onCreate binds the views and reads the
 * stage from the "orderStatus" extra. For a completed order it then replaces the parceled invoice
 * with a copy fetched from the server. updateFields fills every view and both lists, and
 * changeVisibleFields then applies the stage layout on top of that. The tab strip switches between
 * the normal layout and the cancellation form, and tapping an item opens its history screen, whose
 * returned item is merged back into the invoice. Each successful post updates the shared orderInfo
 * first, then finishes with a result code and that invoice under "updatedOrder".
 */
package com.example.peppacaseller_android.layoutControllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.OrderItem;
import com.example.peppacaseller_android.R;
import com.example.peppacaseller_android.User;
import com.example.peppacaseller_android.accessServer;
import com.example.peppacaseller_android.invoice_Object;
import com.example.peppacaseller_android.orderItemHistory;
import com.example.peppacaseller_android.parseQueryReturns;
import com.example.peppacaseller_android.postData;
import com.example.peppacaseller_android.recyclerViewAdapters.orderItemAdapter;
import com.example.peppacaseller_android.recyclerViewAdapters.shippingMethodAdapter;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the item adapter's click callback and the tab listener; onCreate registers the
 * activity itself on the cancel-order tab strip.
 */
public class orderDetails extends AppCompatActivity implements orderItemAdapter.ClickListener,
        TabLayout.OnTabSelectedListener {

    private View ItemsAndTotal;

    private RecyclerView orderItems;
    private RecyclerView ShippingCosts;
    private RecyclerView.Adapter orderItemAdapter;
    private RecyclerView.Adapter ShippingCostInputAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.LayoutManager ShippingCostsManager;

    private TextView subTotal;
    private TextView shippingCost;
    private TextView ShippingCostText;
    private TextView ShippingCost;

    private TextView SalesTax;
    private TextView static_salesTaxText;
    private TextView paidAmount;
    private TextView ShippedDate;
    private TextView OrderID;
    private TextView trackingNumber;
    private EditText carrier;

    /**
     * Stays -1 until the caller supplies an "orderStatus" extra; 0, 1 and 2 select the layouts in
     * changeVisibleFields, and -1 matches no case there, so only the visibility set by onCreate
     * and updateFields applies.
     */
    private int orderStage = -1;

    private TextView FName;
    private TextView LName;
    private TextView Address1;
    private TextView Address2;
    private TextView City;
    private TextView State;
    private TextView ZipCode;

    private TextView SelectedshippingCarrier;
    private TextView orderSelectedShipMethod;
    private TextView buyerRequestedShipping;

    private TextView orderTotal;
    private TextView orderTotalText;
    private LinearLayout shippingCostInput;
    private Button trackingInfoSubmit_Button;
    
    private Button submitShippingCost;

    /**
     * The order being shown; every view is filled from it, and after each successful change it is
     * sent back to the caller as "updatedOrder", so its setters must run before setResult.
     */
    private invoice_Object orderInfo;
    /**
     * Formats money with exactly two decimals, e.g. 12.5 is shown as "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private LinearLayout shippingCarrierSelection;
    private LinearLayout trackingInfo;
    private LinearLayout trackingInfoLayout;
    private LinearLayout cancelWholeOrderFields;

    private TabLayout CancelWholeOrder;
    
    private EditText cancelWholeOrderReason;
    private Button cancelFullOrderSubmit;
    /**
     * Application context, assigned at the end of declareAllFieldOnScreen and null before that;
     * used for toasts, the item adapter, the history intent and the cancel request.
     */
    private Context context;

    private TextView orderStatus_field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_details);

        // The views must be looked up before any of the visibility changes below, since every view
        // field is null until this call.
        declareAllFieldOnScreen();

        subTotal.setVisibility(View.VISIBLE);
        TextView subTotalStaticText = (TextView)findViewById(R.id.subTotal_static_invoice);
        subTotalStaticText.setVisibility(View.VISIBLE);

        // Shipping cost, tax and carrier rows start hidden; dispTransactionStage and
        // changeVisibleFields reveal them according to the stage and the shipping state.
        shippingCost.setVisibility(View.GONE);
        ShippingCostText.setVisibility(View.GONE);
        SalesTax.setVisibility(View.GONE);
        shippingCarrierSelection.setVisibility(View.GONE);

        CancelWholeOrder.addOnTabSelectedListener(this);

        Intent previousActivity = getIntent();
        // Without this extra orderStage stays -1, which later counts as "below 2" when an item is
        // clicked.
        if (previousActivity.hasExtra("orderStatus")) {
            orderStage = previousActivity.getIntExtra("orderStatus", -1);
        }

        // Without an "invoice" extra no view is filled and orderInfo stays null.
        if (previousActivity.hasExtra("invoice")) {
            orderInfo = previousActivity.getParcelableExtra("invoice");
            // A completed order is reloaded by ID; the reply must contain Result, then Complete,
            // then an object keyed by the order ID, and the parsed result replaces the parceled
            // invoice before any view is filled.
            if (orderStage == 2) {
                try {
                    JSONObject qReturn = accessServer.makeRequest(User.getInstance().getCustomerID(),
                            User.getInstance().getPassword(), "GetCompletedOrder",
                            "OrderID=" + orderInfo.getOrderID(), getApplicationContext());
                    qReturn = qReturn.getJSONObject("Result").getJSONObject("Complete").getJSONObject(orderInfo.getOrderID());
                    orderInfo = parseQueryReturns.ParseOrder(qReturn, orderInfo.getOrderID());

                    shippingCostInput.setVisibility(View.VISIBLE);
                    submitShippingCost.setVisibility(View.GONE);
                    trackingInfo.setVisibility(View.VISIBLE);
                    trackingInfoSubmit_Button.setVisibility(View.GONE);
                } catch (JSONException e) {
                    Log.d("Exception", e.toString());
                }
            }
            // updateFields runs first, so the stage rules in changeVisibleFields override the
            // visibility that dispTransactionStage sets at the end of updateFields.
            updateFields();
            changeVisibleFields(orderStage);
        }
    }

    /**
     * Field configurations based on order status:
     * 0: awaiting shipping quote
     * 1: shipment
     * 2: completed order
     */
    public void changeVisibleFields(int orderStage) {
        System.out.println("orderStage = " + orderStage);
        // Any other value, including -1, changes no view here.
        switch(orderStage) {
            case 0: { //awaiting shipping quote button
                orderStatus_field.setText(getString(R.string.awaitingShippingQuote));
                shippingCost.setVisibility(View.GONE);
                ShippingCostText.setVisibility(View.GONE);
                orderTotal.setVisibility(View.GONE);
                orderTotalText.setVisibility(View.GONE);
                orderSelectedShipMethod.setVisibility(View.GONE);
                paidAmount.setText("$0");
                SalesTax.setVisibility(View.VISIBLE);

                System.out.println("canceled = " + orderInfo.allItemsCancelled() + "ships Free = " + orderInfo.orderShipsFree());
                // The cost input is shown unless the invoice reports all items cancelled or all
                // items shipping free.
                if (!orderInfo.allItemsCancelled() && !orderInfo.allItemsShipFree()) {
                    shippingCostInput.setVisibility(View.VISIBLE);
                }
                // With more than one stored shipping cost the submit button is hidden and the
                // status reads "Awaiting Payment"; a list with a single cost does not trigger
                // this.
                if (orderInfo.getOrderShippingCosts().size() > 1) {
                    submitShippingCost.setVisibility(View.GONE);
                    orderStatus_field.setText("Awaiting Payment");
                }
                // Free shipping overrides both checks above: the input and submit button are
                // hidden and the cost row shows "Free shipping" instead of an amount.
                if (orderInfo.orderShipsFree() || orderInfo.allItemsShipFree()) {
                    shippingCostInput.setVisibility(View.GONE);
                    submitShippingCost.setVisibility(View.GONE);
                    orderStatus_field.setText("Awaiting Payment");
                    shippingCost.setVisibility(View.VISIBLE);
                    shippingCost.setText("Free shipping");
                }
                // SalesTax was made visible earlier in this case and is hidden again here, so at
                // stage 0 it ends up GONE together with its label and the tracking rows.
                trackingInfo.setVisibility(View.GONE);
                SalesTax.setVisibility(View.GONE);
                static_salesTaxText.setVisibility(View.GONE);
            }
            break;

            case 1: {
                // shipments
                orderStatus_field.setText(getString(R.string.Shipment));
                // Tracking entry is offered only when the order is not cancelled as a whole.
                if (!orderInfo.orderIsCancelled()) {
                    trackingInfo.setVisibility(View.VISIBLE);
                }
                shippingCost.setVisibility(View.VISIBLE);
                ShippingCostText.setVisibility(View.VISIBLE);
                orderTotal.setVisibility(View.VISIBLE);
                SalesTax.setVisibility(View.VISIBLE);
                static_salesTaxText.setVisibility(View.VISIBLE);
                // Labels the ship method whose quoted cost matches the chosen cost; stage 2 does
                // the same.
                setOrderSelectedShipMethod();
            }
            break;

            case 2: {
                // Completed orders are read-only: the tracking number is locked, the submit
                // buttons are hidden and the carrier appears as a fixed label instead of the
                // editable field.
                trackingNumber.setEnabled(false);
                trackingInfoSubmit_Button.setVisibility(View.GONE);

                shippingCarrierSelection.setVisibility(View.VISIBLE);
                carrier.setVisibility(View.GONE);

                shippingCostInput.setVisibility(View.GONE);
                shippingCost.setVisibility(View.VISIBLE);
                ShippingCostText.setVisibility(View.VISIBLE);

                orderTotal.setVisibility(View.VISIBLE);

                SalesTax.setVisibility(View.VISIBLE);
                static_salesTaxText.setVisibility(View.VISIBLE);

                setOrderSelectedShipMethod();
                checkCompletedOrderStatus();
                cancelFullOrderSubmit.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Hides and disables the tab strip, then shows either the stored cancellation reason,
     * read-only, or the completed status. Selecting tab 1 fires onTabSelected, which calls
     * changeVisibleFields and so this method again; the second selectTab hits the already selected
     * tab, so only the empty onTabReselected runs and the cycle stops.
     */
    private void checkCompletedOrderStatus() {
        CancelWholeOrder.setVisibility(View.GONE);
        CancelWholeOrder.setEnabled(false);
        if (orderInfo.orderIsCancelled()) {
            cancelWholeOrderFields.setVisibility(View.VISIBLE);
            orderStatus_field.setText(R.string.canceled);
            cancelWholeOrderReason.setText(orderInfo.getCancelNotes());
            cancelWholeOrderReason.setEnabled(false);
            CancelWholeOrder.selectTab(CancelWholeOrder.getTabAt(1));
            // This overwrites the "canceled" text set just above, so the invoice's completed-order
            // status is what stays on screen.
            orderStatus_field.setText(orderInfo.getCompletedOrderStatus());

        } else {
            cancelWholeOrderFields.setVisibility(View.GONE);
            orderStatus_field.setText(R.string.completed);
            CancelWholeOrder.selectTab(CancelWholeOrder.getTabAt(0));
        }
    }

    /**
     * Copies the invoice values into their views and builds both list adapters. Visibility is left
     * to the callers, except for the Address2 row and what dispTransactionStage sets at the end.
     */
    public void updateFields() {
        double subTotalValue = orderInfo.getSubTotal();
        this.subTotal.setText("$" + String.format("%.2f", subTotalValue));

        System.out.println("tax rate = " + orderInfo.getSalesTaxRate());
        double salesTaxRate = orderInfo.getSalesTaxRate();
        // Tax is computed here as subtotal times rate rather than read from the invoice; e.g.
        // 40.00 at 0.0825 shows $3.30.
        this.SalesTax.setText("$" + String.format("%.2f", subTotalValue * salesTaxRate));

        // Paid amount and order total both show the invoice total; stage 0 later overwrites the
        // paid amount with $0.
        paidAmount.setText("$" + decimalFormat.format(orderInfo.getInvoiceTotal()));
        OrderID.setText(orderInfo.getOrderID());
        ShippedDate.setText(orderInfo.getOrderDate());

        shippingCost.setText("$" + decimalFormat.format(orderInfo.getShippingCost()));
        orderTotal.setText("$" + decimalFormat.format(orderInfo.getInvoiceTotal()));

        SelectedshippingCarrier.setText(orderInfo.getShippingCarrier());

        layoutManager = new LinearLayoutManager(getApplicationContext());
        orderItems.setLayoutManager(layoutManager);
        // True only at stage 2; it is passed to the item adapter together with the whole-order
        // cancelled flag.
        boolean viewingCompletedItems = false;
        if (orderStage == 2) {
            viewingCompletedItems  = true;
        }
        orderItemAdapter = new orderItemAdapter(orderInfo.getOrderItems(), this, viewingCompletedItems, orderInfo.orderIsCancelled(), context);
        System.out.println("order is cancelled " + orderInfo.orderIsCancelled() );
        orderItems.setAdapter(orderItemAdapter);
        orderItems.setNestedScrollingEnabled(false);

        // A new manager is created because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        ShippingCosts.setLayoutManager(layoutManager);
        // Methods and costs are passed as two lists whose positions correspond;
        // submitShippingEstimate later reads the typed costs back out of this list's row views.
        ShippingCostInputAdapter = new shippingMethodAdapter(orderInfo.getOrderShippingMethods(), orderInfo.getOrderShippingCosts());
        ShippingCosts.setAdapter(ShippingCostInputAdapter);
        ShippingCosts.setNestedScrollingEnabled(false);

        FName.setText(orderInfo.getBuyerFirstName());
        LName.setText(orderInfo.getBuyerLastName());
        Address1.setText(orderInfo.getBuyerAddress1());
        Address2.setText(orderInfo.getBuyerAddress2());
        // A missing second address line may arrive as an empty string or as the text "null";
        // either hides the row, and nothing in this class shows it again.
        if (Address2.getText().toString().isEmpty() || Address2.getText().toString().equals("null")) {
            Address2.setVisibility(View.GONE);
        }

        City.setText(orderInfo.getBuyerCity());
        // State and zip code share one view, and the view held in ZipCode receives the country.
        State.setText(orderInfo.getBuyerState() + " " + orderInfo.getBuyerZipCode());
        ZipCode.setText(orderInfo.getBuyerCountry());

        trackingNumber.setText(orderInfo.getTrackingNumber());
        carrier.setText(orderInfo.getShippingCarrier());

        dispTransactionStage();
    }

    /**
     * Chooses visibility from the shipping state only. A zero cost on an order not marked as
     * shipping free opens cost entry and hides the cost rows. Any nonzero cost shows the cost rows
     * and the tracking section.
     */
    public void dispTransactionStage() {
        if (orderInfo.getShippingCost() == 0 && !orderInfo.orderShipsFree()) {
            if (!orderInfo.allItemsShipFree() && !orderInfo.allItemsCancelled()) {
                shippingCostInput.setVisibility(View.VISIBLE);
            }
            shippingCost.setVisibility(View.GONE);
            ShippingCostText.setVisibility(View.GONE);
            if (orderInfo.getOrderShippingCosts().size() > 1) {
                submitShippingCost.setVisibility(View.GONE);
                orderStatus_field.setText("Awaiting Payment");
            }
            // The text is set while the row is hidden, so it appears only if a later step makes
            // shippingCost visible.
            shippingCost.setText("Free shipping");
        } else if (orderInfo.getShippingCost() != 0) {
            trackingInfo.setVisibility(View.VISIBLE);
            shippingCost.setVisibility(View.VISIBLE);
            ShippingCostText.setVisibility(View.VISIBLE);
        } else if (!orderInfo.getPayDate().isEmpty() && orderInfo.getShippingCost() != 0 && !orderInfo.getTrackingNumber().isEmpty()) {
            trackingNumber.setEnabled(false);
            trackingInfoSubmit_Button.setVisibility(View.GONE);

            shippingCarrierSelection.setVisibility(View.VISIBLE);
            System.out.print("section 3");
            shippingCostInput.setVisibility(View.GONE);
            shippingCost.setVisibility(View.VISIBLE);
            ShippingCostText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0: {
                System.out.println("canceled = " + orderInfo.allItemsCancelled() + "ships Free = " + orderInfo.orderShipsFree());
                if (!orderInfo.allItemsCancelled() && !orderInfo.allItemsShipFree()) {
                    shippingCostInput.setVisibility(View.VISIBLE);
                    trackingInfo.setVisibility(View.VISIBLE);
                }
                cancelWholeOrderFields.setVisibility(View.GONE);
                // changeVisibleFields runs after the changes above, so its stage rules win in this
                // tab.
                changeVisibleFields(orderStage);
                break;
            }

            case 1:
            {
                // Here changeVisibleFields runs first, so the hiding below wins over anything it
                // showed.
                changeVisibleFields(orderStage);
                trackingInfo.setVisibility(View.GONE);
                shippingCostInput.setVisibility(View.GONE);
                if (!orderInfo.allItemsCancelled()) {
                    cancelWholeOrderFields.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Checks both fields, posts them, and only when the post returns true updates the local
     * invoice and returns it to the caller; a false result leaves the screen unchanged and shows
     * no message.
     */
    public void submitTrackingInfo(View view) {
        String trackingNum = trackingNumber.getText().toString();
        String carrierName = carrier.getText().toString();
        if (trackingNum.isEmpty()) {
            alert("", "Please fill in the tracking number field", getApplicationContext());

        } else if (carrierName.isEmpty()) {
            alert("", "Please fill in the shipping carrier field", getApplicationContext());

        } else {
            // post tracking number
            boolean trackingNumberPosted = postData.postTrackingNumber(orderInfo.getOrderID(), carrierName, trackingNum, getApplicationContext());
            if(trackingNumberPosted) {
                orderInfo.setTrackingNumber(trackingNumber.getText().toString());
                // The ship date is the device's current date as zero-padded month/day/four-digit
                // year.
                orderInfo.setShipDate(new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
                orderInfo.setShippingCarrier(carrierName);
                orderInfo.setOrderStatus("2"); // completed
                successAddingTrackingInfo(trackingNumberPosted,"Tracking info was posted successfully");
            }
        }
    }

    /**
     * The dialog is built on the activity, which a dialog window needs; OK only closes it.
     */
    public void alert(String Title, String Body, Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(orderDetails.this);
        alert.setTitle(Title);
        alert.setMessage(Body);
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * An empty reason stops here with a toast; otherwise a confirmation dialog decides whether
     * submitOrderCancel runs.
     */
    public void cancelWholeOrderClicked(View view) {
        String cancelReason = cancelWholeOrderReason.getText().toString();
        if (cancelReason.isEmpty()) {
            Toast.makeText(context, "You must provide a cancellation reason to the buyer.", Toast.LENGTH_LONG).show();
        } else {
            confirmCancelEntireOrder(orderInfo.getOrderID(), cancelReason);
        }


    }

    /**
     * Unlike alert, pressing OK here ends the activity with result code 420, the "canceled" flag
     * and the updated invoice.
     */
    public void cancelWholeOrderAlert(String Title, String Body, Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(orderDetails.this);
        alert.setTitle(Title);
        alert.setMessage(Body);
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("canceled", true);
                returnIntent.putExtra("updatedOrder", orderInfo);
                setResult(420, returnIntent);
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onItemRootViewClicked(int position) {
        OrderItem orderItem = orderInfo.getOrderItems().get(position);
        System.out.println("item events = " + orderItem.getItemEvents().size());
        if ((orderStage == 2 && orderItem.getItemEvents().size() > 0) || orderStage < 2) {
            Intent intent = new Intent(context, orderItemHistory.class);
            intent.putExtra("orderItem", orderItem);
            intent.putExtra("orderID", orderInfo.getOrderID());

            System.out.println("order ID = " + orderInfo.getOrderID());
            intent.putExtra("orderStage", orderStage);
            System.out.println("order stage = " + orderStage);
            startActivityForResult(intent, 64);
        }
    }

    /**
     * Closes without setting a result.
     */
    public void onCancelClick(View view) { finish(); }

    /**
     * Reads one cost per shipping row, rounds each to cents and posts them only when every method
     * has a value.
     */
    public void submitShippingEstimate(View view) {
        ArrayList<Double> shippingCosts = new ArrayList<>();
        // Walks the RecyclerView's current child views, so only rows that are laid out are read,
        // in their on-screen order.
        for (int i = 0; i < ShippingCosts.getChildCount(); i++) {
            View v = ShippingCosts.getChildAt(i);

            String input = ((EditText)v.findViewById(R.id.ShippingCost_inputShippingCost_invoice)).getText().toString();
            if (!input.isEmpty()) {
                // Rounds to cents, e.g. 4.567 becomes 456.7, rounds to 457 and is stored as 4.57.
                // Text that is not a number makes parseDouble throw NumberFormatException, which
                // this method does not catch.
                double cost = Math.round(Double.parseDouble(input)*100);
                shippingCosts.add(cost/100);
            }
        }
        // Blank rows are skipped, so fewer costs than methods means a field was left empty; e.g.
        // three methods with two filled shows the alert.
        if (shippingCosts.size() == orderInfo.getOrderShippingMethods().size()) {
            boolean costsPosted = postData.postShippingCosts(shippingCosts, orderInfo.getOrderID(), getApplicationContext());
            if (costsPosted) {
                // The local invoice gets the new costs before the success dialog sends it back.
                orderInfo.setOrderShippingCosts(shippingCosts);
                successAddingShipCost(costsPosted,"Shipping costs were posted successfully.");
            }
        } else {
            alert("", "Not all shipping cost fields were filled", getApplicationContext());
        }
    }


    /**
     * Finds the position of the chosen cost in the quoted costs and shows the method at the same
     * position; matching uses Double equality, so the values must be exactly equal. A zero cost
     * leaves the label unchanged.
     */
    private void setOrderSelectedShipMethod() {
        if (orderInfo.getShippingCost() != 0) {
            int index = orderInfo.getOrderShippingCosts().indexOf(orderInfo.getShippingCost());
            orderSelectedShipMethod.setText(orderInfo.getOrderShippingMethods().get(index));
        }

    }

    /**
     * Only the Confirm button sends the cancellation; the negative button closes the dialog
     * without sending anything.
     */
    public void confirmCancelEntireOrder(final String a_orderID, final String a_cancellationReason) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure?");
        builder.setMessage("Are you sure you want to cancel this order? This action is not reversible.");
        builder.setPositiveButton("Confirm Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                submitOrderCancel(a_orderID, a_cancellationReason);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.noCancelAlertOption), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * A result of -1, which also remains when the call throws JSONException, shows a failure
     * alert. Zero or more shows the success dialog, which returns code 420. Any other negative
     * value refreshes the list and closes without setting a result.
     */
    public void submitOrderCancel(String a_orderID, String a_cancellationReason) {
        Double success = -1.0;
        try {
           success = postData.cancelWholeOrder(a_orderID, a_cancellationReason, context);
        } catch (JSONException e) {
            Log.d("error", "submitOrderCancel: " + e.toString());
        }

        if (success == -1) {
            alert("Invalid", "an issue has occured with your order cancellation request. Please try again later.", context);
        } else  if (success >= 0){
            cancelWholeOrderAlert("Order cancelled successfully.", getString(R.string.cancelComplete), context);
            orderItemAdapter.notifyDataSetChanged();
        } else {
            orderItemAdapter.notifyDataSetChanged();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 64) {
            System.out.println("prevIntent");
            OrderItem orderItem = new OrderItem("");

            if (data.hasExtra("orderItem")) {
                orderItem = data.getParcelableExtra("orderItem");
            }
            orderInfo.replaceOrderItem(orderItem);
            // The cancellation follow-up runs only when the child sends "wasCanceled"; the checks
            // below use the invoice's own state.
            if (data.hasExtra("wasCanceled")) {
                boolean canceled = data.getBooleanExtra("wasCanceled", false);
                orderItemAdapter.notifyDataSetChanged();

                // Once all items are cancelled the screen closes with code 420 and the "canceled"
                // flag, the same result a whole-order cancel returns.
                if (orderInfo.allItemsCancelled()) {
                    cancelWholeOrderFields.setVisibility(View.GONE);
                    shippingCostInput.setVisibility(View.GONE);
                    trackingInfo.setVisibility(View.GONE);

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("canceled", true);
                    returnIntent.putExtra("updatedOrder", orderInfo);
                    setResult(420, returnIntent);
                    finish();
                }
                if (orderInfo.allItemsShipFree()) {
                    shippingCostInput.setVisibility(View.GONE);
                }
            }
            orderItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * OK returns result code 6 with "itemShipped" and the updated invoice, then closes the screen.
     */
    public void successAddingTrackingInfo(final boolean success, String message ) {
        AlertDialog.Builder alert = new AlertDialog.Builder(orderDetails.this);
        alert.setTitle("Success");
        alert.setMessage(message);
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("itemShipped", success);
                returnIntent.putExtra("updatedOrder", orderInfo);
                setResult(6, returnIntent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * OK returns result code 8 with "itemShipCostInputted" and the updated invoice, then closes
     * the screen.
     */
    public void successAddingShipCost(final boolean success, String message ) {
        AlertDialog.Builder alert = new AlertDialog.Builder(orderDetails.this);
        alert.setTitle("Success");
        alert.setMessage(message);
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("itemShipCostInputted", success);
                returnIntent.putExtra("updatedOrder", orderInfo);
                setResult(8, returnIntent);
                finish();
            }
        });
        alert.show();
    }


    /**
     * Binds every view field to its layout ID; it must run after setContentView, since before that
     * the lookups find no views.
     */
    public void declareAllFieldOnScreen() {
        this.shippingCost = (TextView)findViewById(R.id.order_items_shippingCost);
        this.ShippingCostText = (TextView)findViewById(R.id.ShippingCost_StaticText_invoice);
        this.SalesTax = (TextView)findViewById(R.id.orders_items_salesTax);
        this.static_salesTaxText = (TextView)findViewById(R.id.salesTax_static);

        this.paidAmount = (TextView)findViewById(R.id.paidAmount_value_invoice);
        this.ShippedDate = (TextView)findViewById(R.id.shippedDate_value_invoice);
        this.OrderID = (TextView)findViewById(R.id.orderID_Field_invoice);
        this.orderItems = (RecyclerView) findViewById(R.id.orderItems_Recycler);

        this.subTotal = (TextView)findViewById(R.id.order_items_subTotal);

        this.orderTotal = (TextView)findViewById(R.id.orders_items_Total);
        this.orderTotalText = (TextView)findViewById(R.id.orderTotal_invoice);
        this.trackingNumber = (TextView)findViewById(R.id.invoice_trackingNumber);
        this.trackingInfoSubmit_Button = (Button)findViewById(R.id.trackingInfoSubmit_button);
        this.shippingCarrierSelection = (LinearLayout)findViewById(R.id.shippingCarrier_View);
        this.ShippingCosts = (RecyclerView)findViewById(R.id.shippingMethodsCostInput_invoice);

        this.carrier = (EditText) findViewById(R.id.carrier_field_invoice);
        this.orderSelectedShipMethod = (TextView)findViewById(R.id.orderItems_shipMethod);
        this.submitShippingCost = (Button)findViewById(R.id.shippingCost_submitButton_invoice);

        this.ShippingCost = (TextView)findViewById(R.id.ShippingCost_field_invoice);

        this.FName  = (TextView)findViewById(R.id.buyerFName_Field_invoice);
        this.LName = (TextView)findViewById(R.id.buyerLName_Field_Invoice);
        this.Address1 = (TextView)findViewById(R.id.buyerAddress_field_orderInfo);
        this.Address2 = (TextView)findViewById(R.id.buyerAddress2_field_invoice);
        this.City = (TextView)findViewById(R.id.BuyerCity_field_invoice);
        this.State = (TextView)findViewById(R.id.buyerState_field_invoice);
        this.ZipCode = (TextView)findViewById(R.id.buyerZipCode_field_invoice);
        this.SelectedshippingCarrier = (TextView)findViewById(R.id.shippingCarrier_value_orderDetails);

        this.shippingCostInput = (LinearLayout)findViewById(R.id.shippingCost_invoice);
        this.trackingInfo = (LinearLayout)findViewById(R.id.trackingInfo_invoice);

        this.CancelWholeOrder = (TabLayout)findViewById(R.id.CancelOrderControl);
        this.cancelWholeOrderFields = (LinearLayout)findViewById(R.id.cancelOrder);
        this.cancelWholeOrderReason = (EditText)findViewById(R.id.cancellationReason_OrderDetails);
        this.cancelFullOrderSubmit = (Button)findViewById(R.id.cancelEntireOrderButton);

        this.orderStatus_field = (TextView)findViewById(R.id.orderStatus_invoice_field);

        // context is assigned last, so no code that runs before this line may use it.
        context = getApplicationContext();
    }

}
