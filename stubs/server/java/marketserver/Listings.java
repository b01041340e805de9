// Part of the stand-in for the marketplace server (see StubServer): the listing actions, written
// from the app's callers (getParsedData, postData, parseQueryReturns, Item, List_Product,
// editListing, EditAndListFragment, SearchFragment, HomeScreen). Products live in data.products:
// ProductID, CustomerID (the seller), Approve ("1" online, "0" waiting for approval), the fields the
// app sends (Title is what it sends as Description) and the stored image file names.
package marketserver;

import com.example.peppacaseller_android.dataStores.Catergories;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listings {
    static final int PAGE = 10;
    static final String[] FIELDS = {"Price", "Url", "Width", "Length", "Height", "Weight", "LeadTime", "Details", "FreeShipping"};
    static final String[] ITEM = {"PriceCode", "Title", "Price", "Url", "Weight", "Length", "Width", "Height", "LeadTime", "FreeShipping", "Details"};
    static final String[][] IMAGES = {{"Image", ""}, {"ImageA", "a"}, {"ImageB", "b"}}; // part name, file name suffix

    public static void register(StubServer s) {
        s.register("GetPendingProduct", c -> page(s, c, "0", 0));
        s.register("GetPendingProductNext", c -> page(s, c, "0", Integer.parseInt(c.req.get("NextToken"))));
        s.register("GetListingProduct", c -> page(s, c, "1", 0));
        s.register("GetListingProductNext", c -> page(s, c, "1", Integer.parseInt(c.req.get("NextToken"))));
        s.register("Search", c -> search(s, c, c.req.getOrDefault("Description", ""), 0));
        s.register("SearchNext", c -> {
            String token = c.req.get("NextToken"); // "<offset>:<words>"; SearchFragment's footer stays after the last page and sends ""
            if (token == null || !token.contains(":")) return StubServer.reply("Failure", "No more results");
            return search(s, c, token.substring(token.indexOf(':') + 1), Integer.parseInt(token.substring(0, token.indexOf(':'))));
        });
        s.register("AddNewProduct", c -> {
            int id = 100;
            JSONArray all = s.data.getJSONArray("products");
            for (int i = 0; i < all.length(); i++) id = Math.max(id, Integer.parseInt(all.getJSONObject(i).getString("ProductID")));
            JSONObject p = new JSONObject().put("ProductID", "" + (id + 1)).put("CustomerID", c.seller.getString("CustomerID"))
                    .put("Approve", "0").put("PriceCode", "USD").put("Title", c.req.get("Description"))
                    .put("CatID", c.req.get("CatID")).put("SubCatID", c.req.get("SubCatID")).put("SubSubCatID", c.req.get("SubSubCatID"));
            for (String k : FIELDS) p.put(k, c.req.get(k));
            storeImages(s, c, p);
            all.put(p);
            return StubServer.reply("Success", null).put("ProductID", p.getString("ProductID"));
        });
        s.register("UpdateProduct", c -> {
            JSONObject p = mine(s, c, c.req.get("ProductID"));
            if (p == null) return StubServer.reply("Failure", "No such product");
            // A changed title, details or link sends the product back to waiting for approval.
            if (changed(p, "Title", c.req.get("Description")) || changed(p, "Details", c.req.get("Details")) || changed(p, "Url", c.req.get("Url")))
                p.put("Approve", "0");
            if (c.req.containsKey("Description")) p.put("Title", c.req.get("Description"));
            for (String k : FIELDS) if (c.req.containsKey(k)) p.put(k, c.req.get(k));
            storeImages(s, c, p);
            return StubServer.reply("Success", null);
        });
        s.register("DeleteProduct", c -> {
            JSONObject p = mine(s, c, c.req.get("ProductID"));
            if (p == null) return StubServer.reply("Failure", "No such product");
            JSONArray all = s.data.getJSONArray("products");
            for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i) == p) { all.remove(i); break; }
            for (String[] img : IMAGES) s.putImage(p.getString("CustomerID"), p.getString("ProductID") + img[1] + ".jpeg", null);
            return StubServer.reply("Success", null);
        });
    }

    /** The product as the app's parser reads it: category names, full image URLs, total visits. */
    public static JSONObject item(StubServer s, Call c, JSONObject p) throws Exception {
        JSONObject i = new JSONObject().put("ProductID", p.getString("ProductID"));
        String[] cat = categoryNames(p.optString("CatID"), p.optString("SubCatID"), p.optString("SubSubCatID"));
        i.put("CatName", cat[0]).put("SubCatName", cat[1]).put("SubSubCatName", cat[2]);
        for (String k : ITEM) i.put(k, Accounts.field(p, k));
        for (String[] img : IMAGES) i.put(img[0], p.optString(img[0]).isEmpty() ? "" : s.imageUrl(c, p.getString("CustomerID"), p.getString(img[0])));
        return i.put("Visits", Analytics.visits(s, p.getString("ProductID")));
    }

    /** The call's seller's products, newest first, optionally only those with the given Approve. */
    static List<JSONObject> products(StubServer s, Call c, String approve) throws Exception {
        List<JSONObject> r = new ArrayList<>();
        JSONArray all = s.data.getJSONArray("products");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject p = all.getJSONObject(i);
            if (p.getString("CustomerID").equals(c.seller.getString("CustomerID")) && (approve == null || approve.equals(p.getString("Approve")))) r.add(p);
        }
        return r;
    }

    // Result {Products, NextToken}; NextToken (the next offset) also at the top level, where HomeScreen's pending count looks.
    // No products at all: no Result object, which the app reads as "none" (EditAndListFragment's
    // placeholder rows, HomeScreen's count "0").
    static JSONObject page(StubServer s, Call c, String approve, int from) throws Exception {
        List<JSONObject> list = products(s, c, approve);
        if (list.isEmpty()) return StubServer.reply("Failure", "No products");
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(from + PAGE, list.size()); i++) items.put(item(s, c, list.get(i)));
        JSONObject result = new JSONObject().put("Products", items), r = StubServer.reply("Success", result);
        if (from + PAGE < list.size()) {
            result.put("NextToken", "" + (from + PAGE));
            r.put("NextToken", "" + (from + PAGE));
        }
        return r;
    }

    // Products whose title contains every word (ignoring case); items carry Approve, and a pending
    // one's ImageA/ImageB are bare file names (JsonObjectToSearchItem prefixes them). NextToken only at the top level.
    static JSONObject search(StubServer s, Call c, String words, int from) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : products(s, c, null)) {
            boolean all = true;
            for (String w : words.toLowerCase().trim().split("\\s+")) all &= p.optString("Title").toLowerCase().contains(w);
            if (all) found.add(p);
        }
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(from + PAGE, found.size()); i++) {
            JSONObject p = found.get(i), it = item(s, c, p).put("Approve", p.getString("Approve"));
            if (p.getString("Approve").equals("0")) it.put("ImageA", p.optString("ImageA")).put("ImageB", p.optString("ImageB"));
            items.put(it);
        }
        JSONObject r = StubServer.reply("Success", new JSONObject().put("Products", items));
        if (from + PAGE < found.size()) r.put("NextToken", (from + PAGE) + ":" + words);
        return r;
    }

    static boolean changed(JSONObject p, String field, String sent) {
        return sent != null && !sent.equals(p.optString(field));
    }

    static JSONObject mine(StubServer s, Call c, String productId) throws Exception {
        JSONObject p = s.product(productId);
        return p != null && p.getString("CustomerID").equals(c.seller.getString("CustomerID")) ? p : null;
    }

    // Image parts replace the stored files <ProductID>.jpeg, <ProductID>a.jpeg, <ProductID>b.jpeg.
    static void storeImages(StubServer s, Call c, JSONObject p) throws Exception {
        for (String[] img : IMAGES) {
            String name = p.getString("ProductID") + img[1] + ".jpeg";
            if (c.files.containsKey(img[0])) {
                s.putImage(p.getString("CustomerID"), name, c.files.get(img[0]));
                p.put(img[0], name);
            } else if (!p.has(img[0])) p.put(img[0], "");
        }
    }

    // List_Product sends codes built from the indexes in the app's category tree: CatID = cat + 1,
    // SubCatID = CatID * 10 + sub, SubSubCatID = CatID * 100 + sub * 10 + subSub. Unknown codes give "".
    static String[] categoryNames(String catId, String subCatId, String subSubCatId) {
        String[] names = {"", "", ""};
        try {
            Catergories tree = new Catergories();
            int cat = Integer.parseInt(catId), sub = Integer.parseInt(subCatId) - cat * 10, subSub = Integer.parseInt(subSubCatId) - cat * 100 - sub * 10;
            names[0] = tree.getCatergories()[cat - 1];
            names[1] = tree.getSubCatergory(cat - 1)[sub];
            names[2] = tree.getSubSubCatergory(cat - 1, sub)[subSub];
        } catch (RuntimeException e) {
            // a level not picked, or a code outside the tree: that level and the ones below stay ""
        }
        return names;
    }
}
