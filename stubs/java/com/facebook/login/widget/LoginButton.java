// Stand-in for the Facebook SDK's LoginButton, written for this project from its callers
// (LoginPage and its layout login_activity). Not Facebook's sign-in: a click asks for the
// account's name and email in a plain dialog in place of Facebook's own screen.
package com.facebook.login.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * A click shows a dialog with name and email fields. OK signs that account in and calls
 * onSuccess with its token (onError when a field is blank); Cancel or backing out calls
 * onCancel.
 */
public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Continue with Facebook");
        }
        setOnClickListener(v -> showLoginDialog());
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void showLoginDialog() {
        Context context = getContext();
        final EditText name = new EditText(context);
        name.setHint("Name");
        final EditText email = new EditText(context);
        email.setHint("Email");
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(name);
        fields.addView(email);
        new AlertDialog.Builder(context)
                .setTitle("Log in with Facebook")
                .setView(fields)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback == null) {
                        return;
                    }
                    String n = name.getText().toString().trim();
                    String e = email.getText().toString().trim();
                    if (n.isEmpty() || e.isEmpty()) {
                        callback.onError(new FacebookException("Name and email are required"));
                        return;
                    }
                    AccessToken token = new AccessToken(n, e);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
