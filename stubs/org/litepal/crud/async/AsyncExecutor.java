// Part of the LitePal stand-in: runs a database job on LitePal's worker thread and hands its
// result to the listener on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor<R> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Callable<R> job;

    public AsyncExecutor(Callable<R> job) {
        this.job = job;
    }

    void start(final Result<R> result) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final R value;
                try {
                    value = job.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                if (result != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            result.onResult(value);
                        }
                    });
                }
            }
        });
    }

    interface Result<R> {
        void onResult(R value);
    }
}
