/*
 * Stand-in for Parse push (see Parse): keeps the activity that a push opens. Parse delivers a push
 * by starting that activity with the payload's JSON as the extra "com.parse.Data".
 */
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {
    public static Class<? extends Activity> defaultPushCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> callback) {
        defaultPushCallback = callback;
    }
}
