/*
 * Tests of MainActivity's listings and search tabs against the test server's products. They cover
 * sections with "Next 10 Listings" footers, folding by header taps, reloads by refresh button and
 * by swipe, deleting from editListing, and search with a second page. Between steps the tests
 * change server.data or a server.product object in place, then reload through the UI and compare
 * row texts.
 */
package com.example.peppacaseller_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.peppacaseller_android.dataStores.Item;
import com.example.peppacaseller_android.layoutControllers.editListing;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import marketserver.StubServer;

import java.util.Arrays;
import java.util.List;

public class ListingsTest extends ListingScreens {

    @Test
    public void tabShowsSectionsPagesFoldsAndReloads() throws Exception {
        // The empty image makes this listing a case without a picture; row 22 is left out of the
        // picture check below.
        server.product("117").put("Image", ""); // Oatmeal Honey Soap has no picture
        MainActivity main = home();
        tab(main, 1);
        RecyclerView rv = main.findViewById(R.id.myRecycler);
        List<String> rows = rows(rv);
        // Newest first: pending 112..103 and online 126..117, each with a footer for the next page.
        assertEquals(Arrays.asList("- Pending Listings", "Oak Wall Clock"), rows.subList(0, 2));
        assertEquals(Arrays.asList("Hand Knit Wool Scarf", "Next 10 Listings", "- Online Listings", "Stoneware Teapot"), rows.subList(10, 14));
        assertEquals(Arrays.asList("Oatmeal Honey Soap", "Next 10 Listings"), rows.subList(22, 24));

        clickRow(rv, "- Online Listings");
        rows = rows(rv);
        // Folding the online section drops its ten listings and its footer, 24 − 11 = 13 rows, and
        // the header text turns to +.
        assertEquals(13, rows.size());
        assertEquals("+ Online Listings", rows.get(12));
        clickRow(rv, "+ Online Listings");
        assertEquals(24, rows(rv).size());
        // the rows bound again show every other listing's picture
        for (int i = 13; i < 22; i++) assertEquals(View.VISIBLE, ((ItemAdapter.MyViewHolder) rv.findViewHolderForAdapterPosition(i)).image.getVisibility());
        // with the pending section folded, an online listing still opens
        clickRow(rv, "- Pending Listings");
        clickRow(rv, "Stoneware Teapot");
        // The online row opens its listing through an Item parcelable passed in the started
        // intent.
        assertEquals("Stoneware Teapot", ((Item) shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra("Item")).getTitle());
        clickRow(rv, "+ Pending Listings");

        clickRow(rv, "Next 10 Listings");
        rows = rows(rv);
        // After the pending page loads, pending holds 12 listings in rows 1 to 12 and has no
        // footer, so the online header moves to row 13.
        assertEquals(Arrays.asList("Walnut Cutting Board", "Blue Ceramic Mug", "- Online Listings"), rows.subList(11, 14));
        clickRow(rv, "Next 10 Listings");
        rows = rows(rv);
        // The online page adds four more: 1 + 12 + 1 + 14 = 28 rows, with no footer left in either
        // section.
        assertEquals(28, rows.size());
        assertEquals(Arrays.asList("Maple Serving Tray", "Red Ceramic Bowl"), rows.subList(26, 28));
        // Every page is loaded, so unfolding the online section brings back no footer.
        clickRow(rv, "- Online Listings");
        clickRow(rv, "+ Online Listings");
        assertEquals(rows, rows(rv));

        // The header's refresh button reloads what the server now holds.
        server.product("112").put("Title", "Oak Mantel Clock");
        ((headerAdapter.MyViewHolder) rv.findViewHolderForAdapterPosition(0)).refreshButton.performClick();
        rows = rows(rv);
        assertEquals("Oak Mantel Clock", rows.get(1));
        // The refresh goes back to first pages only, so the pending footer returns at row 11.
        assertEquals("Next 10 Listings", rows.get(11));

        // So does a swipe; with nothing on the server both sections show their placeholder row.
        server.data.put("products", new JSONArray());
        // The pending endpoint is replaced with a success reply that has an empty product list.
        server.register("GetPendingProduct", c -> StubServer.reply("Success", new JSONObject().put("Products", new JSONArray()))); // pending as an empty page
        SwipeRefreshLayout swipe = pullDown(main.findViewById(R.id.swipeRefreshLayout));
        assertEquals(Arrays.asList("- Pending Listings", "No Pending Listings Found", "- Online Listings", "No Online Listings Found"), rows(rv));
        // The swipe's spinner is off once loading ends.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void deleteFromEditListingRemovesIt() throws Exception {
        MainActivity main = home();
        tab(main, 1);
        RecyclerView rv = main.findViewById(R.id.myRecycler);
        clickRow(rv, "Linen Table Runner");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        editListing edit = Robolectric.buildActivity(editListing.class, started.intent).setup().get();
        assertEquals("Linen Table Runner", ((EditText) edit.findViewById(R.id.productTitle)).getText().toString());

        edit.onDeleteClick(null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you would like to delete this item?", shadowOf(confirm).getMessage().toString());
        // In this dialog the neutral button is the one that confirms the delete.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(edit.isFinishing());
        assertNull(server.product("106"));

        shadowOf(main).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        List<String> rows = rows(rv);
        assertFalse(rows.contains("Linen Table Runner"));
        // With the listing deleted, the 11th pending listing moves up to row 10 on the first page.
        assertEquals("Walnut Cutting Board", rows.get(10));
    }

    @Test
    public void searchShowsResultsNextPageAndOpensOne() throws Exception {
        MainActivity main = home();
        // Tab 3 holds the search bar, the search button and the results list.
        tab(main, 3);
        RecyclerView rv = main.findViewById(R.id.searchRecycler);
        EditText words = main.findViewById(R.id.searchBar);

        words.setText("ceramic");
        main.findViewById(R.id.SearchButton).performClick();
        assertEquals(Arrays.asList("- Search Results:", "Red Ceramic Bowl", "Blue Ceramic Mug"), rows(rv));

        words.setText("zebra");
        main.findViewById(R.id.SearchButton).performClick();
        assertEquals(Arrays.asList("- Search Results:", "No Search Results"), rows(rv));

        // 17 titles hold an "o": a first page of 10, then SearchNext brings the other 7.
        words.setText("o");
        main.findViewById(R.id.SearchButton).performClick();
        List<String> rows = rows(rv);
        // The 12 rows are the header, ten results and a footer.
        assertEquals(12, rows.size());
        assertEquals("Next 10 Listings", rows.get(11));
        clickRow(rv, "Next 10 Listings");
        rows = rows(rv);
        assertEquals(Arrays.asList("Gold Hoop Earrings", "Red Ceramic Bowl", "Oak Wall Clock"), rows.subList(10, 13));
        // After the second page, the 17 results fill rows 1 to 17 and the footer stays at row 18.
        assertEquals(Arrays.asList("Walnut Cutting Board", "Next 10 Listings"), rows.subList(17, 19));

        clickRow(rv, "Walnut Cutting Board");
        // A search result opens editListing with a plain start, not for a result.
        Intent opened = shadowOf(main).getNextStartedActivity();
        editListing edit = Robolectric.buildActivity(editListing.class, opened).setup().get();
        assertEquals("Walnut Cutting Board", ((EditText) edit.findViewById(R.id.productTitle)).getText().toString());
    }
}
