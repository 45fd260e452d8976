/*
 * Checks SecondScreenActivity's start-up work against the local server. It covers push channels
 * from the class lookup, history synced into HistoryDao, an opened push recorded in the timeline,
 * and logout clearing every table and returning to the login screen.
 */
package com.fenlara.tmbsmartcard.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.parse.PushService;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import database.HistoryDao;
import database.NotificationDao;
import database.UserDao;

/** Jobs 6 and 10: classes and push channels, history sync, a push opened, log out. */
public class SecondScreenTest extends AppTestBase {

    @Test
    public void classesSubscribedAndHistorySynced() throws Exception {
        String secret = storeUser().getString("secret");
        // Two check-ins on the server give the class lookup and the history sync something to
        // return.
        call("checkin", "secret", secret, "class_name", "Math", "workshop_name", "Algebra");
        call("checkin", "secret", secret, "class_name", "Art", "workshop_name", "Colour");

        start(SecondScreenActivity.class, null);

        // "all" comes first, then one "class-" channel per class in the server's order.
        assertEquals(asList("all", "class-Math", "class-Art"), ParseInstallation.getCurrentInstallation().channels);
        assertEquals(SecondScreenActivity.class, PushService.defaultPushCallback);
        // Art was checked in last and comes first, so the stored history is newest first.
        assertEquals("Art", HistoryDao.getInstance(RuntimeEnvironment.getApplication()).getHistory().get(0).get("class_name"));
        assertEquals(2, HistoryDao.getInstance(RuntimeEnvironment.getApplication()).getHistory().size());
    }

    @Test
    public void replyThatIsNoListLeavesAllAlone() {
        // A secret the server never issued makes the class reply no JSON array. The list is then
        // null and only the "all" channel stays.
        UserDao.getInstance(RuntimeEnvironment.getApplication()).insertUser("1", "Ann", "Lee", "ann@example.com",
                "unknown", "0", "Acme", "S-100");
        start(SecondScreenActivity.class, null);
        assertEquals(asList("all"), ParseInstallation.getCurrentInstallation().channels);
    }

    @Test
    public void pushOpenedShowsItsAlertInTimeline() throws Exception {
        storeUser();
        start(SecondScreenActivity.class, null);

        // The intent targets whatever class is registered as push callback, with the payload under
        // the extra key that Parse uses.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushService.defaultPushCallback)
                .putExtra("com.parse.Data", "{\"alert\":\"Room changed\"}");
        SecondScreenActivity opened = (SecondScreenActivity) start(PushService.defaultPushCallback, push);

        assertEquals("Room changed", ((ListView) opened.findViewById(R.id.timeline_list)).getAdapter().getItem(0));
    }

    @Test
    public void logOutEmptiesTablesAndReturnsToLogin() throws Exception {
        String secret = storeUser().getString("secret");
        call("checkin", "secret", secret, "class_name", "Math", "workshop_name", "Algebra");
        NotificationDao.getInstance(RuntimeEnvironment.getApplication()).addNotification("Hello");
        SecondScreenActivity second = start(SecondScreenActivity.class, null);

        // Logout should finish the tabs, clear user, notification and history tables, and start
        // MainActivity.
        click(second, R.id.btn_logout);

        assertTrue(second.isFinishing());
        assertFalse(UserDao.getInstance(RuntimeEnvironment.getApplication()).hasSecret());
        assertTrue(NotificationDao.getInstance(RuntimeEnvironment.getApplication()).getMessages().isEmpty());
        assertTrue(HistoryDao.getInstance(RuntimeEnvironment.getApplication()).getHistory().isEmpty());
        MainActivity main = (MainActivity) next(second);
        assertEquals(asList("Login with email", "Log in with Facebook", "Sign up via Email"), texts(main.findViewById(R.id.container)));
    }
}
