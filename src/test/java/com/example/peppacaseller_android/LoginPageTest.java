/*
 * Checks that LoginPage, built with no intent, shows the email and password fields, a sign-in
 * button whose label is the signin string, and the register and login buttons.
 */
package com.example.peppacaseller_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginPageTest extends AppTest {
    @Test
    public void launcherShowsSignInForm() {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        EditText email = page.findViewById(R.id.Uname_login);
        EditText password = page.findViewById(R.id.pWord_login);
        // The sign-in button uses the id listNew_EditAndList.
        Button signIn = page.findViewById(R.id.listNew_EditAndList);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(page.getString(R.string.signin), signIn.getText().toString());
        assertTrue(page.findViewById(R.id.registerButton_login).isShown());
        assertTrue(page.findViewById(R.id.login_button).isShown());
    }
}
