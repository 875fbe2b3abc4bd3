/*
 * Static helpers for the start command and the tests. startServer guards itself with a system
 * property so the stub server starts once per JVM; idleUntil alternates short looper runs with
 * real sleeps until a condition holds or a deadline passes; visibleTexts walks the view tree depth
 * first; screenshot draws the decor view into a bitmap of its laid-out size.
 */
package com.torbeno.android.imei.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevel.news.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the start command and the tests share: the stub server on this machine, the main looper run until
 * something has happened, a screen's visible texts and its screenshot.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts stubs/server once per JVM on the given port (a free port when "0") and points the ouer.server setting at it. */
    public static void startServer(String port) {
        // System properties are shared by every class loader in the JVM, so a second call, even
        // from another sandbox, returns here.
        if (System.getProperty("stub.started") != null) {
            return;
        }
        StubServer server = StubServer.start(Integer.parseInt(port));
        // Replaces the setting with the server's actual base URL, so a requested port of 0 ends up
        // as the port really chosen.
        System.setProperty("ouer.server", server.baseUrl());
        System.setProperty("stub.started", "true");
    }

    /** Runs the main looper (where futures deliver), its clock keeping pace, until the condition holds; false after the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            // Each pass advances the looper clock 20 ms and runs what became due, then sleeps 20
            // ms of real time for work on other threads; the condition is checked after each run,
            // so one already true returns after one pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The deadline is in real time, so a 4000 ms wait gives the looper roughly 100 passes.
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The texts of the TextViews shown under the view, one a line. */
    public static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that isn't visible hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped and the rest trimmed, giving one non-empty line per TextView
            // in tree order.
            if (text != null && text.toString().trim().length() > 0) {
                sb.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Draws the activity's window into dir/name.png. */
    public static File screenshot(Activity activity, File dir, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has size 0, and createBitmap rejects zero sizes, so the bitmap
        // is at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
