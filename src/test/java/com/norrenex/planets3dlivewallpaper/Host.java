package com.norrenex.planets3dlivewallpaper;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The parts of Android's host that Robolectric leaves out, shared by the tests and Start. */
final class Host {
    private Host() {
    }

    /** Creates the manifest's content providers, as Android does when the process starts. */
    static Application startProcess() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        return app;
    }

    /** Makes the device a TV: a television configuration, and UiModeManager says so too. */
    static void useTelevision() {
        RuntimeEnvironment.setQualifiers("+television");
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.UI_MODE_SERVICE);
        Shadows.shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }
}
