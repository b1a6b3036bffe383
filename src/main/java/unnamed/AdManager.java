package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/** Reports of shown splash ads, which wait for the home screen to come back before they are sent. */
public class AdManager {
    private static final AdManager instance = new AdManager();

    private final List<ContentValues> pendingReports = new ArrayList<ContentValues>();

    public static AdManager getInstance() {
        return instance;
    }

    public synchronized void addPendingReport(long aid) {
        ContentValues report = new ContentValues();
        report.put("event", "ad_view");
        report.put("aid", aid);
        pendingReports.add(report);
    }

    public synchronized boolean hasPendingReport() {
        return !pendingReports.isEmpty();
    }

    public synchronized void sendPendingReports() {
        for (ContentValues report : pendingReports) {
            StatsReporter.reportEvent(0, report);
        }
        pendingReports.clear();
    }
}
