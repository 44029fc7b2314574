/*
 * Samples the device's total received bytes once a second on a background thread and reports the
 * download rate in KB/s to a listener until closeNetSpeed clears the run flag. The previous
 * sample's byte count and time live in fields that each pass reads and then overwrites.
 */
package com.fennovel.circle.mvp.h5;

import android.net.TrafficStats;
import android.util.Log;

public class NetSpeedUtils {

    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private volatile boolean isRun = true;

    public void showNetSpeed(NetSpeedListenr netSpeedListenr) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    long nowTotalRxBytes = TrafficStats.getTotalRxBytes();
                    long nowTimeStamp = System.currentTimeMillis();
                    // This gives bytes since the last sample, scaled to bytes per second, and is
                    // divided by 1024 below. For example, 2,048,000 new bytes over 1000 ms gives
                    // 2,048,000 B/s, reported as 2000.
                    long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
                    if (isRun) {
                        // The first pass measures against the zero baseline, so its figure is not
                        // reported. The listener is called on this worker thread, not the UI
                        // thread.
                        if (lastTimeStamp != 0) {
                            netSpeedListenr.speed((int) speed / 1024);
                        }
                    }
                    Log.d("hdyip", "网速: " + ((int) speed / 1024));
                    lastTimeStamp = nowTimeStamp;
                    lastTotalRxBytes = nowTotalRxBytes;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public interface NetSpeedListenr {
        void speed(int b);
    }

    public void closeNetSpeed() {
        // The flag is never set back to true. After this call the loop ends at its next check, and
        // a later showNetSpeed on the same instance starts a thread that exits at once.
        isRun = false;
    }


}
