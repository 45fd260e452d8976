/*
 * Covers the login screen, Facebook login from MainActivity and the LoginFacebook activity. Fake
 * Facebook accounts are set through Session.setAccount, and students are registered on the local
 * server beforehand where a known account is needed.
 */
package com.fenlara.tmbsmartcard.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import database.UserDao;

/** Jobs 1, 4 and 5: the login screen, Facebook login from it, and LoginFacebook. */
public class LoginTest extends AppTestBase {

    /** A Facebook account with no gender field, which a profile may lack. */
    private static Map<String, Object> account(String id) {
        Map<String, Object> account = new HashMap<String, Object>();
        account.put("id", id);
        account.put("first_name", "Bob");
        account.put("last_name", "Ray");
        account.put("email", "bob@example.com");
        return account;
    }

    @Test
    public void startShowsLoginScreenAndLogsFacebookOut() {
        // A session opened and a non-zero loginState before start let the test prove that
        // MainActivity closes the first and resets the second.
        Session.setAccount(account("fb1"));
        Session.openActiveSession(null, true, null);
        LoginFragment.loginState = 1;

        MainActivity main = start(MainActivity.class, null);

        assertEquals(asList("Login with email", "Log in with Facebook", "Sign up via Email"), texts(main.findViewById(R.id.container)));
        assertTrue(Session.getActiveSession().isClosed());
        assertEquals(0, LoginFragment.loginState);
    }

    @Test
    public void storedUserSkipsToSecondScreen() throws Exception {
        // A stored user with a secret makes MainActivity finish and start the tabs without showing
        // the login screen.
        storeUser();
        MainActivity main = start(MainActivity.class, null);
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof SecondScreenActivity);
    }

    @Test
    public void facebookLoginOfKnownAccountSignsIn() throws Exception {
        // The server already knows fb1, so the Facebook login signs in instead of showing a form.
        register("Bob", "bob@example.com", "facebook_id", "fb1");
        Session.setAccount(account("fb1"));
        MainActivity main = start(MainActivity.class, null);

        click(main, R.id.authButton);

        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof SecondScreenActivity);
        assertEquals("fb1", UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser().get("facebook_id"));
    }

    @Test
    public void facebookLoginOfNewAccountFillsSignUpForm() throws Exception {
        // fb2 is unknown to the server, so the form opens prefilled. Its password area is hidden
        // because the Facebook id takes the password's place.
        Session.setAccount(account("fb2"));
        MainActivity main = start(MainActivity.class, null);

        click(main, R.id.authButton);

        assertEquals("Sign up", text(main, R.id.insert_header_txt));
        assertEquals(asList("Bob", "Ray", "bob@example.com"),
                asList(text(main, R.id.edtName), text(main, R.id.edtLastName), text(main, R.id.edtEmail)));
        assertEquals(View.GONE, main.findViewById(R.id.insert_area_password).getVisibility());

        type(main, R.id.edtCompany, "Acme");
        type(main, R.id.edtStudentKey, "S-2");
        click(main, R.id.btnNext_insert);

        assertTrue(next(main) instanceof SecondScreenActivity);
        assertEquals("fb2", UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser().get("facebook_id"));
        // The company typed into the form reaches the server with the new account.
        assertTrue(call("signin", "facebook_id", "fb2").contains("\"company_name\":\"Acme\""));
    }

    @Test
    public void leavingSignUpFormBeforeSignInReplyKeepsLoginScreen() {
        Session.setAccount(account("fb2"));
        MainActivity main = start(MainActivity.class, null);
        // performClick without settle and only the main looper idled leave the background sign-in
        // request queued. Back is pressed before its reply, and the late reply must not replace
        // the login screen.
        main.findViewById(R.id.authButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.onBackPressed();
        settle();

        assertEquals(asList("Login with email", "Log in with Facebook", "Sign up via Email"), texts(main.findViewById(R.id.container)));
    }

    @Test
    public void loginFacebookSignsInOrEnds() throws Exception {
        // With no account set the Facebook session fails and the activity ends.
        LoginFacebook failed = start(LoginFacebook.class, null);
        assertTrue(failed.isFinishing());

        register("Bob", "bob@example.com", "facebook_id", "fb1");
        Session.setAccount(account("fb1"));
        LoginFacebook login = start(LoginFacebook.class, null);
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof SecondScreenActivity);
        assertFalse(UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser().get("secret").isEmpty());
    }
}
