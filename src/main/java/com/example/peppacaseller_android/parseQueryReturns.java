/*
 * Turns JSON responses from the seller server into app objects: string arrays, Item arrays, chart
 * points, invoice and order item objects, and tables of message threads. Every method is static
 * and works on org.json objects, reading named keys and in most places copying only the keys that
 * are present. The listing and pending parsers store the server's paging token in the shared
 * static nextToken before returning it, and the sign-in and message-header parsers also write into
 * the User singleton. Order parsing runs top-down: parseOrders splits the response into sections,
 * parseOrderSection walks the order ids, ParseOrder fills one invoice_Object, and helpers parse
 * its info block, shipping lists, and items with their events.
 */
package com.example.peppacaseller_android;

import android.util.Log;

import com.example.peppacaseller_android.dataStores.Catergories;
import com.example.peppacaseller_android.dataStores.Item;
import com.example.peppacaseller_android.dataStores.Message;
import com.example.peppacaseller_android.dataStores.constants;
import com.example.peppacaseller_android.dataStores.messageThreads;
import com.github.mikephil.charting.data.Entry;
import com.jjoe64.graphview.series.DataPoint;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, so callers use the static methods directly. The one piece of shared
 * state is nextToken, which the listing and pending parsers overwrite on every call.
 */
public class parseQueryReturns {
    /**
     * Paging token from the last GetListingParse or GetPendingParse call. Each of those clears it
     * first, so it stays empty when the server sends no NextToken. Because it is static, a second
     * call replaces the token from the first.
     */
    public static String nextToken = "";

    /**
     * Copies sixteen user fields out of Result by fixed index: 0 FirstName through 13 Role, then
     * 14 PaypalID and 15 Token. Every field except PaypalID is read with getString, which throws
     * when the key is missing. The exception is only logged, so the caller gets an array filled up
     * to the failing field, with null after it. For example, a Result without City leaves slots 8
     * to 15 null.
     */
    public static String[] loginUserParse(JSONObject response) {
        String[] userInfoReturn = new String[16];
        //entered response from server
        JSONObject userJSON;
        try {
            userJSON = response.getJSONObject("Result");
            //store user info
            userInfoReturn[0] = userJSON.getString("FirstName");
            userInfoReturn[1] = userJSON.getString("LastName");
            userInfoReturn[2] = userJSON.getString("Company");
            userInfoReturn[3] = userJSON.getString("WebSite");
            userInfoReturn[4] = userJSON.getString("Phone");
            userInfoReturn[5] = userJSON.getString("Email");
            userInfoReturn[6] = userJSON.getString("Address1");
            userInfoReturn[7] = userJSON.getString("Address2");
            userInfoReturn[8] = userJSON.getString("City");
            userInfoReturn[9] = userJSON.getString("State");
            userInfoReturn[10] = userJSON.getString("ZipCode");
            userInfoReturn[11] = userJSON.getString("Country");
            userInfoReturn[12] = userJSON.getString("Notification");
            userInfoReturn[13] = userJSON.getString("Role");
            // PaypalID is defaulted here, before Token is read, so slot 14 is not null whenever
            // parsing gets past Role, even if the account has no PaypalID.
            userInfoReturn[14] ="";
            userInfoReturn[15] = userJSON.getString("Token");
            //paypal ID will be returned only if the user has one
            if (userJSON.has("PaypalID")) {
                userInfoReturn[14] = userJSON.getString("PaypalID");
            }

        } catch (JSONException e) {
            Log.d("LogException", e.toString());
        }
        return userInfoReturn;
    }

    public static Catergories CatergoryParse(JSONObject response) throws JSONException {
        Catergories retCats = new Catergories();

        return retCats;
    }

    /**
     * Reads Result.NextToken into the shared nextToken and turns Result.Products into an Item
     * array, pairing the two in a GetListingReturn. Products is read with getString and re-parsed
     * by new JSONArray, so it may arrive either as a JSON array or as a string holding one. When
     * Products is absent, the empty string is parsed and that JSONException reaches the caller, as
     * does a missing Result.
     */
    public static GetListingReturn GetListingParse(JSONObject response) throws JSONException {
        // Cleared first so that a response without NextToken does not leave the token from an
        // earlier page behind.
        nextToken = "";
        String products = "";
        if(response.getJSONObject("Result").has("NextToken")) {
            nextToken = response.getJSONObject("Result").getString("NextToken");
        }
        if (response.getJSONObject("Result").has("Products") && response.getJSONObject("Result").getString("Products")!= null) {
            //get array
            products = response.getJSONObject("Result").getString("Products");
        }
        JSONArray tempItems = new JSONArray(products);
        GetListingReturn listingReturn = new GetListingReturn(JSONArraytoItemArray(tempItems),nextToken);

        return listingReturn;
    }

    /**
     * Parses a pending-products response the same way GetListingParse parses a listing response.
     * It also overwrites the shared nextToken and builds each item with JsonObjectToItem.
     */
    public static GetListingReturn GetPendingParse(JSONObject response) throws JSONException {
        nextToken = "";
        String products = "";
        if(response.getJSONObject("Result").has("NextToken")) {
            nextToken = response.getJSONObject("Result").getString("NextToken");
        }
        if (response.getJSONObject("Result").has("Products") && response.getJSONObject("Result").getString("Products")!= null) {
            //get array
            products = response.getJSONObject("Result").getString("Products");
        }
        JSONArray tempItems = new JSONArray(products);
        GetListingReturn listingReturn = new GetListingReturn(JSONArraytoItemArray(tempItems),nextToken);

        return listingReturn;
    }


