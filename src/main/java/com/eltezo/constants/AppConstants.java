/*
 * Holds the bundled firmware version number as a mutable static field.
 */
package com.eltezo.constants;

public class AppConstants {
	
	public static int				bundledFirmwareVersion = 141;
}
