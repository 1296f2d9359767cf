/*
 * Stand-in for the bundled analytics SDK's report type MiscInfo, which can't be had: other facts about the device's settings.
 */
package app.report;

public class MiscInfo {
	private String language;

	public void setLanguage(String language) {
		this.language = language;
	}
}
