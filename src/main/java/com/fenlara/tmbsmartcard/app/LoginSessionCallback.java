/*
 * Passes every Facebook session status change, with its exception, to
 * LoginFragment.onSessionStateChanged, which decides what to do.
 */
package com.fenlara.tmbsmartcard.app;

import com.facebook.Session;
import com.facebook.SessionState;

class LoginSessionCallback implements Session.StatusCallback {
    final LoginFragment fragment;

    LoginSessionCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public void call(Session session, SessionState state, Exception exception) {
        this.fragment.onSessionStateChanged(session, state, exception);
    }
}
