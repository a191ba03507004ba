package com.ct.ct10000.software;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.ct10000.AppTestBase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowEnvironment;

/** Helpers of the 3G software tests: pages of the ActivityGroups, list rows, the memory card. */
abstract class SoftwareTestBase extends AppTestBase {

    /** The group's page started under id once it is there (and is not the one given). */
    static Activity page(ActivityGroup group, String id, Activity old) throws Exception {
        waitFor(() -> group.getLocalActivityManager().getActivity(id) != null
                && group.getLocalActivityManager().getActivity(id) != old);
        return group.getLocalActivityManager().getActivity(id);
    }

    /** The text a row of the list shows in its view textId. */
    static String text(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Mounts the card and gives it the backup folder (ApkFileUtil makes it once, when first loaded). */
    static File mountCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "ct10000_bak");
        folder.mkdirs();
        return folder;
    }

    /** A real APK file: this app's own package as the test build made it. */
    static File appApk() {
        return new File(context().getApplicationInfo().sourceDir);
    }

    /** Installs the user app 记事本 2.1, its package under a /data/app/ folder, and returns that file. */
    static File installNotes() throws Exception {
        File apk = new File(context().getCacheDir(), "data/app/com.example.notes-1.apk");
        apk.getParentFile().mkdirs();
        Files.copy(appApk().toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "记事本";
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context().getPackageManager()).installPackage(info);
        return apk;
    }
}
