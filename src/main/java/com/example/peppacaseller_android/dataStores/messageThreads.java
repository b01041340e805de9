/*
 * Holds one conversation thread with a buyer about a product: buyer and product details, an unread
 * count, and a list of Message objects kept newest first. Index 0 is the newest message, so
 * getLastMessage reads the front, getFirstMessage reads the back, and getMessageAtIndex turns a
 * chronological position into a list index. The message list is never created here, so setMessages
 * must run before any add, get or count call, or those calls throw NullPointerException.
 */
package com.example.peppacaseller_android.dataStores;

import com.example.peppacaseller_android.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class messageThreads implements Serializable {
    private int numUnread =0;
    private ArrayList<Message> Messages;


    private String buyerFName;
    private String buyerLName;
    private String productID;
    private String productImageLink;
    private String productTitle;
    private String productPrice;
    private String threadID;
    private String lastUpdated = "";
    private String orderID;

    public messageThreads(){
        this.threadID = "";
        this.buyerFName = "";
        this.buyerLName = "";
        this.productID = "";
        this.productImageLink = "";
        this.productTitle = "";
        this.productPrice = "";
        this.lastUpdated = "";
        this.orderID = "";


    }
    /**
     * Does not set orderID or the message list, so both stay null until their setters run.
     */
    public messageThreads(String threadID, String buyerFName, String buyerLName, String productID,
                          String productPrice, String productTitle, String imageLink) {
        this.threadID = threadID;
        this.buyerFName = buyerFName;
        this.buyerLName = buyerLName;
        this.productID = productID;
        this.productImageLink = imageLink;
        this.productPrice = productPrice;
        this.productTitle = productTitle;
    }

    /**
     * Missing keys become null fields. productID is assigned before the image link is built, so
     * the link uses the new ID: constants.imageLink, then the current user's customer ID, a slash,
     * the ID and ".jpg".
     */
    public void updateProductInfo(Hashtable<String,String> ProductDetails){
        this.productID = ProductDetails.get("ProductID");
        this.productTitle = ProductDetails.get("Title");
        this.productPrice = ProductDetails.get("Price");
        this.productImageLink = constants.imageLink+User.getInstance().getCustomerID()+"/"+productID+".jpg";
    }
    public void updateBuyerInfo(HashMap<String,String> buyerInfo){
        this.buyerFName = buyerInfo.get("FName");
        this.buyerLName = buyerInfo.get("LName");
    }
    public ArrayList<Message> getMessages(){
        return Messages;
    }
    public String getBuyerFName(){return buyerFName;}
    public String getBuyerLName(){return buyerLName;}
    public String getProductID(){return productID;}
    public String getProductImageLink() {return productImageLink;}
    public String getThreadID() {return threadID;}
    public String getProductTitle() {return productTitle;}
    public String getOrderID() {return orderID;}

    /**
     * Both this and getFirstMessage throw IndexOutOfBoundsException on an empty list.
     */
    public Message getLastMessage(){return Messages.get(0);}
    public String getLastUpdated(){return lastUpdated;}
    public Message getFirstMessage(){return Messages.get(Messages.size()-1);}

    // messages are stored newest first, so positions count from the end
    public Message getMessageAtIndex(int position){
        // With three messages, position 0 maps to index 2, the oldest, so rising positions walk
        // the thread from oldest to newest.
        return Messages.get((Messages.size()-1)-position);
    }
    public int getNumberOfMessages(){return Messages.size();}
    public int getNumUnread() { return numUnread;}

    /**
     * Keeps the caller's list itself, so later addMessage calls also change that list.
     */
    public void setMessages(ArrayList<Message> messages){
        this.Messages = messages;
    }
    public void setBuyerFName(String FName){
        this.buyerFName = FName;
    }
    public void setBuyerLName(String LName){
        this.buyerLName = LName;
    }
    public void setProductImageLink(String imgLink) {
        this.productImageLink = imgLink;
    }
    public void setThreadID(String threadID) {
        this.threadID = threadID;
    }
    public void setProductID(String productID){this.productID = productID;}
    public void setProductTitle(String productTitle) {this.productTitle = productTitle;}

    /**
     * Inserts at index 0, so the new message becomes the result of getLastMessage.
     */
    public void addMessage(Message m){
        Messages.add(0, m);
    }
    /**
     * Inserts a newest-first list in reverse order at index 0, so [a, b, c] ends up ahead of the
     * older messages as a, b, c.
     */
    public void addMessages(ArrayList<Message> list){
        for(int i=list.size()-1;i>=0;i--){
            Message m = list.get(i);
            Messages.add(0, m);
        }
    }
    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
    public void setOrderID(String orderID) {this.orderID = orderID;}

    /**
     * Also prints the new count to standard output.
     */
    public void resetUnread(){numUnread=0;System.out.println("num unread is now = " + numUnread);}
    public void setNumUnread(int n){this.numUnread =n;}

}
