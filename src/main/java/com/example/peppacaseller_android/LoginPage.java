/*
 * Signs a seller in by one of three routes: credentials saved in SharedPreferences and replayed on
 * startup, the typed email and password, or a Facebook login whose Graph profile is handed to the
 * User singleton. The password and saved-credential routes then call loginCurUser and branch on
 * account type: type 0 goes through checkSellerInfo, which starts either OnboardingScreen or
 * MainActivity, and any other type gets the buyer dialog. The Facebook route starts MainActivity
 * for type 0 and shows the buyer dialog only for type 1. After a successful password or Facebook
 * sign-in, the customer ID and password are written to preferences so the next onCreate can sign
 * in without input. The same login button also submits password-reset requests while its label
 * reads "Submit", a mode entered through onQuestionMarkClick and left through back2LoginScreen.
 */
package com.example.peppacaseller_android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.peppacaseller_android.recyclerViewAdapters.OnboardingScreen;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPage extends AppCompatActivity {
    private Button loginButton;
    private EditText userName;
    private EditText passWord;
    private TextView slogan;
    private Button registerButton;
    private Context context;
    private LoginButton FBloginButton;
    private ProgressBar progressBar;
    private CallbackManager callbackManager;
    private ImageView back2Login;
    private ImageView questionPword;
    /**
     * Counts consecutive wrong-password failures: it goes up only on a rejected password, not on
     * an unactivated account, and drops back to 0 on a successful sign-in.
     */
    private int signInAttempts = 0;
    private static final String Setting_Info = "Peppaca";
    /**
     * Preference key that holds the last signed-in customer ID; the matching password is stored
     * under a key equal to that customer ID itself.
     */
    private static final String Setting_CustomerID = "CustomerID";
    private final String PREFS_NAME = "PeppacaPrefsFile";
    /**
     * Stays null until onCreate assigns it, so every method that reads preferences must run after
     * that assignment.
     */
    SharedPreferences prefs = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        userName = (EditText) findViewById(R.id.Uname_login);
        passWord = (EditText) findViewById(R.id.pWord_login);
        slogan = (TextView)findViewById(R.id.sloganandforgotpword);
        loginButton = (Button) findViewById(R.id.listNew_EditAndList);
        registerButton = (Button) findViewById(R.id.registerButton_login);
        FBloginButton = (LoginButton) findViewById(R.id.login_button);
        context = getApplicationContext();
        // Must be assigned before checkPrefsForCredentials on the next line, which reads from it.
        prefs = getSharedPreferences("com.example.peppacaseller_android",  MODE_PRIVATE);
        // Runs after progressBar is found, because a successful replay can reach checkSellerInfo,
        // which hides the bar.
        checkPrefsForCredentials();
        questionPword = (ImageView) findViewById(R.id.questionMarkButton);
        back2Login = (ImageView) findViewById(R.id.back2Login);
        // facebookSignIn shows the progress bar while it registers the callback, and the next line
        // hides it again, so the bar starts hidden.
        facebookSignIn();
        progressBar.setVisibility(View.GONE);
        // The back arrow is shown only in password-reset mode.
        back2Login.setVisibility(View.GONE);
    }

    /**
     * Replays the last saved sign-in. The password lookup uses the customer ID as its key, so it
     * is read only when an ID exists. Sign-in is attempted only when both values are non-empty,
     * for example ID "42" with a password stored under key "42".
     */
    public void checkPrefsForCredentials() {
        String customerID = prefs.getString(Setting_CustomerID, "");
        String password = "";
        if(!customerID.isEmpty())
        {
            password = prefs.getString(customerID, "");    //2nd argument = default value
            System.out.println("password was found");
        }
        if((!customerID.isEmpty())  && (!password.isEmpty() ) ) {
            customerIDSignIn(customerID, password);
        }
    }

    /**
     * Handles two modes on one button. When the label is "Submit" the email field drives a
     * password reset; otherwise the email and password go through a server sign-in, and then
     * loginCurUser, before the account-type branch.
     */
    public void onClickLoginButton(View view) {
        progressBar.setVisibility(View.VISIBLE);
        String uname = userName.getText().toString();
        String pword = passWord.getText().toString();
        if(loginButton.getText().equals("Submit")){
            if(!uname.isEmpty()) {
                // The username field holds the email address in reset mode, because
                // onQuestionMarkClick hides the password field.
                boolean success = postData.passwordResetRequest(uname);
                if(success) {
                    alert("Success", "Please check your email for temporary password.", context);
                    progressBar.setVisibility(View.GONE);
                    // Passing false keeps the question-mark icon hidden after a reset attempt.
                    back2LoginScreen(false);
                }
                else{
                    alert("", "The email you provided was not found in our database. Please ensure you have a Peppaca account associated with the provided email address", context);
                    userName.setText("");
                    progressBar.setVisibility(View.GONE);
                    back2LoginScreen(false);
                }
            }
            else{
                alert("", "Email field was left blank", context);
                progressBar.setVisibility(View.GONE);
            }
        }
        else{
            try {
                if(!pword.isEmpty() && !uname.isEmpty())
                {
                    boolean signInSuccess = false;
                    // When a Facebook token is held and the typed email matches the token's email,
                    // the account is linked to that Facebook ID instead of signed in with the
                    // password alone.
                    if((!User.getInstance().getFBToken().isEmpty()) && (uname.equals(User.getInstance().getTokenEmail())))
                    {
                        signInSuccess = getParsedData.tieFBIDAndAccount(uname, pword, User.getInstance().getFBToken(), context);
                    }
                    else {
                        signInSuccess = getParsedData.signInWithPassword(uname, pword, context);
                    }

                    if(!signInSuccess) {
                        // An activation flag of 0 gets its own message and does not count as a
                        // failed attempt; only wrong credentials increment signInAttempts.
                        if(User.getInstance().isActivatedInt()==0) {
                            alert("Invalid", "Please check your provided email to activate your account.", context);
                        }
                        else {
                            alert("Invalid", "Username or password is incorrect please reenter these fields.", context);
                            signInAttempts++;
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        // Clears only the password field, so the user can retype it without
                        // re-entering the email.
                        passWord.setText("");
                        return;
                    }
                    else{
                        //SUCCESSFUL SIGN IN
                        signInAttempts = 0;
                        questionPword.setVisibility(View.GONE);
                    }
                }
                else {
                    alert("Invalid", "Please ensure all fields are filled. ", context);
                    progressBar.setVisibility(View.INVISIBLE);
                    return;
                }

            }catch (JSONException | UnsupportedEncodingException e) {
                Log.d("LoginErr", e.toString());
                alert("Invalid", "Sign in failed, please try again.", context);
                progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            // Second step of sign-in, using the customer ID and password that the first step left
            // in User rather than the typed text.
            boolean loginSuccess = User.getInstance().loginCurUser(User.getInstance().getCustomerID(), User.getInstance().getPassword(), context);
            if(loginSuccess) {
                String customerID = User.getInstance().getCustomerID();
                String password = User.getInstance().getPassword();
                // commit writes synchronously. The ID goes under Setting_CustomerID and the
                // password under a key equal to the ID, which is the layout
                // checkPrefsForCredentials reads back.
                prefs.edit().putString(Setting_CustomerID, customerID).putString(customerID, password).commit();
                // For account type 0, MainActivity starts only when checkSellerInfo returns true;
                // otherwise that method has already started onboarding.
                if(User.getInstance().getAcctType() == 0 ) {
                        //Activity Intent is contained within checkSellerInfo function
                        if(checkSellerInfo())
                        {
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                else{
                    progressBar.setVisibility(View.INVISIBLE);
                    existingBuyerDialog("email account");
                }
            }
            else{
                alert("Invalid", "Sign in failed, please try again.", context);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Silent counterpart of the password route, used for saved credentials. It parses the server's
     * SignIn reply into User, then follows the same loginCurUser and account-type branch. A failed
     * login shows nothing, and a JSONException is only logged.
     */
    public void customerIDSignIn(String customerID, String password){
        try {
            parseQueryReturns.SignInParse(accessServer.makeRequest(customerID, password, "SignIn", "", context));
            boolean loginSuccess = User.getInstance().loginCurUser(User.getInstance().getCustomerID(), User.getInstance().getPassword(), context);
            if(loginSuccess) {
                if(User.getInstance().getAcctType() == 0) {
                    if (checkSellerInfo()) {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                else{
                    existingBuyerDialog("email account");
                }
            }
        }catch (JSONException e ){
            Log.d("error", "an error has occured while parsing the return of signin");
        }
    }

    public void login2Registration(View view) {
        Intent registerIntent = new Intent(this, RegisterScreen.class);
        startActivity(registerIntent);
    }

    /**
     * Returns false after hiding the progress bar and starting OnboardingScreen when both PayPal
     * and website are null. Callers start MainActivity only on true, so exactly one of the two
     * screens opens.
     */
    private boolean checkSellerInfo() {
        if(User.getInstance().paypalIsNull() && User.getInstance().websiteIsNull()) {
            Intent intent = new Intent(this, OnboardingScreen.class);
            progressBar.setVisibility(View.GONE);
            startActivity(intent);
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String PREFS_KEY = "firstrun";
        // Clears the "firstrun" flag on the first resume, so later reads of that key see false.
        if (prefs.getBoolean("firstrun", true)) {
            prefs.edit().putBoolean(PREFS_KEY, false).commit();
        }
    }

    public void facebookSignIn(){
        progressBar.setVisibility(View.VISIBLE);
        // Created here so onActivityResult has a manager to forward the Facebook login result to.
        callbackManager = CallbackManager.Factory.create();
        FBloginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>(){

                @Override
                public void onSuccess(final LoginResult loginResult) {
                    //onSuccess, progress bar..... lose FB login button and onSuccess remove it.
                    FBloginButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    AccessToken accessToken = loginResult.getAccessToken();
                    useLoginInformation(accessToken);
                }

                @Override
                public void onCancel() {}

                @Override
                public void onError(FacebookException exception) {
                    alert("Error", "Facebook sign on is unavailable at this time, please try again later.", context);
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Forwarding the result to callbackManager is what triggers onSuccess, onCancel or onError
        // on the registered callback.
        callbackManager.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void useLoginInformation(AccessToken accessToken) {
        // Fetches the Facebook profile asynchronously, and the callback branches on the status
        // string from loginFacebookUser. "Success" continues sign-in, "Unauthorized" tries to
        // register a new user, and "No Activate" asks the user to activate the account.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(final JSONObject object, GraphResponse response) {

                object.toString();
                //status can be gathered if logged in successfully or if we had to register.
                String status = User.getInstance().loginFacebookUser(object, context);
                // Logging out of the Facebook SDK right away means the next button press starts a
                // fresh Facebook login.
                LoginManager.getInstance().logOut();
                if(status.equals("Success")) {
                    if(User.getInstance().getAcctType() == 0) {
                        //Activity Intent is contained within checkSellerInfo function
                        if(checkSellerInfo())
                        {
                            // Credentials are saved only after a seller passes checkSellerInfo, so
                            // they are not stored while onboarding is still pending.
                            showFirstFBScreen(object);
                            String customerID = User.getInstance().getCustomerID();
                            String password = User.getInstance().getPassword();
                            prefs.edit().putString(Setting_CustomerID, customerID).putString(customerID, password).commit();
                        }
                    }
                    else if (User.getInstance().getAcctType() == 1) {
                        existingBuyerDialog("Facebook");
                        progressBar.setVisibility(View.GONE);
                        FBloginButton.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    if(status.equals("Unauthorized") ) {
                        System.out.println("Object = " + object);
                        // A true result means a new account was created and still needs email
                        // activation; false means the Facebook account already belongs to another
                        // member.
                        boolean successUserRegister = User.getInstance().addNewFBUser(object, context);
                        System.out.println("successRegister = " + successUserRegister);
                        if(successUserRegister) {
                            checkEmailMessage();
                            progressBar.setVisibility(View.GONE);
                            FBloginButton.setVisibility(View.VISIBLE);
                        }
                        else {
                            progressBar.setVisibility(View.GONE);
                            FBloginButton.setVisibility(View.VISIBLE);
                            System.out.println("existing Seller found / unsuccessful registration");
                            existingSellerDialog("Facebook account");
                        }
                    }
                    else if(status.equals("No Activate")) {
                        FBloginButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        alert("", "Please check your provided email to activate your account.", context);
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // Limits the Graph response to the ID, name, email and a picture 200 pixels wide.
        parameters.putString("fields", "id,name,email,picture.width(200)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Dialog text takes the provider label, so "email account" yields "This email account is
     * associated with a Peppaca buyer account already".
     */
    public void existingBuyerDialog(String providerName) {
        AlertDialog.Builder buyerDialog = new AlertDialog.Builder(this);
        buyerDialog.setTitle("Invalid");
        buyerDialog.setMessage("This " + providerName + " is associated with a Peppaca buyer account already");
        buyerDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        buyerDialog.show();
    }

    /**
     * Shown when Facebook registration fails, with the provider label inserted into the message
     * the same way as the buyer dialog.
     */
    public void existingSellerDialog(String providerName) {
        AlertDialog.Builder sellerDialog = new AlertDialog.Builder(this);
        sellerDialog.setTitle("Invalid");
        sellerDialog.setMessage("This " + providerName + " is associated with another Peppaca members account already");
        sellerDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        sellerDialog.show();
    }

    /**
     * Calls loginFacebookUser a second time with the same profile before opening MainActivity.
     */
    public void showFirstFBScreen(JSONObject object) {
            User.getInstance().loginFacebookUser(object, context);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
    }

    /**
     * Restores the Facebook button and tells a newly registered user to activate the account by
     * email before signing in.
     */
    public void checkEmailMessage(){
        FBloginButton.setVisibility(View.VISIBLE);
        AlertDialog.Builder checkEmailDialog = new AlertDialog.Builder(this);
        checkEmailDialog.setTitle("Success");
        checkEmailDialog.setMessage("Please check your email first to activate your account before logging in.");
        checkEmailDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        checkEmailDialog.show();
    }

    /**
     * Enters reset mode by setting the button label to "Submit", the exact text onClickLoginButton
     * checks, and hiding the password field.
     */
    public void onQuestionMarkClick(View view) {
        slogan.setText("Enter your email address and we'll send you a temporary password.");
        loginButton.setText("Submit");
        passWord.setVisibility(View.GONE);
        questionPword.setVisibility(View.GONE);
        back2Login.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves reset mode and restores the sign-in label and slogan. The flag decides whether the
     * question-mark icon comes back: true from the back arrow, false after a reset request.
     */
    public void back2LoginScreen(boolean startSignInAttempt){
        loginButton.setText(R.string.signin);
        slogan.setText(R.string.peppacacatchphrase);
        passWord.setVisibility(View.VISIBLE);
        passWord.setText("");
        if(startSignInAttempt) {
            questionPword.setVisibility(View.VISIBLE);
        }
        else{
            questionPword.setVisibility(View.GONE);
        }
        back2Login.setVisibility(View.GONE);
    }

    public void return2login(View view) {
        back2LoginScreen(true);
    }

    /**
     * Builds a one-button dialog on this activity; OK cancels it.
     */
    public void alert(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginPage.this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

}
