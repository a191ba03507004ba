/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi; not served by any registry): only the members
 * the app calls. Moves and zooms its MapView.
 */
package com.baidu.mapapi;

public class MapController {
    private final MapView mapView;
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.invalidate();
    }

    /** Zoom levels 3..18, as the map offers them. */
    public int setZoom(int level) {
        zoom = Math.max(3, Math.min(18, level));
        mapView.invalidate();
        return zoom;
    }
}
