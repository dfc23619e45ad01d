/*
 * Wraps another InputStream to count the bytes it hands out and to tell a ProxyStreamListener how
 * the transfer ended: onComplete when end of stream is seen, onCancelled when the stream is closed
 * early, and onError when the source throws. The closed flag makes the first end of stream or
 * close final, so later reads return -1 and a second close reports no new outcome. I/O errors are
 * passed to the listener and then rethrown unchanged.
 */
package com.evtenia.speed;

import java.io.IOException;
import java.io.InputStream;

public class ProxyInputStream extends InputStream {
    private InputStream source;
    private ProxyStreamListener listener;
    /**
     * Running total of bytes returned by read and skip, reported with every listener call.
     */
    private long bytesRead = 0;
    private boolean closed;

    public ProxyInputStream(InputStream in, ProxyStreamListener listener) {
        this.source = in;
        this.listener = listener;
    }

    @Override
    public int available() throws IOException {
        try {
            return source.available();
        } catch (IOException e) {
            listener.onError(e, bytesRead, HTTPMetrics.PZFailureReason.kPZErrorInputStreamProgress);
            throw e;
        }
    }

    @Override
    public void close() {
        PZLog.d("ProxyInputStream", "Close");
        // This covers a repeated close and a close after a read already saw end of stream; in both
        // cases the outcome was already reported, so only the source is closed.
        if (closed) {
            try {
                source.close();
            } catch (Exception e) {
                // ignored, the listener was already notified
            }
            return;
        }
        closed = true;

        try {
            // A further read tells whether the stream was fully consumed
            if (source.read() == -1) {
                // For example, after all 100 bytes of a 100-byte body the probe returns -1 and
                // onComplete(100) fires; with bytes still pending, onCancelled fires instead. The
                // probe byte is not counted.
                listener.onComplete(bytesRead);
            } else {
                listener.onCancelled(bytesRead, HTTPMetrics.PZCancelReason.kPZCloseStream);
            }
        } catch (Exception e) {
            // ignored, the stream is closed below
        } finally {
            try {
                source.close();
            } catch (Exception e) {
                // A failure while closing is reported even when onComplete or onCancelled was
                // already sent.
                listener.onError(e, bytesRead, HTTPMetrics.PZFailureReason.kPZErrorInputStreamProgress);
            }
        }
    }

    @Override
    public void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        if (closed) {
            return -1;
        }

        try {
            int value = source.read();
            if (value >= 0) {
                bytesRead += 1;
            } else {
                closed = true;
                listener.onComplete(bytesRead);
            }
            return value;
        } catch (IOException e) {
            listener.onError(e, bytesRead, HTTPMetrics.PZFailureReason.kPZErrorInputStreamProgress);
            throw e;
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (closed) {
            return -1;
        }

        try {
            int count = source.read(buffer, 0, buffer.length);

            // A count of 0 is a valid read and does not end the stream; only a negative count
            // marks the stream closed.
            if (count >= 0) {
                bytesRead += count;
            } else {
                closed = true;
                listener.onComplete(bytesRead);
            }
            return count;
        } catch (IOException e) {
            listener.onError(e, bytesRead, HTTPMetrics.PZFailureReason.kPZErrorInputStreamProgress);
            throw e;
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (closed) {
            return -1;
        }

        try {
            int c = source.read(buffer, offset, count);
            if (c >= 0) {
                bytesRead += c;
            } else {
                closed = true;
                listener.onComplete(bytesRead);
            }
            return c;
        } catch (IOException e) {
            listener.onError(e, bytesRead, HTTPMetrics.PZFailureReason.kPZErrorInputStreamProgress);
            throw e;
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        try {
            source.reset();
        } catch (IOException e) {
            listener.onError(e, bytesRead, HTTPMetrics.PZFailureReason.kPZErrorInputStreamProgress);
            throw e;
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long count = source.skip(byteCount);
        // Skipped bytes count toward bytesRead as if they had been read.
        bytesRead += count;
        return count;
    }
}
