/*
 * Screen that offers the app backup and restore actions as a list, with back and home buttons in
 * its header. onCreate fills the titles, icons and descriptions arrays before it attaches the
 * adapter, which reads them by position for each row. Item clicks go to ApkManager$1, which relies
 * on those same positions.
 */
package com.ct.ct10000.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ct.ct10000.R;

public class ApkManager extends BaseActivity {
    private ImageButton backButton;
    private ImageButton homeButton;
    private ListView listView;
    /**
     * Parallel arrays indexed by row position, package-private so ApkManager$ListAdpter can read
     * them.
     */
    int[] icons;
    String[] descriptions;
    String[] titles;

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apk_manager);
        setMenuLayoutRes(R.layout.apk_manager);
        this.titles = new String[]{"应用软件备份", "应用软件恢复"};
        this.icons = new int[]{R.drawable.icon_backup, R.drawable.icon_restore};
        this.descriptions = new String[]{"本功能可将客户端中已下载安装的应用程序进行备份。", "本功能可将客户端中已备份应用程序进行恢复安装。"};
        this.listView = (ListView) findViewById(R.id.apk_list);
        this.listView.setAdapter(new ApkManager$ListAdpter(this));
        this.listView.setLongClickable(true);
        this.listView.setOnItemClickListener(new ApkManager$1(this));
        this.backButton = (ImageButton) findViewById(R.id.back);
        this.backButton.setOnClickListener(new ApkManager$2(this));
        this.homeButton = (ImageButton) findViewById(R.id.home);
        this.homeButton.setOnClickListener(new ApkManager$3(this));
    }
}
