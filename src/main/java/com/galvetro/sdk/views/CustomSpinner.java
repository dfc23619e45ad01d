/*
 * Opening is marked in performClick, which tells the listener before the spinner shows its
 * drop-down. Closing is inferred in onWindowFocusChanged from the next focus gain while the open
 * flag is set. That clears the flag, so deselect follows each select at most once.
 */
package com.galvetro.sdk.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A Spinner that tells a listener when its drop-down opens (select) and closes again (deselect).
 */
public class CustomSpinner extends AppCompatSpinner {

    public interface SpinnerEventsListener {
        void select();
        void deselect();
    }

    private SpinnerEventsListener listener;
    /**
     * Set by performClick and cleared on the next focus gain, so focus gains without a click send
     * nothing.
     */
    private boolean open = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        open = true;
        if (listener != null) {
            listener.select();
        }
        return super.performClick();
    }

    /** The window regains focus when the drop-down closes. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus gains while not open, such as after returning from another screen, are ignored.
        if (open && hasFocus) {
            open = false;
            if (listener != null) {
                listener.deselect();
            }
        }
    }
}
