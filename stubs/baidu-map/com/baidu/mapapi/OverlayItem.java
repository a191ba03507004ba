/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi; not served by any registry): only the members
 * the app calls. One marked point of an ItemizedOverlay, with its title and snippet.
 */
package com.baidu.mapapi;

public class OverlayItem {
    private final GeoPoint point;
    private final String title;
    final String snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }
}
