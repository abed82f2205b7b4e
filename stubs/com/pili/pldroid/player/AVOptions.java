/*
 * Stand-in for PLDroidPlayer's AVOptions (a video player library that is not served): a plain map
 * of integer player options. PLVideoView reads "timeout" and "get-av-frame-timeout" (ms) as the
 * connect and read timeouts of its stream probe; the other keys are kept and not used.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = options.get(key);
        return value == null ? defaultValue : value;
    }
}
