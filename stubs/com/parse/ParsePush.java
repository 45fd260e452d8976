/* Stand-in for Parse push (see Parse): channel subscription. */
package com.parse;

public class ParsePush {
    /** Subscribes the current installation to the channel. */
    public static void subscribeInBackground(String channel) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Nothing reaches a server, unlike Parse.
        if (!installation.channels.contains(channel)) installation.channels.add(channel);
    }
}
