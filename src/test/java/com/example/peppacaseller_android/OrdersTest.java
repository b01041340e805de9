/*
 * Shared helpers and tests for the orders tab. The helpers sign the seller in, build MainActivity
 * with Robolectric and select its main tab 2 to show the orders fragment, whose own TabLayout
 * sections 0, 1 and 2 the tests switch between. Opening an order or item takes the intent the
 * screen started for a result and builds the target activity from it. returnResult then feeds the
 * child's result back so the fragment reloads. order reads the stub server's JSON directly, so
 * tests can change it between steps and check what the app wrote.
 */
package com.example.peppacaseller_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.layoutControllers.orderDetails;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


public class OrdersTest extends AppTest {

    // Signs the seller in through the app's sign-in call, opens MainActivity and its orders tab.
    static MainActivity openOrdersTab() throws Exception {
        // The sign-in call runs synchronously and returns whether it worked. It is asserted so
        // that every later step runs signed in.
        assertTrue(getParsedData.signInWithPassword("seller@example.com", "Seller123", RuntimeEnvironment.getApplication()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Lets the fragment transaction from the tab switch finish before callers look up the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static orders fragment(MainActivity main) {
        // Throws ClassCastException if FragHolder holds some other fragment, and returns null if
        // it holds none.
        return (orders) main.getSupportFragmentManager().findFragmentById(R.id.FragHolder);
    }

    static TabLayout orderTabs(MainActivity main) { return fragment(main).getView().findViewById(R.id.orderTabs); }

    static RecyclerView list(MainActivity main) {
        RecyclerView rv = fragment(main).getView().findViewById(R.id.ordersRecycler);
        // Lays out the list before returning, so callers can fetch view holders by adapter
        // position.
        layout(rv);
        return rv;
    }

    /**
     * Robolectric does not lay out views by itself. Measuring at 1080 wide and up to 5000 tall
     * binds every row that fits, and rows beyond that height would have no view holder.
     */
    static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
    }

    // Taps the order's card in the given tab and builds the orderDetails the fragment started.
    static orderDetails openOrder(MainActivity main, int tab, String orderId) {
        orderTabs(main).getTabAt(tab).select();
        RecyclerView rv = list(main);
        orderAdapter adapter = (orderAdapter) rv.getAdapter();
        // If no entry has orderId, pos stays -1 and the click below fails. With duplicate IDs, the
        // last one wins.
        int pos = -1;
        for (int i = 0; i < adapter.mDataset.size(); i++) if (adapter.mDataset.get(i).getOrderID().equals(orderId)) pos = i;
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Takes and consumes the intent the card tap started for a result. If none was started,
        // this throws.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(orderDetails.class, intent).setup().get();
    }

    // Hands the finished activity's result back to MainActivity (and so to the fragment that started it).
    static void returnResult(Activity parent, Activity child) {
        // Precondition: the child must have called finish before its result is read.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs the reload that the result triggers before the caller reads badges or lists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Taps the order's item at the position and builds the orderItemHistory orderDetails started.
    static orderItemHistory openItem(orderDetails details, int position) {
        RecyclerView items = details.findViewById(R.id.orderItems_Recycler);
        layout(items);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Uses the same capture-and-build pattern as openOrder, one level deeper.
        Intent intent = shadowOf(details).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(orderItemHistory.class, intent).setup().get();
    }

    static void swipeRefresh(MainActivity main) throws Exception {
        pullDown(fragment(main).getView().findViewById(R.id.ordersRefresh));
    }

    static String latestMessage() {
        // Only sees framework AlertDialogs tracked by ShadowAlertDialog, and throws if none has
        // been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void clickLatest() {
        // Presses the positive button of the latest alert and then runs whatever work it posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONObject order(AppTest t, String id) throws Exception {
        // Searches the server's live "orders" array. It returns null when the ID is missing, so
        // callers fail on their next call.
        JSONArray all = t.server.data.getJSONArray("orders");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("OrderID").equals(id)) return all.getJSONObject(i);
        return null;
    }

    /**
     * getBadge returns null for a tab with no badge, so callers check such a tab with assertNull
     * instead.
     */
    static int badge(TabLayout tabs, int tab) { return tabs.getTabAt(tab).getBadge().getNumber(); }

    @Test
    public void ordersTabListsSectionsWithBadgesAndRefreshes() throws Exception {
        MainActivity main = openOrdersTab();
        TabLayout tabs = orderTabs(main), mainTabs = main.findViewById(R.id.tabLayout);
        // Section 0 is the default selection: it lists 4 orders, and its badge shows the same 4.
        assertEquals(4, list(main).getAdapter().getItemCount());
        assertEquals(4, badge(tabs, 0));
        assertEquals(2, badge(tabs, 1));
        assertNull(tabs.getTabAt(2).getBadge());
        // The main tab's badge is the sum of the two section badges: 4 + 2 = 6.
        assertEquals(6, badge(mainTabs, 2));
        tabs.getTabAt(1).select();
        assertEquals(2, list(main).getAdapter().getItemCount());
        tabs.getTabAt(2).select();
        RecyclerView rv = list(main);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The second order in the completed section is the cancelled one.
        assertEquals("Canceled", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.orderCell_status_field)).getText().toString());

        // The buyer pays for 5003 and 5006 ships elsewhere; a swipe shows both.
        order(this, "5003").getJSONObject("OrderInfo").put("PayDate", "2026-12-20 10:00:00");
        order(this, "5006").getJSONObject("OrderInfo").put("Cancel", "2");
        // After the refresh, section 0 falls to 3 while section 1 stays at 2. The main badge
        // becomes 3 + 2 = 5, and User reports the same total as text.
        swipeRefresh(main);
        assertEquals(3, list(main).getAdapter().getItemCount());
        assertEquals(3, badge(tabs, 0));
        assertEquals(2, badge(tabs, 1));
        assertEquals(5, badge(mainTabs, 2));
        assertEquals("5", User.getInstance().getNumberOfOrders());
    }

