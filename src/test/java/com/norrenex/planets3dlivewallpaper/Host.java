package com.norrenex.planets3dlivewallpaper;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.os.RemoteException;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.glhost.GLSurfaceViewHost;
import com.norrenex.glhost.WallpaperEngineHost;
import com.norrenex.planets3dlivewallpaper.daydream.DaydreamPreview;
import com.norrenex.planets3dlivewallpaper.daydream.DaydreamService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The parts of Android's host that Robolectric leaves out, shared by the tests and Start. */
final class Host {
    private Host() {
    }

    /** Creates the manifest's content providers, as Android does when the process starts. */
    static Application startProcess() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Acquiring a client creates the provider and runs its onCreate; close releases the client
        // again.
        for (ProviderInfo provider : providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        return app;
    }

    /** Makes the device a TV: a television configuration, and UiModeManager says so too. */
    static void useTelevision() {
        // The + adds television to the current qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+television");
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.UI_MODE_SERVICE);
        // The qualifier alone does not change what UiModeManager reports.
        Shadows.shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /**
     * Binds the wallpaper service and shows one engine on a surface of the given size, calling the
     * engine's callbacks in the order the system's wallpaper host does.
     */
    static WallpaperService.Engine attachEngine(boolean preview, int width, int height) {
        // Set before the service is built, or frames would run at once and without end.
        showAt60Hz();
        WallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        ((WallpaperEngineHost) Shadow.extract(engine)).setPreview(preview);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The same order as the system: create, surface created, surface changed, then visible,
        // which starts frames.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /**
     * A 60 Hz display: Choreographer frames 16 ms apart, run as the main looper's clock advances
     * (unpaused, Robolectric runs a posted frame at once and moves the clock itself, so a scene
     * driver would draw frames forever).
     */
    static void showAt60Hz() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Shows the surface of the GLSurfaceView that is the window's content, as Android does when
     * the window shows (Robolectric makes no surfaces): its holder's callbacks hear surfaceCreated,
     * then surfaceChanged. Frames then come from Choreographer as the main looper's clock runs.
     */
    static void showScene(Window window) {
        // setContentView puts the GLSurfaceView as the first child of the content frame.
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        // Every callback hears surfaceCreated before any hears surfaceChanged.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1920, 1080);
        }
    }

    /**
     * Starts the preview from the intent that asked for it and shows its scene.
     */
    static DaydreamPreview startPreview(Intent intent) {
        showAt60Hz();
        DaydreamPreview preview = Robolectric.buildActivity(DaydreamPreview.class, intent).setup().get();
        showScene(preview.getWindow());
        return preview;
    }

    /**
     * Starts the dream as the system does: binds it and attaches it with a dream token. The dream
     * asks the dream manager (a system service Robolectric lacks: this host's stands in) to start
     * its DreamActivity, whose window becomes the dream's; the window's first traversal, one vsync
     * later, attaches it (onAttachedToWindow, then onDreamingStarted). Then the window's surface
     * shows.
     */
    static DaydreamService startDream() throws RemoteException {
        showAt60Hz();
        // Registered before the dream is attached, as the attach asks the dream manager for the
        // activity.
        ShadowServiceManager.addBinderService(DreamService.DREAM_SERVICE, IDreamManager.class, new IDreamManager.Default() {
            @Override
            public void startDreamActivity(Intent intent) {
                // setup takes the activity through create, start and resume.
                Robolectric.buildActivity(DreamActivity.class, intent).setup();
            }
        });
        DaydreamService dream = Robolectric.buildService(DaydreamService.class).create().get();
        IDreamService.Stub.asInterface(dream.onBind(new Intent(DreamService.SERVICE_INTERFACE)))
                .attach(new Binder(), false, false, new IRemoteCallback.Stub() {
                    @Override
                    public void sendResult(Bundle data) {
                    }
                });
        // One frame delay runs the window's first traversal, which attaches the dream.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        showScene(dream.getWindow());
        return dream;
    }

    /** Runs the main looper vsync by vsync (idleFor jumps the clock in one step: one frame). */
    static void runFrames(int vsyncs) {
        for (int i = 0; i < vsyncs; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** The GL host of the scene view of a component that shows the scene (engine, preview, dream). */
    static GLSurfaceViewHost sceneView(Object component) {
        // Found by field name, so the engine, the preview and the dream must all keep the name
        // m_GLView.
        return Shadow.extract(ReflectionHelpers.getField(component, "m_GLView"));
    }

    /** A field of the renderer of a component that shows the scene. */
    static <T> T renderer(Object component, String field) {
        // Likewise, every component must keep m_Renderer, and the field named must exist on the
        // renderer.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(component, "m_Renderer"), field);
    }

    /** What each row of the list shows: its text and, in brackets, its icon's drawable name. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Only rows laid out as children are read, not the adapter's full count.
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.icon);
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText() + " [" + list.getResources()
                    .getResourceEntryName(Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId()) + "]");
        }
        return rows;
    }
}
