/*
 * Holds one event in an order item's history (date, tracking number, shipping carrier, status,
 * cancellation notes and quantity, all kept as strings) and lets it travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step: they
 * write and read the six fields in the same fixed order. CREATOR is what the platform calls to
 * rebuild instances from that stream.
 */
package com.example.peppacaseller_android;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class orderItemEvent implements Parcelable {
    private String date;
    private String trackingNumber;
    private String shippingCarrier;
    private String status;
    private String cancelNotes;
    private String quantity;

    /**
     * Leaves every field null until the setters fill them in.
     */
    orderItemEvent(){

    }
    orderItemEvent(String a_date, String a_trackingNumber, String a_shippingCarrier,
                  String a_status, String a_cancelNotes, String a_quantity){
        date = a_date;
        trackingNumber = a_trackingNumber;
        shippingCarrier = a_shippingCarrier;
        status = a_status;
        cancelNotes = a_cancelNotes;
        quantity = a_quantity;
    }

    public void setCancelNotes(String cancelNotes) {
        this.cancelNotes = cancelNotes;
    }

    public void setShippingCarrier(String shippingCarrier) {
        this.shippingCarrier = shippingCarrier;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getShippingCarrier() {
        return this.shippingCarrier;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public String getTrackingNumber() {
        return this.trackingNumber;
    }

    public String getCancelNotes() {
        return this.cancelNotes;
    }

    public String getDate() {
        return this.date;
    }

    public String getStatus() {
        return this.status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // This order must match the reads in the Parcel constructor exactly. Swapping two lines
        // here would put, for example, the carrier into trackingNumber on the receiving side
        // without any error.
        parcel.writeString(date);
        parcel.writeString(trackingNumber);
        parcel.writeString(shippingCarrier);
        parcel.writeString(status);
        parcel.writeString(cancelNotes);
        parcel.writeString(quantity);
    }

    public orderItemEvent(@NonNull Parcel parcel) {
        date = parcel.readString();
        trackingNumber = parcel.readString();
        shippingCarrier = parcel.readString();
        status = parcel.readString();
        cancelNotes = parcel.readString();
        quantity = parcel.readString();
    }

    /**
     * Android looks up this static field by name to rebuild events from a Parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<orderItemEvent> CREATOR = new Creator<orderItemEvent>() {
        @Override
        public orderItemEvent createFromParcel(Parcel parcel) {
            return new orderItemEvent(parcel);
        }

        @Override
        public orderItemEvent[] newArray(int i) {
            return new orderItemEvent[i];
        }
    };
}
