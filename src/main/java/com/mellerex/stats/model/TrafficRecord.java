/*
 * Plain holder of one run's times, network type, flag and byte counts up and down.
 */
package com.mellerex.stats.model;

public final class TrafficRecord
{
	public String runStartTime;
	public String runEndTime;
	public String networkType;
	public int runFlag;
	public long upFlow;
	public long downFlow;
}