    /**
     * Returns the number of elements in Result.Products as text. A plus sign is appended when the
     * top-level response, not Result, has a NextToken key. Three products with a token give "3+",
     * and three without give "3". Products must be present, otherwise getString throws to the
     * caller.
     */
    public static String GetPendingNum(JSONObject response) throws JSONException {
        JSONObject tempInfo = response.getJSONObject("Result");
        JSONArray products = new JSONArray(tempInfo.getString("Products"));
        String ret = products.length() + "";
        if(response.has("NextToken"))
            ret = ret + "+";
        return ret;
    }

    /**
     * Converts each element with JsonObjectToItem and keeps positions, so the output length equals
     * the input length. A non-object element throws from getJSONObject.
     */
    private static Item[] JSONArraytoItemArray(JSONArray items) throws JSONException {
        Item[] tempArr = new Item[items.length()];

        for (int i = 0; i < items.length(); i++)
        {
            JSONObject temp = items.getJSONObject(i);
            tempArr[i] = JsonObjectToItem(temp);
        }
        return tempArr;
    }

    /**
     * Same conversion as JSONArraytoItemArray, but through JsonObjectToSearchItem, which also
     * needs an Approve key on every element.
     */
    public static Item[] JsonSearchArrayToItemArray(JSONArray products) throws JSONException
    {
        Item[] tempArr = new Item[products.length()];
        for (int i = 0; i < products.length(); i++)
        {
            JSONObject temp = products.getJSONObject(i);
            tempArr[i] = JsonObjectToSearchItem(temp);
        }
        return tempArr;
    }

    /**
     * Builds an Item from one search-result object, copying each optional key only when present,
     * so absent keys leave the Item defaults. Unlike the other keys, Approve is required, and
     * getString throws when it is missing. The main Image is stored as given, while ImageA and
     * ImageB get a customer path prefix when Approve is "0".
     */
    public static Item JsonObjectToSearchItem(JSONObject res) throws JSONException
    {
        String prodID = res.has("ProductID") ? res.getString("ProductID") : "";
        // A missing ProductID produces an Item with an empty id rather than an exception.
        Item tempItem = new Item(prodID);

        // Read before any image key because its value decides how the ImageA and ImageB links are
        // built below.
        String approve = res.getString("Approve");


        if(res.has("CatName"))
            tempItem.setCatName(res.getString("CatName"));
        if(res.has("SubCatName"))
            tempItem.setCatName(res.getString("SubCatName"));
        if(res.has("SubSubCatName"))
            tempItem.setSubCatName(res.getString("SubSubCatName"));
        if(res.has("PriceCode"))
            tempItem.setPriceCode(res.getString("PriceCode"));
        if(res.has("Title"))
            tempItem.setTitle(res.getString("Title"));
        if(res.has("Price"))
            tempItem.setPrice(res.getString("Price"));
        if(res.has("Url"))
            tempItem.setUrl(res.getString("Url"));
        if(res.has("Weight"))
            tempItem.setItemWeight(res.getString("Weight"));
        if(res.has("Length"))
            tempItem.setItemLength(res.getString("Length"));
        if(res.has("Width"))
            tempItem.setItemWidth(res.getString("Width"));
        if(res.has("Height"))
            tempItem.setItemHeight(res.getString("Height"));
        if(res.has("LeadTime"))
            tempItem.setLeadTime(res.getString("LeadTime"));
        if(res.has("FreeShipping"))
            tempItem.setFreeShip(res.getString("FreeShipping"));
        if(res.has("Details"))
            tempItem.setDetails(res.getString("Details"));
        // The main image goes into both the single link field and slot 0 of the image list.
        // Picasso's invalidate drops any cached copy for that URL, so a changed image served under
        // the same URL is fetched again.
        if(res.has("Image"))
        {
            tempItem.setImgLink(res.getString("Image"));
            tempItem.setImgLinkOfIndex(0, res.getString("Image"));
            Picasso.get().invalidate(tempItem.getImgLink());
        }
        if(res.has("ImageA"))
        {
            // When Approve is "0", the bare file name is joined as constants.imageLink, "/", the
            // signed-in customer id from the User singleton, "/", then the name. Any other Approve
            // value keeps the server text as the full link. For example, name "a.jpg" for customer
            // id 12 becomes imageLink + "/12/a.jpg".
            tempItem.setImgLinkOfIndex(1,  (approve.equals("0")) ? constants.imageLink + "/" + User.getInstance().getCustomerID() + "/" + res.getString("ImageA") : res.getString("ImageA"));
            Picasso.get().invalidate(tempItem.getImgAtIndex(1));
        }
        if(res.has("ImageB"))
        {
            tempItem.setImgLinkOfIndex(2,  (approve.equals("0")) ? constants.imageLink + "/" + User.getInstance().getCustomerID() + "/" + res.getString("ImageB") : res.getString("ImageB"));
            Picasso.get().invalidate(tempItem.getImgAtIndex(2));
        }
        // getString returns the text "null" for a JSON null Visits value, and that case is
        // replaced by "0", so a null count shows as zero clicks.
        if(res.has("Visits"))
        {
            String visits = res.getString("Visits");
            if(!visits.equals("null")){
                tempItem.setClicks(visits);
            }
            else{
                tempItem.setClicks("0");
            }
        }

        return tempItem;
    }

