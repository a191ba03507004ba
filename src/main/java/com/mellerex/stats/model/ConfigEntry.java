/*
 * Plain holder of an activity name with start and end time strings.
 */
package com.mellerex.stats.model;

public final class ConfigEntry
{
	public String activity;

	public String startTime;

	public String endTime;
}
