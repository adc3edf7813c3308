// Stand-in for the Android Support Library's JobIntentService (not served by any registry): enqueueWork starts
// the service, which runs onHandleWork for each intent in turn on its own worker thread, then stops.
package android.support.v4.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class JobIntentService extends Service {
    private ExecutorService mWorker;

    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        context.startService(new Intent(work).setComponent(new ComponentName(context, cls)));
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (mWorker == null) {
            mWorker = Executors.newSingleThreadExecutor();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                onHandleWork(intent);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf(startId);
                    }
                });
            }
        });
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWorker != null) {
            mWorker.shutdown();
        }
    }
}
