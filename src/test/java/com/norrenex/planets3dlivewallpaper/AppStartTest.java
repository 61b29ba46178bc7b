/*
 * Checks that starting the process creates the manifest's providers. Those providers start the
 * logger initializer and load the app's three tracer configurations in the listed order.
 */
package com.norrenex.planets3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.ok.tracer.startup.TracerInitProvider;
import ru.ok.tracer.utils.Logger;
import ru.ok.tracer.utils.LoggerInitializer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void processStartRunsLoggerInitializerAndReadsTheAppConfiguration() throws Exception {
        // startProcess acquires each provider of the manifest, and the application object must be
        // App.
        assertTrue(Host.startProcess() instanceof App);
        // The registered initializer result must be the logger's single instance, not a copy.
        assertSame(Logger.INSTANCE, TracerInitProvider.getInitialized().get(LoggerInitializer.class));
        assertEquals("[CoreTracerConfiguration, CrashReportConfiguration, CrashFreeConfiguration]",
                TracerInitProvider.getConfigurations().toString());
    }
}
