/*
 * Shows a server error response as a long toast on the UI thread, after dropping its first five
 * characters, the "error" prefix that InsertInformationTask checks for.
 */
package com.fenlara.tmbsmartcard.app;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
    final InsertInformationTask task;
    final String message;

    ErrorToastRunnable(InsertInformationTask task, String message) {
        this.task = task;
        this.message = message;
    }

    public void run() {
        Toast.makeText(this.task.fragment.getActivity(), this.message.substring(5), Toast.LENGTH_LONG).show();
    }
}
