/*
 * Delivers the Facebook profile requested by LoginFragment to its LoginListener, at most once
 * while loginState is 0.
 */
package com.fenlara.tmbsmartcard.app;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class LoginUserCallback implements Request.GraphUserCallback {
    final LoginFragment fragment;

    LoginUserCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onCompleted(GraphUser user, Response response) {
        // A null user or an already delivered login ends here without effect. The flag is set
        // before delivery, so later requests fired from onResume are dropped.
        if (user == null || LoginFragment.loginState != 0) {
            return;
        }

        LoginFragment.loginState = 1;
        // Used when the profile has no email property, so the listener always gets a non-null
        // email string.
        String userEmail = "NoneEmail";
        if(user.getProperty("email") != null) {
            userEmail = user.getProperty("email").toString();
        }

        Log.d("LoginScreen", "Start check your imformation");
        Log.d("LoginScreen", "" + user.getId()
                + " : " + user.getFirstName() + " : " + user.getLastName()
                + " : " + user.asMap().get("gender"));
        String userId = user.getId();
        String firstName = user.getFirstName();
        String lastName = user.getLastName();

        this.fragment.listener.onUserInfoReceived(userId, firstName, lastName, userEmail);
    }
}
