/*
 * Wraps one crash stack trace in an event record and tries to post it at once. When sending is not
 * possible, or the server does not answer with success, the record is saved in the local database
 * so InitTask can send it in a later batch.
 */
package com.mellerex.stat;

import com.mellerex.stats.db.ReportDatabase;
import com.mellerex.stats.model.AdInfo;
import com.mellerex.stats.upload.GzipHttpPoster;
import com.mellerex.stats.util.DateUtil;
import com.mellerex.stats.util.JsonUtil;
import com.mellerex.stats.util.NetworkUtil;
import com.mellerex.stats.util.RequestBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CrashReportTask implements Runnable {

	private final String stackTrace;
	private CrashHandler crashHandler;

	CrashReportTask(CrashHandler crashHandler, String stackTrace) {
		this.crashHandler = crashHandler;
		this.stackTrace = stackTrace;
	}

	@Override
	public final void run() {
		// Every exception is swallowed so that reporting can never throw inside the crash handler
		// and keep the default handler from running.
		try {
			boolean saveEvent = true;
			List events = new ArrayList();
			AdInfo event = new AdInfo();
			event.createTime = DateUtil.format(new Date());
			event.eventId = "crashReport";
			event.subEvent = "error log";
			event.otherMsg = stackTrace;
			events.add(event);
			// Posting needs state 2, device info already loaded by InitTask, and an available
			// network. If any of them is missing, saveEvent stays true.
			if (StatAgent.state == 2 && StatAgent.sessionInfo != null && NetworkUtil.isNetworkAvailable(crashHandler.context)) {
				String data = RequestBuilder.buildReportRequest(null, null, events);
	        	String resp = GzipHttpPoster.postCompressed(crashHandler.context, crashHandler.reportUrl, data);
	        	if (JsonUtil.isSuccessResponse(resp)) {
	        		saveEvent = false;
	        	}
			}
			// Keep the event locally when it could not be delivered
			if (saveEvent) {
				ReportDatabase.getInstance(crashHandler.context).saveEvent(event);
			}
		} catch(Exception e) {
		}
	}
}
