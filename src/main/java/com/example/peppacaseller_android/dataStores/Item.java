/*
 * Represents one product listing as mutable string fields and moves it two ways: between Android
 * components as a Parcelable, and to the server as form parameters built by updateProductParams.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order.
 * SubCatName, SubSubCatName, clicks and isPending are not parceled, so they come back at their
 * defaults after a round trip. The weight, size, lead-time, free-shipping and details getters turn
 * the literal text "null" into an empty string, while setters store values unchanged.
 */
package com.example.peppacaseller_android.dataStores;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.example.peppacaseller_android.accessServer;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Item implements Parcelable {
    private String Company = "";
    private String Country = "";
    private String CatName = "";
    private String SubCatName = "";
    private String SubSubCatName = "";
    private String Title = "";
    private String Url = "";
    private String imgLink = "";
    /**
     * Defaults to three slots. The Parcel constructor reads into this array in place, and
     * readStringArray(String[]) requires the parceled length to equal this array's length.
     */
    private String[] imgLinks = {"","",""};
    private String price = "";
    private Boolean isPending=false;


    private String Description = "";
    private String itemWeight = "";
    private String itemHeight = "";
    private String itemLength = "";
    private String itemWidth = "";
    private String freeShip = "";
    private String details="";
    private String leadTime = "";

    private String PriceCode = "";
    private String ProductID= "";
    private String clicks = "";

    /**
     * Only the product ID is set, and every other field keeps its initializer.
     */
    public Item(String PID){
        ProductID = PID;
    }

    /**
     * Leaves the category names, image link, description and dimension fields at "".
     */
    public Item(String Company, String Country, String PriceCode, String ProductID, String Title, String Url, String price,String clicks) {
        this.Company = Company; this.Country = Country;
        this.PriceCode = PriceCode; this.ProductID= ProductID;
        this.Title = Title; this.Url = Url; this.price = price;
        this.clicks = clicks;

    }
    /**
     * SCN fills SubCatName and PC fills PriceCode, while Country and CatName stay empty.
     */
    public Item(String PID, String Title, String Url, String SCN, String PC, String price, String Company,String imgLink,
                String Desc, String clicks) {

        this.ProductID= PID; this.Title = Title; this.Url = Url;
        this.PriceCode = PC; this.price = price; this.Company = Company;
        this.SubCatName = SCN; this.imgLink = imgLink; this.Description = Desc; this.clicks = clicks;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field on one side only
     * shifts every later value into the wrong field.
     */
    public Item(Parcel in){
        Company = in.readString(); Country = in.readString(); CatName = in.readString();
        PriceCode = in.readString(); ProductID= in.readString();
        Title = in.readString(); Url = in.readString(); imgLink = in.readString();
        price = in.readString(); Description = in.readString(); itemHeight = in.readString();
        itemWeight = in.readString(); itemLength = in.readString(); itemWidth = in.readString();
        leadTime = in.readString(); freeShip = in.readString(); details = in.readString();
        // Fills the existing three-slot array instead of replacing it, and it must stay the last
        // read to match writeStringArray at the end of writeToParcel.
        in.readStringArray(imgLinks);
        Log.d("sanity check", "item images count" + imgLinks.length);
    }


    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Company); parcel.writeString(Country); parcel.writeString(CatName);
        parcel.writeString(PriceCode); parcel.writeString(ProductID);
        parcel.writeString(Title); parcel.writeString(Url); parcel.writeString(imgLink);
        parcel.writeString(price); parcel.writeString(Description); parcel.writeString(itemHeight);
        parcel.writeString(itemWeight); parcel.writeString(itemLength); parcel.writeString(itemWidth);
        parcel.writeString(leadTime); parcel.writeString(freeShip); parcel.writeString(details);
        parcel.writeStringArray(imgLinks);
        Log.d("sanity check", "item images count" + imgLinks.length);
    }

    public String updateProductParams(String fileData, Set<String> ImgExts) throws UnsupportedEncodingException {
        // LinkedHashMap keeps insertion order, so map2XForm receives the parameters in the order
        // they are put here. The Description key is filled from Title, not from the Description
        // field.
        Map<String,String> params = new LinkedHashMap<>();
        params.put("Price",price);
        params.put("Url",Url);
        params.put("Description",Title);
        params.put("ProductID",ProductID);
        params.put("Width",itemWidth);
        params.put("Length",itemLength);
        params.put("Height",itemHeight);
        params.put("Weight",itemWeight);
        params.put("LeadTime",leadTime);
        params.put("Details",details);
        params.put("FreeShipping",freeShip);


        // Each extension adds one file entry carrying the same fileData. "Image" maps to key
        // FileExt, and any other value keeps only its last character, so "Image2" gives FileExt2.
        // Two extensions ending in the same character share a key, and the later one overwrites
        // the earlier. An empty extension throws StringIndexOutOfBoundsException.
        for (String ext : ImgExts) {
            if(ext.equals("Image")){ext = "";}
            else{ext = ext.substring(ext.length()-1);}
            params.put("FileExt"+ ext,fileData);
        }

        return accessServer.map2XForm(params);
    }
    public String updateProductParams(String fileData) throws UnsupportedEncodingException {
        // Builds the same fields as the other overload without any FileExt entries.
        Map<String,String> params = new LinkedHashMap<>();
        params.put("Price",price);
        params.put("Url",Url);
        params.put("Description",Title);
        params.put("ProductID",ProductID);
        params.put("Width",itemWidth);
        params.put("Length",itemLength);
        params.put("Height",itemHeight);
        params.put("Weight",itemWeight);
        params.put("LeadTime",leadTime);
        params.put("Details",details);
        params.put("FreeShipping",freeShip);
        return accessServer.map2XForm(params);
    }

    public String getCompany() {
        return Company;
    }
    public String getCountry() {
        return Country;
    }
    public String getPriceCode() {
        return PriceCode;
    }
    public String getProductID() {
        return ProductID;
    }
    public String getTitle() {
        return Title;
    }
    public String getUrl() {
        return Url;
    }
    public String getCatName() {
        return CatName;
    }
    public String getSubCatName() {
        return SubCatName;
    }
    public String getSubSubCatName() {
        return SubSubCatName;
    }

    public String getPrice() {
        return price;
    }
    public String getImgLink() {return imgLink; }
    public String getClicks() {
        return clicks;
    }

    public String getItemWeight() {
        // A literal "null" string becomes "", and a field set to a real null makes equals throw
        // NullPointerException; the getters below follow the same rule.
        if(!itemWeight.equals("null")){
            return itemWeight;
        }
        return "";
    }

    public String getItemLength() {
        if(!itemLength.equals("null")){
            return itemLength;
        }
        return "";
    }

    public String getItemWidth() {
        if(!itemWidth.equals("null")){
            return itemWidth;
        }
        return "";
    }

    public String getItemHeight() {
        if(!itemHeight.equals("null")){
            return itemHeight;
        }
        return "";
    }

    public String getLeadTime() {
        if(!leadTime.equals("null")){
            return leadTime;
        }
        return "";
    }

    public String getFreeShip() {
        if(!freeShip.equals("null")){
            return freeShip;
        }
        return "";
    }

    public String getDetails() {
        if(!details.equals("null")){
            return details;
        }
        return "";
    }

    /**
     * With the default array, valid indices are 0 to 2, and any index outside the current array's
     * length throws ArrayIndexOutOfBoundsException.
     */
    public String getImgAtIndex(int i){
        return imgLinks[i];
    }
    /**
     * Returns the live array, so writes to it change this item and what writeToParcel sends.
     */
    public String[] getImageLinks(){
        return imgLinks;
    }
    /**
     * Reads imgLinks[0], which is separate from the single imgLink field set by setImgLink and the
     * constructors.
     */
    public String getFirstImageLink(){
        return imgLinks[0];
    }

    public void setTitle(String title) {
        this.Title = title;
    }
    public void setUrl(String url) {
        this.Url = url;
    }

    public void setImgLink(String imgLink){this.imgLink = imgLink; };
    public void setPrice(String price) {
        this.price = price;
    }
    public void setCatName(String catName) {
        CatName = catName;
    }
    public void setSubCatName(String subCatName) {
        SubCatName = subCatName;
    }
    public void setSubSubCatName(String subSubCatName) {
        SubSubCatName = subSubCatName;
    }

    public void setPriceCode(String priceCode) {
        PriceCode = priceCode;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }


    public void setItemWeight(String w) {
        this.itemWeight = w;
    }
    public void setItemWidth(String w) {
        this.itemWidth = w;
    }
    public void setItemHeight(String w) {
        this.itemHeight = w;
    }
    public void setItemLength(String w) {
        this.itemLength = w;
    }

    public void setLeadTime(String w) {
        this.leadTime= w;
    }
    public void setFreeShip(String w) {
        this.freeShip = w;
    }

    public void setDetails(String w) {
        this.details= w;
    }
    /**
     * Writes into whichever array is current, including one handed to setImageLinks, since that
     * array is stored without copying.
     */
    public void setImgLinkOfIndex(int i, String link) {
        imgLinks[i]=link;
    }
    /**
     * Stores the reference itself; the array needs three elements to be read back by the Parcel
     * constructor.
     */
    public void setImageLinks(String[] links) {
        imgLinks= links;
    }
    public void setIsPending(Boolean b){this.isPending = b;}
}
