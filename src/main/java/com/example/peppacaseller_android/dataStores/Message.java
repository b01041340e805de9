/*
 * Carries one chat message with its sender, text, send time and sender role, and the role alone
 * decides isBuyer. Being Serializable lets lists of it be serialized inside messageThreads.
 */
package com.example.peppacaseller_android.dataStores;

import java.io.Serializable;

public class Message implements Serializable {
    private String senderCustomerID;
    private String messageContent;
    private String dateSent;
    private String senderName;
    private String senderRole;//buyer or seller

    /**
     * Leaves senderCustomerID null, and only setSenderCustomerID fills it.
     */
    public Message(String senderName, String msgContent, String dateSent, String senderRole){
            this.messageContent = msgContent;
            this.senderName = senderName;
            this.dateSent = dateSent;
            this.senderRole = senderRole;
        }

    /**
     * Starts every field as an empty string, so the getters return "" and isBuyer returns false
     * instead of failing.
     */
    public Message(){
            messageContent = "";
            senderName = "";
            senderCustomerID = "";
            dateSent = "";
            senderRole ="";
        }

    public void setDateSent(String dateSent) {
        this.dateSent = dateSent;
    }
    public void setSenderRole(String senderRole) {
        this.senderRole = senderRole;
    }
    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
    public void setSenderCustomerID(String senderCustomerID) {
        this.senderCustomerID = senderCustomerID;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getDateSent() {
        return dateSent;
    }

    public String getMessageContent() {
        return messageContent;
    }
    public String getSenderCustomerID() {
        return senderCustomerID;
    }
    public String getSenderName() {
            return senderName;
        }
    /**
     * The match against "Buyer" is exact and case-sensitive, so any other text, including "buyer",
     * counts as not a buyer, and a null role throws NullPointerException.
     */
    public boolean isBuyer() {return senderRole.equals("Buyer");}
    }
