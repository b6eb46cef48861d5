/*
 * Gathers keyed values in insertion order plus a url, then converts both into a string map via
 * StringUtils.getAesEncodeStr.
 */
package com.ixtenix.qzsyxj.base;

import com.ixtenix.qzsyxj.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Params<V> {
    /**
     * url
     */
    public String url = "";
    /**
     * value
     */
    public Map<String, V> value = new LinkedHashMap<>();

    /**
     * A repeated key overwrites its value but keeps its original position.
     */
    public Params<V> add(String key, V object) {
        value.put(key, object);
        return this;
    }

    public java.util.Map<String, String> getParam() {
        return StringUtils.getAesEncodeStr(value, url);
    }
}
