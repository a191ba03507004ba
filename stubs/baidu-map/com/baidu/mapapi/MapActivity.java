/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi; not served by any registry): only the members
 * the app calls. The activity a MapView lives in; it is tied to the started map engine.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    BMapManager mapManager;

    /** Ties this screen to the map engine; false when the engine has not been started. */
    public boolean initMapActivity(BMapManager manager) {
        this.mapManager = manager;
        return manager != null && manager.started;
    }

    protected abstract boolean isRouteDisplayed();
}
