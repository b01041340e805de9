// Stand-in for the Facebook SDK's CallbackManager, written for this project from its callers
// (LoginPage creates one with Factory.create() and forwards onActivityResult to it).
package com.facebook;

import android.content.Intent;

/**
 * Facebook's own screen answers through an activity result that this manager routes to the
 * registered callback. The stand-in asks in a dialog that calls the callback itself, so no
 * activity result is ever meant for it.
 */
public final class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private CallbackManager() {
    }

    /** Returns whether the result was handled: never, see above. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
