/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi; not served by any registry): only the members
 * the app calls. The map engine shared by the map screens: initialised with a key and a listener,
 * started and stopped with the screen, destroyed when no longer needed.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    MKGeneralListener listener;
    boolean started;

    /** The stand-in needs nothing of the application context. */
    public BMapManager(Context context) {
    }

    /** Keeps the key's listener; the stand-in has no key server, so every key is accepted. */
    public boolean init(String key, MKGeneralListener listener) {
        this.listener = listener;
        return true;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void destroy() {
        started = false;
        listener = null;
    }
}
