/*
 * Opens a Facebook session as soon as the activity is created. The session callback then either
 * ends the activity or puts a form filled with the Facebook user's name and email into the
 * container. LoginTest shows that with no account it finishes, and with a registered account it
 * finishes and starts SecondScreenActivity.
 */
package com.fenlara.tmbsmartcard.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;

public class LoginFacebook extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The true flag allows the login UI. The callback gets this activity so it can call
        // onLoginFailed or onUserInfoReceived.
        Session.openActiveSession(this, true, new FacebookSessionCallback(this));
    }

    final void onLoginFailed() {
        finish();
    }

    // Signs in by facebook_id, else shows the filled sign-up form
    final void onUserInfoReceived(String userId, String firstName, String lastName, String email) {
        // Not added to the back stack, so back leaves the activity instead of returning to an
        // empty container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, InsertInformationFragment.newInstance(userId, firstName, lastName, email))
                .commit();
    }
}
