/*
 * Sends one form POST per call to serverUrl plus the method name and returns the whole reply body
 * as a string. All failures fold into a returned string rather than an exception. Callers tell
 * success from failure by the reply's content.
 */
package api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * POSTs form-encoded pairs to the server's address + method and returns the reply's text; a
 * server that can't be reached gives a text starting with "error".
 */
public class ApiClient {
    /** The server's address; tests and the start point it at the server on this machine. */
    public static String serverUrl = "http://localhost:8080/";

    /**
     * Same as post, so both names behave identically.
     */
    public String request(String method, List<NameValuePair> pairs) {
        return post(method, pairs);
    }

    public String post(String method, List<NameValuePair> pairs) {
        try {
            // Builds "name=value&name=value" with names and values URL-encoded as UTF-8. For
            // example, name "a b" with a null value becomes "a+b=".
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : pairs) {
                if (form.length() > 0) form.append('&');
                String value = pair.getValue() == null ? "" : pair.getValue();
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            // serverUrl is read on every call, so changing the static field redirects every later
            // request, as the tests do.
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error body instead. The server's error text is
            // then returned just like a success reply.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until end of stream, so replies of any length are collected in 4096-byte
            // pieces.
            for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            in.close();
            return reply.toString("UTF-8");
        } catch (IOException e) {
            // Any IOException, such as a refused connection, lands here. The "error" prefix is
            // joined to the message with no space between them.
            return "error" + "Can't reach the server: " + e.getMessage();
        }
    }
}
