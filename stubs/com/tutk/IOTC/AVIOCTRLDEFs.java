/*
 * Stand-in for the camera maker's P2P SDK (com.tutk.IOTC, which can't be had): the I/O control
 * request the live view sends (type 810, "get audio out format").
 */
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

	public static class SMsgAVIoctrlGetAudioOutFormatReq {

		/** The request's body: the channel (an int) and four reserved bytes, all zero. */
		public static byte[] parseContent() {
			return new byte[8];
		}
	}
}
