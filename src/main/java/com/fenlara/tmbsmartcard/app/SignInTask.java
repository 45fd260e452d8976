/*
 * Signs in a Facebook user in the background by sending only facebook_id to the "signin" method;
 * the task result is the success flag from handleResponse.
 */
package com.fenlara.tmbsmartcard.app;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import api.ApiClient;

class SignInTask extends AsyncTask<Void, Void, Boolean> {
    final InsertInformationFragment fragment;

    SignInTask(InsertInformationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected Boolean doInBackground(Void... arg0) {
        List nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("facebook_id", this.fragment.facebookId));
        ApiClient apiClient = new ApiClient();
        // There is no "error" prefix check here, so an error reply reaches handleResponse, fails
        // JSON parsing and shows the network error toast.
        return this.fragment.handleResponse(apiClient.request("signin", nameValuePairs));
    }
}
