/*
 * Robolectric tests for cancelling orders and items and for adding tracking to one item, run
 * against a stub server whose JSON data the tests read and edit directly. Each test opens the
 * orders tab, taps through to orderDetails and then orderItemHistory, answers the alerts those
 * screens raise, and hands each finished activity's result back to the screen that started it so
 * that screen reloads. The local helpers find a dialog's EditText fields depth-first, fill them in
 * order and press its positive button. Every dialog step idles the main looper so that queued
 * callbacks run before the next assertion.
 */
package com.example.peppacaseller_android;

import static com.example.peppacaseller_android.OrdersTest.clickLatest;
import static com.example.peppacaseller_android.OrdersTest.latestMessage;
import static com.example.peppacaseller_android.OrdersTest.layout;
import static com.example.peppacaseller_android.OrdersTest.openItem;
import static com.example.peppacaseller_android.OrdersTest.openOrder;
import static com.example.peppacaseller_android.OrdersTest.openOrdersTab;
import static com.example.peppacaseller_android.OrdersTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.layoutControllers.orderDetails;
import com.google.android.material.tabs.TabLayout;

import marketserver.Orders;
import marketserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelTest extends AppTest {

    /**
     * Returns the latest dialog of any kind, cast to appcompat's AlertDialog.
     * OrdersTest.latestMessage only sees ShadowAlertDialog's latest dialog. The cast throws if the
     * latest dialog is of another type.
     */
    static AlertDialog latestAppCompatDialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    /**
     * Collects EditTexts depth-first in child-index order, so the list matches the order of the
     * fields in the layout. submitLatest relies on that order to match its values to fields.
     */
    static void edits(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
    }

    // Fills the latest appcompat dialog's fields in order and presses its positive button.
    static void submitLatest(String... values) {
        AlertDialog dialog = latestAppCompatDialog();
        List<EditText> fields = new ArrayList<>();
        // Starting at the decor view finds fields in the dialog's custom view as well as any
        // built-in ones.
        edits(dialog.getWindow().getDecorView(), fields);
        // Only the first values.length fields are filled and the rest keep their text. Passing
        // more values than there are fields throws IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work, such as the server reply and any follow-up alert, before
        // the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // orderItemHistory's cancel remaining → "Are you sure?" → the notes dialog.
    static void cancelItem(orderItemHistory history, String reason) {
        history.findViewById(R.id.itemHistory_cancelRemaining_button).performClick();
        assertEquals("Are you sure you want to cancel this item? This action is not reversible.", latestMessage());
        // Confirms the "Are you sure?" alert. The reason then goes into the appcompat notes dialog
        // that follows, not into this alert.
        clickLatest();
        submitLatest(reason);
    }

    /**
     * Works like OrdersTest.returnResult but does not idle the looper. It delivers history's
     * result code and intent to details as though history had been started for a result.
     */
    static void returnTo(orderDetails details, orderItemHistory history) {
        // Precondition: history must already have called finish, or there is no result to deliver.
        assertTrue(history.isFinishing());
        shadowOf(details).receiveResult(history.getIntent(), shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
    }

    /**
     * Reads from the server's stored order, so it shows what the app posted, not what the screen
     * shows.
     */
    static JSONObject item(JSONObject order, int i) throws Exception { return order.getJSONArray("Items").getJSONObject(i); }

    /**
     * Runs two refused cancellations of 5006, then a successful one of 5005, which ends up in the
     * third section labelled Canceled.
     */
    @Test
    public void cancellingWholeOrderRefusedThenDone() throws Exception {
        MainActivity main = openOrdersTab();
        // 5006 ships from another device meanwhile: the server refuses the cancellation.
        orderDetails details = openOrder(main, 1, "5006");
        ((TabLayout) details.findViewById(R.id.CancelOrderControl)).getTabAt(1).select();
        assertTrue(details.findViewById(R.id.cancelOrder).isShown());
        // Changed after the details screen loaded, so the screen still offers cancellation and
        // only the server reply reveals the conflict.
        order(this, "5006").getJSONObject("OrderInfo").put("Cancel", "2");
        ((EditText) details.findViewById(R.id.cancellationReason_OrderDetails)).setText("Out of stock");
        details.findViewById(R.id.cancelEntireOrderButton).performClick();
        // Confirms "Are you sure?". The error alert asserted next replaces it as the latest alert.
        clickLatest();
        assertEquals("an issue has occured with your order cancellation request. Please try again later.", latestMessage());
        // A refused cancellation leaves the details screen open, so the same screen can try again.
        assertFalse(details.isFinishing());
        // A Success reply without its refund is a failure too, not a cancellation.
        server.register("CancelOrder", c -> StubServer.reply("Success", null));
        details.findViewById(R.id.cancelEntireOrderButton).performClick();
        clickLatest();
        assertEquals("an issue has occured with your order cancellation request. Please try again later.", latestMessage());
        // Puts back the normal Orders handlers, so the next cancellation can succeed.
        Orders.register(server);

        details = openOrder(main, 1, "5005");
        ((TabLayout) details.findViewById(R.id.CancelOrderControl)).getTabAt(1).select();
        // With the reason field still empty, the app shows only a toast and no confirmation alert.
        details.findViewById(R.id.cancelEntireOrderButton).performClick();
        assertEquals("You must provide a cancellation reason to the buyer.", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.cancellationReason_OrderDetails)).setText("Damaged in storage");
        details.findViewById(R.id.cancelEntireOrderButton).performClick();
        assertEquals("Are you sure you want to cancel this order? This action is not reversible.", latestMessage());
        clickLatest();
        assertEquals("This order has been cancelled.", latestMessage());
        clickLatest();
        // Returning the result lets the orders fragment reload from the server before the badges
        // are read.
        OrdersTest.returnResult(main, details);
        JSONObject info = order(this, "5005").getJSONObject("OrderInfo");
        assertEquals("1", info.getString("Cancel"));
        assertEquals("Damaged in storage", info.getString("Comment"));

        TabLayout tabs = OrdersTest.orderTabs(main);
        // Section 1 started with 2 orders. 5006 is now marked shipped and 5005 is cancelled, so
        // its badge reaches 0.
        assertEquals(0, OrdersTest.badge(tabs, 1));
        tabs.getTabAt(2).select();
        RecyclerView rv = OrdersTest.list(main);
        // The third section had 2 orders. Adding 5006 and 5005 gives 4.
        assertEquals(4, rv.getAdapter().getItemCount());
        int pos = 0;
        while (!((orderAdapter) rv.getAdapter()).mDataset.get(pos).getOrderID().equals("5005")) pos++;
        assertEquals("Canceled", ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.orderCell_status_field)).getText().toString());
    }

    @Test
    public void cancellingEveryItemClosesOrderAsCancelled() throws Exception {
        MainActivity main = openOrdersTab();
        orderDetails details = openOrder(main, 0, "5004");
        orderItemHistory history = openItem(details, 0);
        // An empty reason is refused with a toast, and the server item keeps a null CancelDate.
        cancelItem(history, "");
        assertEquals("You must provide a cancellation reason.", ShadowToast.getTextOfLatestToast());
        assertTrue(item(order(this, "5004"), 0).isNull("CancelDate"));

        cancelItem(history, "Soap batch spoiled");
        // Dismisses the success alert. Its text is not checked here.
        clickLatest();
        returnTo(details, history);
        // With one item of 5004 still open, the details screen stays up.
        assertFalse(details.isFinishing());
        assertEquals("Soap batch spoiled", item(order(this, "5004"), 0).getString("Comment"));
        assertFalse(item(order(this, "5004"), 0).isNull("CancelDate"));
        RecyclerView items = details.findViewById(R.id.orderItems_Recycler);
        layout(items);
        View row = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.CellBackground);
        // A cancelled item's row background is drawn in the ef_grey color.
        assertEquals(details.getColor(R.color.ef_grey), ((ColorDrawable) row.getBackground()).getColor());

        history = openItem(details, 1);
        cancelItem(history, "Candle discontinued");
        clickLatest();
        returnTo(details, history);
        // Once both items are cancelled, the server marks the whole order with Cancel "1".
        assertEquals("1", order(this, "5004").getJSONObject("OrderInfo").getString("Cancel"));
        OrdersTest.returnResult(main, details);
        // Section 0 falls from 4 orders to 3 now that 5004 is closed.
        assertEquals(3, OrdersTest.badge(OrdersTest.orderTabs(main), 0));
        OrdersTest.orderTabs(main).getTabAt(2).select();
        orderAdapter completed = (orderAdapter) OrdersTest.list(main).getAdapter();
        boolean found = false;
        // Every entry with ID 5004 must report cancelled. found makes sure there is at least one.
        for (invoice_Object o : completed.mDataset) if (o.getOrderID().equals("5004")) { found = true; assertTrue(o.orderIsCancelled()); }
        assertTrue(found);
    }

    @Test
    public void partialShipmentShowsInItemHistory() throws Exception {
        MainActivity main = openOrdersTab();
        orderDetails details = openOrder(main, 1, "5005");
        orderItemHistory history = openItem(details, 1);
        // The screen keeps its add-tracking button hidden; its handler is called directly.
        assertFalse(history.findViewById(R.id.itemHistory_AddTracking_button).isShown());
        // Called with a null view, as a layout onClick handler would be called, but with no view.
        history.addTrackingClicked(null);
        AlertDialog pick = latestAppCompatDialog();
        // The picker offers three entries. Choosing position 1 leads to the shipped quantity of 2
        // asserted below.
        assertEquals(3, pick.getListView().getAdapter().getCount());
        pick.getListView().performItemClick(null, 1, 1);
        // Lets the pick's handler open the next dialog before submitLatest looks for its fields.
        shadowOf(Looper.getMainLooper()).idle();
        // The fields take the carrier first, then the tracking number, as the stored Delivery
        // entry confirms.
        submitLatest("FedEx", "771234567890");
        assertEquals("tracking information added successfully", latestMessage());
        clickLatest();
        returnTo(details, history);
        JSONObject napkins = item(order(this, "5005"), 1);
        assertEquals("2", napkins.getString("ShipQty"));
        JSONObject delivery = napkins.getJSONArray("Delivery").getJSONObject(0);
        assertEquals("2", delivery.getString("Qty"));
        assertEquals("FedEx", delivery.getString("Carrier"));
        assertEquals("771234567890", delivery.getString("TrackNumber"));

        // After a refresh the item's history lists the shipment.
        details.onCancelClick(null);
        // The refresh makes the reopened order and item read the delivery the server now stores.
        OrdersTest.swipeRefresh(main);
        history = openItem(openOrder(main, 1, "5005"), 1);
        RecyclerView events = history.findViewById(R.id.itemHistory_itemEvents_table);
        layout(events);
        // Exactly one event is listed: the shipment of 2 with its tracking number.
        assertEquals(1, events.getAdapter().getItemCount());
        View event = events.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Shipped", ((TextView) event.findViewById(R.id.itemEvent_status_field)).getText().toString());
        assertEquals("2", ((TextView) event.findViewById(R.id.itemEvent_quantity_field)).getText().toString());
        assertEquals("771234567890", ((TextView) event.findViewById(R.id.itemEvent_trackingNumber_field)).getText().toString());
    }
}
