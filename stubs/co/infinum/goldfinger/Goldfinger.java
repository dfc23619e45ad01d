/*
 * Stand-in for co.infinum.goldfinger.Goldfinger (1.x API), the fingerprint library. There is no fingerprint sensor
 * here: this plain stand-in behaves as a device with one enrolled finger that is accepted on the next turn of the
 * main looper after authenticate(), unless cancel() comes first.
 */
package co.infinum.goldfinger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Goldfinger {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    Goldfinger() { }

    public boolean hasEnrolledFingerprint() {
        return true;
    }

    public void authenticate(final Callback callback) {
        cancel();
        pending = new Runnable() {
            @Override public void run() {
                pending = null;
                callback.onSuccess("");
            }
        };
        handler.post(pending);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public static class Builder {
        public Builder(Context context) { }

        public Goldfinger build() {
            return new Goldfinger();
        }
    }

    public abstract static class Callback {
        public abstract void onSuccess(String value);

        public abstract void onError(Error error);
    }
}
