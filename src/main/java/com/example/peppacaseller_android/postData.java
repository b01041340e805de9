/*
 * Sends each seller action to the server (password reset, profile update, shipping costs, tracking
 * numbers, adding, updating and deleting products, messages, order cancellation, partial shipment
 * and sign-up), one static method per action. Each method builds form parameters, calls
 * accessServer and turns the JSON reply into a result. Most calls pass the customer ID and
 * password of the User singleton. Most methods return true only when the reply's status field
 * equals Success, and cancelWholeOrder returns a refund amount or -1. Product images first go
 * through resizeAndCompress, which rotates wide pictures by 90 degrees, scales them to a fixed
 * width and encodes them as JPEG.
 */
package com.example.peppacaseller_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.example.peppacaseller_android.dataStores.Item;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class postData {

    /*
    These static functions call the appropriate credential and map parameters for every sort of deletion, posting, or updating that
    might be performed in the app.

     */

    //requests a password reset for the given email address
    public static boolean passwordResetRequest(String email){
        boolean passwordResetRequest = false;
        // Uri.encode percent-escapes characters such as @ and + so the address survives as one
        // query value.
        String passwordQueryParams = "Email=" + Uri.encode(email);

        JSONObject result = accessServer.resetPassword(passwordQueryParams);
        // A reply with no status, a status other than Success, or a JSONException while reading it
        // all leave the result false; the exception is swallowed here rather than thrown.
        if(result.has("status")){

            try {
                String status = result.getString("status");
                if (status.equals("Success")) {
                   passwordResetRequest = true;
                }

            } catch (JSONException e) {
            }
        }

        return passwordResetRequest;
    }

    //Updates the data for a profile
    public static boolean UpdateProfile(String params,Context context) throws UnsupportedEncodingException,
            IOException, JSONException {

        boolean result = false;
        // params goes to the server unchanged, so the caller must already have built it in the
        // encoded form the other methods get from map2XForm.
        JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "UpdateProfile",params,context);
        if(jsonResult.has("status")) {
            // Unlike passwordResetRequest, a JSONException from getString propagates to the caller
            // here.
            result = jsonResult.getString("status").equals("Success")? true: false;
        }
        return result;
    }

    //Post the shipping costs to the server
    public static boolean postShippingCosts(ArrayList<Double> shippingCosts, String orderID, Context context) {
        boolean result = false;

        ArrayList<String> stringShippingCosts = new ArrayList<String>();

        // Each Double becomes its toString text, so costs 5 and 12.5 give the JSON array
        // ["5.0","12.5"] of strings rather than numbers.
        for (int i=0; i<shippingCosts.size(); i++) {
            stringShippingCosts.add(shippingCosts.get(i).toString());
        }
        try {
            JSONArray shipCosts = new JSONArray(stringShippingCosts);

            Map<String, String> params = new LinkedHashMap<>();
            params.put("OrderID", orderID);
            // The whole array is sent as a single form field holding its JSON text.
            params.put("ShipCost", shipCosts.toString());
            // LinkedHashMap keeps insertion order, so the encoded body lists OrderID before
            // ShipCost.
            String requestParams = accessServer.map2XForm(params);
            JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"AddShippingCost", requestParams, context);
            if(jsonResult.has("status")) {
                String tempResult = jsonResult.getString("status");
                if (tempResult.equals("Success")) {
                    result = true;

                }
            }
        } catch (JSONException e) {

        }
        return result;
    }

    //Post the tracking number to the server
    public static boolean postTrackingNumber(String orderID, String carrier,String trackingNumber, Context context) {
        boolean result = false;

            try {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("OrderID", orderID);
                params.put("Carrier", carrier);
                params.put("TrackNumber",trackingNumber);

                String requestParams = accessServer.map2XForm(params);
                // Carrier and tracking number are sent together in one AddTrackNumber call; the
                // reply is judged only by its status field.
                JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"AddTrackNumber", requestParams, context);
                if(jsonResult.has("status")) {
                    String tempResult = jsonResult.getString("status");
                    if (tempResult.equals("Success")) {
                        result = true;

                    }
                }
            } catch (JSONException e) {

            }

        return result;
    }




    //Adds all of the information necessary for a new product together with one image
    public static JSONObject AddNewProduct(String price, String URL, String description, String category, String subCategory,
                                           String SubSubCategory, String details, String width, String length, String height,
                                           String weight, String leadTime, String freeShipping,String fileExtension,
                                           File imagePath, Context context
    ) throws UnsupportedEncodingException, IOException, JSONException {

        // All fourteen fields are inserted in a fixed order that LinkedHashMap keeps in the
        // encoded body.
        Map<String, String> reqParams = new LinkedHashMap<>();
        reqParams.put("Price", price);
        reqParams.put("Url", URL);
        reqParams.put("Description", description);
        reqParams.put("CatID", category);
        reqParams.put("SubCatID", subCategory);
        reqParams.put("SubSubCatID", SubSubCategory);
        reqParams.put("FileExt", fileExtension);
        reqParams.put("Width", width);
        reqParams.put("Length", length);
        reqParams.put("Height", height);
        reqParams.put("Weight", weight);
        reqParams.put("LeadTime", leadTime);
        reqParams.put("Details", details);
        reqParams.put("FreeShipping", freeShipping);

        String autoGenParams = accessServer.map2XForm(reqParams);  //convert all the name value pairs into XForm
        JSONObject jsonResult = null;

        // An image that cannot be decoded throws IOException here, before any request is made.
        byte[] imageBytes = resizeAndCompress(imagePath); //resize the image just a bit before sending

        jsonResult = accessServer.makeRequestWithImage(User.getInstance().getCustomerID(), User.getInstance().getPassword(), "AddNewProduct", autoGenParams, imageBytes,context);

        if(jsonResult.has("status")) {
            String status = jsonResult.getString("status");
            boolean success = status.equals("Success")? true: false;
            if(success){
                Toast.makeText(context, R.string.SuccessfulAdd, Toast.LENGTH_SHORT).show();
            }

            // getString throws JSONException when the reply has a status but no Result key; a JSON
            // null Result reads as the text null.
            String result = jsonResult.getString("Result");

            // A successful reply whose Result is anything other than null shows this second toast
            // after the first one.
            if(success && !result.equals("null")){
                Toast.makeText(context, R.string.SuccessWithNoImage, Toast.LENGTH_SHORT).show();
            }

        }
        else{
            // Only a reply with no status key at all shows the failure toast; a status other than
            // Success shows no toast.
            Toast.makeText(context, R.string.AddUnsuccessful, Toast.LENGTH_SHORT).show();
        }
        // The raw reply is returned whatever its status, so the caller can inspect it further.
        return jsonResult;

    }

    public static JSONObject AddNewProduct_multipleImages(String price, String URL, String description, String category, String subCategory,
                                           String SubSubCategory, String details, String width, String length, String height,
                                           String weight, String leadTime, String freeShipping,String fileExtension,
                                            List<File> imagePath, Context context
    ) throws UnsupportedEncodingException, IOException, JSONException {

        Map<String, String> reqParams = new LinkedHashMap<>();
        reqParams.put("Price", price);
        reqParams.put("Url", URL);
        reqParams.put("Description", description);
        reqParams.put("CatID", category);
        reqParams.put("SubCatID", subCategory);
        reqParams.put("SubSubCatID", SubSubCategory);
        reqParams.put("FileExt", fileExtension);
        reqParams.put("Width", width);
        reqParams.put("Length", length);
        reqParams.put("Height", height);
        reqParams.put("Weight", weight);
        reqParams.put("LeadTime", leadTime);
        reqParams.put("Details", details);
        reqParams.put("FreeShipping", freeShipping);

        JSONObject jsonResult = null;

        // Index 0 is never read. A list of four or more files would index past the array and throw
        // ArrayIndexOutOfBoundsException, so at most three images are accepted.
        String[] imageName = {" ", "A", "B"}; //suffixes for the second and third image

        LinkedHashMap<String,byte[]> imageMap = new LinkedHashMap<>(); //that way they are sent in the right sequence

        int imageX = 0;
        // With three files the parts are named Image, ImageA and ImageB, and the fields FileExt,
        // FileExtA and FileExtB are all set to jpeg. Any non-empty list therefore overwrites the
        // fileExtension argument, while an empty list sends no images and keeps it.
        for(File x : imagePath){

            String fileName = "Image"; //first image needs to have no additional character appended to the end
            byte[] currentImage = resizeAndCompress(x);

            if(imageX != 0){
                fileName += imageName[imageX];

                String tempFileExt = "FileExt"+imageName[imageX];
                reqParams.put(tempFileExt, "jpeg");
            } else {
                reqParams.put("FileExt", "jpeg");
            }
            // imageMap is a LinkedHashMap, so the parts reach the request in list order.
            imageMap.put(fileName, currentImage);//this should be Image,ImageA,ImageB

            imageX++;

        }

        String autoGenParams = accessServer.map2XForm(reqParams);  // generate the request body once the file extensions are set

        jsonResult = accessServer.makeRequestWithMultipleImages(User.getInstance().getCustomerID(), User.getInstance().getPassword(),"AddNewProduct",autoGenParams,imageMap,context);

        if(jsonResult.has("status")) {
            String status = jsonResult.getString("status");
            boolean success = status.equals("Success")? true: false;
            if(success){
                Toast.makeText(context, R.string.SuccessfulAdd, Toast.LENGTH_SHORT).show();
            }

            String result = jsonResult.getString("Result");

            if(success && !result.equals("null")){
                Toast.makeText(context, R.string.SuccessWithNoImage, Toast.LENGTH_SHORT).show();
            }

        }
        else{
            Toast.makeText(context, R.string.AddUnsuccessful, Toast.LENGTH_SHORT).show();
        }
        return jsonResult;

    }

    //update a product together with a map of images

    public static boolean UpdateProduct(Item item,  LinkedHashMap<String,File> imageFiles,Context context) throws IOException, JSONException {
        boolean success = false;
        // The same key set is given to updateProductParams and used to name the image parts below.
        // The extension passed is always jpeg, matching the JPEG bytes resizeAndCompress produces.
        String params = item.updateProductParams("jpeg",imageFiles.keySet());
        LinkedHashMap<String,byte[]> imageMap = new LinkedHashMap<>();
        for(String key : imageFiles.keySet()){
            // The map is walked in insertion order, so each compressed image keeps the caller's
            // key and position.
            imageMap.put(key,resizeAndCompress(imageFiles.get(key)));
        }
        JSONObject requestResult = accessServer.makeRequestWithMultipleImages(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"UpdateProduct",params,imageMap,context);
        if(requestResult.has("status")){
            String statusResult = requestResult.getString("status");
            success = statusResult.equals("Success") ? true : false;
        }
        return success;
    }


    //update a product without sending any images
    public static boolean UpdateProduct(Item item, Context context) throws IOException, JSONException {
        boolean result = false;

        // Same parameter builder as the image variant but without image keys, sent through the
        // plain makeRequest.
        String params = item.updateProductParams("jpeg");

        JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"UpdateProduct",params,context);
        if(jsonResult.has("status")){
            result = jsonResult.getString("status").equals("Success")? true : false;
        }

        return result;
    }

    //Sends a message about a product
    public static boolean sendMessage(String messageText, String sellerID, String productID, Context context) throws JSONException {
        boolean success = false;
        Map<String,String> params = new LinkedHashMap<>();
        // The sellerID argument is sent as the MsgID field.
        params.put("MsgID", sellerID);
        params.put("Message",messageText);
        params.put("ProductID", productID);

        String xFormParams = accessServer.map2XForm(params);

        JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"AddMessage",xFormParams,context);

       // The reply, recipient ID and message text are printed to standard output.
       System.out.println("the return from adding the message was: " + jsonResult.toString());
       System.out.println("the message ID was : "+ sellerID);
        System.out.println(" the message body was : "+messageText);

        if(jsonResult.has("status")){
            String result = jsonResult.getString("status");
            success = result.equals("Success") ? true : false;

        }
        return success;
    }


    //delete a particular item
    public static boolean deleteProduct(Item item, Context context) throws JSONException {
        boolean result = false;

        // The product ID is concatenated directly rather than going through map2XForm.
        String reqParams = "ProductID=" + item.getProductID();

        JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(), "DeleteProduct", reqParams, context );
        if(jsonResult.has("status")){
            String status = jsonResult.getString("status");
            result = status.equals("Success") ? true : false;
        }
        return result;
    }


    //Cancel the order of a particular item
    public static boolean cancelOrderItem(String orderID, String productID, String comment, Context context) throws JSONException {
        boolean result = false;

        Map<String, String> reqParams = new LinkedHashMap<>();
        reqParams.put("OrderID", orderID);
        reqParams.put("ProductID", productID );
        reqParams.put("Comment", comment);


       String urlParams = accessServer.map2XForm(reqParams);  //url params

        JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"CancelProductOrder", urlParams, context);

        if(jsonResult.has("status")){
            System.out.println("this string had " + jsonResult.toString());
            // Only a status of exactly Success counts; any other value or a missing status gives
            // false.
            String status = jsonResult.getString("status");
            result = status.equals("Success") ? true : false;
            if(result){
                System.out.println();
            }
        }

        return result;
    }


    //Partially ship one product of an order
    public static boolean addPartialShipment(String orderID, String productID, String shipQty, String trackNumber, String carrier, Context context) throws JSONException {
        boolean result = false;

        Map<String, String> reqParams = new LinkedHashMap<>();
        reqParams.put("OrderID", orderID);
        reqParams.put("ProductID", productID );
        reqParams.put("ShipQty",shipQty);
        reqParams.put("Carrier", carrier);
        reqParams.put("TrackNumber", trackNumber);

        String urlParams = accessServer.map2XForm(reqParams);  //url params

        // Carrier and tracking number are sent together with the shipped quantity; quantities are
        // passed as strings without checking.
        JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"PartialShipment", urlParams, context);

        if(jsonResult.has("status")){
            String status = jsonResult.getString("status");
            result = status.equals("Success") ? true : false;

        }

        return result;
    }

    //Cancel the whole order and return the refund
    public static Double cancelWholeOrder(String orderID, String comment, Context context) throws JSONException {
        // Both start at -1, and only a Success reply replaces totalRefund, so -1 marks every
        // failure path.
        Double failCode = -1., totalRefund = -1.;

         // return of -1 means the cancellation failed

        Map<String, String> reqParams = new LinkedHashMap<>();
        reqParams.put("OrderID", orderID);
        reqParams.put("Comment", comment);

        String urlParams = accessServer.map2XForm(reqParams);  //url params

        JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"CancelOrder", urlParams, context);


        if(jsonResult.has("status")){
            String status = jsonResult.getString("status");
            if(status.equals("Success")){
                // Expects Result to be an object whose Refund is numeric text, e.g. "12.50" gives
                // 12.5. A missing key throws JSONException and non-numeric text throws
                // NumberFormatException.
                JSONObject payload  = jsonResult.getJSONObject("Result");
                String refund =  payload.getString("Refund");
                totalRefund = Double.parseDouble(refund);
            }
            else {
                totalRefund = failCode;
            }
        }
        else {
            totalRefund = failCode;
        }
        return totalRefund;
    }


    // user can add and account and return success or failure of that sign up request
    public static boolean addUser(String password, String email, Context context) throws JSONException, IOException {
        boolean result = false;

        // registerNewUser takes the email first and the password second, the reverse of this
        // method's parameter order.
        JSONObject jsonResult = accessServer.registerNewUser(email,password);
        if(jsonResult.has("status")){
            result = jsonResult.getString("status").equals("Success") ? true : false;
        }

        return result;
    }

    public static boolean addUserWithFBID(String fbid, Context context) {
        boolean result = false;

        // The fbid goes in the email position with an empty password.
        JSONObject jsonResult = accessServer.registerNewUser(fbid,"");

        System.out.println("FB User login = " + jsonResult);

        try {
            if(jsonResult.has("status")){
                result = jsonResult.getString("status").equals("Success") ? true : false;
            }
        } catch (JSONException e) {
            // A JSON failure is logged and the method returns false.
            Log.d("addFBUser", e.toString());
        }

        return result;
    }

    /**
     * Target width in pixels for uploaded images; picQuality is the JPEG quality on the 0 to 100
     * scale.
     */
    public static final int wantedPicWidth = 340;
    public static final int picQuality = 70;

    //rotates landscape images, scales them down to wantedPicWidth and compresses them as JPEG
    public static byte[] resizeAndCompress(File image) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        Bitmap photo = BitmapFactory.decodeFile(image.getPath());
        // A missing or undecodable file gives null; the callers report the IOException.
        if(photo == null){throw new IOException("Cannot decode image " + image.getPath());}

        // These dimensions are taken again after a rotation, so the scaling below uses the width
        // the image is sent with.
        int originalWidth = photo.getWidth();
        int originalHeight = photo.getHeight();

        // Only images wider than they are tall are rotated; square and portrait images keep their
        // orientation.
        if(originalWidth > originalHeight){
            photo = flipIMage(photo);
            originalWidth = photo.getWidth();
            originalHeight = photo.getHeight();
        }

       // Images already at most 340 pixels wide are not scaled, only re-encoded.
       if(originalWidth> wantedPicWidth){
           Matrix m = new Matrix();
           // For example, a 1000x600 landscape photo is rotated to 600x1000, and like a 600x1000
           // portrait photo it is scaled by 340/600 ≈ 0.567 to 340x567.
           float resize = (float)wantedPicWidth/ (originalWidth);

           // The height cancels out, so resize2 always equals resize and the aspect ratio is kept.
           float resize2 = ((float)wantedPicWidth * (float)originalHeight) / ((float)originalWidth * (float)originalHeight);

          m.postScale(resize, resize2);
           // createBitmap is static and is reached here through the instance; passing true filters
           // the pixels while scaling.
           photo = photo.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), m, true);
       }
        // The output is always JPEG at quality 70, whatever the source format.
        photo.compress(Bitmap.CompressFormat.JPEG,picQuality,byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();

        return bytes;

    }

    /**
     * Returns 90 for an image wider than it is tall and 0 otherwise, so flipIMage only turns
     * landscape images.
     */
    private static int fixOrientation(Bitmap bitmap) {
        int imageRotation = 0;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            imageRotation = 90;
        }
        return imageRotation;
    }

    private static Bitmap flipIMage(Bitmap bitmap) {
        Matrix originalMatrix = new Matrix();
        // A positive rotation turns the image clockwise and swaps its sides, e.g. 1000x600 becomes
        // 600x1000.
        originalMatrix.postRotate(fixOrientation(bitmap));
        // Scaling by 1 on both axes leaves the matrix as it was.
        originalMatrix.preScale(1,1);

        return bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), originalMatrix , true);
    }

}
