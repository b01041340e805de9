/*
 * Turns each seller-screen data need into one call to accessServer and passes the JSON reply to a
 * parseQueryReturns method, so callers get arrays, lists or maps instead of raw JSON. Most calls
 * sign with the customer ID and password held by User.getInstance(), while the sign-in calls pass
 * an empty customer ID and the typed password as the HMAC key. Extra parameters travel either as a
 * raw string, such as a customer ID, or as a LinkedHashMap encoded by map2XForm. Because
 * makeRequest relaxes StrictMode and SendRequest runs the HTTP call synchronously, each method
 * that contacts the server blocks its caller until the reply arrives or fails.
 */
package com.example.peppacaseller_android;

import android.content.Context;

import com.example.peppacaseller_android.dataStores.Item;
import com.example.peppacaseller_android.dataStores.Message;
import com.example.peppacaseller_android.dataStores.messageThreads;
import com.github.mikephil.charting.data.Entry;
import com.jjoe64.graphview.series.DataPoint;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class getParsedData {
    /**
     * Signs the CheckSignature action with sellerID as the HMAC key and sends customerID as the
     * raw Request string. A failed request yields an empty JSONObject, and getString then throws
     * JSONException instead of returning false.
     */
    static public boolean checkSignature(String sellerID, String customerID, Context context) throws UnsupportedEncodingException, IOException, JSONException {
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), sellerID, "CheckSignature", customerID, context);
        return json.getString("Status").equals("Success");
    }

    static public String[] getProfile(String CustomerID, Context context) throws IOException, JSONException {
        // Unlike checkSignature, the key here is the stored password, and the profile's customer
        // ID travels unencoded in Request.
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetProfile", CustomerID, context);
        return parseQueryReturns.loginUserParse(json);

    }

    static public boolean signInWithFBToken(String FBToken) throws JSONException {
        // The map encodes as "Token=<url-encoded token>&amp;SocialMedia=1", and signInUserWithFBID
        // sends it with an empty CustomerID and an empty Signature.
        Map<String, String> signInParam = new LinkedHashMap<String, String>();
        signInParam.put("Token", FBToken);
        signInParam.put("SocialMedia", "1");
        JSONObject json = accessServer.signInUserWithFBID(accessServer.map2XForm(signInParam));

        return parseQueryReturns.SignInParse(json);
    }

    static public boolean tieFBIDAndAccount(String email, String password, String FBToken, Context context) throws JSONException, UnsupportedEncodingException {
        // Sends Email, Password and Token, in that order, in one form string. The signature covers
        // only the action name "SignIn", keyed by the password.
        JSONObject json = accessServer.makeRequest("", password,"SignIn", accessServer.map2XForm(tieFBID(email, password, FBToken)), context);
        return parseQueryReturns.SignInParse(json);
    }

    static public boolean signInWithPassword(String email, String password, Context context) throws JSONException, UnsupportedEncodingException {
        JSONObject json;
        if( email.contains("@") ) {
            json = accessServer.makeRequest("", password, "SignIn", accessServer.map2XForm(SignIn(email, password)), context);
            return parseQueryReturns.SignInParse(json);
        } else {
            json = accessServer.makeRequest("", password, "SignIn", accessServer.map2XForm(SignInCustomerID(email, password)), context);
            return parseQueryReturns.SignInParse(json);
        }
    }

    static public String[] getSnapshot(String customerID, Context context) throws JSONException {
        // customerID is sent as-is, not through map2XForm, so it is not URL-encoded.
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetSnapshotView", customerID, context);
        return parseQueryReturns.GetSnapshotParse(json);
    }

    static public GetListingReturn getPending(String customerID, Context context) throws JSONException {
        // Fetches the first page; later pages come from getNextPending with the returned token.
        // Both use GetPendingParse, so every page comes back in the same GetListingReturn shape.
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetPendingProduct", customerID, context);
        return parseQueryReturns.GetPendingParse(json);

    }

    static public GetListingReturn getNextPending(String NextToken, Context context) throws JSONException, UnsupportedEncodingException {
        Map<String, String> reqMap = new LinkedHashMap<>();
        // A single entry produces no separator, so a token "a b" becomes "NextToken=a+b".
        reqMap.put("NextToken", NextToken);
        String mapXForm = accessServer.map2XForm(reqMap);
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetPendingProductNext", mapXForm, context);
        return parseQueryReturns.GetPendingParse(json);
    }

    static public String getPendingNum(String customerID, Context context) throws JSONException {
        // Sends the same GetPendingProduct request as getPending but reads the reply with
        // GetPendingNum, so getting the count costs a full first-page request.
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetPendingProduct", customerID, context);
        return parseQueryReturns.GetPendingNum(json);
    }

    static public GetListingReturn getListings(String customerID, Context context) throws JSONException {
        // The paging pattern matches getPending: this first call is followed by getNextListings
        // with the token, and GetListingParse reads both.
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetListingProduct", customerID, context);
        return parseQueryReturns.GetListingParse(json);

    }

    static public GetListingReturn getNextListings(String NextToken, Context context) throws JSONException, UnsupportedEncodingException {
        Map<String, String> reqMap = new LinkedHashMap<>();
        reqMap.put("NextToken", NextToken);
        String mapXForm = accessServer.map2XForm(reqMap);
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetListingProductNext", mapXForm, context);
        return parseQueryReturns.GetListingParse(json);

    }

    static public DataPoint[] getNDayTrend(int N, String customerID, Context context) throws JSONException {
        // N is not part of the request and goes only to GetDailyTrendParseNDays, so the request is
        // the same for every N.
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetDailyTrend", customerID, context);
        return parseQueryReturns.GetDailyTrendParseNDays(json, N);
    }


    static public List<Entry> get30DailyTrend(String customerID, Context context) throws JSONException {
        // get30DailyTrend and getDailyTrend send the identical GetDailyTrend request and share one
        // parser, so they return the same result for the same reply.
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetDailyTrend", customerID, context);
        return parseQueryReturns.GetDailyTrendParse(json);
    }

    static public List<Entry> getDailyTrend(String customerID, Context context) throws JSONException {
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetDailyTrend", customerID, context);
        return parseQueryReturns.GetDailyTrendParse(json);
    }


    static public List<Entry> getMonthlyTrend(String customerID, Context context) throws JSONException {
        // Same signing and raw customerID as the daily trend; only the action name and the parser
        // differ.
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetMonthlyTrend", customerID, context);
        return parseQueryReturns.GetMonthlyTrendParse(json);
    }

    static public Item[] getPopular(String customerID, Context context) throws JSONException {
        JSONObject json = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetPopularProduct", customerID, context);
        return parseQueryReturns.GetPopularProductParse(json);
    }

    static public GetListingReturn getSearch(String SearchContent, Context context) throws JSONException, UnsupportedEncodingException {
        // The search text is URL-encoded under the Description key. Further pages come from
        // GetNextSearch with the returned token, and both calls read replies with
        // GetSearchResults.
        Map<String, String> reqMap = new LinkedHashMap<>();
        reqMap.put("Description", SearchContent);
        String mapXForm = accessServer.map2XForm(reqMap);
        JSONObject json =  accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "Search", mapXForm, context);
        return parseQueryReturns.GetSearchResults(json);
    }

    static public GetListingReturn GetNextSearch(String NextToken, Context context) throws JSONException, UnsupportedEncodingException {
        Map<String, String> reqMap = new LinkedHashMap<>();
        reqMap.put("NextToken", NextToken);
        String mapXForm = accessServer.map2XForm(reqMap);
        JSONObject json =  accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "SearchNext", mapXForm, context);
        return parseQueryReturns.GetSearchResults(json);
    }

   /**
    * The three builders below only build maps and make no request. LinkedHashMap keeps insertion
    * order, so map2XForm writes the keys in the order they are put.
    */
   static public Map<String, String> SignIn( String email, String password){
       Map<String, String> signInParam = new LinkedHashMap<String, String>();
       signInParam.put("Email", email);
       signInParam.put("Password", password);
       return signInParam;
    }

    static public Map<String, String> tieFBID(String email, String password, String FBToken){
        Map<String, String> tieFBParam = new LinkedHashMap<String, String>();
        tieFBParam.put("Email", email);
        tieFBParam.put("Password", password);
        tieFBParam.put("Token", FBToken);
        return tieFBParam;
    }

    static public Map<String, String> SignInCustomerID( String CustomerID, String password){
        Map<String, String> signInParam = new LinkedHashMap<String, String>();
        signInParam.put("CustomerID", CustomerID);
        signInParam.put("Password", password);
        return signInParam;
    }

    static public Hashtable<String, messageThreads> getMessagesOverView(Context context){
        // Sends an empty Request string and reads the reply with parseMessageHeader, while the
        // other message calls use parseMessages.
        JSONObject jsonObject = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "GetMessageHeader", "", context);
        return parseQueryReturns.parseMessageHeader(jsonObject);
    }

    static public Hashtable<String, messageThreads> getMessageOverViewSinceLast(String lastDate, Context context){
        // Only LastDate is sent, encoded as "LastDate=<value>", and the reply is read with
        // parseMessages.
        Map<String, String> reqMap = new LinkedHashMap<>();
        reqMap.put("LastDate", lastDate);
        String mapXForm = accessServer.map2XForm(reqMap);
        JSONObject jsonObject =  accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(),"", mapXForm, context);
        return parseQueryReturns.parseMessages(jsonObject);
    }

    static public messageThreads getMessageThread(String msgID, Context context){
        // Unread is "0" here and "1" in getMessageThreadUpdate; both send the GetOneMessage action
        // with the same MsgID key.
        Map reqMap = new LinkedHashMap<String,String>();
        reqMap.put("MsgID",msgID);
        reqMap.put("Unread","0");
        String reqString = accessServer.map2XForm(reqMap);
        JSONObject jsonObject = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"GetOneMessage",reqString, context);
        // The parsed table is keyed by message ID, and Hashtable.get returns null when the reply
        // holds no thread for msgID.
        Hashtable<String, messageThreads> mt = parseQueryReturns.parseMessages(jsonObject);
        return mt.get(msgID);


    }

    static public ArrayList<Message> getMessageThreadUpdate(String msgID, Context context){
        Map reqMap = new LinkedHashMap<String,String>();
        reqMap.put("MsgID",msgID);
        reqMap.put("Unread","1");
        String reqString = accessServer.map2XForm(reqMap);
        JSONObject jsonObject = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"GetOneMessage", reqString, context);
        try
        {
            // When Result equals "null", nothing is parsed. A missing Result, which includes the
            // empty object from a failed request, throws JSONException. Both paths return null, so
            // callers must handle null.
            String tempTest = jsonObject.getString("Result");
            if(!tempTest.equals("null"))
            {
                Hashtable<String, messageThreads> mt = parseQueryReturns.parseMessages(jsonObject);
                return mt.get(msgID).getMessages();
            }

        }catch(JSONException e){
            return null;
        }

       return null;
    }



    public static ArrayList<invoice_Object>[] parseSellerOrders(Context context) {
        JSONObject sellerObjects;
        // Result must be a JSON object. If it is missing or of another type, getJSONObject throws
        // and the method returns null instead of an array.
        JSONObject jsonObject = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"GetOrders","", context);
        try {
            sellerObjects = jsonObject.getJSONObject("Result");
            return parseQueryReturns.parseOrders(sellerObjects);
        } catch (JSONException e) {
            return null;
        }

    }

}
