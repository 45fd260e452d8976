/* Stand-in for the Facebook helper library's logout listener, under the shrunk name the code calls. */
package com.c.a.a.a;

public interface c_2 {
    /** Logged out. */
    void a();

    /** Working. */
    void b();

    /** Failed. */
    void a(Throwable error);
}
