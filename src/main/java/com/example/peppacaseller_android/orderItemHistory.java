/*
 * Shows the event history of a single order item and lets the seller cancel the item or add a
 * partial shipment with tracking. onCreate wires the views, then getValuesFromPrevView reads the
 * launching Intent's orderStage, orderItem and orderID extras, in that order, and fills the list
 * from the item's events. Cancelling and adding tracking each run as a chain of dialogs that ends
 * in a postData call. When that call returns true, successAndDismissAlert hands the item back in a
 * result Intent and closes the activity. item and orderID are shared by every step of these
 * chains.
 */
package com.example.peppacaseller_android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;

public class orderItemHistory extends AppCompatActivity {

    private OrderItem item;

    private ArrayList<orderItemEvent> events;
    private RecyclerView itemHistory_table;
    private RecyclerView.Adapter itemHistoryAdapter;
    private LinearLayoutManager layoutManager;
    private Button  itemHistory_addTracking_button;
    private Button  itemHistory_cancelRemaing_button;
    private String orderID;

    private int orderStage = -1;

    /**
     * Quantity chosen in the first tracking dialog, counted from one; it is -1 until a choice is
     * made.
     */
    private int selectedShipQuantity = -1;
    /**
     * Application context, passed to the toasts and to the postData calls.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_item_history);

        itemHistory_table = (RecyclerView) findViewById(R.id.itemHistory_itemEvents_table);
        itemHistory_addTracking_button = (Button) findViewById(R.id.itemHistory_AddTracking_button);
        itemHistory_cancelRemaing_button = (Button) findViewById(R.id.itemHistory_cancelRemaining_button);
        // The tracking button starts hidden; later code adjusts only the cancel button, by stage
        // and item state.
        itemHistory_addTracking_button.setVisibility(View.GONE);
        context = this.getApplicationContext();

        layoutManager = new LinearLayoutManager(getApplicationContext());
        itemHistory_table.setLayoutManager(layoutManager);

        getValuesFromPrevView();
    }

    public void getValuesFromPrevView(){
        Intent intent = getIntent();
        // orderStage is read first because both setVisibleFields and the complete flag below
        // depend on it. Without this extra it stays -1, so the cancel button keeps its layout
        // default and complete is false.
        if(intent.hasExtra("orderStage")){
            orderStage = intent.getIntExtra("orderStage", -1);
            setVisibleFields();
        }

        if(intent.hasExtra("orderItem")){
            item = intent.getParcelableExtra("orderItem");
            events = item.getItemEvents();
            boolean complete = false;
            // Only stage 2 counts as complete; any other value, including the default -1, passes
            // false.
            if(orderStage == 2){
                complete = true;
            }
            itemHistoryAdapter = new orderItemEventAdapter(events, complete, orderStage);
            itemHistory_table.setAdapter(itemHistoryAdapter);
            itemHistoryAdapter.notifyDataSetChanged();
            itemHistoryAdapter.notifyDataSetChanged();
        }

        if(intent.hasExtra("orderID")){
            orderID = intent.getStringExtra("orderID");
        }

        // Runs after setVisibleFields so that an already cancelled item hides the cancel button
        // even at stage 1, where setVisibleFields had shown it.
        if(item.isitemCanceled()){
            itemHistory_cancelRemaing_button.setVisibility(View.GONE);
        }
    }

    public void setVisibleFields(){
        // Only stages 1 and 2 change anything; other values leave the button as the layout set it.
        switch (orderStage){
            case 1:
                itemHistory_cancelRemaing_button.setVisibility(View.VISIBLE);
                break;
            case 2:
                itemHistory_cancelRemaing_button.setVisibility(View.GONE);
        }

    }

    public void cancelRemainingClicked(View view){
        createFirstCancelAlert();
    }

    public void createFirstAddTrackingAlert(int a_quantity){
        // Offers the choices 1 to a_quantity as strings. For a_quantity 3 the list is "1", "2",
        // "3"; a quantity of 0 gives an empty list.
        String[] listItems = new String[a_quantity];

        for(int i = 0; i < listItems.length; i++) {
            int a_index = i+1;
            listItems[i] = a_index + "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose quantity you would like to ship.");
        builder.setItems(listItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the zero-based index, so tapping the second entry (which = 1) selects a
                // quantity of 2.
                selectedShipQuantity = which + 1;
                Toast.makeText(context, "Position: " + which + " Value: " + listItems[which], Toast.LENGTH_LONG).show();

                createSecondTrackingAlert(selectedShipQuantity);
            }
        });
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    public void createSecondTrackingAlert(int a_quantity){
        final EditText shippingCarrier = new EditText(this);
        final EditText trackingNum = new EditText(this);

        trackingNum.setHint("Tracking number");
        shippingCarrier.setHint("Shipping carrier");

        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(shippingCarrier);
        layout.addView(trackingNum);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Tracking information")
                .setView(layout);

        // Builder buttons dismiss the dialog once onClick returns. With an empty field, the toast
        // therefore appears after the dialog has closed, and tracking must be started again from
        // addTrackingClicked.
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String trackingNumber = trackingNum.getText().toString();
                String shippingName = shippingCarrier.getText().toString();

                if(!trackingNumber.isEmpty() && !shippingName.isEmpty()){
                    try {
                        // The chosen quantity is sent as a decimal string. Only a true result
                        // leads to the success dialog; false leaves the activity open with no
                        // message.
                        if(postData.addPartialShipment(orderID, item.getProductID(), Integer.toString(a_quantity), trackingNumber, shippingName, context)){
                            successAndDismissAlert("tracking information added successfully", false);
                        }
                    } catch (JSONException e) {
                        System.out.println(e);
                    }
                } else{
                    Toast.makeText(context, "Please make sure all tracking fields are filled", Toast.LENGTH_LONG).show();
                }

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

// Show dialog
        builder.show();
    }

    /**
     * First step of cancelling: a confirmation that opens the notes dialog when accepted, while
     * declining closes it with no effect.
     */
    public void createFirstCancelAlert(){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Are you sure?");
        builder.setMessage("Are you sure you want to cancel this item? This action is not reversible.");

        builder.setPositiveButton("Confirm Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createSecondCancelAlert();

            }
        });

        builder.setNegativeButton(getString(R.string.noCancelAlertOption), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Second step of cancelling: collects a required free-text reason in a ten-line box. On
     * success it marks the local item cancelled, so the item returned to the caller carries the
     * cancellation.
     */
    public void createSecondCancelAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cancellation notes");

// Set up the input
        final EditText input = new EditText(this);
// Specify the type of input expected
        input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setLines(10);
        input.setMaxLines(10);
        input.setGravity(Gravity.TOP | Gravity.LEFT);
        builder.setView(input);

// Add the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String reason = input.getText().toString();
                if(!reason.isEmpty()){
                    try {
                        if(postData.cancelOrderItem(orderID, item.getProductID(), reason, context)){
                            // Cancels the item's full quantity locally with the same reason that
                            // was sent.
                            item.cancelItem(reason, item.getQuantity());
                            successAndDismissAlert("This item has been cancelled successfully. Please don't forget to process a refund if you received payment from the buyer.", true);
                        }
                    } catch (JSONException e) {
                        System.out.println(e);
                    }
                } else{
                    Toast.makeText(context, "You must provide a cancellation reason.", Toast.LENGTH_LONG).show();
                }

            }
        });


