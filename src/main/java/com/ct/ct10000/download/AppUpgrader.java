/*
 * Checks for a newer version of the app on a background thread, tells the user about it, and
 * downloads the update file. checkUpgrade only starts an UpgradeCheckThread. promptUpgrade chooses
 * between a dialog posted to the UI thread and a status-bar notification that opens DownloadView
 * with the VersionInfo. downloadFile streams an HTTP GET body into a file, reports progress to a
 * ProgressListener that can cancel, and returns whether the byte count reached the expected
 * length.
 */
package com.ct.ct10000.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ct.ct10000.R;
import com.ct.ct10000.net.AndroidHttpClient;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 应用程序升级
 * 1.发送请求，查看版本
 * 2.显示升级信息
 * 3.根据升级信息，启动线程下载安装文件
 */
public class AppUpgrader{
	
	private final static String TAG = AppUpgrader.class.getSimpleName();
	
	static ProgressDialog progressDialog;
	
	/**
	 * One listener instance is shared by every dialog built in showForceUpgradeDialog.
	 */
	static OnKeyListener keyListener=new UpgradeKeyListener();
	
	/**
	 * 检测升级
	 * @param context
	 * @param fromMenu
	 */
	public static void checkUpgrade(Activity context, boolean fromMenu){
		// Returns at once; the check itself runs on the new thread.
		new UpgradeCheckThread(fromMenu,context).start();
	}
	
	/**
	 * 提示升级：升级类型为"0"时弹出对话框，为"1"时在通知栏提示
	 */
	static void promptUpgrade(Activity activity, VersionInfo versionInfo) {
		// Putting the constant first keeps a null upgradeType from throwing, and any value other
		// than "0" or "1" shows nothing. runOnUiThread is used because the dialog has to be built
		// on the UI thread, whatever thread calls this method.
		if ("0".equals(versionInfo.upgradeType)) {
			activity.runOnUiThread(new UpgradeDialogTask(activity, versionInfo));
		} else if ("1".equals(versionInfo.upgradeType)) {
			NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(activity, DownloadView.class);
			intent.putExtra("versionInfo", versionInfo);
			// FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent, so a tap
			// opens DownloadView with the latest VersionInfo.
			PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification(R.drawable.icon_upgrade, "\u6709\u65b0\u7248\u672c",
					System.currentTimeMillis());
			notification.setLatestEventInfo(activity, "\u6709\u65b0\u7248\u672c", "", pendingIntent);
			// The icon id is also the notification id, so a repeated prompt replaces the earlier
			// notification instead of adding another one.
			notificationManager.notify(R.drawable.icon_upgrade, notification);
		}
	}
	
	static boolean downloadFile(Context context, String serviceURI, File tempFile, ProgressListener listener) {
		
		boolean isDownloadSccuess = false;
		boolean isCanceledByUser = false;
		int fileBytesTotal = 0;
		int tempFileBytesTotal = 0;
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance(context);
		DataInputStream responseEntityInputStream = null;
		DataOutputStream tempFileOutputStream = null;

		try {
			HttpGet getRequest = new HttpGet(serviceURI);
			HttpResponse response = httpClient.execute(getRequest);
			Header contentLengthHeader = response.getFirstHeader("Content-Length");
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				responseEntityInputStream = new DataInputStream(content);
			}
			
			// A missing or empty Content-Length is treated as 0, which means the length is
			// unknown. A non-numeric value makes parseInt throw, and the method then returns
			// false.
			String urlConnectionContentLength = contentLengthHeader == null ? null : contentLengthHeader.getValue();
			if(TextUtils.isEmpty(urlConnectionContentLength)) {
				urlConnectionContentLength = "0";
			}
			fileBytesTotal = Integer.parseInt(urlConnectionContentLength);
			tempFileOutputStream = new DataOutputStream(
					context.openFileOutput(tempFile.getName(), Context.MODE_WORLD_READABLE));
			byte[] buffer = new byte[1024];
			int readCount = 0;
			while (!isCanceledByUser) {
				int read = responseEntityInputStream.read(buffer);
				if (read <= 0) {
					break;
				}
				tempFileOutputStream.write(buffer, 0, read);
				tempFileBytesTotal += read;
				// The multiplication is done in long so it cannot overflow int. For example, 51200
				// of 102400 bytes gives 5120000 / 102400 = 50.
				int progress = fileBytesTotal == 0 ? 0 : (int) (tempFileBytesTotal * 100L / fileBytesTotal);
				readCount++;

				// 每读取20次或下载完成时回调一次进度，回调返回true表示用户取消下载
				if ((readCount % 20 == 0 || progress == 100) && listener != null) {
					// The loop condition sees a true return, so the chunk already written stays in
					// the file and no further read happens.
					isCanceledByUser = listener.onProgressChanged(progress, tempFileBytesTotal, fileBytesTotal);
				}
			}
			// 没有长度的回复（分块传输）读到末尾即下载完成
			if (fileBytesTotal == 0 && !isCanceledByUser) {
				fileBytesTotal = tempFileBytesTotal;
			}
			// Success needs the written count to equal the expected length. A connection that ends
			// at 80000 of 102400 bytes returns false.
			if (tempFileBytesTotal == fileBytesTotal) {
				if (listener != null) {
					listener.onProgressChanged(100, tempFileBytesTotal, fileBytesTotal);
				}
				isDownloadSccuess = true;
				Log.i(TAG, "====================download sccuess");
			}
			if (isCanceledByUser) {
				tempFile.delete();
				Log.i(TAG, "====================download isCancelled= "
						+ isCanceledByUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// closeQuietly swallows IOException, so a failed close of the file still lets the
			// network stream and the client be closed.
			closeQuietly(tempFileOutputStream);
			closeQuietly(responseEntityInputStream);
			closeClient(httpClient);
		}

		return isDownloadSccuess;
	}

	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}
	
	private static void closeClient(AndroidHttpClient client) {
		if (client != null) {
			client.close();
		}
	}
	
	/**
	 * 显示强制升级对话框
	 */
	static void showForceUpgradeDialog(Activity activity, VersionInfo versionInfo) {
		String message = "\u5f53\u524d\u7248\u672c:V" + versionInfo.currentVersion
				+ "\n\u53d1\u73b0\u65b0\u7248\u672c:V" + versionInfo.newVersion
				+ "\uff0c\u53ea\u6709\u66f4\u65b0\u5230\u6700\u65b0\u7248\u672c\u624d\u80fd\u4f7f\u7528";
		// show() is called directly, so callers must already be on the UI thread.
		new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_menu_help)
				.setTitle("\u5347\u7ea7\u63d0\u9192").setMessage(message).setOnKeyListener(keyListener)
				.setPositiveButton("\u786e\u5b9a", new UpgradeConfirmListener(activity, versionInfo))
				.setNegativeButton("\u53d6\u6d88", new UpgradeCancelListener(activity)).show();
	}
}
