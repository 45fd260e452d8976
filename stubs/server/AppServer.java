/*
 * Replacement for the app's server, which can't be had here: a small HTTP server on this machine
 * that takes form-encoded POSTs and keeps what it stores in memory; every reply is computed from
 * that. It also stands in for the classes' tone reader device (checkin) and for the Graph picture
 * address (GET /<facebook id>/picture redirects to a small solid-colour image it serves).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AppServer {
    private static final String SECRET_SYMBOLS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final HttpServer http;
    private final List<Map<String, String>> students = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> checkins = new ArrayList<Map<String, String>>();
    private final SecureRandom random = new SecureRandom();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port, 0 for any free one. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/picture.png")) {
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, 0x3366CC);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
        } else if (path.matches("/[^/]+/picture")) {
            exchange.getResponseHeaders().set("Location", url() + "picture.png");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        } else {
            body = reply(path.substring(1), readForm(exchange.getRequestBody())).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(in.readAllBytes(), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private synchronized String reply(String method, Map<String, String> form) {
        try {
            switch (method) {
                case "addstudent": return addStudent(form);
                case "signin": return signIn(form);
                case "existclass": return existClass(form);
                case "history": return history(form);
                case "checkin": return checkIn(form);
                default: return "errorUnknown call: " + method;
            }
        } catch (JSONException e) {
            return "error" + e.getMessage();
        }
    }

    private String addStudent(Map<String, String> form) throws JSONException {
        String facebookId = value(form, "facebook_id");
        if (find("email", value(form, "email")) != null) return "errorThis email is already registered.";
        if (!facebookId.isEmpty() && find("facebook_id", facebookId) != null) return "errorThis Facebook account is already registered.";
        Map<String, String> student = new HashMap<String, String>();
        student.put("student_id", String.valueOf(students.size() + 1));
        for (String key : new String[] { "firstname", "lastname", "email", "company_name", "password", "facebook_id" }) {
            student.put(key, value(form, key));
        }
        student.put("stringstd_id", value(form, "student_id"));
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 8; i++) secret.append(SECRET_SYMBOLS.charAt(random.nextInt(SECRET_SYMBOLS.length())));
        student.put("secret", secret.toString());
        students.add(student);
        return studentJson(student);
    }

    private String signIn(Map<String, String> form) throws JSONException {
        String facebookId = value(form, "facebook_id");
        Map<String, String> student = facebookId.isEmpty() ? find("email", value(form, "email")) : find("facebook_id", facebookId);
        if (student == null || (facebookId.isEmpty() && !student.get("password").equals(value(form, "password")))) {
            return "errorWrong email or password.";
        }
        return studentJson(student);
    }

    private String existClass(Map<String, String> form) throws JSONException {
        if (find("secret", value(form, "secret")) == null) return "errorUnknown secret.";
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (Map<String, String> checkin : checkinsOf(form)) names.add(checkin.get("class_name"));
        JSONArray array = new JSONArray();
        for (String name : names) array.put(new JSONObject().put("class_name", name));
        return array.toString();
    }

    private String history(Map<String, String> form) throws JSONException {
        if (find("secret", value(form, "secret")) == null) return "errorUnknown secret.";
        JSONArray array = new JSONArray();
        for (Map<String, String> checkin : checkinsOf(form)) {
            array.put(new JSONObject().put("class_name", checkin.get("class_name"))
                    .put("workshop_name", checkin.get("workshop_name")).put("created_at", checkin.get("created_at")));
        }
        return array.toString();
    }

    private String checkIn(Map<String, String> form) {
        if (find("secret", value(form, "secret")) == null) return "errorUnknown secret.";
        Map<String, String> checkin = new HashMap<String, String>();
        checkin.put("class_name", value(form, "class_name"));
        checkin.put("workshop_name", value(form, "workshop_name"));
        checkin.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        checkin.put("secret", value(form, "secret"));
        checkins.add(checkin);
        return "ok";
    }

    private List<Map<String, String>> checkinsOf(Map<String, String> form) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> checkin : checkins) {
            if (checkin.get("secret").equals(value(form, "secret"))) found.add(checkin);
        }
        return found;
    }

    private Map<String, String> find(String key, String value) {
        for (Map<String, String> student : students) {
            if (student.get(key).equals(value)) return student;
        }
        return null;
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static String studentJson(Map<String, String> student) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : new String[] { "student_id", "firstname", "lastname", "email", "secret", "company_name", "stringstd_id" }) {
            json.put(key, student.get(key));
        }
        return json.toString();
    }
}
