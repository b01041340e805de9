/*
 * Tests for the messages tab and messageThreadView against the server's "messages" data.
 * openMessagesTab signs in through getParsedData and User instead of LoginPage, builds
 * MainActivity with no intent and selects tab 4. Tests change a thread's stored messages in place,
 * then reload by swipe, by reopening the thread or by moving the main looper's clock to reach the
 * two-minute fetch. The tab badge is checked after each step as the count of unread messages.
 */
package com.example.peppacaseller_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.recyclerViewAdapters.messageThreadAdapter;
import com.example.peppacaseller_android.recyclerViewAdapters.messageThreadView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessagesTest extends AppTest {
    /**
     * The activity and its controller are kept so tests can read the intents it starts and drive
     * pause and resume.
     */
    private MainActivity main;
    private ActivityController<MainActivity> mainScreen;

    /** Signs the seller in as LoginPage does, opens MainActivity and selects the messages tab. */
    private RecyclerView openMessagesTab() throws Exception {
        // The calls run in this order because the second one logs in with the customer ID and
        // password the first left on the User singleton.
        assertTrue(getParsedData.signInWithPassword("seller@example.com", "Seller123", RuntimeEnvironment.getApplication()));
        assertTrue(User.getInstance().loginCurUser(User.getInstance().getCustomerID(), User.getInstance().getPassword(), RuntimeEnvironment.getApplication()));
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        return layout(main.findViewById(R.id.sellerMessages));
    }

    private static RecyclerView layout(RecyclerView rv) {
        // A 1080×1920 layout is enough for the four thread rows to get holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The row of the messages tab whose buyer is the given first name. */
    private static View row(RecyclerView rv, String buyer) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every row needs a holder here, which the layout call before it provides.
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) v.findViewById(R.id.message_Sender)).getText().toString().equals(buyer)) return v;
        }
        // Reaching this line means no row has that buyer, and the test fails.
        throw new AssertionError("no thread row for " + buyer);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the thread's row and opens the messageThreadView the tap starts. */
    private ActivityController<messageThreadView> tapThread(RecyclerView rv, String buyer) {
        row(rv, buyer).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The tap must start messageThreadView; any other screen fails here.
        assertEquals(messageThreadView.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(messageThreadView.class, started).setup();
    }

    /** The thread's bubbles top to bottom, each as "Buyer: text" or "Seller: text". */
    private static List<String> bubbles(messageThreadView screen) {
        RecyclerView rv = layout(screen.findViewById(R.id.messageThreadView));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each holder is created and bound directly, so every message is read whatever the
            // screen height. Buyer or seller is decided by the holder's class.
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
            rv.getAdapter().bindViewHolder(h, i);
            String who = h instanceof messageThreadAdapter.buyerViewHolder ? "Buyer" : "Seller";
            out.add(who + ": " + ((TextView) h.itemView.findViewById(R.id.message_body)).getText());
        }
        return out;
    }

    private JSONObject serverThread(String msgID) throws Exception {
        JSONArray all = server.data.getJSONArray("messages");
        // Threads are matched by MsgID; an unknown ID fails the test.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("MsgID").equals(msgID)) return all.getJSONObject(i);
        throw new AssertionError(msgID);
    }

    @Test
    public void messagesTabListsThreadsAndOpeningOneReadsIt() throws Exception {
        RecyclerView rv = openMessagesTab();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(4, rv.getAdapter().getItemCount());
        // The badge starts at 4 unread messages.
        assertEquals(4, tabs.getTabAt(4).getBadge().getNumber());
        View ellen = row(rv, "Ellen");
        assertEquals("Woven Storage Basket", text(ellen, R.id.message_content));
        assertEquals("2026/12/10", text(ellen, R.id.message_dateSent));
        assertEquals("Order ID: 5005", text(ellen, R.id.message_orderID));
        assertEquals(View.VISIBLE, ellen.findViewById(R.id.message_unread).getVisibility());
        View carlos = row(rv, "Carlos");
        assertEquals("Stoneware Teapot", text(carlos, R.id.message_content));
        // A thread with no order hides its order ID line, and one with nothing unread hides the
        // unread mark.
        assertEquals(View.GONE, carlos.findViewById(R.id.message_orderID).getVisibility());
        assertEquals(View.GONE, carlos.findViewById(R.id.message_unread).getVisibility());

        // A buyer writes in Carlos's thread; pulling the list down shows it.
        serverThread("7003").getJSONArray("Messages").put(new JSONObject().put("Role", "Buyer")
                .put("Message", "Does it come with a strainer?").put("Date", "2026-12-17 08:00:00").put("Unread", "1"));
        pullDown(main.findViewById(R.id.swipeRefreshLayout));
        // Laying out again makes the holders show the reloaded data.
        layout(rv);
        carlos = row(rv, "Carlos");
        assertEquals("2026/12/17", text(carlos, R.id.message_dateSent));
        assertEquals(View.VISIBLE, carlos.findViewById(R.id.message_unread).getVisibility());
        // The new unread buyer message raises the badge from 4 to 5 and updates the thread's date.
        assertEquals(5, tabs.getTabAt(4).getBadge().getNumber());

        messageThreadView thread = tapThread(rv, "Ellen").get();
        assertEquals("Ellen", ((TextView) thread.findViewById(R.id.buyerNField)).getText().toString());
        assertEquals(Arrays.asList(
                "Buyer: Also, could you please add a gift note to the package?",
                "Buyer: I just paid for order 5005. Could the baskets ship before Friday?"), bubbles(thread));
        // Opening the thread marks its two unread messages read, so the badge falls from 5 to 3,
        // and the server's count agrees below.
        assertEquals(3, tabs.getTabAt(4).getBadge().getNumber());
        assertEquals(View.GONE, row(layout(rv), "Ellen").findViewById(R.id.message_unread).getVisibility());
        assertEquals(3, marketserver.Messages.unreadCount(server, "1001"));

        // back from the thread, the tab still fetches every two minutes
        mainScreen.pause().resume();
        serverThread("7003").getJSONArray("Messages").put(new JSONObject().put("Role", "Buyer")
                .put("Message", "Is it dishwasher safe?").put("Date", "2026-12-17 09:00:00").put("Unread", "1"));
        // Two minutes of looper time runs the fetch, which picks up the new unread message: badge
        // 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(4, tabs.getTabAt(4).getBadge().getNumber());
    }

    @Test
    public void replyIsSentShownAndKeptAndNewBuyerMessagesArriveEveryTwoMinutes() throws Exception {
        RecyclerView rv = openMessagesTab();
        ActivityController<messageThreadView> first = tapThread(rv, "Carlos");
        messageThreadView thread = first.get();
        EditText box = thread.findViewById(R.id.newMessage);
        Button send = thread.findViewById(R.id.sendNewMessage);

        send.performClick();
        assertEquals("Message cannot be empty", ShadowToast.getTextOfLatestToast());
        // The empty send is refused before anything is stored, so the thread still holds two
        // messages.
        assertEquals(2, serverThread("7003").getJSONArray("Messages").length());

        box.setText("Yes, a steel strainer is included.");
        send.performClick();
        // A sent reply clears the box and shows at the top.
        assertEquals("", box.getText().toString());
        assertEquals("Seller: Yes, a steel strainer is included.", bubbles(thread).get(0)); // newest first, as loaded
        JSONArray stored = serverThread("7003").getJSONArray("Messages");
        assertEquals(3, stored.length());
        // On the server the reply is appended at the end, index 2, with role Seller.
        assertEquals("Seller", stored.getJSONObject(2).getString("Role"));
        assertEquals("Yes, a steel strainer is included.", stored.getJSONObject(2).getString("Message"));
        // The first screen is closed fully, so the next one is a new instance that loads the
        // thread again.
        first.pause().stop().destroy();

        messageThreadView again = tapThread(rv, "Carlos").get();
        assertTrue(bubbles(again).contains("Seller: Yes, a steel strainer is included."));
        assertEquals(3, bubbles(again).size());

        stored.put(new JSONObject().put("Role", "Buyer").put("Message", "Perfect, ordering now!")
                .put("Date", "2026-12-17 09:00:00").put("Unread", "1"));
        // One minute is not enough: the thread screen fetches every two minutes, so the count
        // stays 3 until the second minute passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(3, bubbles(again).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("Buyer: Perfect, ordering now!", bubbles(again).get(0));
        assertEquals(4, bubbles(again).size());

        stored.put(new JSONObject().put("Role", "Buyer").put("Message", "Could it ship on Monday?")
                .put("Date", "2026-12-17 09:30:00").put("Unread", "1"));
        // A swipe on the thread screen also reloads it, and the spinner is off afterwards.
        assertFalse(pullDown(again.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertTrue(bubbles(again).contains("Buyer: Could it ship on Monday?"));
    }
}