    /**
     * Same field mapping as JsonObjectToSearchItem, except that no Approve key is read and ImageA
     * and ImageB are stored as given, without the customer path prefix.
     */
    public static Item JsonObjectToItem(JSONObject res) throws JSONException
    {
        String prodID = res.has("ProductID") ? res.getString("ProductID") : "";
        Item tempItem = new Item(prodID);

        if(res.has("CatName"))
            tempItem.setCatName(res.getString("CatName"));
        if(res.has("SubCatName"))
            tempItem.setCatName(res.getString("SubCatName"));
        if(res.has("SubSubCatName"))
            tempItem.setSubCatName(res.getString("SubSubCatName"));
        if(res.has("PriceCode"))
            tempItem.setPriceCode(res.getString("PriceCode"));
        if(res.has("Title"))
            tempItem.setTitle(res.getString("Title"));
        if(res.has("Price"))
            tempItem.setPrice(res.getString("Price"));
        if(res.has("Url"))
            tempItem.setUrl(res.getString("Url"));
        if(res.has("Weight"))
            tempItem.setItemWeight(res.getString("Weight"));
        if(res.has("Length"))
            tempItem.setItemLength(res.getString("Length"));
        if(res.has("Width"))
            tempItem.setItemWidth(res.getString("Width"));
        if(res.has("Height"))
            tempItem.setItemHeight(res.getString("Height"));
        if(res.has("LeadTime"))
            tempItem.setLeadTime(res.getString("LeadTime"));
        if(res.has("FreeShipping"))
            tempItem.setFreeShip(res.getString("FreeShipping"));
        if(res.has("Details"))
            tempItem.setDetails(res.getString("Details"));
        if(res.has("Image"))
        {
            tempItem.setImgLink(res.getString("Image"));
            tempItem.setImgLinkOfIndex(0, res.getString("Image"));
            Picasso.get().invalidate(tempItem.getImgLink());
        }
        if(res.has("ImageA"))
        {
            tempItem.setImgLinkOfIndex(1, res.getString("ImageA"));
            Picasso.get().invalidate(tempItem.getImgAtIndex(1));
        }
        if(res.has("ImageB"))
        {
            tempItem.setImgLinkOfIndex(2, res.getString("ImageB"));
            Picasso.get().invalidate(tempItem.getImgAtIndex(2));
        }
        if(res.has("Visits"))
        {
            String visits = res.getString("Visits");
            if(!visits.equals("null")){
                tempItem.setClicks(visits);
            }
            else{
                tempItem.setClicks("0");
            }
        }

        return tempItem;

    }

    /**
     * Returns four strings in fixed order: [0] ProductCount, [1] BlogCount, [2] TotalVisits, [3]
     * DailyVisits. All four keys are required, and a missing one throws before the array is built.
     */
    public static String[] GetSnapshotParse(JSONObject response) throws JSONException {
        String retArr[];
        JSONObject tempInfo = response.getJSONObject("Result");

        Log.d("resultOfSnapshot", response.toString());
        retArr = new String[] {tempInfo.getString("ProductCount"), tempInfo.getString("BlogCount"), tempInfo.getString("TotalVisits"), tempInfo.getString("DailyVisits")  };

        return retArr;
    }


    /**
     * Returns true only when status is "Success"; in that case it copies the account fields from
     * Result into the User singleton and sets activated to 1. For any other status, a Result
     * holding the text "no activate" sets activated to 0 and anything else sets -1. This lets
     * callers tell an unactivated account from a failed login.
     */
    public static boolean SignInParse(JSONObject tempJSON) throws JSONException {
        boolean succesfulSignIn;
        //if email and password were entered correctly
        if (tempJSON.getString("status").equals("Success"))
        {
            succesfulSignIn = true;
            tempJSON = tempJSON.getJSONObject("Result");
            //get public info
            String customerID = tempJSON.getString("CustomerID");
            String password = tempJSON.getString("Password");
            String role = tempJSON.getString("Role");
            String website = tempJSON.getString("WebSite");
            String paypalID= tempJSON.getString("PaypalID");
            String numberOrders = tempJSON.getString("NumOfOrders");
            String numberMessages = tempJSON.getString("NumOfMessages");

            //store in user object
            User.getInstance().setCustomerID(customerID);
            User.getInstance().setPassword(password);
            // Role must be an integer string; otherwise Integer.parseInt throws
            // NumberFormatException after CustomerID and Password have already been stored.
            User.getInstance().setAccountType(Integer.parseInt(role));
            User.getInstance().setWebsiteURL(website);
            User.getInstance().setPaypalID(paypalID);
            User.getInstance().setNumberOfOrders(numberOrders);
            User.getInstance().setNumUnreadMessages(numberMessages);
            //sets the user activated is true because they have been able to login to the database an account account is activated
            User.getInstance().setActivated(1);
        }
        //if account is not valid
        else
        {
            succesfulSignIn = false;
            //if seller exists but is not activated
            if (tempJSON.getString("Result").equals("no activate")){
                User.getInstance().setActivated(0);
            }
            else {
                User.getInstance().setActivated(-1);
            }
        }

        return succesfulSignIn;
    }

    /**
     * Takes numberOfDays points from the parallel Day and Visits arrays, using the device
     * calendar's day of month as the end index. The window runs from index today - numberOfDays up
     * to today - 1. For example, on the 20th with 7 days it reads indexes 13 to 19 and fills all 7
     * slots. Near the start of a month the start index clamps to 0: on the 5th with 7 days only
     * indexes 0 to 4 are read, and slots 5 and 6 stay null.
     */
    public static DataPoint[] GetDailyTrendParseNDays(JSONObject response, int numberOfDays) throws JSONException {
        DataPoint[] graphDataPoints;
        JSONObject tempInfo = response.getJSONObject("Result");
        JSONArray Dates = tempInfo.getJSONArray("Day");
        JSONArray data = tempInfo.getJSONArray("Visits");
        graphDataPoints = new DataPoint[numberOfDays];

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        int startingDate = today  - numberOfDays;
        int dataIndex = 0;
        if(startingDate < 0)
            startingDate = 0;
        for(int i = startingDate;  i < today; i++)
        {
            // Day values become x and Visits values become y. Both arrays need at least today
            // entries, or getInt throws.
            DataPoint pointTemp = new DataPoint(Dates.getInt(i),data.getInt(i));
            graphDataPoints[dataIndex] = pointTemp;
            dataIndex++;
        }

        return graphDataPoints;
    }

