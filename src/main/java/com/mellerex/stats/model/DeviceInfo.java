package com.mellerex.stats.model;

/**
 * The device record the statistics SDK keeps: who reports (app, SIM, handset) and the server's
 * report policy. flowLimit is the monthly upload limit in bytes.
 */
public final class DeviceInfo
{
	public short appId;
	public String imsi;
	public String imei;
	public String model;
	public String osVersion;
	public String version;
	public String pixel;
	public long flowLimit;
	public long policy;
	public long updateTime;
}
