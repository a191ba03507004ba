/*
 * Builds one traffic record for the run that is ending and saves it locally for InitTask to upload
 * on a later start. The record holds the start and end times, the network type, and the bytes this
 * app's uid sent and received since StatAgent.start took its baseline.
 */
package com.mellerex.stat;

import com.mellerex.stats.db.ReportDatabase;
import com.mellerex.stats.model.TrafficRecord;
import com.mellerex.stats.util.NetworkUtil;
import com.mellerex.stats.util.TrafficStatsUtil;

final class FlowReportTask implements Runnable {

	@Override
	public final void run() {
		try {
			TrafficRecord baseEntry = new TrafficRecord();
			baseEntry.runStartTime = StatAgent.runStartTime;
			baseEntry.runEndTime = StatAgent.runEndTime;
			baseEntry.networkType = NetworkUtil.getNetworkType(StatAgent.context);
			baseEntry.upFlow = TrafficStatsUtil.getTxBytes(StatAgent.uid) - StatAgent.startTxBytes;
			baseEntry.downFlow = TrafficStatsUtil.getRxBytes(StatAgent.uid) - StatAgent.startRxBytes;
			// A negative delta becomes 0. For example, a baseline of 5000 and a current count of
			// 3000 give -2000, which is stored as 0.
			baseEntry.upFlow = baseEntry.upFlow > 0 ? baseEntry.upFlow : 0;
			baseEntry.downFlow = baseEntry.downFlow > 0 ? baseEntry.downFlow : 0;

			ReportDatabase.getInstance(StatAgent.context).saveTrafficRecord(baseEntry);
		} catch(Exception e) {
		}
	}
}
