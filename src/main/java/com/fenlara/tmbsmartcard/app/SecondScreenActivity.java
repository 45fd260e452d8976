/*
 * Screen shown after login. It stores a notification when opened from a push, builds the tab pager
 * and the logout button, then starts the class lookup. getExistClassListFromJson turns that
 * lookup's JSON reply into class names. The tests show the lookup subscribing push channels per
 * class and syncing history.
 */
package com.fenlara.tmbsmartcard.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import database.NotificationDao;

public class SecondScreenActivity extends FragmentActivity {
    final String logTag = "SecondScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened from a push: Parse hands the payload as JSON under "com.parse.Data"
        String pushData = getIntent().getStringExtra("com.parse.Data");
        if (pushData != null) {
            try {
                // Stored before the tabs are built, so a timeline opened by this push lists it
                // first. A payload that is not JSON or lacks "alert" is only logged, and the
                // screen still opens.
                NotificationDao.getInstance(this).addNotification(new JSONObject(pushData).getString("alert"));
            } catch (JSONException e) {
                Log.d(logTag, "push without alert: " + pushData);
            }
        }
        setContentView(R.layout.activity_second_screen);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        findViewById(R.id.btn_logout).setOnClickListener(new BackToMainListener(this));
        // Runs on every creation, including one opened from a push.
        new ExistClassTask(this, new ClassesCallback(this)).execute();
    }

    /**
     * The class names of the existclass reply, a JSON array of {"class_name": ...}; null when the
     * reply is no such array.
     */
    ArrayList<String> getExistClassListFromJson(String json) {
        try {
            // For example, [{"class_name":"Math"}] gives ["Math"] and an empty array gives an
            // empty list. One element without class_name makes the whole result null, not a
            // shorter list.
            JSONArray array = new JSONArray(json);
            ArrayList<String> names = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                names.add(array.getJSONObject(i).getString("class_name"));
            }
            return names;
        } catch (JSONException e) {
            Log.d(logTag, "no class list: " + json);
            return null;
        }
    }
}
