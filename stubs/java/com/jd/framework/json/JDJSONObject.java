// Stand-in for the host platform's JSON object com.jd.framework.json.JDJSONObject: a fastjson 1.2.83
// JSONObject with the org.json-like opt* readers; nested objects and arrays come back as JDJSONObject/JDJSONArray.
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class JDJSONObject extends JSONObject {

    public JDJSONObject() {
        super();
    }

    /** Wraps the map without copying it. */
    public JDJSONObject(Map<String, Object> map) {
        super(map);
    }

    static JDJSONObject wrap(Object value) {
        if (value instanceof JDJSONObject) {
            return (JDJSONObject) value;
        }
        if (value instanceof JSONObject) {
            return new JDJSONObject(((JSONObject) value).getInnerMap());
        }
        return null;
    }

    @Override
    public JDJSONObject getJSONObject(String key) {
        JSONObject value = super.getJSONObject(key);
        return wrap(value);
    }

    @Override
    public JDJSONArray getJSONArray(String key) {
        JSONArray value = super.getJSONArray(key);
        return JDJSONArray.wrap(value);
    }

    /** The object under key, or null when absent or not an object. */
    public JDJSONObject optJSONObject(String key) {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return wrap(value);
        }
        if (value instanceof Map) {
            return getJSONObject(key);
        }
        return null;
    }

    /** The array under key, or null when absent or not an array. */
    public JDJSONArray optJSONArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return JDJSONArray.wrap(value);
        }
        if (value instanceof java.util.List) {
            return getJSONArray(key);
        }
        return null;
    }

    /** The value as text, "" when absent. */
    public String optString(String key) {
        Object value = get(key);
        return value == null ? "" : getString(key);
    }

    /** 0 when absent or not a number. */
    public int optInt(String key) {
        try {
            Integer value = getInteger(key);
            return value == null ? 0 : value;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 0 when absent or not a number. */
    public long optLong(String key) {
        try {
            Long value = getLong(key);
            return value == null ? 0L : value;
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public boolean optBoolean(String key) {
        return optBoolean(key, false);
    }

    /** defaultValue when absent or not a boolean. */
    public boolean optBoolean(String key, boolean defaultValue) {
        try {
            Boolean value = getBoolean(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
