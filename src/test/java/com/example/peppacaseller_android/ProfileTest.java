/*
 * Profile and account tests built on AccountsTest's helpers. A test signs in, then follows each
 * screen change by building the next activity from the Intent that next(...) returns for its
 * class. It checks alerts, toasts, view visibility and the stub server's seller records along the
 * way. prefs() reads the app's shared preferences so tests can see whether saved sign-in entries
 * survive a password change or sign-out.
 */
package com.example.peppacaseller_android;

import static com.example.peppacaseller_android.AccountsTest.alert;
import static com.example.peppacaseller_android.AccountsTest.next;
import static com.example.peppacaseller_android.AccountsTest.noneStarted;
import static com.example.peppacaseller_android.AccountsTest.seller;
import static com.example.peppacaseller_android.AccountsTest.signIn;
import static com.example.peppacaseller_android.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.peppacaseller_android.dataStores.constants;
import com.example.peppacaseller_android.dataStores.states_constants;
import com.example.peppacaseller_android.layoutControllers.changePassword;
import com.example.peppacaseller_android.recyclerViewAdapters.OnboardingScreen;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7-11: onboarding, seller info, password, return policy, signing out. */
public class ProfileTest extends AppTest {
    /** Signs the seeded seller in, then MainActivity's user icon opens EditInfoPage. */
    static EditInfoPage editInfo() {
        signIn("seller@example.com", "Seller123");
        // Builds MainActivity from the intent the sign-in started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
        // Called with a null view, as though the user icon were tapped.
        main.onEditUserClick(null);
        return Robolectric.buildActivity(EditInfoPage.class, next(EditInfoPage.class)).setup().get();
    }

    static int visibility(Activity a, int id) {
        // Returns View.VISIBLE, View.INVISIBLE or View.GONE, which tests compare directly.
        return a.findViewById(id).getVisibility();
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The file name must match the one the app writes its sign-in
        // entries to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.peppacaseller_android", 0);
    }

    @Test
    public void onboardingNeedsTermsThenOpensSellerInfo() throws Exception {
        signIn("new@example.com", "Newbie123");
        OnboardingScreen onboard = Robolectric.buildActivity(OnboardingScreen.class, next(OnboardingScreen.class)).setup().get();
        onboard.findViewById(R.id.webstoreYes_onboard).performClick();
        assertEquals("Please accept the terms of use to continue", alert());
        // Without the terms box checked, the tap only shows an alert and starts nothing.
        noneStarted();
        ((CheckBox) onboard.findViewById(R.id.termsCheckBox)).setChecked(true);
        onboard.findViewById(R.id.webstoreYes_onboard).performClick();
        EditInfoPage paypal = Robolectric.buildActivity(EditInfoPage.class, next(EditInfoPage.class)).setup().get();
        assertEquals("Complete Seller Info", ((TextView) paypal.findViewById(R.id.EditOrRegistration)).getText().toString());
        assertEquals(View.VISIBLE, visibility(paypal, R.id.paypal_editInfo));
        assertEquals(View.GONE, visibility(paypal, R.id.websiteURL_edit));
        // Accepting the terms is recorded on the server's seller record.
        assertTrue(seller(server, "new@example.com").has("TermsSigned"));
        // The same onboarding screen is tapped again. The "no webstore" path shows the website
        // field in place of PayPal.
        onboard.findViewById(R.id.webstoreNo_onboard).performClick();
        EditInfoPage website = Robolectric.buildActivity(EditInfoPage.class, next(EditInfoPage.class)).setup().get();
        assertEquals(View.GONE, visibility(website, R.id.paypal_editInfo));
        assertEquals(View.VISIBLE, visibility(website, R.id.websiteURL_edit));
    }

