/*
 * Handles Facebook session changes for LoginFacebook. An open session starts an asynchronous
 * request for the current user's profile, handled by FacebookUserCallback, and any other state is
 * reported to LoginFacebook as a failed login.
 */
package com.fenlara.tmbsmartcard.app;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
    final LoginFacebook loginActivity;

    FacebookSessionCallback(LoginFacebook loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void call(Session session, SessionState state, Exception exception) {
        Log.d("LoginFacebook", session.toString() + ":" + session.isOpened());
        if (session.isOpened()) {
            Log.d("LoginFacebook", "Start login to facebook");
            Request.newMeRequest(session, new FacebookUserCallback(this)).executeAsync();
        }
        else {
            this.loginActivity.onLoginFailed();
        }
    }
}
