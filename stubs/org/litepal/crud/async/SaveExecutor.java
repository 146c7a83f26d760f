// Stand-in for LitePal's SaveExecutor: runs an async save on LitePal's worker thread; the
// callback (may be null) hears on the main thread whether it succeeded.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveExecutor {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Callable<Boolean> job;

    public SaveExecutor(Callable<Boolean> job) {
        this.job = job;
    }

    public void listen(final SaveCallback callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final boolean success;
                try {
                    success = job.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish(success);
                        }
                    });
                }
            }
        });
    }
}