    @Test
    public void editSellerInfoChecksAndUpdatesProfile() throws Exception {
        EditInfoPage page = editInfo();
        Spinner country = page.findViewById(R.id.countrySelection), state = page.findViewById(R.id.state_spinner);
        assertEquals("US", constants.CountriesCodes[country.getSelectedItemPosition()]);
        assertEquals("CA", states_constants.stateCodes[state.getSelectedItemPosition()]);
        // While the country is US, the state comes from the spinner and the free-text state field
        // stays hidden.
        assertEquals(View.GONE, visibility(page, R.id.state_edit));
        type(page, R.id.email_edit, "sam@");
        page.onClickUpdateInfo(null);
        assertEquals("Please enter a valid email", alert());
        type(page, R.id.email_edit, "sam@example.com");
        type(page, R.id.phoneNumber_edit, "12ab");
        page.onClickUpdateInfo(null);
        // The expected message ends in a space, so the assertion must keep it.
        assertEquals("Please enter a valid phone number ", alert());
        type(page, R.id.phoneNumber_edit, "4165550199");
        country.setSelection(Arrays.asList(constants.CountriesCodes).indexOf("CA"));
        // Lets the spinner's selection listener run so the state field's visibility updates.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(page, R.id.state_edit));
        type(page, R.id.state_edit, "Ontario");
        type(page, R.id.zipCode_edit, "M5V 2T6");
        type(page, R.id.companyName_edit, "Sam's Maple Goods");
        page.onClickUpdateInfo(null);
        // A successful update hands control back to MainActivity.
        next(MainActivity.class);
        assertEquals("Your information has been updated", ShadowToast.getTextOfLatestToast());
        // The seller record is now found under the new email.
        JSONObject sam = seller(server, "sam@example.com");
        assertEquals("Sam's Maple Goods", sam.getString("Company"));
        assertEquals("CA", sam.getString("Country"));
        assertEquals("Ontario", sam.getString("State"));
        assertEquals("4165550199", sam.getString("Phone"));
        signedOutUser();
        // Once signed out, rebuilding the page from its original intent shows the
        // incomplete-fields toast instead of the form.
        Robolectric.buildActivity(EditInfoPage.class, page.getIntent()).setup();
        assertEquals("not all fields have been filled out. Please fill them out to continue.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedPasswordSignsOutAndThenSignsIn() throws Exception {
        editInfo().changePassword(null);
        changePassword change = Robolectric.buildActivity(changePassword.class, next(changePassword.class)).setup().get();
        type(change, R.id.oldPword_field, "Seller123");
        type(change, R.id.newPword_field, "Fresh456");
        type(change, R.id.confirmNewPword_field, "Fresh456");
        change.changePwordClicked(null);
        // Changing the password goes to LoginPage and drops the saved CustomerID.
        next(LoginPage.class);
        assertEquals("Fresh456", seller(server, "seller@example.com").getString("Password"));
        assertFalse(prefs().contains("CustomerID"));
        // Only the new password signs in, and it leads back to MainActivity.
        signIn("seller@example.com", "Fresh456");
        next(MainActivity.class);
    }

    @Test
    public void returnPolicyShownAndSaved() throws Exception {
        editInfo().refundPolicyClicked(null);
        refundPolicy policy = Robolectric.buildActivity(refundPolicy.class, next(refundPolicy.class)).setup().get();
        TextView field = policy.findViewById(R.id.returnPolicy_text_field);
        // The field is filled from the seller's stored Policies before any edit.
        assertEquals(seller(server, "seller@example.com").getString("Policies"), field.getText().toString());
        field.setText("No returns on custom orders.");
        policy.updateReturnPolicyText(null);
        assertEquals("Return policy updated successfully.", alert());
        assertEquals("No returns on custom orders.", seller(server, "seller@example.com").getString("Policies"));
    }

    @Test
    public void signOutForgetsSavedCredentials() {
        EditInfoPage page = editInfo();
        assertTrue(prefs().contains("CustomerID"));
        page.logoutUserClicked(null);
        Intent login = next(LoginPage.class);
        assertFalse(prefs().contains("CustomerID"));
        // Sign-out also removes the "1001" entry, not only CustomerID.
        assertFalse(prefs().contains("1001"));
        Robolectric.buildActivity(LoginPage.class, login).setup();
        // With no saved credentials, LoginPage starts no activity on launch.
        noneStarted();
    }
}
