// Part of the stand-in for the marketplace server (see StubServer): the analytics actions, written
// from the app's callers (HomeScreen, AnalyticsFragment, getParsedData, parseQueryReturns).
// Everything is computed from data.visits ({ProductID, Date yyyy-MM-dd, Count}) and data.products.
package marketserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Analytics {
    public static void register(StubServer s) {
        s.register("GetSnapshotView", c -> {
            String weekAgo = LocalDate.now().minusDays(6).toString(); // the last seven days, today included
            int online = Listings.products(s, c, "1").size(), total = 0, week = 0;
            for (JSONObject p : Listings.products(s, c, null))
                for (JSONObject v : visitsOf(s, p.getString("ProductID"))) {
                    total += v.getInt("Count");
                    if (v.getString("Date").compareTo(weekAgo) >= 0) week += v.getInt("Count");
                }
            return StubServer.reply("Success", new JSONObject().put("ProductCount", online).put("BlogCount", 0)
                    .put("TotalVisits", total).put("DailyVisits", week));
        });
        s.register("GetDailyTrend", c -> {
            // Both screens send StartDate and EndDate; an empty range means the last seven days, as the screens' default tab shows.
            String start = c.req.getOrDefault("StartDate", ""), end = c.req.getOrDefault("EndDate", "");
            LocalDate to = end.isEmpty() ? LocalDate.now() : LocalDate.parse(end);
            LocalDate from = start.isEmpty() ? to.minusDays(7) : LocalDate.parse(start);
            // One entry a day of the range; none at all when the range holds no visits (the screens then show their placeholder).
            JSONArray dates = new JSONArray(), counts = new JSONArray();
            int sum = 0;
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                int n = count(s, c, d.toString());
                dates.put(d.toString());
                counts.put(n);
                sum += n;
            }
            if (sum == 0) dates = counts = new JSONArray();
            return StubServer.reply("Success", new JSONObject().put("Dates", dates).put("Visits", counts));
        });
        s.register("GetMonthlyTrend", c -> {
            // The last twelve months, this one included; none at all when they hold no visits.
            JSONArray months = new JSONArray(), counts = new JSONArray();
            int sum = 0;
            for (int m = 11; m >= 0; m--) {
                YearMonth ym = YearMonth.now().minusMonths(m);
                int n = count(s, c, ym.toString());
                months.put(ym.format(DateTimeFormatter.ofPattern("MM-yy")));
                counts.put(n);
                sum += n;
            }
            if (sum == 0) months = counts = new JSONArray();
            return StubServer.reply("Success", new JSONObject().put("MonthYear", months).put("Visits", counts));
        });
        s.register("GetPopularProduct", c -> {
            // The seller's visited products, most visited first; Result null when none has a visit
            // (AnalyticsFragment then shows its placeholder row).
            List<JSONObject> list = Listings.products(s, c, null);
            list.removeIf(p -> visits(s, p.optString("ProductID")) == 0);
            if (list.isEmpty()) return StubServer.reply("Success", null);
            list.sort((a, b) -> visits(s, b.optString("ProductID")) - visits(s, a.optString("ProductID")));
            JSONArray items = new JSONArray();
            for (JSONObject p : list) items.put(Listings.item(s, c, p));
            return StubServer.reply("Success", items);
        });
    }

    /** A product's visits over all time. */
    public static int visits(StubServer s, String productId) {
        int n = 0;
        for (JSONObject v : visitsOf(s, productId)) n += v.optInt("Count");
        return n;
    }

    static List<JSONObject> visitsOf(StubServer s, String productId) {
        List<JSONObject> r = new ArrayList<>();
        JSONArray all = s.data.optJSONArray("visits");
        for (int i = 0; i < all.length(); i++)
            if (all.optJSONObject(i).optString("ProductID").equals(productId)) r.add(all.optJSONObject(i));
        return r;
    }

    // The seller's visits on the days whose date starts with prefix (a day yyyy-MM-dd or a month yyyy-MM).
    static int count(StubServer s, Call c, String prefix) throws Exception {
        int n = 0;
        for (JSONObject p : Listings.products(s, c, null))
            for (JSONObject v : visitsOf(s, p.getString("ProductID"))) if (v.getString("Date").startsWith(prefix)) n += v.getInt("Count");
        return n;
    }
}
