/* Stand-in for Parse push (see Parse): channel subscription, under the shrunk name the code calls. */
package com.parse;

public class jr {
    /** Subscribes the current installation to the channel. */
    public static void a(String channel) {
        if (!gk.c().channels.contains(channel)) gk.c().channels.add(channel);
    }
}
