/*
 * Receives a list of class identifiers and registers this installation for Parse push
 * notifications. It initializes Parse, makes SecondScreenActivity the screen a push opens, saves
 * the installation, and subscribes to the "all" channel plus one "class-" channel per entry. A
 * null list leaves only the "all" subscription.
 */
package com.fenlara.tmbsmartcard.app;

import android.util.Log;

import com.parse.Parse;
import com.parse.PushService;
import com.parse.ParseInstallation;
import com.parse.ParsePush;

import java.util.ArrayList;

class ClassesCallback implements StringListCallback
{
    final SecondScreenActivity activity;

    ClassesCallback(SecondScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResultsReceived(ArrayList<String> result)
    {
        String parseKey = "YOUR_PARSE_APPLICATION_ID";
        String clientKey = "YOUR_PARSE_CLIENT_KEY";
        Parse.initialize(activity.getApplicationContext(), parseKey,clientKey );
        PushService.setDefaultPushCallback(activity.getApplicationContext(), SecondScreenActivity.class);
        ParseInstallation.getCurrentInstallation().saveInBackground();
        ParsePush.subscribeInBackground("all");
        if(result != null){
            for(int i = 0; i < result.size();i++){
                // For example, an entry "12" subscribes to the channel "class-12".
                ParsePush.subscribeInBackground("class-"+result.get(i));
            }
        }else{
            Log.d(activity.logTag, "class is null");
        }

    }
}
