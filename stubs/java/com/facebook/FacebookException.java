// Stand-in for the Facebook SDK's FacebookException, written for this project from its callers
// (LoginPage's FacebookCallback.onError).
package com.facebook;

/**
 * A failed sign-in.
 */
public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
