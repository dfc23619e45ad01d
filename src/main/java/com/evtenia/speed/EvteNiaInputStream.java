/*
 * Presents a native stream handle as a java.io.InputStream. Every read form goes to nativeRead on
 * the stored handle, and close releases the handle through nativeClose. Marking is not offered,
 * and one skip call consumes at most 8192 bytes, so a larger skip has to loop on the returned
 * count.
 */
package com.evtenia.speed;

import java.io.IOException;
import java.io.InputStream;

class EvteNiaInputStream extends InputStream {

    /**
     * Opaque object passed unchanged to both native methods; close skips the release when it is
     * null.
     */
    private Object handle;

    public EvteNiaInputStream(Object inputStream) {
        handle = inputStream;
    }

    private native int nativeRead(Object handle, byte[] array, int offset, int length);
    static native void nativeClose(Object handle, boolean closeSocket);

    @Override
    public void close() throws IOException {
        super.close();
        if (handle != null) {
            nativeClose(handle, false);
        }
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() {
        byte[] buffer = new byte[1];
        int result = read(buffer, 0, buffer.length);
        // Any result other than exactly one byte, including zero, is reported as end of stream.
        if (result == 1) {
            // The mask maps the signed byte to 0–255, so a stored -1 is returned as 255.
            return buffer[0] & 0xFF;
        } else {
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer) {
        return nativeRead(handle, buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        return nativeRead(handle, buffer, offset, length);
    }

    @Override
    public long skip(long byteCount) {
        // Skipping is done by reading into a throwaway buffer
        int skipBytes = (int)Math.max(0, Math.min(byteCount, 8192));
        byte[] buffer = new byte[skipBytes];
        int result = nativeRead(handle, buffer, 0, buffer.length);
        // A negative native result is reported as nothing skipped.
        return result < 0 ? 0 : result;
    }
}
