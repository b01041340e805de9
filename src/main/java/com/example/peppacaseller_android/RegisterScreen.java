package com.example.peppacaseller_android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.json.JSONException;

/**
 *
 * RegisterScreen Class
 *
 * This class makes the calls that support registering an new non facebook account
 * Before registering a new account, local format checks are performed.
 * One the details are entered, the form is submitted, and a new user registration request is made
 *
 * After the user registers a new account, they must verify thier email entered.
 */

public class RegisterScreen extends AppCompatActivity {
    private EditText firstN,lastN,email,pWord1, pWord2;
    private Context context;

    /**
     * Upon start of the activity, it is connected to an associated resource, and the input fields are bound.
     * @param savedInstanceState : not used, just a boilerPlate mandatory input
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_screen);
        firstN = (EditText)findViewById(R.id.firstName_Register);
        lastN = (EditText)findViewById(R.id.lastName_Register);
        email = (EditText)findViewById(R.id.email_register);
        pWord1 = (EditText)findViewById(R.id.pWord_register);
        pWord2 = (EditText)findViewById(R.id.pWordRepeat_register);
        context = getApplicationContext();
    }


    /**
     * this method is called when the register buttin is pressed.
     * It performs local format checks before sending the registration request.
     * @param view: is the view that has been clicked / tapped on
     */

    public void register2edit(View view)   {

        String fn = firstN.getText().toString();
        String ln = lastN.getText().toString();
        String em = email.getText().toString();
        String psw1 = pWord1.getText().toString();
        String psw2 = pWord2.getText().toString();
        if (verification.verifyName(fn)) {
                if (verification.verifyName(ln)) {

                    Boolean filledOut = User.getInstance().addNewUserInfo(fn,ln,em,psw1,psw2,"0",context);
                    if(filledOut){
                        if (verification.verifyEmail(em)) {
                            try{
                                boolean success  = postData.addUser("",accessServer.map2XForm(User.getInstance().RegisterNewAcct()),context);
                                Intent login = new Intent(this,LoginPage.class);
                                if(success){
                                    checkEmailAlert(context,login);

                                }else{
                                    alertError("","Registration was unsuccessful, please ensure this email does not have a pre existing peppaca account tied to it",context);
                                }


                            }catch (JSONException | IOException e){
                                Log.d("RegisterBuyerErr",e.toString());
                                alertError("","Registration was unsuccessful, please try again",context);
                            }
                        } else {//email entered is not valid
                            alertError("", "Email is invalid",context);
                        }

                    } else{
                        if(!psw1.equals(psw2)){ // non matching passwords error
                            alertError("","Passwords do not match",context);
                        } else{
                            alertError("","All fields were not filled, please correct this and resubmit",context);
                        }
                    }
                } else{ //invalid  last name
                    alertError("","Please enter a valid last name",context);
                }


        } else { //invalid first name
            alertError("","Please enter a  valid first name",context);
        }
    }

    /**
     * When cancel is clicked, this method is called. It takes the seller back to the login page.
     * @param view : the view that has been clicked
     */
    public void onCancelClick(View view){
        Intent cancel = new Intent(this,LoginPage.class);
        startActivity(cancel);
    }

    public void checkEmailAlert(Context context,Intent nxtPage)   {

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle("Success");
        builder.setMessage("Please check your email first to activate your account before logging in.");

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                RegisterScreen.this.startActivity(nxtPage);
            }
        });
        // 3. Build and show the AlertDialog
        AlertDialog dialog = builder.show();
    }



    public void alertError(String title,String message,Context context)  {

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(title);
        builder.setMessage(message);
        // Add the buttons
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                dialog.cancel();
            }
        });
        // 3. Build and show the AlertDialog
        AlertDialog dialog = builder.show();
    }

}
