/*
 * Checks the refusals of backup and restore: with no card mounted, with an app list but nothing
 * selected, and with an empty card folder. Each case is read from the latest toast, after a wait
 * where the screen loads in the background.
 */
package com.ct.ct10000.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.ct.ct10000.R;
import com.ct.ct10000.activity.BackupActivity;
import com.ct.ct10000.activity.RestoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Backup and restore without a card, without a selection, without backups. */
public class SoftwareRulesTest extends SoftwareTestBase {

    @Test
    public void withoutAMountedCardBackupAndRestoreAskToCheckIt() throws Exception {
        // mountCard is not called, so no card is present. The app list still loads, but backup is
        // refused at the click.
        installNotes();
        BackupActivity backup = Robolectric.setupActivity(BackupActivity.class);
        ListView apps = (ListView) backup.findViewById(R.id.app_list);
        waitFor(() -> apps.getAdapter() != null);
        backup.findViewById(R.id.app_all_check).performClick();
        backup.findViewById(R.id.btn_backup).performClick();
        assertEquals("请检查sdcard插入是否正常", ShadowToast.getTextOfLatestToast());

        // The recorded toasts are cleared so the next assertion can only pass on a toast that
        // restore itself shows. Restore then leaves its list without an adapter.
        ShadowToast.reset();
        RestoreActivity restore = Robolectric.setupActivity(RestoreActivity.class);
        assertEquals("请检查sdcard插入是否正常", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) restore.findViewById(R.id.restore_listview)).getAdapter());
    }

    @Test
    public void backupWithNothingSelectedAsksForASelection() throws Exception {
        mountCard();
        installNotes();
        BackupActivity backup = Robolectric.setupActivity(BackupActivity.class);
        ListView apps = (ListView) backup.findViewById(R.id.app_list);
        waitFor(() -> apps.getAdapter() != null);
        // The backup button is clicked without app_all_check, so nothing is selected.
        backup.findViewById(R.id.btn_backup).performClick();
        assertEquals("请选择要备份的软件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreWithNoBackupsSaysSo() throws Exception {
        mountCard();
        Robolectric.setupActivity(RestoreActivity.class);
        // The message can appear after setup returns, so the test waits until any toast exists
        // before checking its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前没有可还原软件，请先备份！", ShadowToast.getTextOfLatestToast());
    }
}
