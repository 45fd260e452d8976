/*
 * Drives the email forms of MainActivity against the local server. The tests check that sign-up
 * and sign-in reach SecondScreenActivity and store the server's secret. They also check that each
 * bad field and each server error only shows a toast and leaves the form open.
 */
package com.fenlara.tmbsmartcard.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import database.UserDao;

/** Jobs 2 and 3: sign up and sign in by email against the server's replacement. */
public class EmailLoginTest extends AppTestBase {

    /**
     * The null intent starts MainActivity as a launch would. The click opens the form on the back
     * stack.
     */
    private MainActivity openForm(int button) {
        MainActivity main = start(MainActivity.class, null);
        click(main, button);
        return main;
    }

    private void fillSignUp(MainActivity main, String name, String lastName, String company, String studentId,
            String email, String password) {
        type(main, R.id.edtName, name);
        type(main, R.id.edtLastName, lastName);
        type(main, R.id.edtCompany, company);
        type(main, R.id.edtStudentKey, studentId);
        type(main, R.id.edtEmail, email);
        type(main, R.id.edtPass, password);
        // The submit click settles, so the request and its reply have run before this returns.
        click(main, R.id.btnNext_insert);
    }

    @Test
    public void signUpReachesSecondScreenWithServersSecret() throws Exception {
        MainActivity main = openForm(R.id.signup_email);
        assertEquals("Sign up", text(main, R.id.insert_header_txt));

        fillSignUp(main, "Ann", "Lee", "Acme", "S-100", "ann@example.com", "secret1");

        assertTrue(next(main) instanceof SecondScreenActivity);
        // Asks the server directly, not through the app, then compares its student id and secret
        // with what the app stored.
        JSONObject server = new JSONObject(call("signin", "email", "ann@example.com", "password", "secret1"));
        assertEquals("S-100", server.getString("stringstd_id"));
        assertEquals(server.getString("secret"), UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser().get("secret"));
    }

    @Test
    public void formRulesToastEachBadField() {
        MainActivity main = openForm(R.id.signup_email);
        // Each row breaks exactly one field, and the last column is the expected toast. The
        // failing values are a lower-case first letter, a two-letter company, "S1", a
        // five-character password and an email without a dotted domain.
        String[][] cases = {
                { "ann", "Lee", "Acme", "S-100", "ann@example.com", "secret1", "Name validate error" },
                { "Ann", "lee", "Acme", "S-100", "ann@example.com", "secret1", "LastName validate error" },
                { "Ann", "Lee", "Ac", "S-100", "ann@example.com", "secret1", "Company validate error" },
                { "Ann", "Lee", "Acme", "S1", "ann@example.com", "secret1", "Student ID validate error" },
                { "Ann", "Lee", "Acme", "S-100", "ann@example.com", "12345", "password validate error" },
                { "Ann", "Lee", "Acme", "S-100", "ann@example", "secret1", "Email validate error" },
        };
        // The same form is reused; every fill rewrites all six fields, so only that row's bad
        // field differs.
        for (String[] c : cases) {
            fillSignUp(main, c[0], c[1], c[2], c[3], c[4], c[5]);
            assertEquals(c[6], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(main.isFinishing());

        // Back pops the sign-up form to the login screen, and the email login button then opens
        // the form in sign-in mode.
        click(main, R.id.btnBack_insert);
        click(main, R.id.btn_login_email);
        assertEquals("Sign in", text(main, R.id.insert_header_txt));
        for (int area : new int[] { R.id.insert_area_name, R.id.insert_area_lastname, R.id.insert_area_company, R.id.insert_area_student_key }) {
            assertEquals(View.GONE, main.findViewById(area).getVisibility());
        }
        assertEquals(asList(View.VISIBLE, View.VISIBLE), asList(main.findViewById(R.id.edtEmail).getVisibility(),
                main.findViewById(R.id.insert_area_password).getVisibility()));
    }

    @Test
    public void serverErrorsShowAsToast() throws Exception {
        // Registering first makes the app's sign-up hit an email that already exists.
        register("Ann", "ann@example.com", "password", "secret1");
        MainActivity main = openForm(R.id.signup_email);
        fillSignUp(main, "Ann", "Lee", "Acme", "S-100", "ann@example.com", "secret1");
        assertEquals("This email is already registered.", ShadowToast.getTextOfLatestToast());

        // With the server gone ApiClient returns its "error" text, and the toast shows the message
        // without that prefix.
        server.stop();
        fillSignUp(main, "Ann", "Lee", "Acme", "S-100", "ann@example.com", "secret1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't reach the server"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void signInWithWrongThenRightPassword() throws Exception {
        register("Ann", "ann@example.com", "password", "secret1");
        MainActivity main = openForm(R.id.btn_login_email);
        type(main, R.id.edtEmail, "ann@example.com");
        // Only the password is wrong here. The email field keeps its text, so retyping the
        // password alone is enough later.
        type(main, R.id.edtPass, "secret2");
        click(main, R.id.btnNext_insert);
        assertEquals("Wrong email or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        type(main, R.id.edtPass, "secret1");
        click(main, R.id.btnNext_insert);
        assertTrue(next(main) instanceof SecondScreenActivity);
        assertEquals("Ann", UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser().get("name"));
    }
}
