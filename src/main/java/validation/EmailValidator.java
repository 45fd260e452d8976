/*
 * Checks an email address: null fails, otherwise the whole string must match Android's address
 * pattern.
 */
package validation;

import android.util.Patterns;

public class EmailValidator {
    public boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
