// Part of the stand-in marketplace server (test support, not the real service): the message actions,
// written for this project from the app's callers (getParsedData, postData, parseQueryReturns,
// SellerMessages, messageThreadView). Threads live in data.messages, messages oldest first.
package marketserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONObject;

public class Messages {
    public static void register(StubServer s) {
        s.register("GetMessageHeader", c -> {
            String seller = c.seller.getString("CustomerID");
            JSONObject info = new JSONObject();
            JSONArray all = s.data.getJSONArray("messages");
            for (int i = 0; i < all.length(); i++) {
                JSONObject t = all.getJSONObject(i), b = t.getJSONObject("Buyer");
                if (!t.getString("SellerID").equals(seller)) continue;
                JSONArray m = t.getJSONArray("Messages");
                info.put(t.getString("MsgID"), new JSONObject().put("MsgID", t.getString("MsgID")).put("Unread", "" + unread(t))
                        .put("FName", b.getString("FName")).put("LName", b.getString("LName")).put("Title", product(s, t).optString("Title"))
                        .put("Date", m.getJSONObject(m.length() - 1).getString("Date"))
                        .put("Image", s.imageUrl(c, seller, t.getString("ProductID") + ".jpeg")).put("OrderID", t.opt("OrderID") == null ? JSONObject.NULL : t.get("OrderID")));
            }
            return StubServer.reply("Success", new JSONObject().put("MessageUnread", "" + unreadCount(s, seller)).put("MessageInfo", info));
        });
        s.register("GetOneMessage", c -> {
            JSONObject t = thread(s, c);
            if (t == null) return StubServer.reply("Failure", "No such message thread");
            boolean onlyNew = "1".equals(c.req.get("Unread"));
            JSONArray m = t.getJSONArray("Messages"), out = new JSONArray();
            for (int i = m.length() - 1; i >= 0; i--) {
                JSONObject x = m.getJSONObject(i);
                boolean fresh = isUnread(x);
                if (onlyNew && !fresh) continue;
                out.put(new JSONObject().put("Role", x.getString("Role")).put("Message", x.getString("Message")).put("Date", x.getString("Date")));
                if (fresh) x.put("Unread", "0");
            }
            if (onlyNew && out.length() == 0) return StubServer.reply("Success", null);
            JSONObject p = product(s, t), b = t.getJSONObject("Buyer");
            JSONObject th = new JSONObject()
                    .put("Product", new JSONObject().put("ProductID", t.getString("ProductID")).put("Title", p.optString("Title")).put("Price", p.optString("Price")))
                    .put("Buyer", new JSONObject().put("FName", b.getString("FName")).put("LName", b.getString("LName"))
                            .put("State", b.getString("State")).put("ZipCode", b.getString("ZipCode")).put("Country", b.getString("Country")))
                    .put("Message", out);
            return StubServer.reply("Success", new JSONObject().put(t.getString("MsgID"), th));
        });
        s.register("AddMessage", c -> {
            JSONObject t = thread(s, c);
            if (t == null || !t.getString("ProductID").equals(c.req.get("ProductID"))) return StubServer.reply("Failure", "No such message thread");
            t.getJSONArray("Messages").put(new JSONObject().put("Role", "Seller").put("Message", c.req.get("Message"))
                    .put("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("Unread", "1"));
            return StubServer.reply("Success", null);
        });
    }

    /** The seller's unread buyer messages over all threads: MessageUnread, and what SignIn reports as NumOfMessages. */
    public static int unreadCount(StubServer s, String sellerId) throws Exception {
        int n = 0;
        JSONArray all = s.data.getJSONArray("messages");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("SellerID").equals(sellerId)) n += unread(all.getJSONObject(i));
        return n;
    }

    // Unread marks a message its reader has not seen; the seller reads the buyer's messages.
    static boolean isUnread(JSONObject x) throws Exception { return x.getString("Role").equals("Buyer") && x.optString("Unread").equals("1"); }

    static int unread(JSONObject t) throws Exception {
        int n = 0;
        JSONArray m = t.getJSONArray("Messages");
        for (int i = 0; i < m.length(); i++) if (isUnread(m.getJSONObject(i))) n++;
        return n;
    }

    static JSONObject thread(StubServer s, Call c) throws Exception {
        JSONArray all = s.data.getJSONArray("messages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (t.getString("MsgID").equals(c.req.get("MsgID")) && t.getString("SellerID").equals(c.seller.getString("CustomerID"))) return t;
        }
        return null;
    }

    static JSONObject product(StubServer s, JSONObject t) throws Exception {
        JSONObject p = s.product(t.getString("ProductID"));
        return p == null ? new JSONObject() : p;
    }
}
