/*
 * Checks TextureHelper's mip table loading against GLES20Host's record of live textures and
 * uploads. Each table entry must become one level, and a load that fails or is shut down must
 * leave no texture behind. Each test instance gets its own low-memory TextureMemMgr.
 */
package com.norrenex.lib_ui_base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norrenex.glhost.GLES20Host;
import com.norrenex.planets3dlivewallpaper.common.WpConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextureHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final TextureMemMgr memMgr = new TextureMemMgr();

    {
        // The instance initializer runs for each test instance, so each test gets a manager that
        // is already set up.
        memMgr.EnableLowMem();
        memMgr.Init();
    }

    @Test
    public void eachTableEntryIsOneMipLevelWithAlphaFromTheRedOfTheAlphaImage() {
        // Cleared first, so only this load's uploads are compared.
        GLES20Host.uploads().clear();
        int texture = new TextureHelper().loadTexture(app, WpConst.SUN_DISK_TEXTURE_ID,
                WpConst.SUN_DISK_ALPHA_TEXTURE_ID, true, memMgr);
        assertTrue(GLES20Host.textures().contains(texture));
        List<String> levels = new ArrayList<>();
        // Level i is (256 >> i) pixels square, from "0 256x256" down to "8 1x1".
        for (int i = 0; i < 9; i++) levels.add(i + " " + (256 >> i) + "x" + (256 >> i));
        assertEquals(levels, GLES20Host.uploads());
        // The last level (1x1) is left at the start of the buffer: sun_8 is ffe16e, sun_alpha_8 f5f5f5.
        assertEquals(0xf56ee1ff, memMgr.GetBuffer1().getInt(0));
    }

    @Test
    public void aMissingLevelOrAShutdownGivesZeroAndLeavesNoTexture() {
        TextureHelper helper = new TextureHelper();
        int textures = GLES20Host.textures().size();
        int[] ids = WpConst.SUN_DISK_TEXTURE_ID.clone();
        // A zero id in the last entry makes only the final level fail, after eight levels were
        // already uploaded.
        ids[8] = 0;
        assertEquals(0, helper.loadTexture(app, ids, WpConst.SUN_DISK_ALPHA_TEXTURE_ID, true, memMgr));
        // After Shutdown, the next load stops before its first level.
        helper.Shutdown();
        assertEquals(0, helper.loadTexture(app, WpConst.SUN_DISK_TEXTURE_ID, true, true, memMgr));
        // Both failed loads deleted the texture they made, so the count is unchanged.
        assertEquals(textures, GLES20Host.textures().size());
    }
}
