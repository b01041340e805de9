/*
 * Shows the seller's return policy in an editable field and saves changes to the server. onCreate
 * loads the layout and finds the field and button, then fills the field from the Policies entry of
 * the GetProfile reply. updateReturnPolicyText sends the field text as AddPolicies and shows a
 * dialog whose OK button closes the screen. cancelExit closes it without sending.
 */
package com.example.peppacaseller_android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class refundPolicy extends AppCompatActivity {

    private EditText  policyField;

    private Button submitButton;


    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_policy);
        this.submitButton = (Button) findViewById(R.id.returnPolicy_submit_button);
        this.policyField = (EditText) findViewById(R.id.returnPolicy_text_field);
        // The application context is used for server requests; the dialog is built on the activity
        // itself, which AlertDialog needs.
        this.context = getApplicationContext();

        // Must run after the findViewById calls, since it writes into policyField.
        setReturnPolicyText();

    }



    public void setReturnPolicyText() {

        JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"GetProfile", "",context);

        if(jsonResult.has("Result")){
            try {
                JSONObject resultJSONObject = jsonResult.getJSONObject("Result");
                String tempPolicy = resultJSONObject.getString("Policies");
                // The text null, as org.json renders a JSON null, leaves the field with its layout
                // default.
                if (tempPolicy.equals("null")) {
                    // empty box.

                } else {
                    this.policyField.setText(tempPolicy);
                }
            } catch (JSONException e) {

            }
        }
    }


    /**
     * Has the public void (View) signature that a layout onClick attribute requires.
     */
    public void updateReturnPolicyText(View view) {

        Map<String, String> reqParams  = new HashMap<>();

        reqParams.put("Policies", this.policyField.getText().toString());

        String urlParams = accessServer.map2XForm(reqParams);

        JSONObject jsonResult = accessServer.makeRequest(User.getInstance().getCustomerID(),User.getInstance().getPassword(),"AddPolicies", urlParams, this.context);

        // The dialog appears whenever the reply has a status key, whatever its value; a reply
        // without one shows nothing.
        if(jsonResult.has("status")){

            successMessage();
        }
    }

    public void successMessage(){

        AlertDialog.Builder notification= new AlertDialog.Builder(refundPolicy.this);
        notification.setTitle("Success");
        String message = "Return policy updated successfully.";
        notification.setMessage(message);
        notification.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Closing the activity after the dialog returns the user to the previous screen.
                refundPolicy.this.finish();
            }
        });
        notification.show();

    }

    public void cancelExit(View view) {
        // Leaves without sending, so edits in the field are discarded.
        this.finish();

    }
}
