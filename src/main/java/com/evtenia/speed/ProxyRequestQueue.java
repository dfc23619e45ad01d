/*
 * Holds pending Request2 objects in a sorted list that the static methods and one background
 * thread share, all guarded by a single static lock. Callers add requests with addRequest, which
 * reports whether five or more are queued, and take them out with removeRequest. Each successful
 * removal signals the worker, which then prepares up to the first five remaining requests in
 * sorted order. Adding a request alone never wakes the worker.
 */
package com.evtenia.speed;

import java.util.Iterator;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class ProxyRequestQueue {
    private static final Lock lock = new ReentrantLock();

    /**
     * The list stays in comparator order, so the worker's iterator visits requests in that order.
     */
    private static PZUtils.SortedList<Request2> queue = new PZUtils.SortedList<>(new RequestScheduler.RequestComparator());
    private static Condition requestRemoved = lock.newCondition();

    /**
     * The worker holds the lock while it waits and while it prepares. An interruption is
     * swallowed, the lock is released, and the loop waits again.
     */
    private static Thread worker = new Thread("ProxyRequestManager") {
        @Override
        public void run() {
            while (true) {
                try {
                    lock.lock();
                    //Wait on queue.
                    requestRemoved.await();
                    //signal was received.
                    Request2 request;

                    PZLog.i("libpz", "queueThread length: " + queue.size());

                    String ids = "";
                    int count = 0;
                    // Prepare at most the first 5 requests in priority order.
                    for(Iterator<Request2> itr = queue.iterator() ; itr.hasNext() ; ) {
                        request = itr.next();
                        request.prepare();

                        ids += " " + request.id;

                        // The count is raised before the check, so the fifth request is prepared
                        // before the loop stops. With three queued, all three are prepared.
                        if (++count == 5)
                            break;
                    }

                    if (queue.size() > 0) {
                        PZLog.i("libpz", "queueThread signalled: " + ids);
                    }

                } catch (InterruptedException ex) {
                } finally {
                    lock.unlock();
                }
            }
        }
    };

    static
    {
        // As a daemon, the worker's endless loop does not keep the JVM running.
        worker.setDaemon(true);
        worker.start();
    }

    static void removeRequest(Request2 request) {
        lock.lock();
        if (queue.remove(request)) {
            PZLog.i("libpz", "remove request id: " + request.id);
            // The signal is sent only when the request was actually queued, so removing an absent
            // request never wakes the worker.
            requestRemoved.signal();
        }
        lock.unlock();
    }

    static boolean addRequest(Request2 request) {
        lock.lock();

        queue.add(request);

        if (queue.containsElement(request) < 0) {
            PZLog.e("libpz", "failed to add item: " + request.id);
        }

        PZLog.i("libpz", "Add request : " + queue.size() + " id: " + request.id);
        // With four already queued, adding a fifth returns true.
        boolean full = queue.size() >= 5;
        lock.unlock();

        return full;
    }
}
