package uoc.multimediadegree.com.e_lactancia_app.IDLEControl;

import android.util.Log;

/**
 * Background thread that watches the time since the last touch() and reports through Log, once per
 * idle spell, that the application has been idle for a whole period.
 */
public class Waiter extends Thread {
    private static final String TAG = Waiter.class.getName();
    private final long period;
    private volatile long lastUsed;

    public Waiter(long period) {
        this.period = period;
        setDaemon(true);
        touch();
    }

    @Override
    public void run() {
        boolean idle = false;
        while (true) {
            long idleTime = System.currentTimeMillis() - lastUsed;
            if (idleTime < period) {
                idle = false;
            } else if (!idle) {
                idle = true;
                Log.d(TAG, "Application is idle for " + idleTime + " ms");
            }
            try {
                Thread.sleep(Math.max(1, period / 10));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void touch() {
        lastUsed = System.currentTimeMillis();
    }
}
