/* Stand-in for Parse push (see Parse): the current installation, under the shrunk name the code calls. */
package com.parse;

import java.util.ArrayList;
import java.util.List;

public class gk {
    private static gk current;
    /** The push channels this installation is subscribed to. */
    public final List<String> channels = new ArrayList<String>();
    public boolean saved;

    /** The current installation. */
    public static gk c() {
        if (current == null) current = new gk();
        return current;
    }

    /** Saves the installation. */
    public void B() {
        saved = true;
    }
}
