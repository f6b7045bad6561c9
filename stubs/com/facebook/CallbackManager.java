/*
 * Stand-in for the Facebook SDK's CallbackManager (not served here): routes an activity result under a
 * registered request code to its callback (RESULT_OK = success, RESULT_CANCELED = cancel).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void registerCallback(int requestCode, FacebookCallback<Intent> callback);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, FacebookCallback<Intent>> callbacks = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Removing the entry makes each registration fire at most once here. Only
                    // RESULT_OK counts as success, and onError is never called.
                    FacebookCallback<Intent> callback = callbacks.remove(requestCode);
                    if (callback == null) {
                        return false;
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onSuccess(data);
                    } else {
                        callback.onCancel();
                    }
                    return true;
                }

                @Override
                public void registerCallback(int requestCode, FacebookCallback<Intent> callback) {
                    callbacks.put(requestCode, callback);
                }
            };
        }
    }
}
