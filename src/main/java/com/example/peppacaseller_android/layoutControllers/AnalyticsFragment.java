/*
 * Displays seller analytics as a line chart of daily trend and a list of popular items, where
 * tapping an item opens the product screen for it. onCreateView finds the views, loads the popular
 * items and an initial chart, then styles the chart and draws the 7-day range. After that, each
 * tab selection works out a new date range and redraws the same chart, and the last tab switches
 * to monthly data. The chart, list and item array are fields filled in onCreateView, so every
 * later callback depends on that setup having run first.
 */
package com.example.peppacaseller_android.layoutControllers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.List_Product;
import com.example.peppacaseller_android.R;
import com.example.peppacaseller_android.accessServer;
import com.example.peppacaseller_android.dataStores.Item;
import com.example.peppacaseller_android.dateAxisRenderer;
import com.example.peppacaseller_android.getParsedData;
import com.example.peppacaseller_android.recyclerViewAdapters.popularItemAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AnalyticsFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private Context context;
    /**
     * Filled from getPopular and indexed by each clicked view's tag. It stays null when parsing
     * fails, and createPopularTable then shows a placeholder row.
     */
    private Item[] topListedItems;
    private LineChart SevenDayPlot;

    private RecyclerView topListedListings;
    private RecyclerView.Adapter popularAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private TabLayout selectedRange;
    private TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 4);
    private TableRow.LayoutParams clicksParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2);
    private TableRow.LayoutParams descriptionParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2);



    public AnalyticsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View analyticsView = inflater.inflate(R.layout.fragment_analytics, container, false);

        SevenDayPlot = analyticsView.findViewById(R.id.analyticsChart);
        context = getContext();
        topListedListings = analyticsView.findViewById(R.id.popularRecyclerView);
        selectedRange = analyticsView.findViewById(R.id.selectedRange);
        // The listener is registered before tab 0 is selected below, so that selection reaches
        // onTabSelected whenever it counts as a change.
        selectedRange.addOnTabSelectedListener(this);


        layoutManager = new LinearLayoutManager(analyticsView.getContext());
        // Tells the RecyclerView that changes to the adapter's contents never change its own size,
        // so it can skip re-measuring itself on updates.
        topListedListings.setHasFixedSize(true);
        topListedListings.setLayoutManager(layoutManager);


        // Popular items and the first chart request load before styling. The explicit 7-day call
        // still draws the default range if selecting tab 0 fires only onTabReselected because that
        // tab was already selected.
        setHomeScreenAnalytics();
        stylizeChart();
        selectedRange.getTabAt(0).select();
        selectDateRangeAndUpdateChart(7);

        return analyticsView;
    }

    @Override
    public void onClick(View v) {
        // Each row's tag must be the decimal index of its item in topListedItems. A non-numeric
        // tag throws NumberFormatException, and an index past the array's end throws
        // ArrayIndexOutOfBoundsException.
        int itemIndex = Integer.parseInt(v.getTag().toString());
        Item itemSelected = topListedItems[itemIndex];

        Intent goToSelectedItemView = new Intent(getActivity(), List_Product.class);
        // Putting an Item object into the extras requires Item to be Parcelable or Serializable.
        goToSelectedItemView.putExtra("Item", itemSelected);
        startActivity(goToSelectedItemView);

    }

    private void setHomeScreenAnalytics() {
        String username = "";
        updateChart(username, "");
        try {
            // A JSONException is only logged, so topListedItems keeps its earlier value, which is
            // null on the first load.
            topListedItems = getParsedData.getPopular(username, context);
        } catch (JSONException exception) {
            Log.d("homeScreenException", exception.toString());
        }
        createPopularTable();
    }

    private void createPopularTable() {

        // A null array is swapped for a one-item list, so the recycler shows a message instead of
        // staying blank.
        if (this.topListedItems != null) {
            popularAdapter = new popularItemAdapter(Arrays.asList(topListedItems));

        }
        else {
            Item noneFound = new Item("NoListingsFound");
            noneFound.setTitle("None of your listings are popular yet");
            noneFound.setImgLink("");
            List<Item> noneFoundList = new ArrayList<>();
            noneFoundList.add(noneFound);
            popularAdapter = new popularItemAdapter(noneFoundList);
        }

        topListedListings.setAdapter(popularAdapter);
    }

    private void updateChart(String StartDate, String EndDate) {
        SevenDayPlot.setNoDataTextColor(getResources().getColor(R.color.black));

        // LinkedHashMap keeps insertion order, so StartDate comes before EndDate in the string
        // that map2XForm encodes.
        Map<String, String> dateRange = new LinkedHashMap<>();
        dateRange.put("StartDate", StartDate);
        dateRange.put("EndDate", EndDate);

        try {

            List<Entry> points = getParsedData.getDailyTrend(accessServer.map2XForm(dateRange), context);

            Log.d("chartCount", "updateChart: " + points.size());
            // A non-empty result replaces the chart data. An empty one only sets a centred message
            // through the chart description.
            if (points.size() > 0) {
                // Clears any "No Chart Data" text that an earlier empty result left in the
                // description.
                SevenDayPlot.getDescription().setText("");
                LineDataSet pointDataset = new LineDataSet(points, "Daily Trend");

                pointDataset.setCircleColor(getResources().getColor(R.color.PeppacaPink));
                pointDataset.setColor(getResources().getColor(R.color.PeppacaPink));

                LineData lineData = new LineData(pointDataset);

                SevenDayPlot.setData(lineData);

                //Set the x-axis values to be days
                SevenDayPlot.getXAxis().setValueFormatter(new dateAxisRenderer());

                //Remove the grid lines to make the data clearer
                SevenDayPlot.getAxisLeft().setDrawGridLines(false);
                SevenDayPlot.getXAxis().setDrawGridLines(false);
                //Set the number of labels on the x-axis
                SevenDayPlot.getXAxis().setLabelCount(4, true);
                //Put the x_axis values on the bottom and not on the top
                SevenDayPlot.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                // Pins the y-axis at zero so the trend is measured from zero rather than from the
                // smallest value.
                SevenDayPlot.getAxisLeft().setAxisMinimum(0);
                SevenDayPlot.getAxisRight().setEnabled(false);

                // Forces a redraw, since setting data and axis options alone does not repaint the
                // chart.
                SevenDayPlot.invalidate();
                Log.d("Error", "updateChart: it worked!!");
            } else if (points.size() == 0) {
                Description description = new Description();
                description.setText("No Chart Data Available Yet");
                description.setTextAlign(Paint.Align.CENTER);
                description.setTextColor(getResources().getColor(R.color.black));
                SevenDayPlot.setDescription(description);
            }
        } catch (JSONException exception) {
        }
    }

    /**
     * Builds the chart the same way as updateChart, but from getMonthlyTrend with no date range.
     * It relies on stylizeChart for the grid settings and sets no axis minimum.
     */
    private void updateChartWithMonthlyData() {
        SevenDayPlot.setNoDataTextColor(getResources().getColor(R.color.black));
        String username = "";

        try {
            List<Entry> points = getParsedData.getMonthlyTrend(username, context);

            if (points.size() > 0) {
                SevenDayPlot.getDescription().setText("");
                LineDataSet pointDataset = new LineDataSet(points, "Monthly Trend");

                pointDataset.setCircleColor(getResources().getColor(R.color.PeppacaPink));
                pointDataset.setColor(getResources().getColor(R.color.PeppacaPink));

                LineData lineData = new LineData(pointDataset);

                SevenDayPlot.setData(lineData);

                //Set the x-axis values to be days
                SevenDayPlot.getXAxis().setValueFormatter(new dateAxisRenderer());

                //Set the number of labels on the x-axis
                SevenDayPlot.getXAxis().setLabelCount(4, true);
                //Put the x_axis values on the bottom and not on the top
                SevenDayPlot.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                SevenDayPlot.invalidate();
            } else if (points.size() == 0) {
                Description description = new Description();
                description.setText("No Chart Data Available Yet");
                description.setTextAlign(Paint.Align.CENTER);
                description.setTextColor(getResources().getColor(R.color.black));
                SevenDayPlot.setDescription(description);
            }
        } catch (JSONException exception) {
            Log.d("Error", exception.toString());

        }
    }

    /**
     * Hides the right axis labels and every grid line. It runs once at creation, before any tab
     * redraws the chart.
     */
    public void stylizeChart() {
        SevenDayPlot.getAxisRight().setDrawLabels(false);
        SevenDayPlot.getXAxis().setDrawGridLines(false);
        SevenDayPlot.getAxisLeft().setDrawGridLines(false);
        SevenDayPlot.getAxisRight().setDrawGridLines(false);
    }

    /**
     * The end date is today and the start date is daysInPast days earlier, both formatted as
     * yyyy-MM-dd. Calendar.add carries across month and year boundaries, so 7 days back from the
     * 3rd of a month lands on a day in the previous month.
     */
    private void selectDateRangeAndUpdateChart(int daysInPast) {
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String endDate = dateFormat.format(cal.getTime());
        cal.add(Calendar.DAY_OF_YEAR, (-1) * daysInPast);
        String startDate = dateFormat.format(cal.getTime());
        updateChart(startDate, endDate);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 to 3 map to 7, 30, 90 and 182 days, and position 4 loads monthly data. Any
        // other position leaves the chart unchanged.
        switch(tab.getPosition()) {
            case 0:
                selectDateRangeAndUpdateChart(7);
                break;
            case 1:
                selectDateRangeAndUpdateChart(30);
                break;
            case 2:
                selectDateRangeAndUpdateChart(90);
                break;
            case 3:
                selectDateRangeAndUpdateChart(182);
                break;
            case 4:
                updateChartWithMonthlyData();
                break;
        }
    }

    /**
     * Leaving a tab needs no cleanup, because the next selection redraws the chart.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Tapping the tab that is already selected does not reload the chart.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
