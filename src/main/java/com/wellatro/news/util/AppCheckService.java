/*
 * Collects the package name of every installed app, sends them comma-joined as "apps" to
 * "app/upload-list", and stops itself when that request finishes.
 */
package com.wellatro.news.util;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;

/** Sends the list of installed apps to the API server, then stops. */
public class AppCheckService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        List<String> names = new ArrayList<String>();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so an
        // overlapping start keeps it running for its own upload.
        ApiRequest request = new ApiRequest("app/upload-list", task -> stopSelf(startId));
        request.addParam("apps", TextUtils.join(",", names));
        request.dispatch();
        // The service is not sticky, so if its process is killed mid-upload the system does not
        // restart it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
