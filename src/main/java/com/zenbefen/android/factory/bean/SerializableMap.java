package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A map of Strings that a Bundle can carry.
 */
public class SerializableMap implements Serializable {
    /**
     * For serialization to work, the Map implementation itself must be Serializable, as HashMap
     * is.
     */
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