    /**
     * Dates and Visits are parallel arrays, and Visits must be at least as long as Dates. Each
     * yyyy-MM-dd date is parsed at midnight UTC and turned into seconds,
     * so 1,600,000,000,000 ms becomes 1,600,000,000. An unparseable date stops the loop and
     * returns the points gathered so far.
     */
    public static List<Entry> GetDailyTrendParse(JSONObject response) throws JSONException {

        JSONObject tempInfo = response.getJSONObject("Result");
        JSONArray dateArr = tempInfo.getJSONArray("Dates");
        JSONArray data = tempInfo.getJSONArray("Visits");

        List<Entry> graphDataPoints = new ArrayList<>(); //save the new visit data points
        for(int i = 0; i < dateArr.length(); i++)
        {
            String s = dateArr.getString(i);
            // Visits is read at the same index as Dates, so the loop length comes from Dates
            // alone.
            int x = data.getInt(i);
            //obtain 10 digit UNIX timestamp from date format (YYYY-MM-DD)
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // declare string parse format for the Date object
            sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // UTC midnights are whole days of seconds, which a float holds exactly
            long unix_timestamp;
            Date date;
            try{
                date = sdf.parse(s); //parse string into Date type
                unix_timestamp = date.getTime()/1000; //returns milliseconds (13 digit) -> need 10 digit for graphView
            }catch(ParseException e){
                Log.d("error", "GetDailyTrendParse: date parse error");
                return graphDataPoints;
            }


            // Points are added in the order the server lists the dates, so the chart gets them
            // unsorted if the server does.
            Entry pointTemp = new Entry(unix_timestamp, x); //save the new visit data point
            graphDataPoints.add(pointTemp);
        }

        return graphDataPoints;
    }

    /**
     * MonthYear entries such as "03-21" parse to midnight UTC on the first day of that month.
     * SimpleDateFormat places the two-digit year within its window around the current date. An
     * unparseable entry returns the points gathered so far.
     */
    public static List<Entry> GetMonthlyTrendParse(JSONObject response) throws JSONException {
        JSONObject tempInfo = response.getJSONObject("Result");
        JSONArray rawDate = tempInfo.getJSONArray("MonthYear");
        JSONArray rawVisits = tempInfo.getJSONArray("Visits");

        List<Entry> graphDataPoints = new ArrayList<>(); //save the new visit data points
        for(int i = 0; i < rawDate.length(); i++)
        {
            String s = rawDate.getString(i);
            // Visits is read at the same index as MonthYear, so it needs at least as many entries.
            int x = rawVisits.getInt(i);

            //obtain 10 digit UNIX timestamp from date format (MM-YY)
            DateFormat sdf = new SimpleDateFormat("MM-yy"); // declare string parse format for the Date object
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            long unix_timestamp;
            Date date;
            try{
                date = sdf.parse(s); //parse string into Date type
                // Dividing by 1000 truncates to whole seconds, which loses nothing for UTC month
                // starts because those are whole seconds.
                unix_timestamp = date.getTime()/1000; //returns milliseconds (13 digit) -> need 10 digit for graphView
            }catch(ParseException e){
                Log.d("error", "GetDailyTrendParse: date parse error");
                return graphDataPoints;
            }

            Entry pointTemp = new Entry(unix_timestamp, x); //save the new visit data point
            graphDataPoints.add(pointTemp);
        }

        return graphDataPoints;
    }

    /**
     * Result may be a JSON array or a string holding one: getString yields its JSON text, which is
     * re-parsed and converted with JsonObjectToItem. A missing Result throws.
     */
    public static Item[] GetPopularProductParse(JSONObject response) throws JSONException {
        Item[] temp ;
        JSONArray tempArr ;
        String tempString = response.getString("Result");
        tempArr = new JSONArray(tempString);
        temp = JSONArraytoItemArray(tempArr);
        return temp;
    }

    /**
     * Result is read as text and re-parsed as an object, and then its Products as an array, so
     * either may arrive as nested JSON or as a JSON string. The paging token comes from the
     * top-level response rather than Result and goes only into the returned GetListingReturn,
     * leaving the shared nextToken untouched. Items go through JsonObjectToSearchItem, so each
     * needs Approve.
     */
    public static GetListingReturn GetSearchResults(JSONObject response) throws JSONException {
        JSONArray responseArr;
        Item[] returnArr ;
        String tempString = response.getString("Result");
        JSONObject temp = new JSONObject (tempString);
        responseArr = new JSONArray(temp.getString("Products"));
        String nxtToken = response.has("NextToken") ? response.getString("NextToken") : "";
        returnArr = JsonSearchArrayToItemArray(responseArr);

        return new GetListingReturn(returnArr, nxtToken);
    }

    /**
     * All nine fields are required, and a missing one throws. PriceCode is passed as the fifth
     * constructor argument, held here in priceCode, and the fourth argument is "".
     */
    public static Item[] JsonArrToBuyerItemArr(JSONArray recents) throws JSONException {

        // Produces one Item per input element, in order. A missing field throws out of the loop,
        // and the partly filled array is discarded.
        Item[] buyerRetArr = new Item[recents.length()];
        Log.d("ItemArrParseLength",Integer.toString(recents.length()));
        for(int i = 0; i < recents.length(); i++)
        {
            JSONObject temp = recents.getJSONObject(i);
            String priceCode = temp.getString("PriceCode");
            String productID = temp.getString("ProductID");
            String title = temp.getString("Title");
            String price = temp.getString("Price");
            String url = temp.getString("Url");
            String company = temp.getString("Company");
            String website = temp.getString("WebSite");
            String rating = temp.getString("Rating");
            String numReviews = temp.getString("ReviewCount");

            buyerRetArr[i] = new Item(productID, title, url, "",priceCode,price,company, website, rating, numReviews );
        }
        return buyerRetArr;
    }

