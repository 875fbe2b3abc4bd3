/*
 * Collects request parameters in an insertion-ordered map that add() edits and getParams() exposes
 * directly.
 */
package com.torbeno.android.agnetty.base.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request bean. Its setters call add(), and the parameters gathered there are what the futures
 * send: in the query string of a GET, in the body of a POST or a form upload.
 */
public class BaseRequest extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * A LinkedHashMap keeps first-insertion order: replacing a value keeps the key in its place,
     * while removing the key and adding it again moves it to the end.
     */
    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

    /**
     * Sets one parameter, replacing an earlier value of the key. A null value removes the key, so
     * it is not sent at all.
     */
    public void add(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    /**
     * The parameters in the order they were first added.
     */
    public Map<String, String> getParams() {
        // The live map is returned, so changes made through it alter the request.
        return mParams;
    }
}
