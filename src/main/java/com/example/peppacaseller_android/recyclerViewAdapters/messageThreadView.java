/*
 * Shows one message thread and lets the seller reply. onResume reads the threadID extra, loads the
 * thread through getParsedData, binds a new messageThreadAdapter that shares that thread object,
 * and schedules a refresh every REFRESHINTERVAL seconds; onPause removes the scheduled refresh.
 * Both the timer and the swipe-to-refresh gesture call getMessagesSinceLast, which merges new
 * messages into the shared thread and redraws the list. sendNewMessage posts through postData and
 * adds the message locally only when that call reports success.
 */
package com.example.peppacaseller_android.recyclerViewAdapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.peppacaseller_android.R;
import com.example.peppacaseller_android.User;
import com.example.peppacaseller_android.dataStores.Message;
import com.example.peppacaseller_android.dataStores.Messages;
import com.example.peppacaseller_android.dataStores.messageThreads;
import com.example.peppacaseller_android.getParsedData;
import com.example.peppacaseller_android.postData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

public class messageThreadView extends AppCompatActivity {
    private String threadID;
    private messageThreads thread;
    private RecyclerView recyclerView;
    private messageThreadAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private EditText newMessage;
    private Button sendNewMessage;
    private TextView buyerNField;
    private Context context;
    private TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
    private SwipeRefreshLayout refreshLayout;
    private String lastUpdated = "";
    /**
     * Counted in seconds; the Handler calls multiply it by 1000, so 120 gives a 120000 ms wait.
     */
    private int REFRESHINTERVAL = 120;//refresh interval in seconds
    private Handler refreshHandler = new Handler();
    /**
     * Posts itself again after each run, so the single post from onResume keeps refreshing until
     * onPause removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("refreshing view");
            getMessagesSinceLast();
            refreshHandler.postDelayed(this, REFRESHINTERVAL*1000);
        }
    };




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message_thread_view);
        context = getApplicationContext();
        recyclerView = findViewById(R.id.messageThreadView);
        newMessage = findViewById(R.id.newMessage);
        sendNewMessage = findViewById(R.id.sendNewMessage);
        buyerNField = findViewById(R.id.buyerNField);
        // Declares that content changes don't alter the RecyclerView's own size, which lets it
        // skip re-measuring on updates.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);


        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessagesSinceLast();
                // getMessagesSinceLast returns its result directly, so the spinner is turned off
                // only after the update has been applied.
                refreshLayout.setRefreshing(false);
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        Intent fetchedIntent = getIntent();//This is the intent that started this activity
        // The intent is unchanged across resumes, so the thread is reloaded each time the screen
        // comes back and a new adapter is bound below.
        if(fetchedIntent.hasExtra("threadID") ){
            threadID = fetchedIntent.getStringExtra("threadID");
            thread = getParsedData.getMessageThread(threadID, context);
            lastUpdated = Messages.getInstance().generateCurrentTimeStamp();

        }
        // Posted on every resume and removed in onPause, so at most one refresh is pending while
        // the screen is in front.
        refreshHandler.postDelayed(refreshRunnable , REFRESHINTERVAL*1000);


        buyerNField.setText(thread.getBuyerFName());
        mAdapter = new messageThreadAdapter(thread, context);
        recyclerView.setAdapter(mAdapter);
        // With the adapter's reversed order, position count-1 holds the first stored message.
        recyclerView.scrollToPosition(thread.getNumberOfMessages()-1);
        mAdapter.notifyDataSetChanged();

    }
    /**
     * A null result means there is nothing to add. Otherwise the new messages go ahead of the older
     * ones and the list scrolls to the end.
     */
    public void getMessagesSinceLast(){

        ArrayList<Message> newMessages = getParsedData.getMessageThreadUpdate(threadID,context);
        if(newMessages!=null){
            thread.addMessages(newMessages);
            lastUpdated = Messages.getInstance().generateCurrentTimeStamp();
            // The adapter holds this same thread object, so notifying is enough and no new adapter
            // is needed.
            mAdapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(thread.getNumberOfMessages());
        }


    }
    /**
     * Empty input only shows a toast. Otherwise the send button is disabled for the whole post so
     * the message can't be sent twice, then enabled again.
     */
    public void sendNewMessage(View view)  {
        if(!newMessage.getText().toString().isEmpty()) {
            sendNewMessage.setEnabled(false);
            boolean messageSent = false;
            Date currentTime = new Date();
            // Stamps only the day, with a trailing space and no time of day.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
            // Now format the date
            String date = df.format(currentTime);
            Message m = new Message(User.getInstance().getCompanyName(),
                    newMessage.getText().toString(), date, "Seller");

            try {
                // Only the text, thread ID and product ID are posted; the Message's name, date and
                // role are used only for the local copy.
                messageSent = postData.sendMessage(m.getMessageContent(), threadID, thread.getProductID(), context);
            } catch (JSONException e) {
                Log.d("Error", "sendNewMessage: "+e);
            }

            // Captured before the local add, so with 10 messages the list scrolls to position 9.
            int lastPosition = thread.getNumberOfMessages();

            // If the post fails or throws a JSONException, messageSent stays false and nothing is
            // added, yet the input is still cleared below.
            if (messageSent) {
                thread.addMessage(m);
            }
            newMessage.setText("");
            mAdapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(lastPosition-1);
            sendNewMessage.setEnabled(true);
        }
        else{
            Toast.makeText(context,"Message cannot be empty",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        // Stops the periodic refresh while the activity is not in front.
        refreshHandler.removeCallbacks(refreshRunnable);
    }




}
