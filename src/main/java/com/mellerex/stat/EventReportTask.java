/*
 * Sends one custom event on a pool thread by the same rule as crash reports. The event is posted
 * when the agent is ready and online; otherwise, or when the reply is not a success, it is kept in
 * the local database.
 */
package com.mellerex.stat;

import com.mellerex.stats.db.ReportDatabase;
import com.mellerex.stats.model.AdInfo;
import com.mellerex.stats.upload.GzipHttpPoster;
import com.mellerex.stats.util.JsonUtil;
import com.mellerex.stats.util.NetworkUtil;
import com.mellerex.stats.util.RequestBuilder;

import java.util.List;

final class EventReportTask implements Runnable {

	/**
	 * Holds the same record as event: the list goes into the request, and the single record is
	 * what gets stored on failure.
	 */
	private final List events;
	private final AdInfo event;

	EventReportTask(List events, AdInfo event) {
		this.events = events;
		this.event = event;
	}

	@Override
	public final void run() {
		boolean saveEvent = true;
		try {
			// InitTask runs on the same two-thread pool, so if it has not yet set sessionInfo the
			// event goes straight to the database.
			if (StatAgent.state == 2 && StatAgent.sessionInfo != null && NetworkUtil.isNetworkAvailable(StatAgent.context)) {
				String data = RequestBuilder.buildReportRequest(null, null, events);
	        	String resp = GzipHttpPoster.postCompressed(StatAgent.context, "http://stat.example/statisGether/androidGzipGether.html", data);
				if (JsonUtil.isSuccessResponse(resp)) {
					saveEvent = false;
				}
			}
			if (saveEvent) {
				ReportDatabase.getInstance(StatAgent.context).saveEvent(event);
			}
		} catch(Exception e) {
		}
	}
}
