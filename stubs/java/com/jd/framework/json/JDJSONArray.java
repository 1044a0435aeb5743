// Stand-in for the host platform's JSON array com.jd.framework.json.JDJSONArray: a fastjson 1.2.83 JSONArray
// whose object elements come back as JDJSONObject.
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JDJSONArray extends JSONArray {

    /** Wraps the list without copying it. */
    public JDJSONArray(List<Object> list) {
        super(list);
    }

    static JDJSONArray wrap(Object value) {
        if (value instanceof JDJSONArray) {
            return (JDJSONArray) value;
        }
        if (value instanceof JSONArray) {
            // a JSONArray is itself the List, so the wrapper shares its elements
            return new JDJSONArray((JSONArray) value);
        }
        return null;
    }

    @Override
    public JDJSONObject getJSONObject(int index) {
        JSONObject value = super.getJSONObject(index);
        return JDJSONObject.wrap(value);
    }
}
