package com.mellerex.stats.model;

/**
 * Plain data holder for one ad; every field is public and may be null.
 */
public final class AdInfo
{
	public String adId;
	public String title;
	public String imageUrl;
	public String clickUrl;
}
