package com.mellerex.stats.model;

/**
 * Plain data holder with public fields and no checks; the strings may be null.
 */
public final class TrafficRecord
{
	public String key;
	public String label;
	public String text;
	public int count;
	public long startTime;
	public long endTime;
}
