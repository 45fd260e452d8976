/* Stand-in for Parse push (a server that commands other machines, can't be had here): set-up. */
package com.parse;

import android.content.Context;

public class Parse {
    /**
     * Does nothing, unlike Parse, which sets up its client here.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
