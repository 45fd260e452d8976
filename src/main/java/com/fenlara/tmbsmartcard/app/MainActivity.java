/*
 * Entry screen. If a user with a secret is stored, it goes straight to the tabs. Otherwise it
 * shows LoginFragment and logs out any Facebook session. Button clicks and Facebook user data
 * arrive through LoginListener, and each swaps in InsertInformationFragment on the back stack, as
 * a sign-in form, a blank sign-up form or a Facebook-filled sign-up form.
 */
package com.fenlara.tmbsmartcard.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.c.a.a.a.FacebookHelper;

import database.UserDao;

public class MainActivity extends FragmentActivity implements LoginListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored user goes straight to the tabs.
        if (UserDao.getInstance(this).hasSecret()) {
            startActivity(new Intent(this, SecondScreenActivity.class));
            // finish keeps back from the tabs from returning here, and return skips building the
            // login layout.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the login fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment()).commit();
        }
        // Runs every time the login screen is built. LoginTest expects the active session closed
        // and LoginFragment.loginState back at 0 afterwards.
        FacebookHelper.logout(new LogoutListener(this));
    }

    @Override
    public void onUserInfoReceived(String userId, String firstName, String secondName, String userEmail) {
        // The Facebook user's id and names prefill a sign-up form.
        showForm(InsertInformationFragment.newInstance(userId, firstName, secondName, userEmail));
    }

    @Override
    public void onButtonClicked(int id) {
        if (id == R.id.btn_login_email) {
            // The marker in the first-name slot makes the form a sign-in form: the tests expect
            // the "Sign in" header with the name, last name, company and student key areas gone.
            showForm(InsertInformationFragment.newInstance("", InsertInformationFragment.signInMarker, "", ""));
        } else if (id == R.id.signup_email) {
            // All four fields empty give the blank sign-up form.
            showForm(InsertInformationFragment.newInstance("", "", "", ""));
        }
    }

    // On the back stack, so btnBack_insert returns to the login screen
    private void showForm(Fragment form) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, form).addToBackStack(null).commit();
    }
}