    /**
     * Builds a three-slot array of invoice lists: slot 0 holds ShipCost orders followed by Payment
     * orders, slot 1 holds Shipment, and slot 2 holds Complete. A section missing from the
     * response leaves its slot null, so callers must null-check each slot. If a section value is
     * not a JSON object, the whole result is null.
     */
    public static ArrayList<invoice_Object>[] parseOrders(JSONObject orders){
        // Java does not allow creating an array of a generic type, so a raw ArrayList array is
        // created and typed by the return declaration.
        ArrayList<invoice_Object>[] orderSections = new ArrayList[3];


        try{
            if(orders.has("Shipment")){
                orderSections[1] = parseOrderSection(orders.getJSONObject("Shipment"));
            }
            // ShipCost is parsed before Payment so that Payment orders are appended after it in
            // slot 0. When ShipCost is absent, Payment creates the list itself.
            if(orders.has("ShipCost") ){
                orderSections[0] = parseOrderSection(orders.getJSONObject("ShipCost"));
            }
            if(orders.has("Payment")){
                if(orderSections[0] == null) {
                    orderSections[0] = parseOrderSection(orders.getJSONObject("Payment"));
                }
                else {
                    orderSections[0].addAll(parseOrderSection(orders.getJSONObject("Payment")));
                }
            }
            if(orders.has("Complete")){
                orderSections[2] = parseOrderSection(orders.getJSONObject("Complete"));
            }

        } catch (JSONException e){
            Log.d("orderSectionException", e.toString());
            return null;
        }

        return orderSections;
    }


     /**
      * Fills one invoice_Object for the given order id from OrderInfo, the optional ShipAddress
      * inside it, ShipMethod, ShipCost and Items. Any JSONException outside the address block,
      * including a missing OrderInfo, makes the method return null. An address failure is only
      * logged and leaves the buyer fields unset.
      */
     public static invoice_Object ParseOrder(JSONObject orderJSON, String orderId) {
        ArrayList<OrderItem> items = new ArrayList<>();
        String[] orderInfo;
        String[] shipAdress;
        invoice_Object newOrder;
        try{
            newOrder = new invoice_Object(orderId);
            // parseOrderDetails always returns twelve slots, with "" for every missing key, so
            // each index read below exists.
            orderInfo = parseOrderDetails(orderJSON.getJSONObject("OrderInfo"));
            if(orderJSON.has("OrderInfo") && orderJSON.getJSONObject("OrderInfo") != null) {
            try {
                // parseBuyerOrderInfo catches its own exceptions, so a JSONException here can only
                // come from a ShipAddress that is missing or is not an object.
                shipAdress = parseBuyerOrderInfo(orderJSON.getJSONObject("OrderInfo").getJSONObject("ShipAddress"));
                newOrder.setBuyerFirstName(shipAdress[0]);
                newOrder.setBuyerLastName(shipAdress[1]);
                newOrder.setBuyerAddress1(shipAdress[2]);
                newOrder.setBuyerAddress2(shipAdress[3]);
                newOrder.setBuyerCity(shipAdress[4]);
                newOrder.setBuyerState(shipAdress[5]);
                newOrder.setBuyerZipCode(shipAdress[6]);
                newOrder.setBuyerCountry(shipAdress[7]);
            } catch (JSONException e) {
                Log.d("orderException", e.toString());
            }
        }

        //Order details from orderInfo sub object
        newOrder.setOrderDate(orderInfo[1]);

        // Total and ShipCost are parsed only when non-empty, so an order without them keeps the
        // invoice defaults.
        if(!orderInfo[2].isEmpty()){
            newOrder.setInvoiceTotal(Double.parseDouble(orderInfo[2]));
        }
        if(!orderInfo[3].isEmpty()){
            newOrder.setShippingCost(Double.parseDouble(orderInfo[3]));
        }
        newOrder.setPayDate(orderInfo[4]);
        // Slot 0 of the details array is the ShipMethod text from OrderInfo, stored here as the
        // buyer's requested shipping.
        newOrder.setBuyerRequestedShipping(orderInfo[0]);
        newOrder.setSalesTaxRate(Double.parseDouble(orderInfo[5]));
        newOrder.setSalesTax(Double.parseDouble(orderInfo[6]));
        newOrder.setOrderStatus(orderInfo[7]);
        newOrder.setCancelNotes(orderInfo[8]);
        newOrder.setShipsFree(orderInfo[9]);
        newOrder.setShippingCarrier(orderInfo[10]);
        newOrder.setTrackingNumber(orderInfo[11]);

            if(orderJSON.has("ShipMethod")) {
                newOrder.setOrderShippingMethods(orderShippingMethods(orderJSON.getJSONArray("ShipMethod")));
            }
            // isNull skips a ShipCost key that holds JSON null, which getJSONArray would reject
            // with an exception and turn the whole order into null.
            if(orderJSON.has("ShipCost") && !orderJSON.isNull("ShipCost")) {
                newOrder.setOrderShippingCosts(orderShippingCosts(orderJSON.getJSONArray("ShipCost")));
            }

            if (orderJSON.has("Items")) {
                newOrder.setInvoiceItems(parseOrderItems(orderJSON.getJSONArray("Items")));
                System.out.println("we got to the Items parse");
            }

        } catch(JSONException e){
            Log.d("exception", e.toString());
            return null;
        }
        return newOrder;
    }

    /**
     * Copies each element's string form in order, so numbers and objects become their JSON text.
     */
    private static List<String> orderShippingMethods(JSONArray methods){
        List<String> shippingMethods = new ArrayList<String>();

        for(int i = 0; i<methods.length(); i++){
            try {
                shippingMethods.add(methods.get(i).toString());
            } catch (JSONException e) {}
        }
        return shippingMethods;
    }