// Show dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void addTrackingClicked(View view){
        // The number of unshipped units bounds the quantity list; with none left, the first dialog
        // has no choices.
        createFirstAddTrackingAlert(item.getNumUnshipped());
    }

    /**
     * Shows a fixed title above a_message. Pressing the button is what sets the result and
     * finishes, so leaving the dialog any other way keeps the activity open without a result.
     */
    public void successAndDismissAlert(String a_message, boolean a_wasCanceled){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(orderItemHistory.this);
        builder.setTitle("Item cancelled successfully");
        builder.setMessage(a_message);

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent resultval = new Intent();

                // The result carries the current item under orderItem, plus success and
                // wasCanceled flags, and is returned with result code 64.
                resultval.putExtra("orderItem", item);
                // Reads the item back out of the Intent only to log its product ID.
                OrderItem testItem = resultval.getParcelableExtra("orderItem");
                System.out.println("returning item with productID = " + testItem.getProductID());
                resultval.putExtra("success", true);
                resultval.putExtra("wasCanceled", a_wasCanceled);
                setResult(64, resultval);

                System.out.println("closing order item history");
                finish();
            }
        });

        builder.show();
    }

    /**
     * Closes without calling setResult, so the caller gets RESULT_CANCELED with no data.
     */
    public void exitHistoryView(View view){
        finish();
    }
}
