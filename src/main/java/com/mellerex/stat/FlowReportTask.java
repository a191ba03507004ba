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
			baseEntry.key = StatAgent.runStartTime;
			baseEntry.label = StatAgent.runEndTime;
			baseEntry.text = NetworkUtil.getNetworkType(StatAgent.context);
			baseEntry.startTime = TrafficStatsUtil.getTxBytes(StatAgent.uid) - StatAgent.startTxBytes;
			baseEntry.endTime = TrafficStatsUtil.getRxBytes(StatAgent.uid) - StatAgent.startRxBytes;
			baseEntry.startTime = baseEntry.startTime > 0 ? baseEntry.startTime : 0;
			baseEntry.endTime = baseEntry.endTime > 0 ? baseEntry.endTime : 0;

			ReportDatabase.getInstance(StatAgent.context).saveTrafficRecord(baseEntry);
		} catch(Exception e) {
		}
	}
}
