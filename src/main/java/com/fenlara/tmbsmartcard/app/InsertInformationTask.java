/*
 * Sends the fragment's validated fields to the server in the background. It calls method "signin"
 * when firstName is the sign-in marker and "addstudent" otherwise. A reply starting with "error"
 * is shown as a toast through ErrorToastRunnable; any other reply goes to handleResponse, which
 * parses and stores the user.
 */
package com.fenlara.tmbsmartcard.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import api.ApiClient;

class InsertInformationTask extends AsyncTask<Void, Void, Boolean> {
    final InsertInformationFragment fragment;

    InsertInformationTask(InsertInformationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected Boolean doInBackground(Void... arg0) {
        Log.d("InsertInformation", "start");
        List nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("firstname", fragment.firstName));
        nameValuePairs.add(new BasicNameValuePair("lastname", fragment.lastName));
        nameValuePairs.add(new BasicNameValuePair("email", fragment.email));
        nameValuePairs.add(new BasicNameValuePair("company_name", fragment.companyName));
        nameValuePairs.add(new BasicNameValuePair("student_id", fragment.studentId));
        String methodName="";
        // Exactly one credential is sent: facebook_id for Facebook accounts, the password for all
        // others.
        if (!fragment.facebookId.equals("")) {
            nameValuePairs.add(new BasicNameValuePair("facebook_id", fragment.facebookId));

        } else {
            nameValuePairs.add(new BasicNameValuePair("password", fragment.password));
        }
        if(fragment.firstName.equals(InsertInformationFragment.signInMarker)) {
            methodName = "signin";
        } else {
            methodName = "addstudent";
        }

        ApiClient apiClient=new ApiClient();
        String responseValue=apiClient.request(methodName, nameValuePairs);
        Log.d("InsertInformation",responseValue.substring(0,5)+":error");
        // The first five characters decide the outcome; the toast is skipped if the fragment has
        // lost its activity.
        if (responseValue.substring(0,5).equals("error")){
            Activity activity = fragment.getActivity();
            if (activity != null)
                activity.runOnUiThread(new ErrorToastRunnable(this, responseValue));
        }
        else{
            fragment.handleResponse(responseValue);
        }
        // The result is always null, whatever happened.
        return null;

    }
}
