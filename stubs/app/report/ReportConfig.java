/*
 * Stand-in for the bundled analytics SDK's report type ReportConfig, which can't be had: which kind of report to send; ReportCollector only hands it on.
 */
package app.report;

public class ReportConfig {
}
