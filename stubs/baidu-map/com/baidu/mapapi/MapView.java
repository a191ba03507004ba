/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi; not served by any registry): only the members
 * the app calls. The map view, built from XML: it has no tiles to show, so it draws a plain
 * background and then its overlays, positioned by its controller's centre and zoom.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    boolean builtInZoomControls;
    boolean drawOverlayWhenZooming;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void setDrawOverlayWhenZooming(boolean on) {
        drawOverlayWhenZooming = on;
    }

    public MapController getController() {
        return controller;
    }

    /** The overlays drawn over the map, in drawing order; callers add to it. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEDEAE2);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }
}
