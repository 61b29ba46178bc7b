/*
 * Application subclass that logs a launch message once it is created and, through
 * HasTracerConfiguration, hands the Tracer library three configurations (core, crash reports and
 * crash-free) built from default builders with no options set.
 */
package com.norrenex.planets3dlivewallpaper;

import android.app.Application;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import ru.ok.tracer.CoreTracerConfiguration;
import ru.ok.tracer.HasTracerConfiguration;
import ru.ok.tracer.TracerConfiguration;
import ru.ok.tracer.crash.report.CrashFreeConfiguration;
import ru.ok.tracer.crash.report.CrashReportConfiguration;

public class App extends Application implements HasTracerConfiguration {
    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs once per process start, so this info-level line under a fixed
        // tag marks each launch of the wallpaper process in the log.
        Log.i("SStore Live Wallpaper", "Launch App");        
    }

    // Tracer configuration
    @Override
    public List<TracerConfiguration> getTracerConfiguration() {
        // Core configuration
        CoreTracerConfiguration.Builder coreTracerConfigurationBuilder = new CoreTracerConfiguration.Builder();

        // Crash reports configuration
        CrashReportConfiguration.Builder crashReportConfigurationBuilder = new CrashReportConfiguration.Builder();

        // Crash free configuration
        CrashFreeConfiguration.Builder crashFreeConfigurationBuilder = new CrashFreeConfiguration.Builder();

        // Result
        return Arrays.asList(
                coreTracerConfigurationBuilder.build(),
                crashReportConfigurationBuilder.build(),
                crashFreeConfigurationBuilder.build()
        );
    }    
}
