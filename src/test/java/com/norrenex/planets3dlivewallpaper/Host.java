package com.norrenex.planets3dlivewallpaper;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.norrenex.glhost.WallpaperEngineHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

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

    /**
     * Binds the wallpaper service and shows one engine on a surface of the given size, calling the
     * engine's callbacks in the order the system's wallpaper host does.
     */
    static WallpaperService.Engine attachEngine(boolean preview, int width, int height) {
        showAt60Hz();
        WallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        ((WallpaperEngineHost) Shadow.extract(engine)).setPreview(preview);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /**
     * A 60 Hz display: Choreographer frames 16 ms apart, run as the main looper's clock advances
     * (unpaused, Robolectric runs a posted frame at once and moves the clock itself).
     */
    static void showAt60Hz() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }
}
