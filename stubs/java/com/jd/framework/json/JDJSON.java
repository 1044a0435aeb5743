// Stand-in for the host platform's JSON facade com.jd.framework.json.JDJSON, built on fastjson 1.2.83.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JDJSON {

    /** Binds the JSON text to a bean (public fields and setters), as fastjson does. */
    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /** Binds a JSON array text to a list of beans; the list is a java.util.ArrayList (null for null text). */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
