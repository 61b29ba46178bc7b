package com.norrenex.glhost;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the system's wallpaper host (test host, registered in robolectric.properties).
 * Robolectric cannot attach an engine to a wallpaper window, so the host sets whether the engine is
 * a preview here and calls the engine's callbacks itself (Host.attachEngine).
 */
@Implements(WallpaperService.Engine.class)
public class WallpaperEngineHost {
    private boolean preview;

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    @Implementation
    protected boolean isPreview() {
        return preview;
    }
}
