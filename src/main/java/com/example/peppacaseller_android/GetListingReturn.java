/*
 * Holds one page of listing results together with the token for the next page.
 */
package com.example.peppacaseller_android;

import com.example.peppacaseller_android.dataStores.Item;

public class GetListingReturn {
    private Item[] ItemsReturned;
    private String NextToken;
    public GetListingReturn(Item[] items, String nextTokenString){
        this.NextToken = nextTokenString;
        this.ItemsReturned = items;
    }
    public boolean hasNext(){
        // An empty token means no further page; any other value, whitespace included, counts as
        // more.
        return !this.NextToken.equals("");
    }
    public String getNextToken(){
        return this.NextToken;
    }
    public Item[] getItemsReturned(){
        return ItemsReturned;
    }
}
