/*
 * Asks the server for a user's check-in history, sending the secret as the only form field. Any
 * error text from ApiClient passes through unchanged.
 */
package api;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HistoryApi {
    // The server's "history" reply for this secret: a JSON array of check-ins
    public String fetchHistory(String secret) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("secret", secret));
        return new ApiClient().post("history", pairs);
    }
}
