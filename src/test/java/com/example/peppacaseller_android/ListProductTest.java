/*
 * Robolectric tests that drive the listing screens end to end against the test server the base
 * class holds. A new listing is built on List_Product and checked rule by rule through its alerts,
 * then found among pending rows of MainActivity's listings tab. A second account's form takes a
 * URL instead of a description, and an online listing is edited on editListing. Each child screen
 * is built from the intent MainActivity started for a result, and its result code and intent go
 * back through receiveResult so the tab reloads. The helpers scroll the category wheel, add
 * pictures through the picker and read the newest alert.
 */
package com.example.peppacaseller_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.example.peppacaseller_android.dataStores.constants;
import com.example.peppacaseller_android.layoutControllers.editListing;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Takes sign-in, tab, row, picker and HTTP helpers from ListingScreens, so every test here shares
 * its looper handling.
 */
public class ListProductTest extends ListingScreens {

    /**
     * Picks the wheel's row at each position in turn, from the level it shows (the prompt is row 0):
     * drags up a few pixels at a time until that row is in the centre, then lets go.
     */
    static void pickCategories(List_Product screen, int... positions) {
        WheelPicker wheel = screen.findViewById(R.id.categorySelector);
        for (int position : positions) {
            // Each drag starts at the wheel's vertical centre and moves the finger up 8 pixels per
            // step, which scrolls later rows into the middle; after 10 steps the finger is 80
            // pixels above centre.
            float y = wheel.getHeight() / 2f;
            wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            // The loop only scrolls forward, so each position must be at or after the row the
            // level shows when the drag starts. The 500-step cap stops a wheel that never reaches
            // the row, and the next assert then reports the row it did reach.
            for (int i = 0; i < 500 && wheel.getCurrentItemPosition() < position; i++)
                wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y -= 8, 0));
            assertEquals(position, wheel.getCurrentItemPosition());
            // Ending the gesture here lets the next position in the list begin a fresh drag from
            // the centre of the wheel.
            wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        }
    }

    /** Opens the picker from the screen's camera button (or the tapped thumbnail), chooses a new picture, waits until it shows. */
    static void addPicture(Activity screen, Runnable open, String name, int width) throws Exception {
        // open must make the screen start the image picker for a result, because pick takes that
        // started activity.
        open.run();
        pick(screen, picture(name, width, 0x3366cc));
        ImageView shown = screen.findViewById(R.id.selectedImage_edit);
        // Width is the only thing that tells the pictures apart, as they share one colour. After
        // the 64-pixel cup.jpg, the 48-pixel side picture counts as shown only once the bitmap
        // reports width 48, not while the older one is still displayed.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == width);
    }

    static String alertMessage() {
        // Only the most recent AlertDialog is read, so each check must follow the click that opens
        // the dialog it expects.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * The view with this id must be an EditText, or the cast throws.
     */
    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newListingIsSentAndShowsAsPending() throws Exception {
        MainActivity main = home();
        // Tab 1 holds the listings RecyclerView and the button that opens List_Product for a
        // result.
        tab(main, 1);
        main.findViewById(R.id.listNew_EditAndList).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Building the screen from the started intent gives it the same extras MainActivity put
        // there.
        List_Product screen = Robolectric.buildActivity(List_Product.class, started.intent).setup().get();
        screen.findViewById(R.id.ListButton_ListItem).performClick();
        // With no picture chosen, the picture rule is the one that fails first.
        assertEquals("Please select a image for this listing", alertMessage()); // the camera art still shows
        addPicture(screen, () -> screen.onPicClick(null), "cup.jpg", 64);
        // Tapping thumbnail position 1 opens the picker again and adds a second picture to the
        // listing.
        addPicture(screen, () -> ((GridView) screen.findViewById(R.id.image_thumbnails_edit)).performItemClick(null, 1, 1), "cup-side.jpg", 48);

        screen.findViewById(R.id.ListButton_ListItem).performClick();
        // Once pictures are present, the title check is the next rule that fails.
        assertEquals("Please enter a title for the listing", alertMessage());

        set(screen, R.id.productDescription_listProduct, "Green Tea Cup");
        set(screen, R.id.Price_listProduct, "12.50");
        set(screen, R.id.leadTime_field_invoice, "4");
        ((Switch) screen.findViewById(R.id.freeShippingSwitch_listProduct)).setChecked(true);
        // Turning the free-shipping switch on hides the shipping info section.
        assertEquals(View.GONE, screen.findViewById(R.id.shippingInfo).getVisibility());
        screen.startDescriptionActivity(null);
        androidx.appcompat.app.AlertDialog description = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The description dialog's first EditText takes the text, and its positive button saves it
        // to the screen.
        find(description.getWindow().getDecorView(), EditText.class).setText("A hand thrown cup.");
        description.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the dialog's posted work finish before the next check.
        idle();
        screen.findViewById(R.id.ListButton_ListItem).performClick();
        assertEquals("Please select a category", alertMessage());
        // Opening the Sub-Category tab before any category is chosen does not stop the top-level
        // pick below from working.
        screen.findViewById(R.id.subcatButton).performClick(); // the Sub-Category tab before a category
        pickCategories(screen, 3); // Home alone
        screen.findViewById(R.id.ListButton_ListItem).performClick();
        // A top-level category alone still fails, so the pick has to reach the deeper levels.
        assertEquals("Please select a category", alertMessage());
        pickCategories(screen, 3, 7); // Kitchen & Dining, Cups & Barware
        screen.findViewById(R.id.ListButton_ListItem).performClick();
        assertEquals("This product was added successfully!", alertMessage());
        // A successful save shows both an alert and a toast.
        assertEquals("Product added successfully", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the success alert finishes List_Product.
        assertTrue(screen.isFinishing());

        // The new listing is stored on the server under product ID 127.
        JSONObject p = server.product("127");
        // Joining the fields lets one assertion cover them all. The switch stored FreeShipping as
        // 1, Approve is 0, and the three wheel picks (row 3, then 3, then 7) are stored as CatID
        // 3, SubCatID 32 and SubSubCatID 326.
        assertEquals("Green Tea Cup|12.50|4|1|A hand thrown cup.|0|3|32|326", String.join("|", p.getString("Title"), p.getString("Price"),
                p.getString("LeadTime"), p.getString("FreeShipping"), p.getString("Details"), p.getString("Approve"), p.getString("CatID"), p.getString("SubCatID"), p.getString("SubSubCatID")));
        // The first picture is uploaded as 127.jpeg under the seller's folder 1001, and the bytes
        // served over HTTP must match what the server stored.
        assertArrayEquals(server.image("1001", "127.jpeg"), get(constants.imageLink + "1001/127.jpeg"));
        // The second picture gets the suffix a, as 127a.jpeg.
        assertNotNull(get(constants.imageLink + "1001/127a.jpeg"));

        // Handing the result back is what makes the tab reload its lists.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        List<String> rows = rows(main.findViewById(R.id.myRecycler));
        // Pending rows are those before the "- Online Listings" header, so the new title must
        // appear in that slice.
        assertTrue(rows.toString(), rows.subList(0, rows.indexOf("- Online Listings")).contains("Green Tea Cup"));
    }

    @Test
    public void sellerWithoutPayPalListsByLinkButNotAMarketplaceOne() throws Exception {
        // This account signs in, but the MainActivity below is built without the returned intent.
        signIn("new@example.com", "Newbie123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 1);
        RecyclerView rv = main.findViewById(R.id.myRecycler);
        // Row 0 is the pending header, and row 1 is its placeholder while that section is empty.
        assertEquals("No Pending Listings Found", rows(rv).get(1));
        main.findViewById(R.id.listNew_EditAndList).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        List_Product screen = Robolectric.buildActivity(List_Product.class, started.intent).setup().get();
        // For this account the form shows the URL field and hides the description row.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.URL_listProduct).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listingDescription).getVisibility());
        addPicture(screen, () -> screen.onPicClick(null), "lamp.jpg", 64);
        set(screen, R.id.productDescription_listProduct, "Paper Lamp");
        set(screen, R.id.Price_listProduct, "30");
        pickCategories(screen, 6); // Artists' Collections alone
        screen.findViewById(R.id.ListButton_ListItem).performClick();
        assertEquals("Please select a category", alertMessage());
        // Row 2, then row 1 at the next levels are stored below as category 6, 61, 610.
        pickCategories(screen, 2, 1); // Painting Arts, Watercolor

        set(screen, R.id.URL_listProduct, "https://www.Amazon.com/dp/B0001");
        screen.findViewById(R.id.ListButton_ListItem).performClick();
        // A link to one of the blocked marketplaces is refused before anything is sent.
        assertEquals("You cannot use links from Amazon, Etsy, Ebay, Rakuten or Taobao on Peppaca.", alertMessage());
        set(screen, R.id.URL_listProduct, "https://lamps.example.com/paper-lamp");
        screen.findViewById(R.id.ListButton_ListItem).performClick();
        assertEquals("This product was added successfully!", alertMessage());
        JSONObject p = server.product("127");
        // CustomerID 1003 is the account signed in above, and the accepted URL is stored
        // unchanged.
        assertEquals("1003 Paper Lamp https://lamps.example.com/paper-lamp 6 61 610", String.join(" ", p.getString("CustomerID"), p.getString("Title"), p.getString("Url"),
                p.getString("CatID"), p.getString("SubCatID"), p.getString("SubSubCatID")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The new listing is the first row of the pending section.
        assertEquals(Arrays.asList("- Pending Listings", "Paper Lamp"), rows(rv).subList(0, 2));
    }

    /** Opens the row's listing from the tab, gives it a new title, updates it and hands the result back. */
    private static void retitle(MainActivity main, RecyclerView rv, String row, String title) {
        // Clicking the row starts editListing for a result, which the next line picks up.
        clickRow(rv, row);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        editListing edit = Robolectric.buildActivity(editListing.class, started.intent).setup().get();
        set(edit, R.id.productTitle, title);
        edit.findViewById(R.id.updateProductButton).performClick();
        // The success dialog must be confirmed so editListing sets its result and finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Passing the result back makes MainActivity reload the tab.
        shadowOf(main).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void editingAnOnlineListingSendsChangesAndMovesItToPending() throws Exception {
        MainActivity main = home();
        tab(main, 1);
        RecyclerView rv = main.findViewById(R.id.myRecycler);
        // after a refresh, an edited pending listing shows its change
        ((headerAdapter.MyViewHolder) rv.findViewHolderForAdapterPosition(0)).refreshButton.performClick();
        retitle(main, rv, "Oak Wall Clock", "Oak Mantel Clock");
        // The retitled pending listing moves to row 10, the last listing row before the pending
        // footer, and its old title is gone.
        assertEquals(Arrays.asList("Hand Knit Wool Scarf", "Oak Mantel Clock", "Next 10 Listings"), rows(rv).subList(9, 12)); // moved to the end
        assertFalse(rows(rv).contains("Oak Wall Clock"));

        clickRow(rv, "Stoneware Teapot");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        editListing edit = Robolectric.buildActivity(editListing.class, started.intent).setup().get();
        // editListing fills its fields from the listing it was opened with, price and weight as
        // stored strings.
        assertEquals("Stoneware Teapot", ((EditText) edit.findViewById(R.id.productTitle)).getText().toString());
        assertEquals("58.00", ((EditText) edit.findViewById(R.id.productPrice)).getText().toString());
        assertEquals("0.5", ((EditText) edit.findViewById(R.id.weight_shippingInfoField_editListing)).getText().toString());

        // a picture that cannot be read gets the error alert
        edit.onPicClick(null);
        File broken = picture("broken.jpg", 8, 0);
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        // With invalid image data refused, the three-byte file decodes to null, as it would on a
        // device.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, it decodes to null
        pick(edit, broken);
        edit.findViewById(R.id.updateProductButton).performClick();
        // Updating with a picture that did not decode shows the generic error alert.
        assertEquals("An error occured please try again later", alertMessage());

        set(edit, R.id.productTitle, "Stoneware Tea Set");
        set(edit, R.id.productPrice, "64.00");
        addPicture(edit, () -> edit.onPicClick(null), "teaset.jpg", 72);
        edit.findViewById(R.id.updateProductButton).performClick();
        // The dialog is kept here so the click below goes to this success dialog.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your item was updated successfully.", alertMessage());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        JSONObject p = server.product("126");
        // After an edit, Approve goes back to 0, which moves the listing into the pending section.
        assertEquals("Stoneware Tea Set 64.00 0", p.getString("Title") + " " + p.getString("Price") + " " + p.getString("Approve"));
        // The new picture replaces 126.jpeg under folder 1001.
        assertArrayEquals(server.image("1001", "126.jpeg"), get(constants.imageLink + "1001/126.jpeg"));

        shadowOf(main).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        List<String> rows = rows(rv);
        assertTrue(rows.toString(), rows.subList(0, rows.indexOf("- Online Listings")).contains("Stoneware Tea Set"));
        // The old title no longer appears in either section.
        assertFalse(rows.contains("Stoneware Teapot"));

        // both sections' next pages still come after the edit
        clickRow(rv, "Next 10 Listings");
        rows = rows(rv);
        assertTrue(rows.toString(), rows.contains("Blue Ceramic Mug") && rows.contains("Glass Bud Vase"));
        clickRow(rv, "Next 10 Listings");
        assertTrue(rows(rv).contains("Red Ceramic Bowl"));

        // with no pending listing left, an edited one shows as pending too
        JSONArray all = server.data.getJSONArray("products");
        // Setting every product's Approve to 1 empties the pending section before the refresh.
        for (int i = 0; i < all.length(); i++) all.getJSONObject(i).put("Approve", "1");
        ((headerAdapter.MyViewHolder) rv.findViewHolderForAdapterPosition(0)).refreshButton.performClick();
        retitle(main, rv, "Glass Bud Vase", "Glass Flower Vase");
        // An edited listing still lands in pending when that section was empty, right under its
        // header.
        assertEquals(Arrays.asList("- Pending Listings", "Glass Flower Vase"), rows(rv).subList(0, 2));
    }
}
