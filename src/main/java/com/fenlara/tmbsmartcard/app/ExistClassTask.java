/*
 * Background task that asks the server which classes the stored user belongs to and hands the
 * result to a callback. On the worker thread it reads the user's secret, posts it to the
 * "existclass" endpoint and refreshes the local history table. On the UI thread
 * SecondScreenActivity.getExistClassListFromJson parses the response, and the resulting list goes
 * to the StringListCallback.
 */
package com.fenlara.tmbsmartcard.app;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import api.ApiClient;
import database.HistoryDao;
import database.UserDao;

class ExistClassTask extends AsyncTask<String, Void, String>
{
    final SecondScreenActivity activity;
    StringListCallback callback;

    public ExistClassTask(SecondScreenActivity activity, StringListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    protected String queryExistingClasses(String... strings) {
        String existresult;
        String secret= UserDao.getInstance(activity.getApplicationContext()).getUser().get("secret");
        ApiClient apiClient = new ApiClient();
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("secret",secret));
        existresult = apiClient.post("existclass", nameValuePair);
        // The history sync runs here on the worker thread, after the post, so its network fetch
        // and table rewrite finish before onPostExecute delivers the classes.
        HistoryDao.getInstance(activity).syncHistory(secret);
        return existresult;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        callback.onResultsReceived(activity.getExistClassListFromJson(result));
    }

    @Override
    protected String doInBackground(String... strings) {
        return queryExistingClasses(strings);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
