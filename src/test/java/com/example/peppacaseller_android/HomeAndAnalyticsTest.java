/*
 * Checks the seller's home counters, the charts and the popular-listings list against values
 * computed from the server's seeded data. Each test signs in through the login page, opens
 * MainActivity from the intent that page started, and runs the main looper until idle. Expected
 * chart values come from summing the "visits" entries whose ISO date falls in a range. assertRange
 * checks every daily point's axis label and count. One test runs under a time zone east of UTC and
 * restores the default zone afterwards.
 */
package com.example.peppacaseller_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.peppacaseller_android.dataStores.Item;
import com.example.peppacaseller_android.layoutControllers.AnalyticsFragment;
import com.example.peppacaseller_android.recyclerViewAdapters.popularItemAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Each test relies on AppTest's fresh server, so edits to server.data last for one test only.
 */
public class HomeAndAnalyticsTest extends AppTest {

    @Test
    public void homeShowsServerCountsChartAndLinks() throws Exception {
        MainActivity main = signIn();
        assertEquals("14", text(main, R.id.OnlineListings_analytics)); // products 113-126 are online
        assertEquals("10+", text(main, R.id.PendingListings_analytics)); // a page of 10 of 101-112, more to follow
        // day(6) to day(0) is seven days including today, the window the home counter shows.
        assertEquals(visits(6, 0) + "", text(main, R.id.last7DayClicks_analytics));
        assertEquals("6", text(main, R.id.inProgressOrders_analytics)); // 5001-5006; 5007-5008 are complete
        // Seven days back gives eight points, today included.
        assertRange((LineChart) main.findViewById(R.id.day7Graph), 7);

        click(main, "My listings");
        assertTrue(current(main) instanceof EditAndListFragment);
        click(main, "Home");
        assertTrue(current(main) instanceof HomeScreen);
        click(main, "My orders");
        assertTrue(current(main) instanceof orders);
        click(main, "Home");
        click(main, "List a new product");
        // The shadow's next started activity shows that this link opens List_Product.
        assertEquals(List_Product.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void analyticsRangesMonthsAndPopularListings() throws Exception {
        // Saved before the change, so the finally block can restore it even when an assertion
        // fails.
        TimeZone zone = TimeZone.getDefault();
        // east of UTC a local midnight in float seconds rounds into the day before
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            analyticsRangesMonthsAndPopularListingsEastOfUtc();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void analyticsRangesMonthsAndPopularListingsEastOfUtc() throws Exception {
        JSONArray products = server.data.getJSONArray("products"); // 114, the most visited, without a picture
        // The change is made in the server's live data before sign-in, so the app receives the
        // empty image.
        for (int i = 0; i < products.length(); i++) if (products.getJSONObject(i).getString("ProductID").equals("114")) products.getJSONObject(i).put("Image", "");
        MainActivity main = signIn();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        idle();
        assertTrue(current(main) instanceof AnalyticsFragment);
        LineChart chart = main.findViewById(R.id.analyticsChart);
        TabLayout ranges = main.findViewById(R.id.selectedRange);
        assertRange(chart, 7);
        // Tabs 0 to 3 are 7, 30, 90 and 182 days. The loop starts at 3 because tab 0 is already
        // selected, and selecting a selected tab counts only as a reselect. Going downward makes
        // every select a change, ending back on tab 0.
        int[] days = {7, 30, 90, 182};
        for (int i = 3; i >= 0; i--) {
            ranges.getTabAt(i).select();
            assertRange(chart, days[i]);
        }

        // Tab 4 shows one point per month instead of per day.
        ranges.getTabAt(4).select();
        LineDataSet months = chart.getData().getDataSetByIndex(0);
        assertEquals(12, months.getEntryCount());
        SimpleDateFormat label = new SimpleDateFormat("MMM dd");
        for (int m = 0; m < 12; m++) {
            // Entry m is the first day of the month 11 - m months back, so m = 0 is eleven months
            // ago and m = 11 is the current month.
            LocalDate first = LocalDate.now().minusMonths(11 - m).withDayOfMonth(1);
            assertEquals(label.format(new SimpleDateFormat("yyyy-MM-dd").parse(first.toString())),
                    chart.getXAxis().getValueFormatter().getAxisLabel(months.getEntryForIndex(m).getX(), chart.getXAxis()));
            // Each monthly value sums from that month's first day through the day before the next
            // month's first.
            assertEquals(visits(first.toString(), first.plusMonths(1).minusDays(1).toString()), (int) months.getEntryForIndex(m).getY());
        }

        // the seller's products by their visits on the server, most visited first
        Map<String, Integer> total = new HashMap<>();
        JSONArray all = server.data.getJSONArray("visits");
        for (int i = 0; i < all.length(); i++)
            total.merge(all.getJSONObject(i).getString("ProductID"), all.getJSONObject(i).getInt("Count"), Integer::sum);
        List<String> expected = new ArrayList<>(total.keySet());
        // Sorts by descending total. Subtraction is safe here because visit counts are small
        // non-negative numbers.
        expected.sort((a, b) -> total.get(b) - total.get(a));
        RecyclerView popular = main.findViewById(R.id.popularRecyclerView);
        List<String> shown = new ArrayList<>();
        // Reads the adapter's data directly, so the order is checked without laying out every row.
        for (Item item : ((popularItemAdapter) popular.getAdapter()).mDataset) shown.add(item.getProductID());
        assertEquals(expected, shown);
        assertEquals(title(expected.get(0)), rowText(popular, 0));
        // its row, recycled for the next listing, shows that one's picture beside the title
        popularItemAdapter.MyViewHolder row = ((popularItemAdapter) popular.getAdapter()).createViewHolder(popular, 0);
        popular.getAdapter().bindViewHolder(row, 0);
        // Hidden because the most visited listing was given an empty image above.
        assertEquals(View.GONE, row.image.getVisibility());
        ((popularItemAdapter) popular.getAdapter()).bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.image.getVisibility());
        // Once the picture is shown, the description's width is set to 0.
        assertEquals(0, row.description.getLayoutParams().width);
    }

    @Test
    public void emptyCasesShowPlaceholders() throws Exception {
        // Cleared before sign-in, so every screen loads with no visits at all.
        server.data.put("visits", new JSONArray());
        MainActivity main = signIn();
        assertEquals("0", text(main, R.id.last7DayClicks_analytics));
        // With no visits, the home graph is given no data at all, rather than a row of zeros.
        assertNull(((LineChart) main.findViewById(R.id.day7Graph)).getData());

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        idle();
        LineChart chart = main.findViewById(R.id.analyticsChart);
        assertNull(chart.getData());
        RecyclerView popular = main.findViewById(R.id.popularRecyclerView);
        // The placeholder fills the list's only row.
        assertEquals(1, popular.getAdapter().getItemCount());
        assertEquals("None of your listings are popular yet", rowText(popular, 0));

        // one old visit: the 182-day range charts it, then the 7-day range has none and the chart
        // keeps that data with the placeholder as its description
        server.data.getJSONArray("visits").put(new JSONObject().put("ProductID", "113").put("Date", day(100)).put("Count", 4));
        TabLayout ranges = main.findViewById(R.id.selectedRange);
        ranges.getTabAt(3).select();
        assertRange(chart, 182);
        ranges.getTabAt(0).select();
        // 183 is the 182-day range's point count, so the earlier data is still in place.
        assertEquals(183, chart.getData().getEntryCount());
        assertEquals("No Chart Data Available Yet", chart.getDescription().getText());
    }

    /** Signs the seller in through the sign-in screen and opens the main screen it starts. */
    private MainActivity signIn() {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.Uname_login)).setText("seller@example.com");
        ((EditText) page.findViewById(R.id.pWord_login)).setText("Seller123");
        page.findViewById(R.id.listNew_EditAndList).performClick();
        // Taken from the page's shadow without idling, so the login page must start MainActivity
        // before this call.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built with the started intent, so MainActivity receives whatever the login page put in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** The chart shows one point a day from daysBack days ago to today, each the server's visits that day. */
    private void assertRange(LineChart chart, int daysBack) throws Exception {
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        // One point per day: daysBack earlier days plus today.
        assertEquals(daysBack + 1, set.getEntryCount());
        SimpleDateFormat label = new SimpleDateFormat("MMM dd"), iso = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i <= daysBack; i++) {
            // Entries run oldest first. With daysBack 7, i = 0 is seven days ago and i = 7 is
            // today.
            String date = day(daysBack - i);
            assertEquals(label.format(iso.parse(date)), chart.getXAxis().getValueFormatter().getAxisLabel(set.getEntryForIndex(i).getX(), chart.getXAxis()));
            assertEquals(visits(date, date), (int) set.getEntryForIndex(i).getY());
        }
    }

