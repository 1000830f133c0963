package com.velvirex.netspeed.activities;

/**
 * Keys of the analytics and ad services; both services are stand-ins here (see README).
 */
public class AppConf {

	public static final String flurryCode = "FLURRY_API_KEY";
	public static final String adCode = "AD_CODE";
}
