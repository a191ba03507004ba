/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi; not served by any registry): only the members
 * the app calls. Receives the map engine's network and key (permission) states.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
