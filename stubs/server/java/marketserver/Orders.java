// Part of the stand-in marketplace server (test support, not the real service): the order actions,
// written for this project from the app's callers (getParsedData, postData, parseQueryReturns,
// orderDetails, orderItemHistory). Orders live in data.orders; every reply is computed from them.
package marketserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class Orders {
    static final String[] SECTIONS = {"ShipCost", "Payment", "Shipment", "Complete"};

    public static void register(StubServer s) {
        s.register("GetOrders", c -> {
            JSONObject r = new JSONObject();
            for (String k : SECTIONS) r.put(k, new JSONObject());
            for (JSONObject o : mine(s, c)) r.getJSONObject(section(o)).put(o.getString("OrderID"), view(o));
            return StubServer.reply("Success", r);
        });
        s.register("GetCompletedOrder", c -> {
            JSONObject o = find(s, c, "Complete");
            if (o == null) return missing();
            return StubServer.reply("Success", new JSONObject().put("Complete", new JSONObject().put(o.getString("OrderID"), view(o))));
        });
        s.register("AddShippingCost", c -> {
            JSONObject o = find(s, c, "ShipCost", "Payment");
            if (o == null) return missing();
            JSONArray in = new JSONArray(c.req.get("ShipCost")), costs = new JSONArray();
            if (in.length() != o.getJSONArray("ShipMethod").length()) return StubServer.reply("Failure", "One cost per shipping method");
            for (int i = 0; i < in.length(); i++) costs.put(money(Double.parseDouble(in.get(i).toString())));
            o.put("ShipCost", costs);
            return StubServer.reply("Success", null);
        });
        s.register("AddTrackNumber", c -> {
            JSONObject o = find(s, c, "Shipment");
            if (o == null) return missing();
            for (JSONObject it : items(o))
                if (!cancelled(it) && unshipped(it) > 0) deliver(it, unshipped(it), c.req.get("Carrier"), c.req.get("TrackNumber"));
            o.getJSONObject("OrderInfo").put("Carrier", c.req.get("Carrier")).put("TrackNumber", c.req.get("TrackNumber")).put("Cancel", "2");
            return StubServer.reply("Success", null);
        });
        s.register("PartialShipment", c -> {
            JSONObject o = find(s, c, "Shipment"), it = o == null ? null : item(o, c.req.get("ProductID"));
            int qty = Integer.parseInt(c.req.get("ShipQty"));
            if (it == null || cancelled(it) || qty < 1 || qty > unshipped(it)) return missing();
            deliver(it, qty, c.req.get("Carrier"), c.req.get("TrackNumber"));
            settle(o);
            if (o.getJSONObject("OrderInfo").getString("Cancel").equals("2"))
                o.getJSONObject("OrderInfo").put("Carrier", c.req.get("Carrier")).put("TrackNumber", c.req.get("TrackNumber"));
            return StubServer.reply("Success", null);
        });
        s.register("CancelProductOrder", c -> {
            JSONObject o = find(s, c, "ShipCost", "Payment", "Shipment"), it = o == null ? null : item(o, c.req.get("ProductID"));
            if (it == null || cancelled(it)) return missing();
            it.put("CancelDate", today()).put("Comment", c.req.get("Comment"));
            settle(o);
            if (o.getJSONObject("OrderInfo").getString("Cancel").equals("1")) o.getJSONObject("OrderInfo").put("Comment", c.req.get("Comment"));
            return StubServer.reply("Success", null);
        });
        s.register("CancelOrder", c -> {
            JSONObject o = find(s, c, "ShipCost", "Payment", "Shipment");
            if (o == null) return missing();
            JSONObject info = o.getJSONObject("OrderInfo");
            String refund = info.isNull("PayDate") ? "0.00" : view(o).getJSONObject("OrderInfo").getString("Total");
            info.put("Cancel", "1").put("Comment", c.req.get("Comment"));
            return StubServer.reply("Success", new JSONObject().put("Refund", refund));
        });
    }

    /** Orders that are open (awaiting a quote, payment or shipment): the count SignIn reports as NumOfOrders. */
    public static int openCount(StubServer s, String sellerId) throws Exception {
        int n = 0;
        JSONArray all = s.data.getJSONArray("orders");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("SellerID").equals(sellerId) && !section(all.getJSONObject(i)).equals("Complete")) n++;
        return n;
    }

    // Stored Cancel "1"/"2" = cancelled/completed; no quote yet (and not free shipping) = ShipCost; no PayDate = Payment.
    static String section(JSONObject o) throws Exception {
        JSONObject info = o.getJSONObject("OrderInfo");
        String st = info.getString("Cancel");
        if (st.equals("1") || st.equals("2")) return "Complete";
        if (o.isNull("ShipCost") && !info.optString("FreeShipping").equals("1")) return "ShipCost";
        return info.isNull("PayDate") ? "Payment" : "Shipment";
    }

    // The order as the app reads it: item SubTotal, SalesTax and Total are worked out from the items.
    static JSONObject view(JSONObject o) throws Exception {
        JSONObject info = new JSONObject(o.getJSONObject("OrderInfo").toString());
        JSONArray items = new JSONArray();
        double sub = 0;
        boolean active = false;
        for (JSONObject stored : items(o)) {
            JSONObject it = new JSONObject(stored.toString());
            double line = it.getDouble("Price") * it.getInt("Quantity");
            it.put("SubTotal", money(line));
            if (!cancelled(it)) { sub += line; active = true; }
            items.put(it);
        }
        double tax = Math.round(sub * info.getDouble("TaxRate") * 100) / 100.0, ship = info.optDouble("ShipCost", 0);
        info.put("ShipCost", money(ship)).put("SalesTax", money(tax)).put("Total", money(sub + tax + (active ? ship : 0)));
        return new JSONObject().put("OrderInfo", info).put("ShipMethod", o.get("ShipMethod"))
                .put("ShipCost", o.opt("ShipCost") == null ? JSONObject.NULL : o.get("ShipCost")).put("Items", items);
    }

    // Order status from the items: all cancelled 1, all remaining shipped 2, some shipped 3, else 0.
    static void settle(JSONObject o) throws Exception {
        boolean allCancelled = true, allShipped = true, some = false;
        for (JSONObject it : items(o)) {
            if (cancelled(it)) continue;
            allCancelled = false;
            if (unshipped(it) > 0) allShipped = false;
            if (it.getInt("ShipQty") > 0) some = true;
        }
        o.getJSONObject("OrderInfo").put("Cancel", allCancelled ? "1" : allShipped ? "2" : some ? "3" : "0");
    }

    static void deliver(JSONObject it, int qty, String carrier, String track) throws Exception {
        if (it.isNull("Delivery")) it.put("Delivery", new JSONArray());
        it.getJSONArray("Delivery").put(new JSONObject().put("Date", today()).put("Qty", "" + qty).put("Carrier", carrier).put("TrackNumber", track));
        it.put("ShipQty", "" + (it.getInt("ShipQty") + qty));
    }

    static List<JSONObject> mine(StubServer s, Call c) throws Exception {
        List<JSONObject> r = new ArrayList<>();
        JSONArray all = s.data.getJSONArray("orders");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("SellerID").equals(c.seller.getString("CustomerID"))) r.add(all.getJSONObject(i));
        return r;
    }

    // The call's OrderID among the seller's orders, when it is in one of the given sections.
    static JSONObject find(StubServer s, Call c, String... sections) throws Exception {
        for (JSONObject o : mine(s, c))
            if (o.getString("OrderID").equals(c.req.get("OrderID")))
                for (String k : sections) if (k.equals(section(o))) return o;
        return null;
    }

    static JSONObject item(JSONObject o, String productId) throws Exception {
        for (JSONObject it : items(o)) if (it.getString("ProductID").equals(productId)) return it;
        return null;
    }

    static List<JSONObject> items(JSONObject o) throws Exception {
        List<JSONObject> r = new ArrayList<>();
        JSONArray a = o.getJSONArray("Items");
        for (int i = 0; i < a.length(); i++) r.add(a.getJSONObject(i));
        return r;
    }

    static boolean cancelled(JSONObject it) { return !it.isNull("CancelDate"); }

    static int unshipped(JSONObject it) throws Exception { return it.getInt("Quantity") - it.getInt("ShipQty"); }

    static String money(double v) { return String.format(java.util.Locale.US, "%.2f", v); }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static JSONObject missing() { return StubServer.reply("Failure", "No such order or item in that state"); }
}
