/*
 * Drives the sign-in and registration screens under Robolectric against the fresh server that
 * AppTest starts before each test. The helpers type into fields, click, and then read the outcome
 * in two ways: the next activity started, or the message of the latest alert dialog. Side effects
 * are checked by reading the server's live JSON data, such as a changed password, a new seller, an
 * activation code or a stored token. Each test runs its steps in order on one page, so each
 * assertion depends on what the earlier steps left behind.
 */
package com.example.peppacaseller_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.peppacaseller_android.dataStores.constants;
import com.example.peppacaseller_android.recyclerViewAdapters.OnboardingScreen;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1-6: sign in, stay signed in, forgotten password, register, activation, Facebook sign-in. */
public class AccountsTest extends AppTest {
    /**
     * Shared by the registration and Facebook tests, which expect this same reply for a new, not
     * yet activated account.
     */
    static final String CHECK_EMAIL = "Please check your email first to activate your account before logging in.";

    /**
     * Casts without checking, so an id that is not an EditText throws ClassCastException, and an
     * unknown id throws NullPointerException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the credentials into the page and taps Sign In. */
    static LoginPage signIn(LoginPage page, String user, String password) {
        type(page, R.id.Uname_login, user);
        type(page, R.id.pWord_login, password);
        // The click only starts the sign-in. Its result is read afterwards, through next(),
        // noneStarted() or alert().
        page.findViewById(R.id.listNew_EditAndList).performClick();
        return page;
    }

    static LoginPage signIn(String user, String password) {
        // setup() takes the activity through create, start and resume. Anything the page does on
        // start therefore runs before the credentials are typed.
        return signIn(Robolectric.buildActivity(LoginPage.class).setup().get(), user, password);
    }

