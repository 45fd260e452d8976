/*
 * Stand-in for the Facebook SDK 3 UiLifecycleHelper (see Session): its callback hears the active
 * session's changes from onCreate/onResume to onPause/onDestroy.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        listen(true);
    }

    public void onResume() {
        listen(true);
    }

    public void onPause() {
        listen(false);
    }

    public void onDestroy() {
        listen(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Empty, unlike the SDK, which hands the result to the active session; onSaveInstanceState
     * likewise keeps nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void listen(boolean on) {
        Session.helperCallbacks.remove(callback);
        if (on) Session.helperCallbacks.add(callback);
    }
}
