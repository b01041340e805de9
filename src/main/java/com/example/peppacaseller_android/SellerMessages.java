package com.example.peppacaseller_android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.peppacaseller_android.dataStores.Messages;
import com.example.peppacaseller_android.dataStores.messageThreads;
import com.example.peppacaseller_android.recyclerViewAdapters.messageThreadView;

import java.util.Hashtable;

/**
 *
 * sellerMessages class
 * This is a simple messages management class that enables the user to retreive a list of messages and
 * open message threads. This class manages a swipeable recyclerView with the message threads.
 * This class communicates with the sellerdashboard via an interface to inform it
 * the number of tabs that need to be updated.
 *
 * This view is refreshed every 2 minutes to update the list with the refreshData method.
 */
public class SellerMessages extends Fragment implements messageAdapter.ClickListener {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    private Context context;
    private onFragmentInteractionListener mListener;
    public Hashtable<String,messageThreads> messageOverView = new Hashtable<>();
    public SwipeRefreshLayout refreshLayout;
    private String lastUpdatedOverView= "";
    private int REFRESHINTERVAL = 120;
    private Handler refreshHandler = new Handler();

    /**
     * SellerMessages : this is required and empty public constructor
     */
    public SellerMessages() {    }
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshData();
            refreshHandler.postDelayed(this,(REFRESHINTERVAL)*1000);
        }
    };


    private TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);

    /**
     * prior to rendering the view, the message list must be reloaded from the server.
     * This view in particular supports new messages refresh rate of 2mins so seller can get new info and reply promptly.
     * This view inflates a recycler view that is hooked to a message Adapter. It supports swiping to refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=  inflater.inflate(R.layout.fragment_seller_messages, container, false);
        context = v.getContext();
        getFirstMessages();


        recyclerView = v.findViewById(R.id.sellerMessages);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        mAdapter = new messageAdapter(messageOverView,this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshData();
                    }
                }
        );
        return v;
    }

    /**
     * the refresh data method is the refresh & update utility of this messages class. This class gets the updatede overview of message threads
     * and sets a new messageAdapter instance with the new overview info on the recycler view,
     * then calls the updatebadges function that will reset the number of badges in the dashboard (if any)
     */
    public void refreshData() {
        messageOverView = getParsedData.getMessagesOverView(context);
        mAdapter = new messageAdapter(messageOverView,this);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setRefreshing(false);
        mAdapter.notifyDataSetChanged();
        updateBadges();
    }

    /**
     * this method calls the interface implementation in the dashboard, and forwards the number of orders and unread messages
     */
    public void updateBadges(){
        System.out.println("getNumberUnreadMessages = "+User.getInstance().getNumUnreadMessages());
        mListener.changeTabValue(Integer.parseInt(User.getInstance().getNumberOfOrders()),User.getInstance().getNumUnreadMessages());

    }




    /**
     * the on Item clicked method is called when an item in the recycler view is clicked
     * a get method is called on the message overview hastable to grab the messages thread for the specific clicked on thread
     * @param message : the String for the thread id relates to the threadID send to ensure the next messageThreadView loads the right messages
     */
    @Override
    public void onItemRootViewClicked(String message) {
        decrementMessageBadge(messageOverView.get(message).getNumUnread());

        messageOverView.get(message).resetUnread();
        mAdapter.notifyDataSetChanged();
        updateBadges();

        Intent messageThread = new Intent(getContext(), messageThreadView.class);
        messageThread.putExtra("threadID",message);
        startActivity(messageThread);
    }

    /**
     * Ensures that the main dashboard implements the fragment interaction interface
     * to allow exchange of data
     * @param context : the context of the dashboard
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onFragmentInteractionListener) {
            mListener =  (onFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * this method is called when the view is first created; it loads the message overview and stores the current time stamp.
     */
    public void getFirstMessages(){
        messageOverView = getParsedData.getMessagesOverView(context);
        updateBadges();
        lastUpdatedOverView =  Messages.getInstance().generateCurrentTimeStamp();
    }

    public void decrementMessageBadge(int num){
        User.getInstance().setNumUnreadInt(User.getInstance().getNumUnreadMessages()-num);

    }



    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHandler.postDelayed(refreshRunnable,(REFRESHINTERVAL)*1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHandler.removeCallbacks(refreshRunnable);
    }
}
