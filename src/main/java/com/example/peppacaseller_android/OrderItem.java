/*
 * Order line item built on Item that adds quantities, subtotal, cancellation state and a history
 * of orderItemEvent entries, all of which pass through a Parcel. Values are kept as strings and
 * parsed only in getNumUnshipped and getAmountToRefund. writeToParcel and the Parcel constructor
 * must handle the superclass part first and then these fields in the same order.
 */
package com.example.peppacaseller_android;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.peppacaseller_android.dataStores.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OrderItem extends Item implements Parcelable {
    private String subTotal = "";
    private String quantity = "";
    private String quantityShipped = "";
    /**
     * Holds "1" when the item is canceled; isitemCanceled treats any other value as not canceled.
     */
    private String canceledItem = "";
    private String cancelDate = "";
    private String cancellationNotes ="";
    private ArrayList<orderItemEvent> itemEvents = new ArrayList<orderItemEvent>();

    public OrderItem(Parcel in){
        super(in);
        subTotal = in.readString();
        quantity = in.readString();
        quantityShipped = in.readString();
        canceledItem = in.readString();
        cancelDate = in.readString();
        cancellationNotes = in.readString();
        // Reads the events into the list created by the field initializer, using
        // orderItemEvent.CREATOR.
        in.readTypedList(itemEvents, orderItemEvent.CREATOR);
    }
    /**
     * Fields not set through setters stay as empty strings.
     */
    public OrderItem(String itemID) {
        super (itemID);
    }

    public void setSubTotal(String subTotal) { this.subTotal = subTotal; }

    public void setQuantity(String quantity) { this.quantity = quantity; }

    public void setCanceledItem(String canceledItem) {
        this.canceledItem= canceledItem;
    }

    public void setCancellationNotes(String cancellationNotes) {
        this.cancellationNotes = cancellationNotes;
    }

    public void setCancelDate(String cancelDate) { this.cancelDate = cancelDate;}

    public void setQuantityShipped(String quantityShipped) { this.quantityShipped = quantityShipped; }

    /**
     * Stores the given list itself, so later calls to addItemEvent also add to the caller's list.
     */
    public void setItemEvents(ArrayList<orderItemEvent> itemEvents) {
        this.itemEvents = itemEvents;
    }

    public void addItemEvent(orderItemEvent event) { this.itemEvents.add(event); }

    /**
     * Records a "Canceled" event for the item's full quantity with today's date in yyyy-MM-dd
     * form, then marks the item canceled with the same date and notes.
     */
    public void cancelItem(String cancelNotes, String currentTaxRate) {
        orderItemEvent itemCancelled = new orderItemEvent();
        itemCancelled.setCancelNotes(cancelNotes);
        itemCancelled.setQuantity(this.quantity);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String eventDate = df.format(c.getTime());
        itemCancelled.setDate(eventDate);
        itemCancelled.setStatus("Canceled");
        this.itemEvents.add(itemCancelled);
        this.cancellationNotes = cancelNotes;
        this.cancelDate = eventDate;
        this.canceledItem = "1";
    }

    public String getSubTotal() {  return subTotal; }

    public String getQuantity() {
        return quantity;
    }

    public String getCanceledItem() {
        return canceledItem;
    }

    public String getCancellationNotes() {
        return cancellationNotes;
    }

    public String getCancelDate() { return cancelDate; }

    public ArrayList<orderItemEvent> getItemEvents() {
        return itemEvents;
    }

    /**
     * Example: quantity "5" and quantityShipped "2" give 3. An empty string in either field throws
     * NumberFormatException.
     */
    public int getNumUnshipped(){
        int shipped = Integer.parseInt(quantityShipped);
        int total = Integer.parseInt(quantity);
        return (total - shipped);
    }

    public boolean isitemCanceled() {
        System.out.println("got into item canceled");
        if(canceledItem.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Multiplies quantity by the Item price, then adds tax at a fractional rate. Example: quantity
     * "2", price "10.00" and rate 0.08 give 20.0 + 1.6 = 21.6.
     */
    public Double getAmountToRefund(Double taxRate){
        Double totalPreTax, totalTax, Total = 0.0;
        String itemQuantity = this.getQuantity();
        totalPreTax = Double.parseDouble(itemQuantity) * Double.parseDouble(super.getPrice()) ;
        totalTax = taxRate * totalPreTax;
        Total = totalPreTax + totalTax;
        return Total;
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(subTotal);
        dest.writeString(quantity);
        dest.writeString(quantityShipped);
        dest.writeString(canceledItem);
        dest.writeString(cancelDate);
        dest.writeString(cancellationNotes);
        dest.writeTypedList(itemEvents);
    }
}
