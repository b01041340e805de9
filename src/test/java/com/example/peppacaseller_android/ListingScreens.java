/*
 * Helpers shared by the listing tests: signing in through LoginPage, selecting a MainActivity tab,
 * reading and clicking RecyclerView rows by their text, and feeding a generated JPEG through the
 * image picker. Robolectric runs the app on the main looper, so most helpers call idle() after a
 * click to run posted work before the caller asserts. Screens started for a result are built from
 * the started intent, and their result is handed back with receiveResult, which replays the round
 * trip a device would make.
 */
package com.example.peppacaseller_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the listing tests share: signing in, the tabs, the list's rows, the image picker. */
public abstract class ListingScreens extends AppTest {

    /** Signs in on LoginPage and returns the screen it starts. */
    Intent signIn(String email, String password) {
        // Each call builds a fresh LoginPage, so no earlier form state carries over.
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.Uname_login)).setText(email);
        ((EditText) page.findViewById(R.id.pWord_login)).setText(password);
        // On this layout the sign-in button has the id listNew_EditAndList.
        page.findViewById(R.id.listNew_EditAndList).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    MainActivity home() {
        // MainActivity is built from the intent that sign-in started, so it gets the extras
        // LoginPage set.
        return Robolectric.buildActivity(MainActivity.class, signIn("seller@example.com", "Seller123")).setup().get();
    }

    <T extends Fragment> T tab(MainActivity main, int index) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The cast in the return is unchecked, so a caller asking for the wrong Fragment type
        // fails where it uses the result. idle lets the tab's fragment transaction commit before
        // the lookup.
        tabs.selectTab(tabs.getTabAt(index));
        idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.FragHolder);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (Picasso's batches, which wait on the clock) finish until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of up to 200 rounds sleeps 10 ms of real time so background threads can run, then
        // moves the looper clock 50 ms so delayed main-thread tasks fire. That is about 2 s real
        // and 10 s simulated before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list laid out tall enough for every row, each row as its text. */
    static List<String> rows(RecyclerView rv) {
        idle();
        // A 20000-pixel-tall layout gives every row a view holder. Off-screen positions would have
        // none, and their row would read "null".
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h instanceof ItemAdapter.MyViewHolder) rows.add(((ItemAdapter.MyViewHolder) h).description.getText().toString());
            else if (h instanceof headerAdapter.MyViewHolder) rows.add(((headerAdapter.MyViewHolder) h).Title.getText().toString());
            else if (h instanceof footerAdapter.MyViewHolder) rows.add(((footerAdapter.MyViewHolder) h).textView.getText().toString());
            else rows.add(String.valueOf(h));
        }
        return rows;
    }

    static void clickRow(RecyclerView rv, String text) {
        // The text must be present: the first row with an equal text is used.
        int at = rows(rv).indexOf(text);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(at);
        // Headers and footers are clicked on their text view, and listing rows on the whole item
        // view.
        if (h instanceof headerAdapter.MyViewHolder) ((headerAdapter.MyViewHolder) h).Title.performClick();
        else if (h instanceof footerAdapter.MyViewHolder) ((footerAdapter.MyViewHolder) h).textView.performClick();
        else h.itemView.performClick();
        idle();
    }

    /** A small real JPEG in the device's Pictures folder, where the picker looks. */
    static File picture(String name, int width, int rgb) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory may already exist; the JPEG write below needs it either way.
        dir.mkdirs();
        BufferedImage img = new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB);
        // The image is one solid colour and always 40 pixels tall, so width is what tells pictures
        // apart.
        for (int x = 0; x < width; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, rgb);
        File f = new File(dir, name);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** After the screen opened the picker: chooses the file on the picker's screen and hands its result back. */
    static void pick(Activity screen, File file) {
        // The screen must have just started the picker for a result, since that started intent is
        // what gets taken here.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started.intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        int row = 0;
        while (!list.getAdapter().getItem(row).toString().endsWith(file.getName())) row++;
        list.performItemClick(null, row, row);
        // The picker's result code and intent go back to the screen, as on a device.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The first view of the type in v's tree. */
    static <T extends View> T find(View v, Class<T> type) {
        // Search is depth first, checking a view before its children, so the first match in that
        // order wins.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 gives null, so callers can check for a file that should not
        // exist.
        if (c.getResponseCode() != 200) return null;
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