    /**
     * Each element's string form is parsed as a double, so values may arrive as numbers or numeric
     * strings; 4.5 and "4.5" both give 4.5.
     */
    private static List<Double> orderShippingCosts(JSONArray costs){
        List<Double> shippingCosts = new ArrayList<>();

        for(int i = 0; i<costs.length(); i++){
            try {
                shippingCosts.add(Double.parseDouble(costs.get(i).toString()));
            } catch (JSONException e) {}
        }
        return shippingCosts;
    }

    //returns a String[12] with [0]ShipMethod,  [1]Date,  [2]Total,  [3]ShipCost,  [4]PayDate,  [5]TaxRate,
    //                          [6]SalesTax,    [7]Cancel,  [8]Comment,  [9]FreeShipping, [10]Carrier, [11]TrackNumber
    private static String[] parseOrderDetails(JSONObject orderInfo){
        // All twelve slots start as "", so callers can test isEmpty instead of null. On a
        // JSONException, the slots filled so far are kept and the rest stay "".
        String[] orderDetails = new String[]{"","","","","","","","","","", "",""};
        try {
            if(orderInfo.has("ShipMethod")) {
                orderDetails[0] = orderInfo.getString("ShipMethod");
            }
            if(orderInfo.has("OrderDate")) {
                String date = orderInfo.getString("OrderDate");
                // The value must contain a space: the text before the first space is kept and its
                // dashes become slashes, so "YYYY-MM-DD hh:mm" becomes "YYYY/MM/DD". Without a
                // space, indexOf returns -1 and substring throws StringIndexOutOfBoundsException,
                // which this catch does not handle.
                orderDetails[1] = date.substring(0,date.indexOf(" ")).replace("-","/");
            }
            if(orderInfo.has("Total")) {
                orderDetails[2] = orderInfo.getString("Total");
            }
            if(orderInfo.has("ShipCost")) {
                orderDetails[3] = orderInfo.getString("ShipCost");
            }
            if(orderInfo.has("PayDate")) {
                orderDetails[4] = orderInfo.getString("PayDate");
            }
            if(orderInfo.has("TaxRate")) {
                orderDetails[5] = orderInfo.getString("TaxRate");
            }
            if(orderInfo.has("SalesTax")) {
                orderDetails[6] = orderInfo.getString("SalesTax");
            }
            if(orderInfo.has("Cancel")) {
                orderDetails[7] = orderInfo.getString("Cancel");
            }
            if(orderInfo.has("Comment")) {
                orderDetails[8] = orderInfo.getString("Comment");
            }
            if(orderInfo.has("FreeShipping")) {
                System.out.println("Freeshipping = " + orderInfo.getString("FreeShipping"));
                orderDetails[9] = orderInfo.getString("FreeShipping");
            }
            if(orderInfo.has("Carrier")) {
                orderDetails[10] = orderInfo.getString("Carrier");
            }
            if(orderInfo.has("TrackNumber")) {
                orderDetails[11] = orderInfo.getString("TrackNumber");
            }

        } catch(JSONException e){
            Log.d("OrderInfoException", e.toString());
        }

        return orderDetails;
    }

    /**
     * Builds an OrderItem from one Items element and returns null on any JSONException. Image
     * links join constants.imageLink, the signed-in customer id, "/" and a file name. When Image
     * is absent, the file name is the product id plus ".jpg"; for example, product 55 gives
     * imageLink + id + "/55.jpg".
     */
    private static OrderItem parseOrderItem(JSONObject b){
        OrderItem tempItem = null;
        System.out.println("parsing new item");
        try {
            String prodID = b.has("ProductID") ? b.getString("ProductID") : "";
            if(b.has("ProductID")){
                System.out.println("productID = " + prodID);
            }
            tempItem = new OrderItem(prodID);
            if(b.has("Image")) {
                String link = constants.imageLink + User.getInstance().getCustomerID() + "/" + b.getString("Image");
                tempItem.setImgLink(link);
                tempItem.setImgLinkOfIndex(0,link);
            }  //if no image given, then display the product's default image
            else{
                String link = constants.imageLink + User.getInstance().getCustomerID() + "/" + tempItem.getProductID() + ".jpg";
                tempItem.setImgLink(link);
                tempItem.setImgLinkOfIndex(0,link);
            }
            if(b.has("Title")) {
                tempItem.setTitle(b.getString("Title"));
                System.out.println("Title was recieved = " + b.getString("Title"));
            }
            if(b.has("Price")) {
                tempItem.setPrice(b.getString("Price"));
            }
            if(b.has("SubTotal")) {
                tempItem.setSubTotal(b.getString("SubTotal"));
            }
            if(b.has("Quantity")) {
                tempItem.setQuantity(b.getString("Quantity"));
                System.out.println("quantity was recieved and had a value of : " + b.getString("Quantity"));
            }
            if(b.has("ShipQty")) {
                tempItem.setQuantityShipped(b.getString("ShipQty"));
            }
            //sets event to shipped if the event has value
            if(b.has("Delivery") && !b.getString("Delivery").equals("null")) {
                tempItem.setItemEvents(parseItemEvents(b.getJSONArray("Delivery")));
            }
            if(b.has("FreeShipping") && !b.getString("FreeShipping").equals("null")) {
                tempItem.setFreeShip(b.getString("FreeShipping"));
            }
            // Runs before the Comment step because that step reads the cancel date stored here.
            if(b.has("CancelDate")){
                System.out.println("cancelDate = " + b.get("CancelDate"));
                String cancelDateFromDatabase = b.getString("CancelDate");
                //sets canceled if cancel has value
                if(!cancelDateFromDatabase.isEmpty() && !cancelDateFromDatabase.contains("null")){
                    tempItem.setCanceledItem("1");
                    tempItem.setCancelDate(cancelDateFromDatabase);

                }
                else{
                    tempItem.setCanceledItem("0");
                }

            }
            if(b.has("Comment")) {
                tempItem.setCancellationNotes(b.getString("Comment"));
                System.out.println("we got into the comments parse");
                // A Canceled event is added only when both a cancel date and a comment exist. It
                // carries the same date and notes stored on the item and is added after any
                // Delivery events set above.
                if(!tempItem.getCancelDate().isEmpty() && !tempItem.getCancellationNotes().isEmpty()){
                    System.out.println("added order event");
                    orderItemEvent tempEvent = new orderItemEvent();
                    tempEvent.setStatus("Canceled");
                    tempEvent.setDate(tempItem.getCancelDate());
                    tempEvent.setCancelNotes(tempItem.getCancellationNotes());
                    tempItem.addItemEvent(tempEvent);
                }

            }
        }
            catch (JSONException e) {
            Log.d("Order Item Exception", e.toString());
            return null;
        }

        return tempItem;
    }

