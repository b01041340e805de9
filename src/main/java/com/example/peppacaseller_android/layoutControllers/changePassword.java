package com.example.peppacaseller_android.layoutControllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.peppacaseller_android.LoginPage;
import com.example.peppacaseller_android.R;
import com.example.peppacaseller_android.User;
import com.example.peppacaseller_android.accessServer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the logged-in user change their password. After a successful change, the user is logged out
 * and sent to the login screen.
 */
public class changePassword extends AppCompatActivity {

    private EditText oldPword_field, newPword_field, confirmNewPword_field;
    private Button submitButton, cancelButton;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupView();
    }

    /**
     * handle accessing all elements of the view
     */
    public void setupView() {
        oldPword_field = findViewById(R.id.oldPword_field);
        newPword_field = findViewById(R.id.newPword_field);
        confirmNewPword_field = findViewById(R.id.confirmNewPword_field);
        submitButton = findViewById(R.id.submitChange_button);
        cancelButton = findViewById(R.id.cancelChange_button);
        context = getApplicationContext();
    }

    /**
     * Only the first failing check sets errors. The old password is compared locally with the
     * stored one before any request is made.
     */
    public void changePwordClicked(View view) {
        String oldPassAttempt = oldPword_field.getText().toString();
        String password = User.getInstance().getPassword();
        String newPass = newPword_field.getText().toString();
        String newPassAttempt = confirmNewPword_field.getText().toString();

        //Make sure guess matches old password
        //and that the new password is not empty and matches its confirmation;
        //otherwise set an error on the relevant fields
        if (!oldPassAttempt.equals(password)) {
            oldPword_field.setError("Old password does not match our record. ");
        }
        else if (newPass.isEmpty() || !newPass.equals(newPassAttempt)){
            newPword_field.setError("New passwords cannot be empty and must match!");
            confirmNewPword_field.setError(" New passwords cannot be empty and must match!");
        }
        else
            submitResetRequest(oldPassAttempt, newPass);

    }

    /**
     * submit a request to reset the password of the current user
     * @param oldPassAttempt the old password attempt that was provided in the old password field
     * @param newPass the new password that was provided in the new password fields
     */
    public void submitResetRequest(String oldPassAttempt, String newPass) {
        // Only the new password goes in the form body. The old password is passed to makeRequest
        // as the credential.
        LinkedHashMap<String, String> resetData = new LinkedHashMap<>();
        resetData.put("Password", newPass);
        String data = accessServer.map2XForm(resetData);

        JSONObject response = accessServer.makeRequest(User.getInstance().getCustomerID(), oldPassAttempt, "UpdateProfile", data, context);

        // Only a "Success" status logs the user out. A missing or different status leaves this
        // screen open with no message.
        if (response.has("status")) {
            try {
                if (response.getString("status").equals("Success")) {
                    //log the user out and return them to the login screen
                    logout();
                }
            } catch (JSONException exception) {
                popup();
            }

        }
    }

    /**
     * log the user out of the app
     */
    public void logout() {

        //remove the saved login entries from prefs
        getSharedPreferences("com.example.peppacaseller_android", Context.MODE_PRIVATE).edit().
                remove(User.getInstance().getCustomerID()).remove("CustomerID").commit();
        //make sure to logout the user
        User.getInstance().logoutUser();

        //bring the user back to the login screen
        Intent goToLogin = new Intent(this, LoginPage.class);
        // Finishing every activity in the task means Back cannot return to logged-in screens. The
        // login page then starts as the only screen.
        finishAffinity();
        startActivity(goToLogin);


    }

    /**
     * finish the activity and bring the user back to the previous screen
     * @param v not used
     */
    public void cancelChangePword(View v) {
        finish();//bring the user back to the homescreen if cancelled
    }

    /**
     * error notification hook for a failed reset request; currently does nothing
     */
    public void popup() {
    }


}
