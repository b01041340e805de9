package com.example.peppacaseller_android;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.example.peppacaseller_android.dataStores.constants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All requests POST a multipart form to constants.apiLink with the fields Action, CustomerID,
 * SignatureVersion "1", Signature and Request.
 */
public class accessServer {
    /**
     * Makes a generic request to the API endpoint.
     *
     * @param customer  customer Id
     * @param seller    sellerId or password
     * @param action    action to be taken by the server request.
     * @param reqString used to hold special parameters i.e. listing id and search querry, should be a string if multiple parameters, use map2XForm
     * @return response for the sent request via a JSON Object.
     */
    public static JSONObject makeRequest(String customer, String seller, String action, String reqString, Context context) {

        // permitAll lets the blocking network call below run on whatever thread calls this,
        // including the main thread, without StrictMode stopping it. The policy stays set on that
        // thread after this returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Log.d("CustomerID = ", customer);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Action", action)
                .addFormDataPart("CustomerID", customer)
                .addFormDataPart("SignatureVersion", "1")
                .addFormDataPart("Signature", createSignature(action, seller))
                .addFormDataPart("Request", reqString)
                .build();
        // The call blocks until the server answers. Any IO or JSON failure comes back as an empty
        // JSONObject.
        return SendRequest(requestBody);


    }

    public static JSONObject makeRequestWithImage(String customer, String seller, String action, String reqString, byte[] image, Context context) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Every image part is labelled image/jpeg.
        final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

        // The file name is a random number from 0 to 99, so two uploads can share a name.
        String imageName = "" + (int) (Math.random() * 100);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Action", action)
                .addFormDataPart("CustomerID", customer)
                .addFormDataPart("SignatureVersion", "1")
                .addFormDataPart("Signature", createSignature(action, seller))
                .addFormDataPart("Request", reqString)
                .addFormDataPart("Image", imageName,
                        RequestBody.create(MEDIA_TYPE_JPEG, image))
                .build();

