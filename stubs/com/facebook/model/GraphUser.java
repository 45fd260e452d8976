/* Stand-in for the Facebook SDK 3 Graph user (see com.facebook.Session): the signed-in account's fields. */
package com.facebook.model;

import java.util.Map;

/**
 * A class over a map here, where the SDK's GraphUser is an interface.
 */
public class GraphUser {
    private final Map<String, Object> fields;

    public GraphUser(Map<String, Object> fields) {
        this.fields = fields;
    }

    public String getId() {
        return (String) fields.get("id");
    }

    public String getFirstName() {
        return (String) fields.get("first_name");
    }

    public String getLastName() {
        return (String) fields.get("last_name");
    }

    public Object getProperty(String name) {
        return fields.get(name);
    }

    public Map<String, Object> asMap() {
        return fields;
    }
}
