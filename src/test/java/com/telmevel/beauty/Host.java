package com.telmevel.beauty;

import static org.junit.Assert.assertTrue;

import com.telmevel.stub.ApiServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Robolectric, the app's host here, with the API server replacement of stubs/ started on a free
 * loopback port before the app boots, and shared with the app's sandbox.
 */
public class Host extends RobolectricTestRunner {

    public Host(Class<?> testClass) throws InitializationError, IOException {
        super(testClass);
        ApiServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.telmevel.stub").build();
    }

    /**
     * Runs the main looper, its clock moving on, while requests and image loads finish on their
     * own threads, until done.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the app did not get there in time", done.getAsBoolean());
    }
}
