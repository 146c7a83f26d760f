/*
 * A single shared executor whose tasks run on daemon pool threads. Tasks either run at once or go
 * through an Executor that schedules each one after a fixed delay.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's background pool: runs tasks off the main thread, at once or after a delay.
 */
public final class ThreadPool implements Executor {

    private static final ThreadPool INSTANCE = new ThreadPool();

    /**
     * At least two threads, more on devices with more cores; daemon threads don't keep the process
     * from exiting.
     */
    private final ScheduledExecutorService mPool = Executors.newScheduledThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), r -> {
                Thread thread = new Thread(r, "ThreadPool");
                thread.setDaemon(true);
                return thread;
            });

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        mPool.execute(runnable);
    }

    public Executor withDelay(long delay, TimeUnit unit) {
        // Each runnable gets its own delay, counted from when it is handed to this executor.
        return runnable -> mPool.schedule(runnable, delay, unit);
    }
}
