/*
 * Holds one parsed ad: its id, an optional HTML wrapper, the flat scalar values of its response
 * JSON, and its sections keyed by name.
 */
package ru.pelraro.android.mytarget.core.models;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.core.models.sections.Section;

public class Ad {
    private final String id;
    private String htmlWrapper;
    private final Map<String, Object> fields = new HashMap<>();
    /**
     * A LinkedHashMap keeps sections in the order they were added; adding a second section with
     * the same name replaces the first but keeps the first one's position.
     */
    private final Map<String, Section> sections = new LinkedHashMap<>();

    public Ad(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getHtmlWrapper() {
        return htmlWrapper;
    }

    public void setHtmlWrapper(String htmlWrapper) {
        this.htmlWrapper = htmlWrapper;
    }

    /**
     * Keeps each top-level value that is neither an object nor an array, such as "version".
     */
    public void fillFromJson(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt never throws here; a JSON null comes back as JSONObject.NULL, which is neither
            // object nor array, so it is stored as that sentinel rather than skipped.
            Object value = json.opt(key);
            if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                // Repeated calls merge into the same map, and a key that is already present is
                // overwritten.
                fields.put(key, value);
            }
        }
    }

    public Object getField(String name) {
        return fields.get(name);
    }

    public void addSection(Section section) {
        sections.put(section.getName(), section);
    }

    public Section getSection(String name) {
        return sections.get(name);
    }
}
