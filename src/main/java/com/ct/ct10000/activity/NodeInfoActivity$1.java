package com.ct.ct10000.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ct.ct10000.api.model.NodeInfoListDto;
import com.ct.ct10000.task.QueryRusRoomDetailTask;
import com.ct.ct10000.task.QueryWifiInfoDetailTask;

/**
 * Node tap: a business hall (title 营业厅位置查询, as LocationQuery decides) loads its detail with
 * QueryRusRoomDetailTask, a hotspot with QueryWifiInfoDetailTask; the detail screen opens on success.
 */
class NodeInfoActivity$1 implements AdapterView.OnItemClickListener {
    private final NodeInfoActivity activity;

    NodeInfoActivity$1(NodeInfoActivity nodeInfoActivity) {
        this.activity = nodeInfoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NodeInfoListDto.Item item = activity.nodeListDto.nodeList.get(position);
        // The tasks cast their parameters to String[], so a String[] is passed, not varargs.
        String[] params = new String[] { item.noteId };
        if ("营业厅位置查询".equals(activity.title)) {
            new QueryRusRoomDetailTask(activity,
                    new NodeInfoActivity$1$1(activity, BusRoomDetailActivity.class)).execute(params);
        } else {
            new QueryWifiInfoDetailTask(activity,
                    new NodeInfoActivity$1$1(activity, WifiInfoDetailActivity.class)).execute(params);
        }
    }
}
