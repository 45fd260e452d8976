/*
 * Starts whatever activity the manifest names as launcher against the local server. It prints the
 * server address, the activity's title and its visible texts, and asserts nothing.
 */
package com.fenlara.tmbsmartcard.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the server's replacement on this machine, the app's settings pointed at it, the
 * manifest's launcher activity started under Robolectric and what its screen shows printed.
 * Left out of the test run (its name ends in no "Test"): mvn -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() throws Exception {
        // The activity class is read from the launch intent, and that same intent is passed to
        // start, so it behaves as a launcher start.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        System.out.println("Server: " + server.url());
        System.out.println(activity.getTitle() + " shows: " + texts(activity.getWindow().getDecorView()));
    }
}
