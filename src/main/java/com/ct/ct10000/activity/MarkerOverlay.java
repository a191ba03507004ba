/*
 * Shows one marker at a fixed latitude and longitude on a Baidu map. The constructor turns the
 * degrees into a single OverlayItem and calls populate, so the base overlay can read it back
 * through size and createItem. draw paints each item's title beside its projected pixel, then lets
 * the base class draw the marker images.
 */
package com.ct.ct10000.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

final class MarkerOverlay extends ItemizedOverlay {
    private Context context;
    
    private double latitude;
    private double longitude;
    
    private List items;
    private Drawable marker;
    
    public MarkerOverlay(Drawable drawable, Context context,double latitude,double longitude) {
        super(boundCenterBottom(drawable));
        items = new ArrayList();
        marker = drawable;
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
       
        // GeoPoint takes integer microdegrees, so degrees are scaled by 1E6 and truncated, e.g.
        // 39.915 becomes 39915000.
        GeoPoint point = new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
        
        OverlayItem item = new OverlayItem(point, "", "point1");
        items.add(item);
        // populate must run after items is filled, since the base overlay reads size() and
        // createItem() from that list.
        populate();
    }
   
    protected final OverlayItem createItem(int index) {
        return (OverlayItem)items.get(index);
    }
    
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Projection projection = mapView.getProjection();
        // Walks the items from last to first; each label starts 30 px left of the item's projected
        // pixel.
        int i = size() - 1;
        for(;i >= 0;i--) {//size()个item
            OverlayItem overlayitem = getItem(i);//取出每个item
            String text = overlayitem.getTitle();//get itemtitle
            Point point = projection.toPixels(overlayitem.getPoint(), null);//转化为像素点的显示
            Paint paint = new Paint();
            paint.setColor(-16776961);
            paint.setTextSize(15F);
            //canvas指图层，point.x 和 point.y指item的显示像素
            canvas.drawText(text, point.x - 30, point.y, paint);
        }
        // Runs after the label loop, so the marker images are painted on top of the text.
        super.draw(canvas, mapView, shadow);    
        boundCenterBottom(marker);//标志的位置，这里设置在中心下面
    }

    public final int size() {
        return items.size();
    }
}
