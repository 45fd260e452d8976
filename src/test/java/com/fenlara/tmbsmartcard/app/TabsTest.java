/*
 * Exercises the three tabs. The check-in tab shows the stored profile and fetches a Facebook
 * picture only for a real Facebook id, and a tap plays the secret as sound while ripples run. The
 * timeline and history tabs list entries newest first. Audio is captured through
 * ShadowAudioTrack's data listener, and time is moved with the paused main looper.
 */
package com.fenlara.tmbsmartcard.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import database.NotificationDao;
import database.UserDao;

/** Jobs 7, 8 and 9: the check-in, timeline and history tabs. */
public class TabsTest extends AppTestBase {

    @Test
    public void checkInTabShowsProfileAndPicture() {
        UserDao users = UserDao.getInstance(RuntimeEnvironment.getApplication());
        // "0" as Facebook id gives no picture, and "fb8" makes the picture load from the local
        // server through CheckInFragment.graphUrl.
        users.insertUser("7", "Ann", "Lee", "ann@example.com", "abc123", "0", "Acme", "S-100");
        SecondScreenActivity second = start(SecondScreenActivity.class, null);
        assertEquals(asList("Ann", "ID: 7", "Lee", "Acme", "ann@example.com"), asList(text(second, R.id.profile_name),
                text(second, R.id.profile_id), text(second, R.id.profile_familyname), text(second, R.id.profile_company),
                text(second, R.id.profile_email)));
        assertNull(((ImageView) second.findViewById(R.id.profile_image)).getDrawable());

        users.clearAll();
        users.insertUser("8", "Bob", "Ray", "bob@example.com", "abc123", "fb8", "Acme", "S-101");
        second = start(SecondScreenActivity.class, null);
        assertNotNull(((ImageView) second.findViewById(R.id.profile_image)).getDrawable());
    }

    @Test
    public void tapPlaysSecretRipplesAndSyncsHistory() throws Exception {
        String secret = storeUser().getString("secret");
        SecondScreenActivity second = start(SecondScreenActivity.class, null);
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            // Audio data can arrive off the main thread, so writes to the shared buffer are
            // synchronized.
            synchronized (written) { written.write(data, 0, data.length); }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        RippleBackground ripple = (RippleBackground) second.findViewById(R.id.content);

        second.findViewById(R.id.centerImage).performClick();
        assertTrue(ripple.isRippleAnimationRunning());
        // Waits up to 10 s for the tone to stop. Each sleep gives the tone thread time, and each
        // idle runs what it posted to the main thread.
        for (long end = System.currentTimeMillis() + 10000; DolphinToneGenerator.isPlaying && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowAudioTrack.removeAudioDataListener(listener);
        assertFalse(DolphinToneGenerator.isPlaying);

        // "#~rd~" + each symbol and "~" + checksum + "~#": two 0.15 s "#" at 10300 Hz, n + 3 separators of 1653
        // samples and n + 3 symbols of 3307 samples at 44.1 kHz
        ShortBuffer samples = ByteBuffer.wrap(written.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer();
        // For a 20-character secret the count is 2 × 6615 + 23 × (1653 + 3307) = 13230 + 114080 =
        // 127310 samples.
        assertEquals(2 * 6615 + (secret.length() + 3) * (1653 + 3307), samples.remaining());
        List<Integer> rises = new ArrayList<Integer>();
        // Counts rising zero crossings in the first "#" tone. Crossings minus one, divided by the
        // seconds between the first and the last, is the frequency, about 1545 cycles in 0.15 s at
        // 10300 Hz.
        for (int i = 1; i < 6615; i++) if (samples.get(i - 1) < 0 && samples.get(i) >= 0) rises.add(i);
        double seconds = (rises.get(rises.size() - 1) - rises.get(0)) / 44100.0;
        assertEquals(10300, (rises.size() - 1) / seconds, 50);

        // The check-in happens on the server after the tap, so only a sync made after the tap can
        // find it.
        call("checkin", "secret", secret, "class_name", "Math", "workshop_name", "Algebra");
        // After 1.8 s of looper time the ripple has stopped. At 5 s in total the delayed history
        // sync has been posted, and settle runs its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertFalse(ripple.isRippleAnimationRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        settle();
        ((ViewPager) second.findViewById(R.id.pager)).setCurrentItem(2);
        settle();
        Adapter history = ((ListView) second.findViewById(R.id.history_list)).getAdapter();
        assertEquals("Math", ((Map<?, ?>) history.getItem(0)).get("class_name"));
    }

    @Test
    public void timelineAndHistoryShowNewestFirst() throws Exception {
        String secret = storeUser().getString("secret");
        call("checkin", "secret", secret, "class_name", "Math", "workshop_name", "Algebra");
        call("checkin", "secret", secret, "class_name", "Art", "workshop_name", "Colour");
        NotificationDao.getInstance(RuntimeEnvironment.getApplication()).addNotification("first");
        NotificationDao.getInstance(RuntimeEnvironment.getApplication()).addNotification("second");
        SecondScreenActivity second = start(SecondScreenActivity.class, null);
        ((ViewPager) second.findViewById(R.id.pager)).setCurrentItem(2);
        settle();

        ListView timeline = (ListView) second.findViewById(R.id.timeline_list);
        // Notifications added in the order first, second are shown second, first.
        assertEquals(asList("second", "first"), asList(timeline.getAdapter().getItem(0), timeline.getAdapter().getItem(1)));
        ListView history = (ListView) second.findViewById(R.id.history_list);
        List<Object> classes = new ArrayList<Object>();
        for (int i = 0; i < history.getAdapter().getCount(); i++) classes.add(((Map<?, ?>) history.getAdapter().getItem(i)).get("class_name"));
        assertEquals(asList("Art", "Math"), classes);
        // Binding row 0 checks that HistoryAdapter puts the "workshop" value into
        // history_workshop.
        TextView row = (TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.history_workshop);
        assertEquals("Colour", row.getText().toString());
    }
}
