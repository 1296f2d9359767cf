/*
 * Stand-in for the bundled analytics SDK's report type ReportCallback, which can't be had: fills its part of a report when it is sent.
 */
package app.report;

public interface ReportCallback {

	void fillReport(Report report, String sessionId);
}
