/*
 * Checks the hall detail screen's map button: with coordinates it starts BaiduMapActivity centred
 * on the hall with one marker, and without them it shows a toast and starts nothing. A map screen
 * opened without coordinates is also checked to centre on a default point.
 */
package com.ct.ct10000.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Projection;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.BaiduMapActivity;
import com.ct.ct10000.activity.BusRoomDetailActivity;
import com.ct.ct10000.api.ChmoApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The detail's map button: BaiduMapActivity centred on the node with its marker, or a toast. */
public class NodeMapTest extends PlacesTestBase {

    static BusRoomDetailActivity hall(String nodeId) {
        // The detail screen gets the API's detail result for the node id as "BaseResult", with the
        // hall search title.
        Intent intent = new Intent(context(), BusRoomDetailActivity.class)
                .putExtra("BaseResult", ChmoApi.queryBusRoomDetail(context(), nodeId))
                .putExtra("Title", "营业厅位置查询");
        return Robolectric.buildActivity(BusRoomDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theMapOpensAtTheHallWithItsMarker() throws Exception {
        BusRoomDetailActivity hall = hall("H0101");
        // The button with this id is the one that opens the map, as the asserted intent shows.
        hall.findViewById(R.id.btn_back_busroom).performClick();
        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), intent.getComponent().getClassName());
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        waitFor(() -> true);
        MapView mapView = (MapView) map.findViewById(R.id.bmapView);
        Projection projection = mapView.getProjection();
        // data: 23.1353°, 113.3270°
        Point hallPixel = projection.toPixels(new GeoPoint(23135300, 113327000), null);
        // Centred means the hall's point projects to the middle pixel of the map view.
        assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), hallPixel);
        // Exactly one overlay, holding exactly one item, is expected.
        assertEquals(1, mapView.getOverlays().size());
        ItemizedOverlay<?> marker = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
        assertEquals(1, marker.size());
        // The marker's point projects to the same pixel as the hall, so it sits at the centre.
        assertEquals(hallPixel, projection.toPixels(marker.getItem(0).getPoint(), null));
    }

    @Test
    public void aMapOpenedWithoutCoordinatesShowsTheDefaultPoint() {
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
        MapView mapView = (MapView) map.findViewById(R.id.bmapView);
        // The int cast truncates toward zero when it turns the default's degrees into
        // microdegrees.
        Point center = mapView.getProjection().toPixels(new GeoPoint((int) (39.90923 * 1E6), (int) (116.397428 * 1E6)), null);
        assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), center);
    }

    @Test
    public void aHallWithoutCoordinatesGetsTheToast() {
        // Node H0102 has no coordinates, so the click should start nothing and show the toast.
        BusRoomDetailActivity hall = hall("H0102");
        hall.findViewById(R.id.btn_back_busroom).performClick();
        assertEquals("无法获取地图信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hall).getNextStartedActivity());
    }
}
