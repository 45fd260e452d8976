/*
 * Base for every Robolectric test here. Before each test it resets the static state of the app and
 * its libraries, starts a fresh local server and points ApiClient and CheckInFragment at it. It
 * also routes AsyncTask work onto a paused executor. Helpers then start activities, click, type
 * and call the server, and settle runs queued background and main-thread work, so a test inspects
 * the screen only after replies have arrived.
 */
package com.fenlara.tmbsmartcard.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.parse.ParseInstallation;
import com.fenlara.tmbsmartcard.app.shadows.ShortPcmShadowAudioTrack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import api.ApiClient;
import database.HistoryDao;
import database.NotificationDao;
import database.UserDao;
import server.AppServer;
import ui.CheckInFragment;

/** Starts the server's replacement, points the app's settings at it and clears what the app keeps between runs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShortPcmShadowAudioTrack.class)
public abstract class AppTestBase {
    protected AppServer server;
    /**
     * AsyncTask work waits here until settle runs it, so a test controls exactly when background
     * requests happen.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        // Each DAO's static instance would otherwise outlive the test and keep the previous
        // application's database.
        for (Class<?> singleton : new Class<?>[] { UserDao.class, HistoryDao.class, NotificationDao.class }) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        // The Parse installation, Facebook session, its callbacks and the fake account are static
        // too; leaving them set would let one test's login or channels leak into the next.
        ReflectionHelpers.setStaticField(ParseInstallation.class, "current", null);
        ReflectionHelpers.setStaticField(Session.class, "activeSession", null);
        ReflectionHelpers.<List<?>>getStaticField(Session.class, "helperCallbacks").clear();
        Session.setAccount(null);
        // LoginTest sets this to 1 to check that MainActivity resets it, so every test starts from
        // 0.
        LoginFragment.loginState = 0;
        // The cached profile picture would otherwise show up for a user without a Facebook id.
        ReflectionHelpers.setStaticField(CheckInFragment.class, "profilePicture", null);
        // A new server per test starts with no students or check-ins, and its address is read back
        // through url() rather than assumed.
        server = AppServer.start(0);
        ApiClient.serverUrl = server.url();
        // Both are set before any activity starts, so the app's first requests already reach this
        // server.
        CheckInFragment.graphUrl = server.url();
        // From here on, AsyncTasks started by the app queue on background instead of running on
        // real threads.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        // Runs after every test, including ones that stopped the server themselves.
        server.stop();
    }

    /** Runs the background tasks and the main looper until neither has work left. */
    protected void settle() {
        // Idling the main looper can post results that start new tasks, and runAll returns how
        // many ran. A task whose result starts another task needs two rounds, and the loop ends on
        // the first round that runs nothing.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() drives create, start, resume and visible; settle then lets requests made during
        // onCreate finish before the test looks.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return started;
    }

    /** Starts the activity that the given one started last. */
    protected Activity next(Activity from) throws Exception {
        // The shadow removes the intent it returns, so a second call gives the start before it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static String call(String method, String... pairs) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        // Arguments are flat name, value pairs: call("signin", "email", "a", "password", "b")
        // sends two pairs. An odd count fails on the missing value.
        for (int i = 0; i < pairs.length; i += 2) form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        return new ApiClient().request(method, form);
    }

    /** Signs a student up on the server; key is "password" or "facebook_id". Returns the server's reply. */
    protected static JSONObject register(String firstName, String email, String key, String value) throws Exception {
        // Last name, company and student id are fixed so tests can compare them with "Lee", "Acme"
        // and "S-100".
        return new JSONObject(call("addstudent", "firstname", firstName, "lastname", "Lee", "email", email,
                "company_name", "Acme", "student_id", "S-100", key, value));
    }

    /** Signs Ann up on the server and stores her as the app does, with no Facebook picture; returns the server's reply. */
    protected JSONObject storeUser() throws Exception {
        JSONObject reply = register("Ann", "ann@example.com", "password", "secret1");
        // The server's student_id goes first and its secret fifth; "0" sits in the Facebook-id
        // slot, which TabsTest shows gives no profile picture.
        UserDao.getInstance(RuntimeEnvironment.getApplication()).insertUser(reply.getString("student_id"),
                "Ann", "Lee", "ann@example.com", reply.getString("secret"), "0", "Acme", "S-100");
        return reply;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settling after the click lets any request the click started get its reply before the
        // test checks the result.
        settle();
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // GONE and INVISIBLE views are skipped together with their children, and empty texts are
        // dropped. Buttons count as TextViews, so their labels appear, parent before children.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
