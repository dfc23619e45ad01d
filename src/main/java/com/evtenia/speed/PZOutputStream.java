/*
 * Holds written bytes in a direct ByteBuffer of fixed capacity until a write would overflow it,
 * then sends every later write to a stream taken from the fetcher. While delegate is null, each
 * write either fits and is copied into the buffer, or triggers fallback. Fallback calls the
 * fetcher's killSwitch, obtains the fetcher's output stream, replays the buffered bytes into it
 * and flushes. The overflowing write then goes to that stream. flush and close do nothing until
 * fallback has run.
 */
package com.evtenia.speed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PZOutputStream extends OutputStream {

    /**
     * Grows in step with the buffer's position, so fallback knows how many bytes to replay.
     */
    private int bufferedCount;
    OutputStream delegate;
    private final ByteBuffer buffer;
    private final StreamFetcher fetcher;
    /**
     * Set only when fallback replayed at least one buffered byte.
     */
    private boolean flushed;

    PZOutputStream(StreamFetcher fetcher, int cap) {
        this.fetcher = fetcher;
        buffer = ByteBuffer.allocateDirect(cap);
        PZLog.d("libpz", "PZOutputStream instance: pz_buffer capacity:" + buffer.capacity());
    }

    void fallback() throws IOException {
        PZLog.d("libpz", "PZOutputStream fallback triggered");
        fetcher.killSwitch();
        // flip sets the limit to the written length and the position to zero, so the get below
        // reads from the first buffered byte.
        if (buffer.position() > 0) {
            ((Buffer) buffer).flip();
        }
        delegate = fetcher.getOutputStream();
        if (bufferedCount > 0) {
            byte[] bytes = new byte[bufferedCount];
            buffer.get(bytes, 0, bufferedCount);
            delegate.write(bytes, 0, bufferedCount);
            flush();
            flushed = true;
        }
    }

    @Override
    public void close() throws IOException {
        PZLog.d("libpz", "PZOutputStream close");
        if (delegate != null) {
            delegate.close();
         }
    }

    @Override
    public void flush() throws IOException {
        PZLog.d("libpz", "PZOutputStream flush");
        if (delegate != null) {
            delegate.flush();
        }
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public boolean isFlushed() {
        return flushed;
    }

    @Override
    public void write(int oneByte) throws IOException {
        PZLog.d("libpz", "write byte");
        if(delegate == null) {
            if(bufferedCount + 1 > buffer.capacity()) {
                fallback();
            } else {
                buffer.put((byte) oneByte);
                bufferedCount++;
            }
        }
        if(delegate != null) {
            delegate.write(oneByte);
        }
    }

    @Override
    public void write(byte[] buf) throws IOException {
        PZLog.d("libpz", "PZOutputStream write: " + buf.length + " bytes");
        if(delegate == null) {
            // Example with capacity 8 and 6 bytes held: a 2-byte array fills the buffer exactly
            // and stays buffered, while a 3-byte array gives 9 > 8. In that case fallback replays
            // the 6 bytes, and the 3 bytes then go to delegate.
            if(bufferedCount + buf.length > buffer.capacity()) {
                fallback();
            } else {
                buffer.put(buf);
                bufferedCount += buf.length;
            }
        }
        if(delegate != null) {
            delegate.write(buf);
        }
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        PZLog.d("libpz", "write byte off = " + off + " len =" + len);
        if(delegate == null) {
            if(bufferedCount + len > buffer.capacity()) {
                fallback();
            } else {
                buffer.put(buf, off, len);
                bufferedCount += len;
            }
        }
        if(delegate != null) {
            delegate.write(buf, off, len);
        }
    }
}
