package com.mellerex.stats.model;

/**
 * Plain data holder for one reported event; every field is public and may be null.
 */
public final class AdInfo
{
	public String eventId;
	public String subEvent;
	public String otherMsg;
	public String createTime;
}
