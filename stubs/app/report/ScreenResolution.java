/*
 * Stand-in for the bundled analytics SDK's report type ScreenResolution, which can't be had: a screen's size in pixels.
 */
package app.report;

public class ScreenResolution {
	private int height;
	private int width;

	public ScreenResolution(int height, int width) {
		this.height = height;
		this.width = width;
	}
}