    /**
     * Turns each Delivery entry into an orderItemEvent, copying Date, Qty, Carrier and TrackNumber
     * when present. A non-object element throws back to parseOrderItem, which then returns null
     * for the whole item.
     */
    private static ArrayList<orderItemEvent> parseItemEvents(JSONArray events) throws JSONException {
        ArrayList<orderItemEvent> tempArr = new ArrayList<orderItemEvent>();
        for(int i = 0; i< events.length(); i++)
        {
            JSONObject tempEvent = events.getJSONObject(i);
            orderItemEvent tempOrderEvent = new orderItemEvent();
            System.out.println("got an order event");
            //the order event status is always shipped
            tempOrderEvent.setStatus("Shipped");
            if(tempEvent.has("Date")) {
                tempOrderEvent.setDate(tempEvent.getString("Date"));
            }
            if(tempEvent.has("Qty")) {
                tempOrderEvent.setQuantity(tempEvent.getString("Qty"));
            }
            if(tempEvent.has("Carrier")) {
                tempOrderEvent.setShippingCarrier(tempEvent.getString("Carrier"));
            }
            if(tempEvent.has("TrackNumber")) {
                tempOrderEvent.setTrackingNumber(tempEvent.getString("TrackNumber"));
            }

            tempArr.add(tempOrderEvent);
        }
        return tempArr;
    }

    /**
     * Parses elements in order and adds a null from parseOrderItem as it is. A non-object element
     * stops the loop, and the items gathered so far are returned.
     */
    private static List<OrderItem> parseOrderItems(JSONArray bArr){
        List<OrderItem> itemArr  = new ArrayList<>();

        try {
            for(int i = 0; i < bArr.length(); i++){
                JSONObject b = bArr.getJSONObject(i);
                OrderItem tempItem =  parseOrderItem(b);
                itemArr.add(tempItem);
            }
        } catch (JSONException e){
            Log.d("orderItemException", e.toString());
        }

        return itemArr;
    }

    /**
     * Returns eight strings in the order FName, LName, Address1, Address2, City, State, ZipCode,
     * Country, each "" when missing. ParseOrder relies on this order when it calls the buyer
     * setters.
     */
    private static String[] parseBuyerOrderInfo(JSONObject buyerInfo){
        String[] buyerInfoArr = new String[8];
        Arrays.fill(buyerInfoArr, "");
        try {
            if(buyerInfo.has("FName")) {
                buyerInfoArr[0] = buyerInfo.getString("FName");
            }

            if(buyerInfo.has("LName")) {
                buyerInfoArr[1] = buyerInfo.getString("LName");
            }

            if(buyerInfo.has("Address1")) {
                buyerInfoArr[2] = buyerInfo.getString("Address1");
            }
            if(buyerInfo.has("Address2")){
                buyerInfoArr[3] = buyerInfo.getString("Address2");
            }

            if(buyerInfo.has("City")) {
                buyerInfoArr[4] = buyerInfo.getString("City");
            }

            if(buyerInfo.has("State")){
                buyerInfoArr[5] = buyerInfo.getString("State");
            }

            if(buyerInfo.has("ZipCode")) {
                buyerInfoArr[6] = buyerInfo.getString("ZipCode");
            }

            if(buyerInfo.has("Country")) {
                buyerInfoArr[7] = buyerInfo.getString("Country");
            }
        } catch(JSONException e){

        }
        return buyerInfoArr;
    }

    /**
     * Each key of a section is an order id whose object value is passed to ParseOrder; keys with
     * non-object values are skipped. Order follows the JSONObject key iteration, and null results
     * from ParseOrder are kept in the list.
     */
    private static ArrayList<invoice_Object> parseOrderSection(JSONObject orderSection){
        Iterator<String> keys = orderSection.keys();

        String key;
        ArrayList<invoice_Object> orders = new ArrayList<>();
        try {
            while (keys.hasNext()){
                key = keys.next();

                if (orderSection.get(key) instanceof JSONObject){
                    orders.add(ParseOrder(orderSection.getJSONObject(key), key));
                }
            }
        } catch (JSONException e){
            Log.d("orderSectionException", e.toString());
        }

        return orders;
    }

    /**
     * Builds a table of full threads keyed by the Result keys, and each key also becomes that
     * thread's id. A failing thread stops the loop, so the table holds only the threads parsed
     * before it.
     */
    public static Hashtable<String, messageThreads> parseMessages(JSONObject messages){
        Hashtable<String, messageThreads> messageThreadsTable = new Hashtable<>();
        try {
            messages = messages.getJSONObject("Result");
            Iterator<String> keys = messages.keys();
            String tempKey;
            messageThreads tempThread;
            while (keys.hasNext()){
                tempKey = keys.next();
                // Each Result value must be an object with Product, Buyer and Message keys, as
                // parseMessageThread reads all three.
                tempThread = parseMessageThread(messages.getJSONObject(tempKey));
                tempThread.setThreadID(tempKey);
                messageThreadsTable.put(tempKey, tempThread);
            }


        } catch (JSONException e){
            Log.d("orderSectionException", e.toString());
        }

        return messageThreadsTable;
    }

