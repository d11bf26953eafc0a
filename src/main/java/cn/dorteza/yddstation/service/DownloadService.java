/*
 * Runs one download per start on its own thread, streaming the reply into a file named after the
 * last segment of the URL path, and reports each stage as a broadcast limited to this app's
 * package. Each start stops itself with its own start id once its download ends, whether it
 * succeeded or failed.
 */
package cn.dorteza.yddstation.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.dorteza.yddstation.app.YddStationApplicaotion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package named by the extra "cn.dorteza.manager.downloadurl" into
 * YddStationApplicaotion.baseFilePath, and reports on the broadcast
 * "cn.dorteza.download.broadcast": status 1 started, 2 progress (percent and total bytes),
 * 3 done (file path), 4 failed.
 */
public class DownloadService extends Service {

    private static final String ACTION = "cn.dorteza.download.broadcast";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A restarted service can get a null intent; with no URL there is nothing to download.
        final String url = intent == null ? null : intent.getStringExtra("cn.dorteza.manager.downloadurl");
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
                // stopSelf with this start id stops the service only if no later start has
                // arrived, so an earlier download ending does not cut a newer one short.
                stopSelf(startId);
            }
        }, "DownloadService").start();
        return START_NOT_STICKY;
    }

    private void download(String url) {
        report(new Intent(ACTION).putExtra("cn.dorteza.download.status", 1));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (conn.getResponseCode() >= 300) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the length is unknown; every progress report then
            // says 0 percent.
            long total = conn.getContentLength();
            String name = new URL(url).getPath();
            // For example "/files/app.apk" gives "app.apk"; a path ending in "/" gives an empty
            // name, which falls back to "update.apk".
            name = name.substring(name.lastIndexOf('/') + 1);
            File dir = new File(YddStationApplicaotion.baseFilePath);
            dir.mkdirs();
            File file = new File(dir, name.length() > 0 ? name : "update.apk");
            InputStream in = conn.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                conn.disconnect();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // With total 2,000,000 and 8192 bytes done, 8192*100/2,000,000 gives 0; the
                    // product is a long, so large files do not overflow.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only a change in percent is broadcast, so a known length gives at most 101
                    // progress reports per download.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        report(new Intent(ACTION).putExtra("cn.dorteza.download.status", 2)
                                .putExtra("cn.dorteza.download.progress", percent)
                                .putExtra("cn.dorteza.download.totalCount", total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            report(new Intent(ACTION).putExtra("cn.dorteza.download.status", 3)
                    .putExtra("cn.dorteza.download.filepath", file.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
            report(new Intent(ACTION).putExtra("cn.dorteza.download.status", 4));
        }
    }

    private void report(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
