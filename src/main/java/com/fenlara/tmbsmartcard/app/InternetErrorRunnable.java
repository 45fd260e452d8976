/*
 * Shows a fixed network error toast for InsertInformationFragment; handleResponse posts it to the
 * UI thread when the reply cannot be read as the expected JSON.
 */
package com.fenlara.tmbsmartcard.app;

import android.widget.Toast;

class InternetErrorRunnable implements Runnable {
    final InsertInformationFragment fragment;

    InternetErrorRunnable(InsertInformationFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        String errorMessage = "Have an internet error.";
        Toast.makeText(this.fragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }
}
