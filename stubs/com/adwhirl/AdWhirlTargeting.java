// Stand-in for the AdWhirl SDK's targeting settings: keeps the keywords that ads are asked for with.
package com.adwhirl;

public class AdWhirlTargeting {
	private static String keywords;

	public static void setKeywords(String keywords) {
		AdWhirlTargeting.keywords = keywords;
	}

	public static String getKeywords() {
		return keywords;
	}
}
