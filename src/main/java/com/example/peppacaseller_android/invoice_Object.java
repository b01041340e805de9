/*
 * Carries one order's invoice: its items, buyer address, shipping choices, tax figures and status.
 * It is filled through setters or rebuilt from a Parcel via CREATOR. The Parcel constructor and
 * writeToParcel must list the same fields in the same order, because a Parcel stores no field
 * names. Money figures are partly stored and partly derived from the items: getSubTotal sums the
 * items that are not cancelled, getSalesTax falls back to that subtotal times the rate, and
 * getTotalRefundedAmount sums cancelled items plus tax. Several getters turn the text "null" or a
 * null field into an empty string for display.
 */
package com.example.peppacaseller_android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class invoice_Object implements Parcelable {
    /**
     * The three lists start empty, so a freshly built invoice can be looped over at once. Their
     * setters store the caller's list by reference, so later changes by the caller show up here.
     */
    private List<OrderItem> orderItems = new ArrayList<OrderItem>();
    private List<String> orderShippingMethods = new ArrayList<>();
    private List<Double> orderShippingCosts = new ArrayList<>();

    private String OrderID = "";
    private String OrderDate = "";
    private String ShippingMethod = "";
    private String ShipDate = "";
    private String payDate = "";
    private String TrackingNumber = "";
    private String ShippingCarrier = "";

    private String BuyerFirstName = "";
    private String BuyerLastName = "";
    private String BuyerAddress1 = "";
    private String BuyerAddress2 = "" ;
    private String BuyerCity = "";
    private String BuyerState = "";
    private String BuyerZipCode = "";
    private String BuyerRequestedShipping = "";
    private String BuyerCountry = "";

    private String orderSelectedShippingMethod = "";
    private String cancelNotes = "";
    /**
     * Flag kept as text; orderShipsFree treats only "1" as true.
     */
    private String shipsFree = "0";

    /**
     * Status code read by getCompletedOrderStatus and orderIsCancelled: 0 pending/active, 1
     * canceled, 2 completed, 3 partially shipped.
     */
    private int orderStatus = 0;

    private double ShippingCost = 0;
    private double orderTotal = 0;
    /**
     * While SalesTax stays 0, getSalesTax derives tax from TaxRate instead. TaxRate is multiplied
     * directly, so 0.08 means 8 percent.
     */
    private double SalesTax = 0;
    private double TaxRate = 0;



    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving, adding or dropping a
     * read on one side only shifts every later value into the wrong field. The typed list is
     * filled into the list made by the field initializer.
     */
    public invoice_Object(Parcel in){
        in.readTypedList(this.orderItems,OrderItem.CREATOR);

        this.OrderID = in.readString();
        this.OrderDate = in.readString();
        this.ShippingCost = in.readDouble();
        this.ShipDate =   in.readString();
        this.orderTotal = in.readDouble();
        this.TrackingNumber = in.readString();
        this.payDate = in.readString();
        this.ShippingCarrier = in.readString();
        this.BuyerAddress1 = in.readString();
        this.BuyerAddress2 = in.readString();
        this.BuyerCity = in.readString();
        this.BuyerState = in.readString();
        this.BuyerZipCode = in.readString();
        this.BuyerCountry = in.readString();
        this.BuyerRequestedShipping = in.readString();
        this.BuyerLastName =  in.readString();
        this.BuyerFirstName =  in.readString();
        in.readStringList(orderShippingMethods);
        // writeList stores each element with its type, so a class loader is passed to read the
        // Double values back.
        in.readList(orderShippingCosts,Double.class.getClassLoader());
        this.TaxRate = in.readDouble();
        this.SalesTax = in.readDouble();
        this.orderStatus = in.readInt();
        this.shipsFree = in.readString();
        this.cancelNotes = in.readString();
    }

    /**
     * Required by Parcelable to read an invoice, or an array of them, back from a Parcel.
     */
    public static final Parcelable.Creator<invoice_Object> CREATOR = new Parcelable.Creator<invoice_Object>() {
        public invoice_Object createFromParcel(Parcel in) {
            return new invoice_Object(in);
        }

        public invoice_Object[] newArray(int size) {
            return new invoice_Object[size];
        }
    };

    /**
     * Builds an invoice with only its ID; every other field keeps the defaults above until its
     * setter runs.
     */
    public invoice_Object(String OrderID){
        this.OrderID = OrderID;

    }

    public void setOrderDate(String date) {
        OrderDate = date;
    }
    public void setBuyerRequestedShipping(String BuyerRequestedShipping) {
        this.BuyerRequestedShipping = BuyerRequestedShipping;
    }
    public void setShipDate(String date) {
        ShipDate = date;
    }

    public void setShippingCost(double shippingCost) {
        ShippingCost = shippingCost;
    }

    /**
     * Stored as orderTotal, which getInvoiceTotal returns and a fully cancelled order refunds.
     */
    public void setInvoiceTotal(double InvoiceTotal) {
        this.orderTotal = InvoiceTotal;
    }

    public void setInvoiceItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.TrackingNumber = trackingNumber;
    }

    public void setShippingCarrier(String shippingCarrier) {
        this.ShippingCarrier = shippingCarrier;
    }

    public void setPayDate(String paydate) {
        this.payDate = paydate;
    }

    public void setBuyerFirstName(String buyerFirstName) {
        BuyerFirstName = buyerFirstName;
    }

    public void setBuyerLastName(String buyerLastName) {
        BuyerLastName = buyerLastName;
    }

    public void setBuyerAddress1(String buyerAddress1) {
        BuyerAddress1 = buyerAddress1;
    }

    public void setBuyerAddress2(String buyerAddress2) {
        BuyerAddress2 = buyerAddress2;
    }

    public void setBuyerCity(String buyerCity) {
        BuyerCity = buyerCity;
    }

    public void setBuyerState(String buyerState) {
        BuyerState = buyerState;
    }

    public void setBuyerZipCode(String buyerZipCode) {
        BuyerZipCode = buyerZipCode;
    }

    public void setBuyerCountry(String buyerCountry) {
        this.BuyerCountry = buyerCountry;
    }

    public void setOrderShippingMethods(List<String> orderShippingMethods) {
        this.orderShippingMethods = orderShippingMethods;
    }

    public void setOrderShippingCosts(List<Double> orderShippingCosts) {
        this.orderShippingCosts = orderShippingCosts;
    }

    public void setSalesTax(Double tax){
        SalesTax = tax;
    }
    public void setSalesTaxRate(Double taxRate){
        TaxRate = taxRate;
    }
    /**
     * Takes the status as text; Integer.parseInt throws NumberFormatException unless it is a whole
     * number, so "2" works and "" fails.
     */
    public void setOrderStatus(String stat){
        orderStatus = Integer.parseInt(stat);
    }

    public void setShipsFree(String shipsFree){

        this.shipsFree = shipsFree;
    }

    /**
     * Values outside 0 to 3 give an empty string rather than an error.
     */
    public String getCompletedOrderStatus(){
        switch(orderStatus){

            case 0:
                return "Pending / active";
            case 1:
                return "Canceled";
            case 2:
                return "Completed";
            case 3:
                return "Partially Shipped";
            default:
                return "";

        }
    }

    public void setCancelNotes(String cancelNotes) {
        this.cancelNotes = cancelNotes;
    }

    public String getOrderDate(){
        return this.OrderDate;
    }
    public String getShipDate(){
        return this.ShipDate;
    }

    public String getBuyerRequestedShipping(){
        return this.BuyerRequestedShipping;
    }

    public List<String> getOrderShippingMethods() {
        return orderShippingMethods;
    }
    public List<Double> getOrderShippingCosts(){
        return orderShippingCosts;
    }

    public String getOrderID() {
        return OrderID;
    }

    /**
     * Needs at least one item, since get(0) throws on an empty list; getFirstItemImageLink and
     * getFirstItem share this rule.
     */
    public String getFirstItemTitle(){
        return orderItems.get(0).getTitle();
    }

    public String getFirstItemImageLink(){
        return orderItems.get(0).getFirstImageLink();
    }

    public double getInvoiceTotal(){return this.orderTotal; }
    public double getShippingCost(){return this.ShippingCost;}

    public List<OrderItem> getOrderItems(){return this.orderItems;}

    /**
     * Returns the first item whose product ID matches. With no match it returns a new OrderItem
     * with an empty ID rather than null, so callers must compare IDs to detect a miss. A null
     * productID throws on equals.
     */
    public OrderItem getOrderItemWithProductID(String productID){
        for(OrderItem item : orderItems){
            if(productID.equals(item.getProductID())){return item;}
        }
        return new OrderItem("");
    }

    public OrderItem getFirstItem(){
        return this.orderItems.get(0);
    }
    public String getTrackingNumber(){
        // A stored text "null" is shown as an empty string; getShippingCarrier and getCancelNotes
        // do the same.
        return this.TrackingNumber.equals("null") ? "" : this.TrackingNumber;
    }
    public String getShippingCarrier(){
        return this.ShippingCarrier.equals("null") ? "" : this.ShippingCarrier;

    }

    public String getPayDate(){
        return this.payDate;
    }
    /**
     * The first name maps the text "null" to empty, while the buyer getters below map a null
     * reference to empty.
     */
    public String getBuyerFirstName() {return this.BuyerFirstName.equals("null") ? "" : BuyerFirstName; }
    public String getBuyerLastName() {return this.BuyerLastName == null ? "" : BuyerLastName; }
    public String getBuyerAddress1(){return this.BuyerAddress1 == null ? "" : BuyerAddress1;}
    public String getBuyerAddress2(){return this.BuyerAddress2 == null ? "" : BuyerAddress2;}
    public String getBuyerCity(){return this.BuyerCity == null ? "" : BuyerCity;}
    public String getBuyerState(){return this.BuyerState == null ? "" : BuyerState;}
    public String getBuyerZipCode(){return this.BuyerZipCode == null ? "" : BuyerZipCode;}
    public String getBuyerCountry(){return this.BuyerCountry == null ? "" : BuyerCountry;}

    /**
     * Example: with SalesTax 0, TaxRate 0.08 and active items of 2 x 10.00 and 1 x 5.00, the
     * subtotal is 25.00 and the result is 2.00. A stored nonzero SalesTax is returned as is.
     */
    public Double getSalesTax(){
        //use the stored sales tax; calculate it from the subtotal when it is 0
        if(SalesTax != 0){
            return SalesTax;
        }
        else{
            return getSubTotal() * TaxRate;
        }
    }
    public boolean orderShipsFree(){
        return shipsFree.equals("1") ? true:false;
    }
    /**
     * Replaces every item with the same product ID, not just the first; if none matches, the list
     * is unchanged. The list is changed in place, so a list given to setInvoiceItems changes for
     * its owner too.
     */
    public void replaceOrderItem(OrderItem item){
        String productID = item.getProductID();

        for(int i = 0 ; i < orderItems.size(); i ++){
            if(productID.equals(orderItems.get(i).getProductID())){
                orderItems.set(i,item);
            }
        }
    }

    public boolean orderIsCancelled(){
        return orderStatus == 1 ? true : false;
    }

    public Double getSalesTaxRate(){
        return TaxRate;
    }

    /**
     * Quantity and price are held as text and parsed on each call, and text that is not a number
     * throws NumberFormatException. Cancelled items are skipped, and an empty list gives 0.0.
     */
    public Double getSubTotal(){
        Double subTotal = 0.0;
        for(OrderItem item : orderItems){
            if(!item.isitemCanceled()){
                Double quantity = Double.parseDouble(item.getQuantity());
                Double cost = Double.parseDouble(item.getPrice());
                Double itemSubTotal = quantity * cost;
                subTotal = subTotal + itemSubTotal;
            }
        }
        return subTotal;
    }
    public String getCancelNotes(){
        return (cancelNotes.equals("null") ? "" : cancelNotes);
    }
    /**
     * Sums price times quantity of the cancelled items and adds tax at TaxRate. For example, one
     * cancelled item of 2 x 5.00 at rate 0.07 gives 10.00 + 0.70 = 10.70. A status of 1 overrides
     * this and returns the whole invoice total.
     */
    public Double getTotalRefundedAmount(){
        Double totalRefunded = 0.0;
        for(OrderItem item : orderItems){
            if(item.isitemCanceled()){
                Double quantity = Double.parseDouble(item.getQuantity());
                Double itemPrice = Double.parseDouble(item.getPrice());
                totalRefunded += (itemPrice * quantity);
            }
        }
        totalRefunded += totalRefunded * TaxRate;
        if(orderStatus == 1)return getInvoiceTotal(); //a cancelled order refunds the whole invoice total
        return totalRefunded;
    }

    /**
     * True for an empty list; otherwise one item that is not cancelled makes it false, though the
     * loop still visits every item.
     */
    public boolean allItemsCancelled(){
        boolean itemsAreCancelled = true;

        for(int i = 0 ; i < orderItems.size(); i++){
            if(orderItems.get(i).isitemCanceled() == false){
                System.out.println("all items not cancelled");
                itemsAreCancelled = false;
            }
        }
        return itemsAreCancelled;
    }

    /**
     * Cancelled items are ignored; only an active item whose free-ship flag is exactly "0" makes
     * the result false. An empty list, or one holding only cancelled items, gives true.
     */
    public boolean allItemsShipFree(){
        boolean allShipFree = true;

        for(int i = 0 ; i < orderItems.size(); i++){
            OrderItem temp = orderItems.get(i);
            System.out.println("all items of " + i + "is cancelled = " + temp.isitemCanceled() + "isFreeShipping = " + temp.getFreeShip());
            if(temp.isitemCanceled() == false && temp.getFreeShip().equals("0")){
                System.out.println("all items dont ship free");
                allShipFree = false;
            }
        }
        return allShipFree;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the read order in the Parcel constructor; both must change together.
        parcel.writeTypedList(orderItems);

        parcel.writeString(OrderID);
        parcel.writeString(OrderDate);
        parcel.writeDouble(ShippingCost);
        parcel.writeString(ShipDate);
        parcel.writeDouble(orderTotal);
        parcel.writeString(TrackingNumber);
        parcel.writeString(payDate);
        parcel.writeString(ShippingCarrier);
        parcel.writeString(BuyerAddress1);
        parcel.writeString(BuyerAddress2);
        parcel.writeString(BuyerCity);
        parcel.writeString(BuyerState);
        parcel.writeString(BuyerZipCode);
        parcel.writeString(BuyerCountry);
        parcel.writeString(BuyerRequestedShipping);
        parcel.writeString(BuyerLastName);
        parcel.writeString(BuyerFirstName);
        parcel.writeStringList(orderShippingMethods);
        // writeList tags each Double with its type, which the readList call with the Double class
        // loader relies on.
        parcel.writeList(orderShippingCosts);
        parcel.writeDouble(TaxRate);
        parcel.writeDouble(SalesTax);
        parcel.writeInt(orderStatus);
        parcel.writeString(shipsFree);
        parcel.writeString(cancelNotes);
    }
}
