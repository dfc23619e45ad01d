package app.magnetic;

/**
 * The periodic worker of the magnetic engine: the same worker as app.TimedWorker, ended by
 * shutdown().
 */
public abstract class TimedWorker extends app.TimedWorker {

    public TimedWorker(long periodMs) {
        super(periodMs);
    }

    public void shutdown() {
        destroy();
    }
}
