/*
 * Stand-in for the outside analytics SDK's configuration helpers, which can't be had.
 */
package com.sdk.config;

public class SdkConfigUtils {

	/**
	 * "male" gives 1, "female" 2, anything else 0 (unknown).
	 */
	public static int convertGender(String gender) {
		if ("male".equalsIgnoreCase(gender)) {
			return 1;
		} else if ("female".equalsIgnoreCase(gender)) {
			return 2;
		}
		return 0;
	}
}