    /** The next activity started, checked to be of the given class. */
    static Intent next(Class<?> expected) {
        // Runs the work queued on the main looper, so callbacks posted by the sign-in request run
        // before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric removes the intent it returns from its queue, so successive calls check
        // successive activity starts.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compares class names, with null when nothing started. A missing start then fails with
        // expected-versus-null instead of a NullPointerException.
        assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    static void noneStarted() {
        // Does not idle the looper first, so only work that has already run is checked.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static String alert() {
        // Returns the most recently shown dialog, which may be left over from an earlier step. It
        // throws if no dialog has been shown at all.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static JSONObject seller(marketserver.StubServer server, String email) throws Exception {
        // Reads the server's live data, so changes the server made during the test are visible
        // here.
        JSONArray all = server.data.getJSONArray("sellers");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).optString("Email").equals(email)) return all.getJSONObject(i);
        return null;
    }

    @Test
    public void signInByEmailOrCustomerIdAndItsAlerts() {
        // The empty user name with a filled password checks that one blank field is enough to
        // trigger the alert.
        LoginPage page = signIn("", "Seller123");
        assertEquals("Please ensure all fields are filled. ", alert());
        signIn(page, "seller@example.com", "wrong");
        assertEquals("Username or password is incorrect please reenter these fields.", alert());
        noneStarted();
        signIn(page, "seller@example.com", "Seller123");
        next(MainActivity.class);
        // A customer ID typed as the user name signs in just like the email.
        signIn(page, "1001", "Seller123");
        next(MainActivity.class);
        signIn(page, "new@example.com", "Newbie123");
        next(OnboardingScreen.class);
        signIn(page, "buyer@example.com", "Buyer123");
        assertEquals("This email account is associated with a Peppaca buyer account already", alert());
        noneStarted();
        // Points API calls at the image path, so the sign-in request gets no usable reply. AppTest
        // resets apiLink before the next test.
        constants.apiLink = constants.imageLink;
        signIn(page, "seller@example.com", "Seller123");
        assertEquals("Sign in failed, please try again.", alert());
        // The progress bar must be hidden again after a failed request.
        assertFalse(page.findViewById(R.id.progressBar).isShown());
        noneStarted();
    }

    @Test
    public void savedCredentialsSignInAtStart() throws Exception {
        // The successful sign-in stores the credentials that the restart below relies on.
        signIn("seller@example.com", "Seller123");
        next(MainActivity.class);
        signedOutUser();
        // No typing and no click here. Only the saved credentials can cause the start that is
        // checked next.
        Robolectric.buildActivity(LoginPage.class).setup();
        next(MainActivity.class);
        assertEquals("1001", User.getInstance().getCustomerID());
    }

    @Test
    public void forgottenPasswordSendsTemporaryOne() throws Exception {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        // Switches the page to the forgotten-password flow before signIn is reused with an empty
        // password.
        page.onQuestionMarkClick(null);
        signIn(page, "", "");
        assertEquals("Email field was left blank", alert());
        signIn(page, "nobody@example.com", "");
        assertEquals("The email you provided was not found in our database. Please ensure you have a Peppaca account associated with the provided email address", alert());
        page.onQuestionMarkClick(null);
        signIn(page, "seller@example.com", "");
        assertEquals("Please check your email for temporary password.", alert());
        // The server has replaced the stored password, and that new value is what lets the sign-in
        // below succeed.
        String temporary = seller(server, "seller@example.com").getString("Password");
        assertNotEquals("Seller123", temporary);
        signIn(page, "seller@example.com", temporary);
        next(MainActivity.class);
    }

    @Test
    public void registerChecksThenAddsSeller() throws Exception {
        Robolectric.buildActivity(LoginPage.class).setup().get().findViewById(R.id.registerButton_login).performClick();
        // Builds the registration screen from the intent the login page started, after checking
        // its class.
        RegisterScreen reg = Robolectric.buildActivity(RegisterScreen.class, next(RegisterScreen.class)).setup().get();
        // Each row holds the first name, email, repeated password and expected alert; the password
        // field is always "Rita1234". "R2" fails the name check because of the digit. The double
        // space in the first message is the app's exact text. The existing-email row must come
        // before the final row, which succeeds.
        String[][] cases = {
                {"R2", "rita@example.com", "Rita1234", "Please enter a  valid first name"},
                {"Rita", "rita@example.com", "Other123", "Passwords do not match"},
                {"Rita", "rita@", "Rita1234", "Email is invalid"},
                {"Rita", "seller@example.com", "Rita1234", "Registration was unsuccessful, please ensure this email does not have a pre existing peppaca account tied to it"},
                {"Rita", "rita@example.com", "Rita1234", CHECK_EMAIL}};
        for (String[] c : cases) {
            type(reg, R.id.firstName_Register, c[0]);
            type(reg, R.id.lastName_Register, "Reg");
            type(reg, R.id.email_register, c[1]);
            type(reg, R.id.pWord_register, "Rita1234");
            type(reg, R.id.pWordRepeat_register, c[2]);
            // Called directly with a null view, the same handler the submit control uses.
            reg.register2edit(null);
            assertEquals(c[3], alert());
        }
        JSONObject rita = seller(server, "rita@example.com");
        assertEquals("Rita1234", rita.getString("Password"));
        // A newly registered seller starts out not activated.
        assertFalse(rita.getBoolean("Activated"));
        // Tapping OK on the check-email dialog leads back to the login page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(LoginPage.class);
    }

    @Test
    public void activationLinkLetsTheSellerSignIn() throws Exception {
        LoginPage page = signIn("inactive@example.com", "Inactive123");
        assertEquals("Please check your provided email to activate your account.", alert());
        noneStarted();
        // only that reply gives the message: a new Facebook account and a wrong password after it don't
        facebook(page, "Fay Book", "fay@example.com");
        assertEquals(CHECK_EMAIL, alert());
        signIn(page, "inactive@example.com", "Inactive123");
        signIn(page, "seller@example.com", "wrong");
        assertEquals("Username or password is incorrect please reenter these fields.", alert());
        // The code is read from the server's data, as the emailed link would carry it.
        String code = seller(server, "inactive@example.com").getString("ActivationCode");
        URL link = new URL("http://localhost:" + server.port() + "/activate?CustomerID=1004&Code=" + code);
        // The activation request goes straight to the server, bypassing the app, and must get HTTP
        // 200.
        assertEquals(200, ((HttpURLConnection) link.openConnection()).getResponseCode());
        signIn(page, "inactive@example.com", "Inactive123");
        next(OnboardingScreen.class);
    }

    static void facebook(LoginPage page, String name, String email) {
        // The button opens a dialog whose layout holds two EditTexts: the name at child 0 and the
        // email at child 1. The code below depends on that order.
        page.findViewById(R.id.login_button).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(d).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(email);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the server's reply is handled before the caller reads alerts or
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void facebookRegistersSignsInAndTiesToken() throws Exception {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        facebook(page, "Fay Book", "fay@example.com");
        assertEquals(CHECK_EMAIL, alert());
        JSONObject fay = seller(server, "fay@example.com");
        // The full name "Fay Book" is split, and only "Fay" is stored as FirstName.
        assertEquals("Fay", fay.getString("FirstName"));
        assertFalse(fay.isNull("Token"));
        facebook(page, "Sam Seller", "seller@example.com");
        assertEquals("This Facebook account is associated with another Peppaca members account already", alert());
        // The rejected Facebook attempt leaves the existing seller's Token null on the server.
        assertEquals(JSONObject.NULL, seller(server, "seller@example.com").get("Token"));
        signIn(page, "seller@example.com", "Seller123");
        next(MainActivity.class);
        // After the password sign-in, the server holds the same Facebook token as the User
        // singleton.
        assertEquals(User.getInstance().getFBToken(), seller(server, "seller@example.com").getString("Token"));
        facebook(page, "Sam Seller", "seller@example.com");
        // Once the token is tied to the account, Facebook sign-in with that email reaches the main
        // screen.
        next(MainActivity.class);
    }
}