        return SendRequest(requestBody);


    }

    public static JSONObject makeRequestWithMultipleImages(String customer, String seller, String action, String reqString, LinkedHashMap<String, byte[]> bitmaps, Context context) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

        String imageName = "" + (int) (Math.random() * 100);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Each map key is both the form field name and the file name "<key>.jpeg". LinkedHashMap
        // keeps the parts in insertion order, and the image parts come before the text fields.
        for (String key : bitmaps.keySet()) {
            System.out.println("key" + key);
            builder.addFormDataPart(
                    key,
                    key + ".jpeg",
                    RequestBody.create(MEDIA_TYPE_JPEG, bitmaps.get(key))
            );
        }

        builder.addFormDataPart("Action", action);
        builder.addFormDataPart("CustomerID", customer);
        builder.addFormDataPart("SignatureVersion", "1");
        builder.addFormDataPart("Signature", createSignature(action, seller));
        builder.addFormDataPart("Request", reqString);


        return SendRequest(builder.build());


    }

    /**
     * Used when no signature yet exist and a new User is being generated.
     *
     * @param reqString url encoded string of all the new user relevant information
     * @param Signature new signature hashed value of new sellerID to be used
     * @return JSONObject of response
     */
    public static JSONObject registerNewUser(String reqString, String Signature) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // There is no customer ID yet, so it is sent empty and the caller supplies the signature.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Action", "AddSeller")
                .addFormDataPart("CustomerID", "")
                .addFormDataPart("SignatureVersion", "1")
                .addFormDataPart("Signature", Signature)
                .addFormDataPart("Request", reqString)
                .build();

        return SendRequest(requestBody);
    }

    public static JSONObject resetPassword(String reqString) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Sent with an empty CustomerID and an empty Signature, so no stored credentials are
        // needed.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Action", "ResetPassword")
                .addFormDataPart("CustomerID", "")
                .addFormDataPart("SignatureVersion", "1")
                .addFormDataPart("Signature", "")
                .addFormDataPart("Request", reqString)
                .build();

        return SendRequest(requestBody);
    }

    public static JSONObject signInUserWithFBID(String reqString) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Sent unsigned with an empty CustomerID. The token in reqString identifies the user.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Action", "SignIn")
                .addFormDataPart("CustomerID", "")
                .addFormDataPart("SignatureVersion", "1")
                .addFormDataPart("Signature", "")
                .addFormDataPart("Request", reqString)
                .build();

        return SendRequest(requestBody);
    }

    static public JSONObject SendRequest(RequestBody body) {
        // A new client is built for each call. noCache makes OkHttp skip any cached response.
        OkHttpClient client = new OkHttpClient();


        Request request = new Request.Builder()
                .url(constants.apiLink)
                .cacheControl(new CacheControl.Builder().noCache().build())
                .post(body)
                .build();

        Response response = null;

        // Stays empty if the call or the parse fails. Callers then hit a JSONException on their
        // first getString.
        JSONObject jo =  new JSONObject();

        try {
            response = client.newCall(request).execute();
            if (response != null)
                jo = new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            Log.d("RequestError", e.toString());
        }

        return jo;

    }


    /**
     * creates the signature that is needed for each query
     *
     * @param action    The action to be conducted by the server query
     * @param sellerKey key used to sign the action
     * @return String to be used as the signature
     */

    public static String createSignature(String action, String sellerKey) {
        String returnString = "";
        Mac mac;
        try {
            // The signature is HMAC-SHA256 over the action, keyed with sellerKey. Both strings are
            // turned to bytes in the platform default charset.
            mac = Mac.getInstance("HmacSHA256");

            SecretKeySpec secret = new SecretKeySpec(sellerKey.getBytes(), "HmacSHA256");
            mac.init(secret);

            byte[] digest = mac.doFinal(action.getBytes());

            // A 32-byte digest becomes 64 lowercase hex chars. Base64 of those 64 chars gives 88
            // chars.
            returnString = hash2HexString(digest);

            returnString = Base64.encodeToString(returnString.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.d("SignatureError", e.toString());
        }

        return returnString;
    }

    /**
     * takes map of values and converts it to urlencoded xform
     *
     * @param reqMap map of key value pairs to items (arrays managed like normal with setdefault on map)
     * @return url encoded string of the key value pairs
     */

    public static String map2XForm(Map<String, String> reqMap) {
        // Entries come out in the map's iteration order, so pass a LinkedHashMap when the order
        // matters. For example, {Email=a b} gives "Email=a+b".
        StringBuilder stringBuilder = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : reqMap.entrySet()) {
                stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                stringBuilder.append("=");
                String v = entry.getValue();
                // A null value yields "key=" with nothing after the equals sign.
                if (v != null) {
                    stringBuilder.append(URLEncoder.encode(v, "UTF-8"));
                }
                // The separator is the five-character string "&amp;", which is why five chars are
                // cut at the end.
                stringBuilder.append("&amp;");
            }

        } catch (UnsupportedEncodingException e) {
            Log.d("Error", "map2XForm: unsupported encoding exception occured");
            return "";
        }

        // take away last &amp;
        return stringBuilder.substring(0, stringBuilder.length() - 5);

    }


    /**
     * used for creating the signature, encodes the hash into a proper format
     *
     * @param bytes from the hashed message being used to sign the string pass to method
     * @return string hex of hashed bytes
     */

    private static String hash2HexString(byte[] bytes) {
        StringBuilder hashString = new StringBuilder();
        for (byte hash : bytes) {
            // For a Byte, %02X gives two digits even when the value is negative, so -1 becomes
            // "FF". The result is always 2 chars per byte.
            hashString.append(String.format("%02X", hash));
        }

        String hashReturn = hashString.toString();
        hashReturn = hashReturn.toLowerCase();

        return hashReturn;
    }

    public static void largeLog(String tag, String content) {
        // Each Log.d call carries at most 4000 chars. For example, 9000 chars are logged as 4000,
        // 4000 and 1000, with one recursion per chunk.
        if (content.length() > 4000) {
            Log.d(tag, content.substring(0, 4000));
            largeLog(tag, content.substring(4000));
        } else {
            Log.d(tag, content);
        }
    }
}
