// Stand-in for the Facebook SDK's LoginManager, written for this project from its callers
// (LoginPage calls getInstance().logOut() after reading the profile).
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Signs the current account out.
 */
public class LoginManager {
    private static LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
