package app;

/**
 * Runs process() on its own thread every periodMs milliseconds between start() and stop(). Each
 * start begins a fresh thread; destroy() stops the worker for good.
 */
public abstract class TimedWorker {
    private final long periodMs;
    private volatile Thread thread;
    private boolean destroyed = false;

    /** System.currentTimeMillis() at the start of the current process() call. */
    protected volatile long startTime;

    public TimedWorker(long periodMs) {
        this.periodMs = periodMs;
    }

    public synchronized void start() {
        if (thread != null || destroyed)
            return;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (thread == null)
            return;
        thread.interrupt();
        thread = null;
    }

    public synchronized void destroy() {
        stop();
        destroyed = true;
    }

    /** True between start() and stop(). */
    public boolean isActive() {
        return thread != null;
    }

    protected abstract void process();

    private void loop() {
        Thread self = Thread.currentThread();
        while (thread == self) {
            startTime = System.currentTimeMillis();
            process();
            long wait = periodMs - (System.currentTimeMillis() - startTime);
            try {
                if (wait > 0)
                    Thread.sleep(wait);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
