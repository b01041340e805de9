/*
 * Seller's order list screen: a Fragment with three tabs whose positions 0, 1 and 2 index the
 * three order lists in allOrders and their three adapters, with one RecyclerView showing whichever
 * tab is selected. pullOrderData loads the lists, rebuilds the adapters and refreshes the tab
 * badges; swipe-to-refresh and result code 420 both rerun it. Tapping an order opens orderDetails
 * for it and remembers its row in selectedValue, which onActivityResult uses to move or replace
 * that order locally. Badge counts also go to the host activity through mListener, so the host
 * must implement onFragmentInteractionListener.
 */
package com.example.peppacaseller_android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.peppacaseller_android.layoutControllers.orderDetails;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class orders extends Fragment implements orderAdapter.ClickListener {
    private RecyclerView ordersRecycler;
    private TabLayout tabLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView.Adapter awaitingShippingInfoOrdersAdapter;
    private RecyclerView.Adapter awaitingShipmentOrderAdapter;
    private RecyclerView.Adapter completedOrderAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Indexes 0, 1 and 2 match tabs 0, 1 and 2. Entries start null until pullOrderData or
     * onActivityResult assign them.
     */
    ArrayList<invoice_Object>[] allOrders = new ArrayList[3];
    ArrayList<invoice_Object> currentOrders = new ArrayList<>();

    private TabItem openOrders;
    private TabLayout tabs;
    private TabItem completeOrders;

    /**
     * Row of the order opened in orderDetails, or -1 when none is pending. It is reset after a
     * result is applied so the same row is not moved twice.
     */
    private int selectedValue = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_orders, container, false);

        openOrders = (TabItem) view.findViewById(R.id.openTab);
        completeOrders = (TabItem) view.findViewById(R.id.completedTab);
        tabs = (TabLayout) view.findViewById(R.id.orderTabs);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ordersRefresh);
        ordersRecycler = (RecyclerView) view.findViewById(R.id.ordersRecycler);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        layoutManager = new LinearLayoutManager(view.getContext());
        ordersRecycler.setHasFixedSize(true);
        ordersRecycler.setLayoutManager(layoutManager);

        pullOrderData();
        setTabListener();
        setRefreshListener();
        return view;

    }

    public void setRefreshListener(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullOrderData();
                updateTabBadge();
            }
        });
    }

    /**
     * A null list removes its badge and counts as 0. The open and awaiting-shipment counts are
     * summed for the host and for User (for example, 3 and 2 give 5); completed orders are not
     * counted.
     */
    public void updateTabBadge(){
        int opentabValue = 0;
        int awaitingShipmentValue = 0;

        if(allOrders[0] != null){
            opentabValue = allOrders[0].size();
            tabs.getTabAt(0).getOrCreateBadge().setNumber(opentabValue);

        } else{
            tabs.getTabAt(0).removeBadge();
        }

        if(allOrders[1] != null){
            awaitingShipmentValue = allOrders[1].size();
            tabs.getTabAt(1).getOrCreateBadge().setNumber(awaitingShipmentValue);
        } else{
            tabs.getTabAt(1).removeBadge();
        }

        // mListener is set in onAttach and cleared in onDetach, so this must only run while the
        // fragment is attached.
        mListener.changeTabValue(opentabValue + awaitingShipmentValue,User.getInstance().getNumUnreadMessages());
        User.getInstance().setNumberOfOrders(opentabValue + awaitingShipmentValue + "");
    }

    private void pullOrderData(){
        ArrayList<invoice_Object>[] a_allOrders = getParsedData.parseSellerOrders(getActivity());

        // When parsing returns null, the previous lists are kept and the adapters below are
        // rebuilt around them.
        if(a_allOrders != null){
            allOrders = a_allOrders;
            currentOrders = allOrders[0];
        }

        awaitingShippingInfoOrdersAdapter = new orderAdapter(allOrders[0], orders.this, false);
        awaitingShipmentOrderAdapter = new orderAdapter(allOrders[1], orders.this, false);
        ordersRecycler.setAdapter(awaitingShippingInfoOrdersAdapter);
        completedOrderAdapter = new orderAdapter(allOrders[2], orders.this, true);

        awaitingShippingInfoOrdersAdapter.notifyDataSetChanged();
        awaitingShipmentOrderAdapter.notifyDataSetChanged();
        completedOrderAdapter.notifyDataSetChanged();

        // Re-shows the tab the user was on, since setAdapter above put tab 0's adapter into the
        // RecyclerView.
        int fragmentVal  = tabs.getSelectedTabPosition();
        setCurrentfragment(fragmentVal);
        updateTabBadge();
        refreshLayout.setRefreshing(false);
    }

    public void setTabListener(){
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentfragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setCurrentfragment(tab.getPosition());
            }
        });
    }

    /**
     * swapAdapter with true drops the old adapter's views instead of reusing them. Positions
     * outside 0 to 2 leave the current adapter in place.
     */
    public void setCurrentfragment(int a_position){
        switch (a_position){
            case 0:
                ordersRecycler.swapAdapter(awaitingShippingInfoOrdersAdapter, true);
                break;
            case 1:
                ordersRecycler.swapAdapter(awaitingShipmentOrderAdapter, true);
                break;
            case 2:
                ordersRecycler.swapAdapter(completedOrderAdapter, true);
                break;
        }

        awaitingShippingInfoOrdersAdapter.notifyDataSetChanged();
    }

    public void onItemRootViewClicked(int val){
        Intent intent = new Intent(getContext(), orderDetails.class);
        // The selected tab position doubles as the index into allOrders and is passed on as
        // orderStatus; val is the row within that tab's list.
        intent.putExtra("invoice", allOrders[tabs.getSelectedTabPosition()].get(val));
        intent.putExtra("orderStatus", tabs.getSelectedTabPosition());
        selectedValue = val;
        startActivityForResult(intent, 18);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 6 moves a shipped order to the completed list, 8 replaces an order that now
        // has a shipping cost, and 420 reloads everything.
        if(resultCode == 6){
            if(data.hasExtra("itemShipped")){
                boolean a_result = data.getBooleanExtra("itemShipped", false);

                //the user fulfilled an order and now we must modify this orderList
                if(selectedValue != -1 && a_result){
                    //remove the order from the current list
                    allOrders[1].remove(selectedValue);
                    //add the updated order to the shipped
                    if(allOrders[2] != null){
                        allOrders[2].add(data.getParcelableExtra("updatedOrder"));
                    } else{
                        // A completed list that was never loaded is created here together with a
                        // new adapter, because the existing adapter was built on the null list.
                        allOrders[2] = new ArrayList<invoice_Object>();
                        allOrders[2].add(data.getParcelableExtra("updatedOrder"));
                        completedOrderAdapter = new orderAdapter(allOrders[2], orders.this, true);
                    }
                    selectedValue = -1;
                }

            }
        } else if (resultCode == 8){
            if(data.hasExtra("itemShipCostInputted")){
                boolean a_result = data.getBooleanExtra("itemShipCostInputted", false);

                if(selectedValue != -1 && a_result){
                    //replace the order in the current list with the updated one
                    allOrders[0].set(selectedValue, data.getParcelableExtra("updatedOrder"));

                    selectedValue = -1;
                }

            }
        } else if (resultCode == 420){
            pullOrderData();
        }

        // After any result, all three adapters are notified and the badges recounted, because the
        // branches above may have changed the lists.
        awaitingShippingInfoOrdersAdapter.notifyDataSetChanged();
        awaitingShipmentOrderAdapter.notifyDataSetChanged();
        completedOrderAdapter.notifyDataSetChanged();
        updateTabBadge();
    }

    private onFragmentInteractionListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Fails at attach time, before the first badge update, if the host does not implement the
        // listener.
        if (context instanceof onFragmentInteractionListener) {
            mListener = (onFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }
}