    @Test
    public void quotingShippingMovesOrderToAwaitingPayment() throws Exception {
        MainActivity main = openOrdersTab();
        orderDetails details = openOrder(main, 0, "5002");
        assertEquals("Awaiting Shipping Quote", ((TextView) details.findViewById(R.id.orderStatus_invoice_field)).getText().toString());
        RecyclerView costs = details.findViewById(R.id.shippingMethodsCostInput_invoice);
        layout(costs);
        assertEquals(3, costs.getChildCount());
        // The empty second cost must block the whole submission, and nothing reaches the server.
        String[] typed = {"12.5", "", "22.255"};
        for (int i = 0; i < 3; i++) ((EditText) costs.getChildAt(i).findViewById(R.id.ShippingCost_inputShippingCost_invoice)).setText(typed[i]);
        details.findViewById(R.id.shippingCost_submitButton_invoice).performClick();
        assertEquals("Not all shipping cost fields were filled", latestMessage());
        assertTrue(order(this, "5002").isNull("ShipCost"));

        ((EditText) costs.getChildAt(1).findViewById(R.id.ShippingCost_inputShippingCost_invoice)).setText("15");
        details.findViewById(R.id.shippingCost_submitButton_invoice).performClick();
        assertEquals("Shipping costs were posted successfully.", latestMessage());
        clickLatest();
        returnResult(main, details);
        // Costs are stored as two-decimal strings: "12.5" becomes "12.50", "15" becomes "15.00"
        // and "22.255" becomes "22.26".
        assertEquals("[\"12.50\",\"15.00\",\"22.26\"]", order(this, "5002").getJSONArray("ShipCost").toString());
        // Quoting leaves PayDate null, which is why the reopened order reads Awaiting Payment.
        assertTrue(order(this, "5002").getJSONObject("OrderInfo").isNull("PayDate"));

        // Opened again from the list, the order reads Awaiting Payment and offers no new quote.
        details = openOrder(main, 0, "5002");
        assertEquals("Awaiting Payment", ((TextView) details.findViewById(R.id.orderStatus_invoice_field)).getText().toString());
        assertFalse(details.findViewById(R.id.shippingCost_submitButton_invoice).isShown());
    }

