/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi; not served by any registry): only the members
 * the app calls. Something drawn over the map; the MapView draws its overlays in list order.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
    /** Draws this overlay; shadow is false: the stand-in draws no shadow pass. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
