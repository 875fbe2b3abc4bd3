/*
 * Command-line entry point: it sets a default server setting, runs AppLauncher with JUnit, prints
 * each failure's stack trace and exits with 0 on success or 1 on any failure.
 */
package com.torbeno.android.imei.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: runs the app under Robolectric (AppLauncher) against stubs/server. */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        if (System.getProperty("ouer.server") == null) {
            // Only a default; AppRunner takes port 8910 from it.
            System.setProperty("ouer.server", "http://127.0.0.1:8910");
        }
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
