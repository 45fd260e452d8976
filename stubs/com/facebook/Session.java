/*
 * Stand-in for the Facebook SDK 3 session (a sign-in service that can't be had here). It signs in
 * only the account that a test or the start hands it through setAccount; with none, opening ends
 * in CLOSED_LOGIN_FAILED. It holds no user of its own.
 */
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Map<String, Object> account;
    private static Session activeSession;
    /** The callbacks of the UiLifecycleHelpers that are live: they hear the active session. */
    static final List<StatusCallback> helperCallbacks = new ArrayList<StatusCallback>();

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    final Map<String, Object> user;
    private SessionState state = SessionState.CREATED;

    private Session(Map<String, Object> user) {
        this.user = user;
    }

    /** The account that the next opening signs in (id, first_name, last_name, email, gender); null for none. */
    public static void setAccount(Map<String, Object> facebookAccount) {
        account = facebookAccount;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * The activity and allowLoginUI are ignored, unlike the SDK, which may show its login screen;
     * here the session opens at once from the stored account.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        activeSession = new Session(account);
        if (callback != null) activeSession.callbacks.add(callback);
        activeSession.setState(account != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED);
        return activeSession;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }

    /**
     * Only the state changes here; the SDK also clears the cached token.
     */
    public void closeAndClearTokenInformation() {
        setState(SessionState.CLOSED);
    }

    private void setState(SessionState newState) {
        state = newState;
        List<StatusCallback> listeners = new ArrayList<StatusCallback>(callbacks);
        if (this == activeSession) listeners.addAll(helperCallbacks);
        for (StatusCallback listener : listeners) listener.call(this, state, null);
    }
}
