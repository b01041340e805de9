/*
 * Runs the onboarding step where a seller must tick a terms checkbox before choosing, with the yes
 * and no buttons, how to continue to EditInfoPage. onCreate binds the views and builds the
 * checkbox caption, whose clickable part opens a dialog showing the policy page in a WebView. A
 * choice made with the box ticked starts EditInfoPage with a hasWebsite extra, records the choice
 * in yesOrNoSelected and sends a SignTerms request to the server. With the box unticked, only an
 * alert is shown. onContinueClick reads yesOrNoSelected to start the same screen again, and it
 * does not check the box.
 */
package com.example.peppacaseller_android.recyclerViewAdapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.peppacaseller_android.EditInfoPage;
import com.example.peppacaseller_android.R;
import com.example.peppacaseller_android.User;
import com.example.peppacaseller_android.accessServer;

public class OnboardingScreen extends AppCompatActivity {
    /**
     * Stays 0 until a choice is made; yesSelected stores 2 and noSelected stores 1, which
     * onContinueClick maps to hasWebsite false and true.
     */
    private int yesOrNoSelected;
    private Button webstoreYes;
    private Button webstoreNo;
    private Button continueButton;
    private Button confirmWebstore;
    private CheckBox termsCheckbox;
    private TextView termsText;

    private boolean confirmed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_screen);
        webstoreYes = findViewById(R.id.webstoreYes_onboard);
        webstoreNo = findViewById(R.id.webstoreNo_onboard);
        continueButton = findViewById(R.id.continue_onboarding);
        continueButton = findViewById(R.id.continue_onboarding);
        confirmWebstore = findViewById(R.id.confirmWebstore);
        termsCheckbox = findViewById(R.id.termsCheckBox);
        termsText = findViewById(R.id.termsText);
        setupCheckbox();

    }
    /**
     * Builds the caption as a SpannableString so that only the terms phrase reacts to taps, and a
     * tap opens termsAlert.
     */
    public void setupCheckbox(){

        SpannableString spans = new SpannableString("By checking this box, you agree to the terms and services of Marketly.");
        // The span set below runs from offset 38, the space just before "terms", up to length-1;
        // because the end is exclusive, the final period stays unclickable.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                termsAlert();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline, while the parent call still applies the link
                // colour to the phrase.
                ds.setUnderlineText(false);
            }


        };
        //Only make a part of the string clickable
        spans.setSpan(clickableSpan, 38, spans.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spans);
        //Needed so the clickable span receives clicks
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

    }
    /**
     * Dispatches on yesOrNoSelected: 0 means no choice yet and shows an alert, and 1 and 2 start
     * EditInfoPage with hasWebsite true and false; unlike the choice buttons it does not call
     * signTerms.
     */
    public void onContinueClick(View view){
        Intent intent = new Intent(this, EditInfoPage.class);
        switch (yesOrNoSelected){
            case 0:
                alert("","Please Select from the options above",getApplicationContext());
                break;
            case 1:
                intent.putExtra("activity", "Complete Seller Info");
                intent.putExtra("hasWebsite", true);
                this.startActivity(intent);

                break;
            case 2:
                intent.putExtra("activity", "Complete Seller Info");
                intent.putExtra("hasWebsite", false);
                this.startActivity(intent);
                break;
            default:

                break;
        }
    }
    /**
     * With the box ticked, starts EditInfoPage with hasWebsite false, records 2 for
     * onContinueClick and then sends the SignTerms request.
     */
    public void yesSelected(View view){
        if(termsCheckbox.isChecked()) {
            Intent intent = new Intent(this, EditInfoPage.class);
            intent.putExtra("activity", "Complete Seller Info");
            intent.putExtra("hasWebsite", false);
            this.startActivity(intent);
            yesOrNoSelected = 2;
            signTerms();
        }
        else{
            alert("","Please accept the terms of use to continue",getApplicationContext());
        }
    }
    /**
     * Same steps as yesSelected, but with hasWebsite true and a recorded choice of 1.
     */
    public void noSelected(View view){
        if(termsCheckbox.isChecked()) {
            Intent intent = new Intent(this, EditInfoPage.class);
            intent.putExtra("activity", "Complete Seller Info");
            intent.putExtra("hasWebsite", true);
            this.startActivity(intent);
            yesOrNoSelected = 1;
            signTerms();
        }
        else{
            alert("","Please accept the terms of use to continue",getApplicationContext());
        }
    }
    /**
     * Shows a dialog with the given title and message and a single button that only cancels it.
     */
    public void alert(String title, String Message, Context context) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(title);
        builder1.setMessage(Message);
        builder1.setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.show();
    };
    /**
     * Shows the policy page inside a dialog: the WebView is created in code, loaded and set as the
     * dialog's content view, and a Close button dismisses it.
     */
    public void termsAlert(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Terms and Conditions");

        WebView webView = new WebView(this);

        webView.loadUrl("https://www.marketly.example/home/Policy");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String Url) {
                // Keep navigation inside this WebView
                view.loadUrl(Url);
                // Returning true tells the WebView that the app handled the URL, so the link is
                // not handed to an outside browser.
                return true;
            }
        });
        builder1.setView(webView);

        builder1.setNegativeButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder1.show();


    }

    /**
     * Sends the SignTerms action for the current User singleton, passing its customer ID and
     * password and an empty fourth argument.
     */
    public void signTerms(){
        accessServer.makeRequest( User.getInstance().getCustomerID(), User.getInstance().getPassword(),  "SignTerms" ,"", getApplicationContext());
    }
}
