/* Stand-in for Parse push (see Parse): the current installation. */
package com.parse;

import java.util.ArrayList;
import java.util.List;

public class ParseInstallation {
    private static ParseInstallation current;
    /** The push channels this installation is subscribed to. */
    public final List<String> channels = new ArrayList<String>();

    /**
     * Kept only in memory, unlike Parse, which stores the installation on the device.
     */
    public static ParseInstallation getCurrentInstallation() {
        if (current == null) current = new ParseInstallation();
        return current;
    }

    /** The installation lives in this process's memory, so there is nothing to send. */
    public void saveInBackground() {
    }
}
