package cn.ad.report;

/**
 * Stand-in for an ad SDK's report constants (not to be had): the kinds of click that
 * ReportUtils.doReportClick sends with a game's click tracker.
 */
public class AdReportType {
    public static final int LIST_AD = 1;
    public static final int LISTAD_DOWN = 2;
    public static final int DETAILS_DOWN = 3;
}
