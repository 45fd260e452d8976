/*
 * Callback object holding a MainActivity: a() logs a logout message, while b() and a(Throwable) do
 * nothing.
 */
package com.fenlara.tmbsmartcard.app;

import android.util.Log;

class LogoutListener implements com.c.a.a.a.c_2 {
    final MainActivity activity;

    LogoutListener(MainActivity activity) {
        this.activity = activity;
    }

    public void a() {
        Log.i("MainActivity", "You are logged out");
    }

    public void b() {
    }

    public void a(Throwable error) {
    }
}
