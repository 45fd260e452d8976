/*
 * Background task, started by StartHistoryUpdateRunnable, that reads the stored user's secret and
 * resyncs the local history table from the server off the UI thread. Its Boolean result is always
 * false.
 */
package ui;

import android.os.AsyncTask;
import android.util.Log;

import database.HistoryDao;
import database.UserDao;

class HistoryUpdateTask extends AsyncTask<Void, Void, Boolean>
{
    final CheckInFragment fragment;

    HistoryUpdateTask(CheckInFragment fragment)
    {
        this.fragment = fragment;
    }

    protected Boolean updateInBackground(Void... arguments) {
        Log.d("UpdateHistory", "Start");
        String secret = UserDao.getInstance(fragment.getActivity()).getUser().get("secret");
        HistoryDao.getInstance(fragment.getActivity()).syncHistory(secret);
        Log.d("UpdateHistory", "End");
        return false;
    }

    @Override
    protected Boolean doInBackground(Void... arguments) {
        return updateInBackground(arguments);
    }
}
