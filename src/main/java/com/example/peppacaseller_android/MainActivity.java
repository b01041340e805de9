/*
 * Hosts the seller's screens as fragments that replace one another in the FragHolder container. A
 * TabLayout drives the switches, with positions 0 to 4 mapped to analytics, edit-and-list, orders,
 * search and messages, and a home screen that has no tab. Each fragment is created once in
 * onCreate and reused on every switch. The starting fragment depends on the "nextActivity" extra,
 * and changeTabValue sets the order and message badges from counts held in User.
 */
package com.example.peppacaseller_android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.peppacaseller_android.layoutControllers.AnalyticsFragment;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity implements onFragmentInteractionListener {
    private TabLayout tabLayout;
    private Context context;
    private Toolbar mainToolbar;
    private TabItem analyticsTab;
    private TabItem editAndListTab;
    private TabItem ordersTab;
    private TabItem searchTab;
    private HomeScreen homeScreen;
    private AnalyticsFragment analyticsFragment;
    private EditAndListFragment editAndListFragment;
    private SearchFragment searchFragment;
    private orders ordersFrag;
    private SellerMessages sellerMessages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = getApplicationContext();
        mainToolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        analyticsTab = (TabItem) findViewById(R.id.tabAnalytics);
        editAndListTab = (TabItem) findViewById(R.id.EditAndListTab);
        ordersTab = (TabItem) findViewById(R.id.orderTab);
        searchTab = (TabItem) findViewById(R.id.tabSearch);
        homeScreen = new HomeScreen();
        analyticsFragment = new AnalyticsFragment();
        editAndListFragment = new EditAndListFragment();
        searchFragment = new SearchFragment();
        ordersFrag = new orders();
        sellerMessages = new SellerMessages();
        Intent intent = getIntent();

        // An extra of "EditAndList" opens that fragment, while any other value leaves the
        // container empty. With no extra, the home screen opens.
        if(intent.hasExtra("nextActivity")){
            String fragmentName = intent.getStringExtra("nextActivity");
            if(fragmentName.equals("EditAndList")){
                changeToNewFragment(editAndListFragment);
            }
        }
        else{
            // While the home screen shows, the tab indicator takes the background color;
            // setCurrentfragment switches it to blueAccent.
            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.design_default_color_background));
            changeToNewFragment(homeScreen);
        }
        setTabListener();
        // The order count is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException.
        changeTabValue(Integer.parseInt((User.getInstance().getNumberOfOrders())),User.getInstance().getNumUnreadMessages());
    }

    public void setTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentfragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            // Reselecting a tab reloads its fragment, so tapping the current tab after the logo
            // has shown the home screen brings that tab back.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setCurrentfragment(tab.getPosition());
            }
        });
    }

    public void onLogoClick(View view) {
        changeToNewFragment(homeScreen);
        tabLayout.setSelectedTabIndicatorColor(getColor(R.color.design_default_color_background));
    }

    public void onListNewClick(View view) {
        Intent intent = new Intent(this, List_Product.class);
        startActivity(intent);
    }

    /**
     * Tab positions map to the fragments created in onCreate; a position outside 0 to 4 changes
     * only the indicator color.
     */
    public void setCurrentfragment(int tabPosition) {
        tabLayout.setSelectedTabIndicatorColor(getColor(R.color.blueAccent));
        switch (tabPosition){
            case 0:
                changeToNewFragment(analyticsFragment);
                break;
            case 1:
                changeToNewFragment(editAndListFragment);
                break;
            case 2:
                changeToNewFragment(ordersFrag);
                break;
            case 3:
                changeToNewFragment(searchFragment);
                break;
            case 4:
                changeToNewFragment(sellerMessages);
                break;
        }
    }

    @Override
    public void onBackPressed() { }

    public void onEditUserClick(View view) {
        Intent intent = new Intent(this, EditInfoPage.class);
        intent.putExtra("activity", "Update Info");
        tabLayout.setSelected(false);
        startActivity(intent);
    }

    /**
     * replace removes whatever fragment is in FragHolder, and the transaction is not added to the
     * back stack.
     */
    public void changeToNewFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.FragHolder, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    public void GoBack(View view) {
        // Selecting tab 1 fires the tab listener, which shows the edit-and-list fragment.
        tabLayout.selectTab(tabLayout.getTabAt(1));
    }

    public void goToOrders(View view) {
        tabLayout.selectTab(tabLayout.getTabAt(2));
    }

    @Override
    public void changeTabValue(int tabNum, int count) {
        if(tabNum > 0) {
            tabLayout.getTabAt(2).getOrCreateBadge().setNumber(tabNum);
        }
        else {
           tabLayout.getTabAt(2).removeBadge();
        }
        if(count > 0) {
            tabLayout.getTabAt(4).getOrCreateBadge().setNumber(count);
        }
        else {
            tabLayout.getTabAt(4).removeBadge();
        }
    }
}
