/*
 * Download progress callback; returning true asks the download to stop.
 */
package com.ct.ct10000.download;

/**
 *当进度改变时的监听器.
 */
public interface ProgressListener {
	
	boolean onProgressChanged(int progressPercentage, int tempFileBytesTotal, int fileBytesTotal);
}