    @Test
    public void addingTrackingCompletesOrder() throws Exception {
        MainActivity main = openOrdersTab();
        orderDetails details = openOrder(main, 1, "5006");
        EditText number = details.findViewById(R.id.invoice_trackingNumber), carrier = details.findViewById(R.id.carrier_field_invoice);
        // Clears both fields first so the checks start from empty fields whatever the screen
        // filled in.
        number.setText("");
        carrier.setText("");
        details.findViewById(R.id.trackingInfoSubmit_button).performClick();
        assertEquals("Please fill in the tracking number field", latestMessage());
        number.setText("1Z999AA10123456784");
        details.findViewById(R.id.trackingInfoSubmit_button).performClick();
        // The tracking number is validated before the carrier, so each missing field gets its own
        // message.
        assertEquals("Please fill in the shipping carrier field", latestMessage());
        // Failed validation posts nothing, and the order keeps Cancel "0".
        assertEquals("0", order(this, "5006").getJSONObject("OrderInfo").getString("Cancel"));

        carrier.setText("UPS");
        details.findViewById(R.id.trackingInfoSubmit_button).performClick();
        assertEquals("Tracking info was posted successfully", latestMessage());
        clickLatest();
        returnResult(main, details);
        JSONObject info = order(this, "5006").getJSONObject("OrderInfo");
        // A posted tracking number makes the server mark the order with Cancel "2", as in the
        // earlier refresh test.
        assertEquals("2", info.getString("Cancel"));
        assertEquals("UPS", info.getString("Carrier"));
        assertEquals("1Z999AA10123456784", info.getString("TrackNumber"));
        TabLayout tabs = orderTabs(main);
        // Section 1 drops from 2 orders to 1, and the main badge drops from 6 to 5.
        assertEquals(1, badge(tabs, 1));
        assertEquals(5, badge((TabLayout) main.findViewById(R.id.tabLayout), 2));
        tabs.getTabAt(2).select();
        RecyclerView rv = list(main);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The completed section grows from 2 orders to 3, and 5006 appears last, labelled
        // Completed.
        assertEquals("Completed", ((TextView) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.orderCell_status_field)).getText().toString());
    }

    @Test
    public void completedOrderIsFetchedAgainAndReadOnly() throws Exception {
        MainActivity main = openOrdersTab();
        // Changed after the list was loaded: only a fresh GetCompletedOrder shows it.
        order(this, "5007").getJSONObject("OrderInfo").put("TrackNumber", "9400111899223344550000");
        orderDetails details = openOrder(main, 2, "5007");
        assertEquals("Completed", ((TextView) details.findViewById(R.id.orderStatus_invoice_field)).getText().toString());
        TextView number = details.findViewById(R.id.invoice_trackingNumber);
        // The number shows the change made after the list loaded, so opening the order fetched it
        // afresh.
        assertEquals("9400111899223344550000", number.getText().toString());
        assertFalse(number.isEnabled());
        assertFalse(details.findViewById(R.id.trackingInfoSubmit_button).isShown());
        assertFalse(details.findViewById(R.id.CancelOrderControl).isShown());

        orderItemHistory history = openItem(details, 0);
        RecyclerView events = history.findViewById(R.id.itemHistory_itemEvents_table);
        layout(events);
        assertEquals(1, events.getAdapter().getItemCount());
        // The item event's tracking number differs from the order's, so item history reads
        // per-item delivery data.
        assertEquals("9400111899223344556677", ((TextView) events.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemEvent_trackingNumber_field)).getText().toString());
        assertFalse(history.findViewById(R.id.itemHistory_cancelRemaining_button).isShown());

        // The cancelled order's items have no events: tapping one opens nothing.
        details = openOrder(main, 2, "5008");
        assertEquals("Canceled", ((TextView) details.findViewById(R.id.orderStatus_invoice_field)).getText().toString());
        RecyclerView items = details.findViewById(R.id.orderItems_Recycler);
        layout(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A null result means the tap started no activity at all.
        assertNull(shadowOf(details).getNextStartedActivityForResult());
    }
}
