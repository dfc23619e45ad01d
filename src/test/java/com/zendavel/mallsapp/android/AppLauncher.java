/*
 * Starts the stub servers and launches the app's launcher activity under Robolectric. It then
 * polls for launch.seconds, building each activity that a live activity has started and accepting
 * the terms overlay when one opens. Afterwards it prints the visible view tree of the last
 * activity built and saves a PNG of it. The loop runs the main looper and sleeps in turn, so
 * network answers from other threads reach the screens.
 */
package com.zendavel.mallsapp.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a unit test (surefire's default includes skip the name): starts the stub servers, launches the launcher
 * activity of the manifest under Robolectric, follows the activities it starts for a while (accepting the terms
 * overlay of the first start), then prints the visible view tree of the last one and writes a PNG.
 *   mvn -q test -Dtest=AppLauncher [-Dlaunch.seconds=10] [-Dlaunch.png=target/launch.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test public void launch() throws Exception {
        stubserver.StubServers.startAll();
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage can give null here; the fallback builds a MAIN/LAUNCHER intent
        // for this package, which resolveActivity then maps to an activity class.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        }
        Class<? extends Activity> c = Class.forName(
                ctx.getPackageManager().resolveActivity(launch, 0).activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity a = Robolectric.buildActivity(c, launch).setup().get();
        java.util.List<Activity> live = new java.util.ArrayList<>();
        live.add(a);
        // launch.seconds is read as a system property, with 10 as the default.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("launch.seconds", 10);
        while (System.currentTimeMillis() < end) {
            // Advancing the main looper by 100 ms runs posted and delayed work; the sleep gives
            // background threads time to answer.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // A copy is iterated, because new activities are added to live inside the loop.
            for (Activity from : new java.util.ArrayList<>(live)) {
                // getNextStartedActivity removes the intent it returns, so each start is built
                // once; an intent with no component is skipped.
                Intent next = Shadows.shadowOf(from).getNextStartedActivity();
                if (next == null || next.getComponent() == null) continue;
                System.out.println("started: " + next.getComponent().getClassName());
                ActivityController<? extends Activity> ac = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                // a always ends as the most recently built activity, which is the one dumped and
                // drawn.
                a = ac.setup().get();
                live.add(a);
                if ("dialog_tnc".equals(next.getStringExtra("type"))) acceptTerms(a);
            }
        }
        View root = a.getWindow().getDecorView();
        System.out.println("activity: " + a.getClass().getName());
        dump(root, 0);
        // Math.max(1, ...) keeps the bitmap at least 1×1 when the decor view has no size.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("launch.png", "target/launch.png"));
        // The absolute path ensures a parent directory exists to create, even for a bare relative
        // name.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** The start shows the mall's terms first: tick "I accept" and press the button, as a user would. */
    private static void acceptTerms(Activity overlay) {
        // Idling first lets the overlay's fragment create its views, so the lookups below find
        // them.
        ShadowLooper.idleMainLooper();
        View root = overlay.getWindow().getDecorView();
        // Order matters: "fp" (the tick) must be clicked before "btn", or the button does nothing.
        for (String id : new String[]{"fp", "btn"}) {
            root.findViewById(overlay.getResources().getIdentifier(id, "id", overlay.getPackageName())).performClick();
        }
        System.out.println("accepted the terms and conditions");
    }

    private static void dump(View v, int depth) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that have no resource entry; such views print
            // without a name.
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
