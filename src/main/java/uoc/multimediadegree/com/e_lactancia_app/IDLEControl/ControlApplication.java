/*
 * Creates a Waiter with the value 10000L when the Application starts, starts it, and passes each
 * touch() call on to it.
 */
package uoc.multimediadegree.com.e_lactancia_app.IDLEControl;

import android.app.Application;
import android.util.Log;

public class ControlApplication extends Application {
    private static final String TAG = ControlApplication.class.getName();
    private Waiter waiter;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Starting application" + toString());
        waiter = new Waiter(10000L);
        waiter.start();
    }

    public void touch() {
        waiter.touch();
    }
}