    private static String day(int daysAgo) {
        // LocalDate.now() uses the default time zone, so during the Kolkata test the expected
        // dates follow that zone too.
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    private int visits(int fromDaysAgo, int toDaysAgo) throws Exception {
        return visits(day(fromDaysAgo), day(toDaysAgo));
    }

    /** The server's visits between two dates (inclusive); all seeded visits are seller 1001's. */
    private int visits(String from, String to) throws Exception {
        int n = 0;
        JSONArray all = server.data.getJSONArray("visits");
        for (int i = 0; i < all.length(); i++) {
            String date = all.getJSONObject(i).getString("Date");
            // Plain string comparison works because zero-padded yyyy-MM-dd text sorts in date
            // order. Both ends are inclusive, so from equal to to counts that single day.
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) n += all.getJSONObject(i).getInt("Count");
        }
        return n;
    }

    private String title(String productId) throws Exception {
        JSONArray all = server.data.getJSONArray("products");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("ProductID").equals(productId)) return all.getJSONObject(i).getString("Title");
        // Null when no product has that ID.
        return null;
    }

    private static String rowText(RecyclerView rv, int position) {
        // Measures and lays out the list at 1080x1920 so it creates view holders. Without a layout
        // pass, findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return ((popularItemAdapter.MyViewHolder) rv.findViewHolderForAdapterPosition(position)).description.getText().toString();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Fragment current(MainActivity main) {
        // The fragment currently placed in the FragHolder container.
        return main.getSupportFragmentManager().findFragmentById(R.id.FragHolder);
    }

    /** Clicks the shown view with this text. */
    private static void click(MainActivity main, String label) {
        View v = find(main.getWindow().getDecorView(), label);
        assertNotNull(label, v);
        v.performClick();
        // Idles so the fragment change or activity start caused by the click has happened before
        // the caller checks it.
        idle();
    }

    private static View find(View v, String label) {
        // Buttons are TextViews too. isShown skips views that are present but hidden, such as
        // labels of screens not on display.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Searches depth-first and returns the first match, so if two visible views share
                // the text, the earlier one in the tree wins.
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