    /**
     * Builds summary threads from Result.MessageInfo, keyed by MsgID, after storing
     * Result.MessageUnread in the User singleton. Unread must be an integer string. On a
     * JSONException, the threads read so far are returned.
     */
    public static Hashtable<String, messageThreads> parseMessageHeader(JSONObject messageHeader){
        Hashtable<String, messageThreads> threads = new Hashtable<>();
        try{
            messageHeader = messageHeader.getJSONObject("Result");
            JSONObject messageInfo = messageHeader.getJSONObject("MessageInfo");
            User.getInstance().setNumUnreadMessages(messageHeader.getString("MessageUnread"));
            messageThreads tempThread;
            Iterator<String> keys = messageInfo.keys();

            while(keys.hasNext()){
                // The keys of MessageInfo are not used as ids; each thread's id comes from the
                // MsgID field inside its entry.
                JSONObject tempMessage = messageInfo.getJSONObject(keys.next());
                tempThread = new messageThreads();
                tempThread.setThreadID(tempMessage.getString("MsgID"));
                tempThread.setNumUnread(Integer.parseInt(tempMessage.getString("Unread")));
                tempThread.setBuyerFName(tempMessage.getString("FName"));
                tempThread.setBuyerLName(tempMessage.getString("LName"));
                tempThread.setProductTitle(tempMessage.getString("Title"));
                tempThread.setLastUpdated(tempMessage.getString("Date"));
                tempThread.setProductImageLink(tempMessage.getString("Image"));
                if(tempMessage.has("OrderID")){
                    String orderID = tempMessage.getString("OrderID");
                    // OrderID is kept only when it is non-empty and not JSON null (read as
                    // "null"), so threads without an order keep the thread's default.
                    if(!orderID.isEmpty() && !orderID.equals("null")){
                        tempThread.setOrderID(orderID);
                    }
                }
                threads.put(tempThread.getThreadID(), tempThread);
            }

        }catch (JSONException e){
            Log.d("error", "parseMessageHeader: " + e.toString());
        }

        return threads;
    }


    /**
     * Requires the Product, Buyer and Message keys: getJSONObject and getJSONArray throw for a
     * missing one, and that stops parseMessages.
     */
    private static messageThreads parseMessageThread(JSONObject messageThread) throws JSONException {
        messageThreads tempThread = new messageThreads();
        System.out.println("js0 = " + messageThread.has("Buyer"));
        tempThread.updateProductInfo(parseMessageInfo(messageThread.getJSONObject("Product")));
        if(messageThread.has("Buyer")){
            tempThread.updateBuyerInfo(parseBuyerMessageInfo(messageThread));
        }
        tempThread.updateBuyerInfo(parseBuyerMessageInfo(messageThread.getJSONObject("Buyer")));
        tempThread.setMessages(parseMessageArray(messageThread.getJSONArray("Message")));
        Log.d("SendingItem","got to thread parse");
        return tempThread;
    }

    /**
     * Keeps the messages in array order and throws on any element that is not an object.
     */
    private static ArrayList<Message> parseMessageArray(JSONArray jsonArray) throws JSONException {
        ArrayList<Message> messages = new ArrayList<>();
        for(int i = 0; i < jsonArray.length(); i++){
            Log.d("SendingItem","parsing the messages");
            Message tempMessage = parseMessage(jsonArray.getJSONObject(i));
            messages.add(tempMessage);
        }

        return messages;
    }

    /**
     * Copies only the buyer keys that exist, so absent keys are missing from the map rather than
     * mapped to empty text.
     */
    private static HashMap<String, String> parseBuyerMessageInfo(JSONObject buyerInfo) throws JSONException {
        HashMap<String, String> info = new HashMap<>();

        if (buyerInfo.has("FName"))
            info.put("FName", buyerInfo.getString("FName"));

        if (buyerInfo.has("LName"))
            info.put("LName", buyerInfo.getString("LName"));

        if (buyerInfo.has("State"))
            info.put("State", buyerInfo.getString("State"));

        if (buyerInfo.has("ZipCode"))
            info.put("ZipCode", buyerInfo.getString("ZipCode"));

        if (buyerInfo.has("Country"))
            info.put("Country", buyerInfo.getString("Country"));

        return info;
    }

    /**
     * Sets the sender role, content and date only when present, leaving the Message defaults
     * otherwise.
     */
    private static Message parseMessage(JSONObject message) throws JSONException {
        Message tempMessage = new Message();

        if (message.has("Role"))
            tempMessage.setSenderRole(message.getString("Role"));

        if (message.has("Message"))
            tempMessage.setMessageContent(message.getString("Message"));

        if (message.has("Date"))
            tempMessage.setDateSent(message.getString("Date"));

        return tempMessage;
    }

    /**
     * Same present-only copying as parseBuyerMessageInfo, applied to the product's id, title and
     * price.
     */
    private static Hashtable<String, String> parseMessageInfo(JSONObject messageInfo) throws JSONException {
        Hashtable<String, String> info = new Hashtable<>();
        if (messageInfo.has("ProductID"))
            info.put("ProductID", messageInfo.getString("ProductID"));

        if (messageInfo.has("Title"))
            info.put("Title", messageInfo.getString("Title"));

        if (messageInfo.has("Price"))
            info.put("Price", messageInfo.getString("Price"));

        return  info;
    }

}// end class
