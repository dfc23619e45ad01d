package com.zendavel.mallsapp.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServers;
import stubserver.mall.MallStub;

/** Opens the app's screens under Robolectric against the stub servers and waits for their answers. */
public final class ScreenTestSupport {
    private ScreenTestSupport() { }

    public static <A extends Activity> A open(Class<A> activity, Intent intent) throws Exception {
        StubServers.startAll();
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Call after each test: Robolectric makes a new Application per test in the same class loader, so the app's
     * process-wide lists (CacheHelper) are cleared for the next one.
     */
    public static void reset() {
        CacheHelper.clearAllCaches();
    }

    /** Runs the main looper (where Retrofit answers; its clock kept in step) until the condition holds; fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
                // views not there yet
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Signs the first member of the mall data in, as a finished sign-in leaves the app; gives the memberNo. */
    public static String signIn() throws Exception {
        StubServers.startAll();
        String memberNo = MallStub.MEMBERS.get(0).get("memberNo").getAsString();
        MemberManager.init(RuntimeEnvironment.getApplication());
        MemberManager.getInstance().saveMemberInfo(memberNo, MallStub.newSession(memberNo), true);
        return memberNo;
    }

    /** The texts of the shown TextViews under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    public static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** True while a screen shows its loading overlay (it goes when the server's answer is in). */
    public static boolean loading(Activity activity) {
        return find(activity.getWindow().getDecorView(), UILoadingScreen.class) != null;
    }

    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Scrolls the control into view and taps its place on the screen (a tap misses a control that has no size). */
    public static void tap(Activity activity, View control) {
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
