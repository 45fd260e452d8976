/*
 * Receives the profile requested by FacebookSessionCallback and passes its id, first name, last
 * name and email to LoginFacebook, or reports a failed login when no user came back.
 */
package com.fenlara.tmbsmartcard.app;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FacebookUserCallback implements Request.GraphUserCallback {
    final FacebookSessionCallback sessionCallback;

    FacebookUserCallback(FacebookSessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    public void onCompleted(GraphUser user, Response response) {
        if (user == null) {
            this.sessionCallback.loginActivity.onLoginFailed();
            return;
        }

        // Used when the profile has no email property, so onUserInfoReceived always gets a
        // non-null email string.
        String userEmail = "NoneEmail";
        if(user.getProperty("email") != null) {
            userEmail = user.getProperty("email").toString();
        }

        Log.d("LoginFacebook", "Start check your imformation");
        Log.d("LoginFacebook", "" + user.getId()
                + " : " + user.getFirstName() + " : " + user.getLastName()
                + " : " + user.asMap().get("gender"));
        String userId = user.getId();
        String firstName = user.getFirstName();
        String lastName = user.getLastName();


        this.sessionCallback.loginActivity.onUserInfoReceived(userId, firstName, lastName, userEmail);
    }
}
