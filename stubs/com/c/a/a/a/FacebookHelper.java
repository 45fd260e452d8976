/* Stand-in for the Facebook helper library's logout: closes the active stand-in session and tells the listener. */
package com.c.a.a.a;

import com.facebook.Session;

public class FacebookHelper {
    public static void logout(c_2 listener) {
        Session session = Session.getActiveSession();
        if (session != null && !session.isClosed()) {
            listener.b();
            session.closeAndClearTokenInformation();
        }
        listener.a();
    }
}
