package com.evtenia.speed;

import java.util.Comparator;

class RequestScheduler {
    /** Higher priority first, then older (smaller id) first. */
    static class RequestComparator implements Comparator<Request2> {
        @Override
        public int compare(Request2 a, Request2 b) {
            if (a.priority != b.priority) return a.priority > b.priority ? -1 : 1;
            return Long.compare(a.id, b.id);
        }
    }
}
