/*
 * Click handler of the endless gallery. It maps the clicked position to one of the nine gallery
 * titles, then tries to launch the installed app that belongs to that title; when that launch
 * throws, it opens a web page for the same title in a browser instead. Either way it then reports
 * a fixed event code for the title through StatAgent. A title that matches no branch does nothing.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellerex.stat.StatAgent;

class MainActivity$2 implements AdapterView.OnItemClickListener {
    private MainActivity activity;

    MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Gallery positions run up to Integer.MAX_VALUE while getItem indexes galleryTitles
        // directly, so the position is first reduced modulo the icon count; e.g. position 100003
        // gives 100003 % 9 = 4, the fifth title. This depends on iconIds and galleryTitles having
        // the same length.
        String title = (String) parent.getItemAtPosition(position
                % (activity.iconIds.length));
        // Titles are matched by exact string equality, so these literals must stay identical to
        // the entries in galleryTitles; a renamed title falls through every branch without any
        // message.
        if (title.equals("爱音乐")) {
            try {
                // 启动第三方程序
                PackageManager packageManager = activity.getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed, and
                // startActivity with that null intent throws, which sends control into the catch
                // block.
                Intent intent = packageManager
                        .getLaunchIntentForPackage("com.gwsoft.imusic.controller");
                activity.startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The fallback launch has no handler of its own; any exception it raises leaves
                // onItemClick.
                Uri uri = Uri.parse("http://music.example");
                intent.setData(uri);
                activity.startActivity(intent);
            }
            // The event is reported after the try/catch, so it is counted whether the app or the
            // fallback page opened.
            StatAgent.reportEvent("0020007");
        } else if (title.equals("天翼阅读")) {
            // Same launch-or-browse pattern as the first branch, with this title's own package,
            // page and event code.
            try {
                // 启动第三方程序
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage("com.lectek.android.sfreader");
                activity.startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://reader.example");
                intent.setData(uri);
                activity.startActivity(intent);
            }
            StatAgent.reportEvent("0020012");
        } else if (title.equals("天翼空间")) {
            try {
                // 启动第三方程序
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage("com.mellerex.ezone");
                activity.startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://appstore.example");
                intent.setData(uri);
                activity.startActivity(intent);
            }
            StatAgent.reportEvent("0020010");
        } else if (title.equals("天翼视讯")) {
            try {
                // 启动第三方程序
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage("com.telecom.video");
                activity.startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://video.example");
                intent.setData(uri);
                activity.startActivity(intent);
            }
            StatAgent.reportEvent("0020011");
        } else if (title.equals("爱游戏")) {
            // The catch takes any Exception from the launch, not only a missing package, and
            // answers each one with the web page.
            try {
                // 启动游戏程序
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage("com.egame");
                activity.startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://games.example");
                intent.setData(uri);
                activity.startActivity(intent);
            }
            StatAgent.reportEvent("0020009");
        } else if (title.equals("爱动漫")) {
            try {
                // 启动第三方程序
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage("com.erdo.android.FJDXCartoon");
                activity.startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://comics.example");
                intent.setData(uri);
                activity.startActivity(intent);
            }
            StatAgent.reportEvent("0020008");
        } else if (title.equals("翼聊")) {
            try {
                // 启动第三方程序
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage("com.lectek.android.ecp");
                activity.startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://chat.example");
                intent.setData(uri);
                activity.startActivity(intent);
            }
            StatAgent.reportEvent("0020015");
        } else if (title.equals("天翼导航")) {
            try {
                // 启动第三方程序
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage("com.pdager");
                activity.startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://navigation.example");
                intent.setData(uri);
                activity.startActivity(intent);
            }
            StatAgent.reportEvent("0020014");
        } else if (title.equals("号码百事通")) {
            // A title added to galleryTitles needs its own branch like this one; otherwise clicks
            // on it do nothing.
            try {
                // 启动第三方程序
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager
                        .getLaunchIntentForPackage("com.besttone.hall");
                activity.startActivity(intent);
            } catch (Exception e) {
                // 跳转到浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://directory.example");
                intent.setData(uri);
                activity.startActivity(intent);
            }
            StatAgent.reportEvent("0020013");
        }
    }
}
