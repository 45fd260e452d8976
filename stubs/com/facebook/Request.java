/*
 * Stand-in for the Facebook SDK 3 Graph request (see Session): the "me" request answers, on the
 * main thread, with the user the session signed in, or null when the session is not open.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        // Unlike the SDK, nothing goes over the network: the user is built from the session's
        // account map.
        final GraphUser user = session.isOpened() ? new GraphUser(session.user) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(user, new Response());
            }
        });
    }
}
