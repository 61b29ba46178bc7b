package com.norrenex.planets3dlivewallpaper;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.RuntimeEnvironment;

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
}
