/*
 * Fragment for the seller dashboard. When its view is created it shows the in-progress order count
 * from the User singleton. setAnalytics then draws a seven-day trend chart and fills in total
 * listings, pending listings and seven-day clicks from getParsedData calls. A failing call is
 * logged and leaves zeros or an empty chart rather than stopping the screen.
 */
package com.example.peppacaseller_android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HomeScreen extends Fragment implements View.OnClickListener {
    private TextView day7Clicks;
    private TextView pendingListingNum;
    private TextView totalListings;
    private Context context;
    private TextView pendingText, onlineText;
    private LineChart day7Graph;
    private TextView ordersInProgress;
    public HomeScreen(){
        //blank constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        this.context = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.fragment_home_screen, container, false);
        day7Clicks = (TextView) rootView.findViewById(R.id.last7DayClicks_analytics);
        pendingListingNum = (TextView) rootView.findViewById(R.id.PendingListings_analytics);
        totalListings = (TextView) rootView.findViewById(R.id.OnlineListings_analytics);
        day7Graph = (LineChart) rootView.findViewById(R.id.day7Graph);
        pendingText = (TextView) rootView.findViewById(R.id.EditListingText);
        onlineText = (TextView) rootView.findViewById(R.id.OnlineListingsText);
        ordersInProgress = (TextView) rootView.findViewById(R.id.inProgressOrders_analytics);
        ordersInProgress.setText(User.getInstance().getNumberOfOrders()+"");
        // Runs after all views are bound, since it writes to them directly.
        setAnalytics();
        return rootView;
    }
    @Override
    public void onClick(View v) {

    }
    public void setAnalytics(){
        setGraph();
        // Defaults for a failed snapshot call: the assignment below then never completes, so these
        // zeros remain; only index 0 (online listings) and index 3 (seven-day clicks) are
        // displayed.
        String[] currentSnapshot = {"0", "0", "0", "0"};
        String pendingNum = "0";
        //This is an analytics call
        try{
            currentSnapshot = getParsedData.getSnapshot("", context);
        }
        catch(Exception e){
            //if snapshot doesn't work, put in defaults
            currentSnapshot[3] = "0";
            currentSnapshot[0] = "0";
            Log.d("setAnalyticsException", e.toString());

        }
        // Only JSONException is caught here, unlike the snapshot call; pendingNum stays "0" on
        // failure.
        try{
            pendingNum = getParsedData.getPendingNum("", context);
        } catch(JSONException e){
            Log.d("setAnalyticsException", e.toString());
        }

        totalListings.setText(currentSnapshot[0]);
        pendingListingNum.setText(pendingNum);
        day7Clicks.setText(currentSnapshot[3]);
    }
    public void setGraph() {
        day7Graph.setNoDataTextColor(getResources().getColor(R.color.black));
        try{
            // The range ends today and starts seven days earlier, with Calendar carrying the step
            // back across month and year ends; both dates are sent as yyyy-MM-dd.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String endDate = sdf.format(cal.getTime());
            cal.add(Calendar.DAY_OF_YEAR, -7);
            //Set startDate
            Date weekAgo = cal.getTime();
            String startDate = sdf.format(weekAgo);
            //putting info in the right spot
            Map<String,String> dataMap = new LinkedHashMap<>(); // map to store data
            // LinkedHashMap keeps StartDate ahead of EndDate in the encoded form string.
            dataMap.put("StartDate", startDate);dataMap.put("EndDate", endDate);
            String formattedMaps = accessServer.map2XForm(dataMap);
            List<Entry> entries = getParsedData.getDailyTrend(formattedMaps, context);
                // With at least one point the chart gets no description, dateAxisRenderer labels
                // on a bottom x axis, a left axis starting at 0 and no right axis; invalidate
                // redraws it with the new data.
                if(entries.size()>0) {
                    day7Graph.getDescription().setText("");
                    day7Graph.setBackgroundColor(Color.WHITE);
                    LineDataSet dataSet = new LineDataSet(entries, "Daily Trend"); // add entries to dataset
                    dataSet.setCircleColor(getResources().getColor(R.color.PeppacaPink));
                    dataSet.setColor(getResources().getColor(R.color.PeppacaPink));
                    LineData lineData = new LineData(dataSet);
                    day7Graph.getXAxis().setValueFormatter(new dateAxisRenderer());
                    day7Graph.getXAxis().setDrawGridLines(false);
                    day7Graph.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                    day7Graph.getAxisLeft().setDrawGridLines(false);
                    day7Graph.getAxisLeft().setAxisMinimum(0);
                    day7Graph.getAxisRight().setEnabled(false);
                    day7Graph.setData(lineData);
                    day7Graph.invalidate();
                } else {
                    // With no points a centred message is set as the description instead, and no
                    // data is attached.
                    Description description = new Description();
                    description.setText("No Chart Data Available Yet");
                    description.setTextAlign(Paint.Align.CENTER);
                    description.setTextColor(getResources().getColor(R.color.black));
                    day7Graph.setDescription(description);
                }

        } catch(JSONException e){
            // Only JSONException is caught, and the chart then keeps its no-data state.
            Log.d("analyticsException", e.toString());
        }
    }
}
