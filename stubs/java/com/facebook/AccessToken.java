// Stand-in for the Facebook SDK's AccessToken, written for this project from its callers
// (LoginPage passes it from LoginResult to GraphRequest.newMeRequest). Not Facebook's sign-in:
// the token stands for an account whose name and email were typed into LoginButton's dialog.
package com.facebook;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The signed-in account. Its user id is a positive number derived from the email (trimmed and
 * lower-cased), so the same email always gives the same id.
 */
public final class AccessToken {
    private static AccessToken currentAccessToken;

    final String userId;
    final String name;
    final String email;

    public AccessToken(String name, String email) {
        this.name = name;
        this.email = email;
        byte[] key = email.trim().toLowerCase().getBytes(StandardCharsets.UTF_8);
        this.userId = Long.toString(UUID.nameUUIDFromBytes(key).getMostSignificantBits() & Long.MAX_VALUE);
    }

    /** The token of the account signed in now, or null after LoginManager.logOut(). */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
