// Stand-in for the Facebook SDK's FacebookCallback, written for this project from its callers
// (LoginPage registers one on LoginButton).
package com.facebook;

/**
 * The outcome of a sign-in: success with its result, cancel, or error.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
