/*
 * Starts the stub server in a static initialiser, before any test runs, and keeps the stub package
 * out of Robolectric's instrumented class loader, so app code and this runner share one copy of
 * the server classes and their statics.
 */
package com.torbeno.android.imei.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with stubs/server running before the app starts: the server is started once per JVM, outside the
 * sandbox, and the ouer.server setting points at it before any app class reads it.
 */
public class AppRunner extends RobolectricTestRunner {

    static {
        String setting = System.getProperty("ouer.server");
        Screens.startServer(setting == null ? "0" : setting.substring(setting.lastIndexOf(':') + 1));
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The app and the tests reach the one running server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.almevel.news.stub")
                .build();
    }
}
