/*
 * Activity for editing or completing the seller profile. On start it copies the User singleton's
 * fields into the form and sets up the country and state selectors. It then shows or hides the
 * name, PayPal, website and account fields according to the "activity" and "hasWebsite" extras. On
 * submit, onClickUpdateInfo trims and checks every entry in a fixed order and stops at the first
 * failure with a dialog. It then writes the values back to the singleton, posts the whole profile,
 * and opens MainActivity with a toast that says whether the server update worked.
 */
package com.example.peppacaseller_android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.peppacaseller_android.dataStores.constants;
import com.example.peppacaseller_android.dataStores.states_constants;
import com.example.peppacaseller_android.layoutControllers.changePassword;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;

public class EditInfoPage extends AppCompatActivity {
    private EditText enteredFirstName, enteredLastName, enteredAddress1;
    private EditText enteredCity , enteredState, enteredZip, enteredPhoneNumber, enteredCompanyName, enteredWebsiteURL;
    private EditText paypalID, confirmPaypal;
    public TextView seeButton;
    private EditText enteredAddress2;
    private TextView editOrRegister;
    private EditText enteredEmail;
    private ProgressBar progressBar;
    private Spinner countrySelector, stateSelector;
    private Context context;
    /**
     * Mode text from the "activity" extra; it is shown as the heading and compared with "Update
     * Info" in setFields to choose between edit mode and registration mode.
     */
    private String activity;
    private Button logoutUser, changePasswordButton;
    /**
     * Set from the "hasWebsite" extra and false when the extra is absent; it is read only in
     * registration mode, to show the website field instead of the PayPal entry.
     */
    private boolean hasWebsite = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info_page);
        // Views must be bound before setFields and CountrySelectorSetup write to them.
        declareAllObjectsOnScreen();
        Intent intent = getIntent();
        this.activity = intent.getStringExtra("activity");
        if(intent.hasExtra("hasWebsite")){
            this.hasWebsite = intent.getBooleanExtra("hasWebsite", false);
        }
        // When the cached profile has no email, loginCurUser is called with the stored customer ID
        // and password before setFields reads the singleton.
        if(User.getInstance().getEmail().isEmpty()){
            User.getInstance().loginCurUser(User.getInstance().getCustomerID(),User.getInstance().getPassword(), this);
        }
        setFields();
        // context must be set before CountrySelectorSetup, which builds both adapters with it;
        // setFields above does not use it.
        context = this.getApplicationContext();
        CountrySelectorSetup();
        // The stored country code is turned into a spinner position through CountriesCodes, which
        // relies on that array being index-aligned with constants.countries, the list the adapter
        // shows.
        int index = Arrays.asList(constants.CountriesCodes).indexOf(User.getInstance().getCountry());
        countrySelector.setSelection(index);
        // For US, the free-text state field is swapped for the spinner, which is preselected from
        // the stored state code; the listener from CountrySelectorSetup does the same swap on
        // later changes.
        if(countrySelector.getSelectedItemPosition() == Arrays.asList(constants.CountriesCodes).indexOf("US")){
            enteredState.setVisibility(View.GONE);
            stateSelector.setVisibility(View.VISIBLE);
            int stateIndex = Arrays.asList(states_constants.stateCodes).indexOf(User.getInstance().getState());
            stateSelector.setSelection(stateIndex);
        }
        // Hidden until a submit starts; onClickUpdateInfo shows it and alert hides it again.
        progressBar.setVisibility(View.GONE);
    }
    public void CountrySelectorSetup(){
        ArrayAdapter dataAdapter = new ArrayAdapter(context,
                android.R.layout.simple_spinner_dropdown_item,constants.countries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySelector.setAdapter(dataAdapter);
        //Set up state selector
        ArrayAdapter stateAdapter = new ArrayAdapter(context,
                android.R.layout.simple_spinner_dropdown_item,states_constants.stateNames);
        stateSelector.setAdapter(stateAdapter);
        countrySelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The spinner position is mapped to a code through CountriesCodes, so that array
                // must have the same order as constants.countries.
                if(constants.CountriesCodes[position].equals("US")){
                    enteredState.setVisibility(View.GONE);
                    stateSelector.setVisibility(View.VISIBLE);
                } else {
                    enteredState.setVisibility(View.VISIBLE);
                    stateSelector.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Reads and trims every field and validates them in a fixed order, where the first failure
     * returns with a dialog; only when all checks pass are the values stored in the User singleton
     * and the full profile posted.
     */
    public void onClickUpdateInfo(View view)  {
        Log.d("WebsiteVisible", Boolean.toString(this.enteredWebsiteURL.getVisibility() == View.VISIBLE));
        progressBar.setVisibility(View.VISIBLE);
        String companyName = enteredCompanyName.getText().toString().trim();
        String websiteURL = enteredWebsiteURL.getText().toString().trim();
        String address1 = enteredAddress1.getText().toString().trim();
        String address2 = enteredAddress2.getText().toString().trim();
        String city = enteredCity.getText().toString().trim();
        String stateStr = enteredState.getText().toString().trim();
        String zipCode = enteredZip.getText().toString().trim();
        String phoneNumber = this.enteredPhoneNumber.getText().toString().trim();
        String firstName = this.enteredFirstName.getText().toString().trim();
        String lastName = this.enteredLastName.getText().toString().trim();
        String email = this.enteredEmail.getText().toString().trim();
        // The country code comes from the spinner position, not from the shown name.
        String countryCode = constants.CountriesCodes[countrySelector.getSelectedItemPosition()];
        String state = "";

        if(countryCode.equals("US")){
            int stateIndex = this.stateSelector.getSelectedItemPosition();
            // Position 0 of the state spinner leaves state empty, and the US state check below
            // then rejects it.
            if(stateIndex>0){
                state = states_constants.stateCodes[stateIndex];
            }

        }
        String paypalEmail = this.paypalID.getText().toString().trim();
        String confirmPaypalEmail = this.confirmPaypal.getText().toString().trim();


            if(!verification.verifyName(firstName)) {
                alert("", "Please enter a valid first name", context);
                return;
            }
            if(!verification.verifyName(lastName)){
                alert("", "Please enter a valid last name", context);
                return;
            }
            if(countryCode.isEmpty()) {
                alert("", "Please select a country/area", context);
                return;
            }
            // A blank company name falls back to the full name, so first name "A" and last name
            // "B" give "A B".
            if(companyName.isEmpty()){
                companyName = firstName+" "+lastName;
            }
            if(!verification.verifyEmail(email)) {
                alert("", "Please enter a valid email", context);
                return;
            }
            if(!verification.verifyPhoneNumberBroad(phoneNumber)) {
                alert("", "Please enter a valid phone number ", context);
                return;
            }
            // The PayPal fields are checked only while visible, which setFields decides; the
            // second check also needs an exact, case-sensitive match between the two trimmed
            // entries.
            if(this.paypalID.getVisibility() == View.VISIBLE &&(!verification.verifyEmail(paypalEmail) || paypalEmail.isEmpty())){
                alert("", "Paypal email is invalid", context);
                return;
            }
            if(this.paypalID.getVisibility() == View.VISIBLE &&(paypalEmail.isEmpty() || !paypalEmail.equals(confirmPaypalEmail))){
                alert("", "Paypal emails do not match", context);
                return;
            }
            // The website is validated only while its field is visible, so in PayPal mode any
            // hidden URL text is still passed on unchecked.
            if(this.enteredWebsiteURL.getVisibility() == View.VISIBLE && !verification.verifyWebsite(websiteURL)){
                alert("", "Inputted website is invalid", context);
                return;
            }
            // The marketplace test is a case-sensitive substring match, so for example
            // "shop.etsy.com" is refused; the dialog's OK button finishes this activity before
            // anything reaches the singleton.
            if(this.enteredWebsiteURL.getVisibility() == View.VISIBLE && verification.verifyWebsite(websiteURL) && (websiteURL.contains("etsy") || websiteURL.contains("amazon") ||websiteURL.contains("ebay")|| websiteURL.contains("rakuten")|| websiteURL.contains("taobao"))){
                //Pop up alert on user
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("");
                builder.setMessage("You cannot use links from Amazon, Etsy, Ebay, Rakuten or Taobao on Peppaca.");
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
                // alert() is not used for this dialog, so the progress bar is hidden here.
                progressBar.setVisibility(View.GONE);
                return;
            }
            if(!verification.verifyAddress1And2(address1)){
                alert("","Inputted address is invalid", context);
                return;
            }
            if(!verification.verifyOnlyLetters(city) || city.isEmpty()){
                alert("","Please enter a valid city", context);
                return;
            }
            // US uses the code chosen in the spinner and other countries use the free-text entry;
            // either must be non-empty and pass verifyOnlyLetters.
            if(countryCode.equals("US")){
                if(state.isEmpty() || !verification.verifyOnlyLetters(state)){
                    alert("","Please enter a valid state", context);
                    return;
                }
            } else {
                if(stateStr.isEmpty() || !verification.verifyOnlyLetters(stateStr)){
                    alert("","Please enter a valid state", context);
                    return;
                }
            }
            if(!verification.verifyZipCodeBroad(zipCode)){
                alert("", "Zipcode is invalid", context);
                return;
            }

        // The singleton is updated before the post, so the local profile keeps the edits even when
        // the post fails; the state argument is chosen the same way as in the check above.
        User.getInstance().updateAllInfo(firstName, lastName, companyName, websiteURL, address1, address2, city, countryCode.equals("US") ? state : stateStr, zipCode, countryCode, phoneNumber, email, paypalEmail);
        boolean succeeded = true;
        // The post runs synchronously in this click handler; each caught exception,
        // NetworkOnMainThreadException included, takes the same failure path as a false return.
        try {
            succeeded = postData.UpdateProfile(accessServer.map2XForm(User.getInstance().AllFields2HashMap()), context);
        } catch (IOException | JSONException | NetworkOnMainThreadException e) {
            Log.d("UpdateProfileException", e.toString());
            // This dialog is shown on this activity while startNextActivity still goes on to open
            // MainActivity.
            alert("", "Information update has been saved locally, please try again later to update online profile.", context);
            succeeded = false;
        }
        startNextActivity(succeeded);
    }
    /**
     * Opens MainActivity and shows a toast through the application context, so the message stays
     * up across the switch; its text depends on whether the server update succeeded.
     */
    public void startNextActivity(boolean succeeded){
        //Swap activity after put stuff
        Intent nextActivity = new Intent(this, MainActivity.class);
        String text = "Your information has been updated";
        if(!succeeded){
            text = "Info update has been saved locally, please try again later to update online profile.";
        }
        startActivity(nextActivity);
        Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();

    }
    /**
     * Copies the singleton's profile into the form, then picks which optional fields and buttons
     * appear; the PayPal and website checks in onClickUpdateInfo follow these visibility choices.
     */
    public void setFields(){
        enteredCompanyName.setText(User.getInstance().getCompanyName());
        enteredWebsiteURL.setText(User.getInstance().getWebsiteURL());
        enteredAddress1.setText(User.getInstance().getAddress1());
        enteredAddress2.setText(User.getInstance().getAddress2());
        enteredCity.setText(User.getInstance().getCity());
        enteredState.setText(User.getInstance().getState());
        enteredZip.setText(User.getInstance().getZipCode());
        enteredEmail.setText(User.getInstance().getEmail());
        enteredPhoneNumber.setText(User.getInstance().getPhoneNumber());
        enteredFirstName.setText(User.getInstance().getFirstName());
        enteredLastName.setText(User.getInstance().getLastName());
        paypalID.setText(User.getInstance().getPaypalID());
        // Both PayPal fields get the stored ID, so an unchanged profile passes the match check.
        confirmPaypal.setText(User.getInstance().getPaypalID());

        // Each cursor is placed after its prefilled text.
        enteredCompanyName.setSelection(enteredCompanyName.getText().length());
        enteredWebsiteURL.setSelection(enteredWebsiteURL.getText().length());
        enteredAddress1.setSelection(enteredAddress1.getText().length());
        enteredAddress2.setSelection(enteredAddress2.getText().length());
        enteredCity.setSelection(enteredCity.getText().length());
        enteredState.setSelection(enteredState.getText().length());
        enteredZip.setSelection(enteredZip.getText().length());
        enteredPhoneNumber.setSelection(enteredPhoneNumber.getText().length());
        enteredFirstName.setSelection(enteredFirstName.getText().length());
        enteredLastName.setSelection(enteredLastName.getText().length());
        enteredEmail.setSelection(enteredEmail.getText().length());
        paypalID.setSelection(paypalID.getText().length());
        confirmPaypal.setSelection(confirmPaypal.getText().length());

        editOrRegister.setText(activity);
        this.enteredLastName.setVisibility(View.GONE);
        this.enteredFirstName.setVisibility(View.GONE);
        // In edit mode the password button is hidden for users with a non-empty FB token.
        if(activity.equals("Update Info")){
            this.enteredLastName.setVisibility(View.VISIBLE);
            this.enteredFirstName.setVisibility(View.VISIBLE);
            this.changePasswordButton.setVisibility(View.VISIBLE);
            if(!User.getInstance().getFBToken().isEmpty()){
                changePasswordButton.setVisibility(View.GONE);
            }
            //If paypal email isn't set originally, don't show entries
            if(this.paypalID.getText().toString().equals("")){
                paypalID.setVisibility(View.GONE);
                confirmPaypal.setVisibility(View.GONE);
            } else {
                //Don't show website if using paypal
                this.enteredWebsiteURL.setVisibility(View.GONE);
            }
        } else {
            // Any other mode text counts as registration: logout and password change are hidden,
            // and hasWebsite picks the website or the PayPal entry.
            this.enteredLastName.setVisibility(View.VISIBLE);
            this.enteredFirstName.setVisibility(View.VISIBLE);
            logoutUser.setVisibility(View.GONE);
            changePasswordButton.setVisibility(View.GONE);
            if(!hasWebsite){
                //If there's no website set, show a paypal entry
                this.enteredWebsiteURL.setVisibility(View.GONE);
                // Only paypalID is changed here; confirmPaypal keeps the visibility the layout
                // gives it.
                paypalID.setVisibility(View.VISIBLE);
            } else {
                //If there's a website, show a website
                paypalID.setVisibility(View.GONE);
                confirmPaypal.setVisibility(View.GONE);
                this.enteredWebsiteURL.setVisibility(View.VISIBLE);

            }
        }
    }
    public void declareAllObjectsOnScreen(){
        enteredCompanyName = (EditText) findViewById(R.id.companyName_edit);
        enteredWebsiteURL = (EditText) findViewById(R.id.websiteURL_edit);
        enteredAddress1 =  (EditText) findViewById(R.id.address1_edit);
        enteredAddress2 = (EditText) findViewById(R.id.address2_edit);
        enteredCity =  (EditText) findViewById(R.id.city_edit);
        enteredState =  (EditText) findViewById(R.id.state_edit);
        enteredZip =  (EditText) findViewById(R.id.zipCode_edit);
        // seeButton and editOrRegister look up the same view.
        seeButton =  (TextView) findViewById(R.id.EditOrRegistration);
        editOrRegister = (TextView) findViewById(R.id.EditOrRegistration);
        enteredPhoneNumber = (EditText) findViewById(R.id.phoneNumber_edit);
        enteredFirstName = (EditText) findViewById(R.id.firstName_edit);
        enteredLastName = (EditText) findViewById(R.id.LastName_Edit);
        countrySelector = (Spinner) findViewById(R.id.countrySelection);
        stateSelector = (Spinner) findViewById(R.id.state_spinner);
        enteredEmail = (EditText) findViewById(R.id.email_edit);
        paypalID = (EditText) findViewById(R.id.paypal_editInfo);
        confirmPaypal = (EditText) findViewById(R.id.paypalRepeat_editInfo);
        logoutUser = (Button) findViewById(R.id.logoutButton);
        progressBar = (ProgressBar) findViewById(R.id.updateInfo_progressBar);
        changePasswordButton = (Button) findViewById(R.id.changePassword_Button);
    }
    public void onCancel(View view){
        finish();
    }
    /**
     * Removes the preference stored under the customer ID and the "CustomerID" key with a
     * synchronous commit and clears the singleton; finishAffinity then closes this task's
     * activities before the login page starts.
     */
    public void logoutUserClicked(View view){
        getSharedPreferences("com.example.peppacaseller_android", MODE_PRIVATE).edit()
                .remove(User.getInstance().getCustomerID())
                .remove("CustomerID")
                .commit();
        User.getInstance().logoutUser();
        Intent nextActivity = new Intent(this, LoginPage.class);
        finishAffinity();
        startActivity(nextActivity);
    }
    public void changePassword(View view){
        Intent intent = new Intent(this, changePassword.class);
        startActivity(intent);
    }
    public void refundPolicyClicked(View view){
        Intent intent = new Intent(this, refundPolicy.class);
        startActivity(intent);
    }
    /**
     * Every validation failure comes through here, which also ends the busy state; OK only
     * dismisses the dialog and leaves the form as entered.
     */
    public void alert(String title, String message, Context context){
        progressBar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
