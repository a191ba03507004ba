/*
 * Walks the hall and hotspot search from LocationQuery, opened with the default city list, through
 * NodeInfoActivity's list of nodes to a node's detail screen. It also checks that choosing another
 * province or city reloads the dependent spinners, that a district without nodes gets a toast, and
 * that an expired session gets the login dialog. The helpers open the query screen, wait for and
 * build the next started screen, read texts and spinner selections, and tap a listed node by name.
 */
package com.ct.ct10000.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.activity.BusRoomDetailActivity;
import com.ct.ct10000.activity.LocationQuery;
import com.ct.ct10000.activity.NodeInfoActivity;
import com.ct.ct10000.activity.WifiInfoDetailActivity;
import com.ct.ct10000.api.ChmoApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Business-hall and WiFi-hotspot search: LocationQuery (with the city list QueryCityListTask gives
 * it) → NodeInfoActivity → the node's detail screen; the lists' reloads; no nodes; an expired session.
 */
public class NodeSearchTest extends PlacesTestBase {

    /** LocationQuery as the menu item opens it: the default city list and the item's title. */
    static LocationQuery open(String title) throws Exception {
        // Empty province and city arguments ask for the default city list, which is passed as
        // "CityListDto" with the menu title.
        Intent intent = new Intent(context(), LocationQuery.class)
                .putExtra("CityListDto", ChmoApi.queryCityList(context(), "", "")).putExtra("Title", title);
        LocationQuery activity = Robolectric.buildActivity(LocationQuery.class, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** The activity that the started intent opens, once its background work is done. */
    static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume what
        // getNextStartedActivity takes next.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String selected(Activity activity, int id) {
        // The cast assumes each spinner's items are plain strings.
        return (String) ((Spinner) activity.findViewById(id)).getSelectedItem();
    }

    /** Taps the node list's entry with that name. */
    static void tap(Activity nodes, String name) {
        ListView list = (ListView) nodes.findViewById(R.id.node_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared to the name as objects, so the list's adapter items must be the
            // name strings; if none match, the AssertionError names the missing node.
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void aHallIsFoundInTheDefaultDistrictAndShown() throws Exception {
        LocationQuery query = open("营业厅位置查询");
        assertEquals("广东省", selected(query, R.id.province));
        assertEquals("广州", selected(query, R.id.city));
        assertEquals("天河区", selected(query, R.id.district));
        query.findViewById(R.id.query).performClick();
        Activity nodes = next(query, NodeInfoActivity.class);
        assertEquals("营业厅位置查询", text(nodes, R.id.title));
        // The default district lists two nodes.
        assertEquals(2, ((ListView) nodes.findViewById(R.id.node_list)).getCount());
        tap(nodes, "天河体育中心营业厅");
        Activity hall = next(nodes, BusRoomDetailActivity.class);
        assertEquals("营业厅名称：天河体育中心营业厅", text(hall, R.id.tv_name));
        assertEquals("营业厅地址：广州市天河区天河路 101 号", text(hall, R.id.tv_address));
        assertEquals("联系电话：020-10000101", text(hall, R.id.tv_phone));
    }

    @Test
    public void aHotspotIsFoundAndShownWithItsFields() throws Exception {
        LocationQuery query = open("WIFI热点查询");
        query.findViewById(R.id.query).performClick();
        Activity nodes = next(query, NodeInfoActivity.class);
        tap(nodes, "天河城 WiFi 热点");
        Activity hotspot = next(nodes, WifiInfoDetailActivity.class);
        assertEquals("WIFI热点查询", text(hotspot, R.id.title));
        assertEquals("热点名称：天河城 WiFi 热点", text(hotspot, R.id.hot_name));
        assertEquals("运行状态：正常", text(hotspot, R.id.runstatus));
        assertEquals("使用AP数量：12", text(hotspot, R.id.ap_count));
        assertEquals("开放时间_周日：09:00-22:30", text(hotspot, R.id.sunday));
    }

    @Test
    public void anotherProvinceOrCityReloadsTheLists() throws Exception {
        LocationQuery query = open("营业厅位置查询");
        ((Spinner) query.findViewById(R.id.province)).setSelection(9);
        waitFor(() -> "南京".equals(selected(query, R.id.city)));
        assertEquals("江苏省", selected(query, R.id.province));
        assertEquals("玄武区", selected(query, R.id.district));
        ((Spinner) query.findViewById(R.id.city)).setSelection(1);
        waitFor(() -> "姑苏区".equals(selected(query, R.id.district)));
        assertEquals("苏州", selected(query, R.id.city));
    }

    @Test
    public void aDistrictWithoutNodesGetsTheServersMessage() throws Exception {
        LocationQuery query = open("营业厅位置查询");
        ((Spinner) query.findViewById(R.id.district)).setSelection(2);
        waitFor(() -> "海珠区".equals(selected(query, R.id.district)));
        query.findViewById(R.id.query).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("对不起，该地区暂无相关网点信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionGetsTheSessionDialog() throws Exception {
        LocationQuery query = open("营业厅位置查询");
        // The session is replaced after the query screen is open, so the expiry is met by the
        // query itself.
        session("expired-session");
        query.findViewById(R.id.query).performClick();
        // The wait matches the exact message, because the latest dialog can be a progress dialog
        // first.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "会话已过期，请重新登录！".equals(String.valueOf(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(query).getNextStartedActivity());
    }
}
