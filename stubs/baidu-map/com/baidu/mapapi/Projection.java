/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi; not served by any registry): only the members
 * the app calls. Turns points into screen pixels of its MapView: the controller's centre is the
 * middle of the view, and a zoom level is 256 * 2^zoom pixels for 360 degrees of longitude
 * (latitude on the same scale; the stand-in draws no tiles that would need a true projection).
 */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    /** The point's pixel in the view, written into out (a new Point when out is null). */
    public Point toPixels(GeoPoint point, Point out) {
        MapController controller = mapView.getController();
        double pixelsPerE6 = 256.0 * (1 << controller.zoom) / 360E6;
        int x = mapView.getWidth() / 2
                + (int) Math.round((point.longitudeE6 - controller.center.longitudeE6) * pixelsPerE6);
        int y = mapView.getHeight() / 2
                - (int) Math.round((point.latitudeE6 - controller.center.latitudeE6) * pixelsPerE6);
        if (out == null) {
            out = new Point();
        }
        out.set(x, y);
        return out;
    }
}
