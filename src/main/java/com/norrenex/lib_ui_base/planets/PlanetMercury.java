/*
 * Loads the Mercury textures, builds two shader programs and draws a textured sphere followed by a
 * blended second shell over it using a shared sphere mesh. The caller sets texture ids first, then
 * calls Init() on the GL thread until IsInited() is true, then calls Draw() each frame. Init()
 * runs two stages, textures and then shaders plus geometry, with a separate flag for each, so a
 * failed or interrupted call can be retried. onDestroy() releases the GL objects and clears both
 * flags, while Shutdown() only raises a flag that every stage checks before doing GL work.
 */
package com.norrenex.lib_ui_base.planets;

import android.content.Context;
import android.opengl.GLES20;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.GLHelper;
import com.norrenex.lib_ui_base.common.GeometryMgr;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.ShapeBuilder;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;

public class PlanetMercury {

    /**
     * Volatile so a Shutdown() call from any thread is seen by the checks between texture loads
     * and shader builds.
     */
    private volatile boolean m_bShutdown = false;
    private boolean m_bIsInited = false;
    private boolean m_bError = false;
    /**
     * Set once the texture stage succeeds, separately from m_bIsInited, so a later Init() skips
     * reloading textures and only repeats the shader and geometry stage.
     */
    private boolean m_bIsTextureInited = false;
    /**
     * One flag for both resolutions: calling either three-array setter switches both the low and
     * high paths in InitTextures() to loadTexture with a separate alpha set, and nothing resets it
     * to false.
     */
    private boolean m_bSeparatedAlpha = false;
    private int m_ShaderHandlePlanet;
    private int m_ShaderHandleAtm;
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;
    /**
     * Only the references are stored; the *Low arrays are used when m_bLowResMode is true and the
     * others when it is false.
     */
    private int[] m_iTexMapId;
    private int[] m_iTexBumpId;
    private int[] m_iTexMapIdLow;
    private int[] m_iTexBumpIdLow;
    private int[] m_iTexBumpAlphaIdLow;
    private int[] m_iTexBumpAlphaId;

    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;
    private int m_VBO;
    private int m_IBO;
    private int m_iIndexCount;

    private boolean m_bLowResMode;
    private final Context m_ActivityContext;
    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final GeometryMgr m_GeometryMgr;

    /**
     * Only stores the collaborators; no GL or resource work happens until Init().
     */
    public PlanetMercury(final Context ctx, boolean bLowMode, final TextureMemMgr memMgr, final TextureHelper textureHelper,
                         final GeometryMgr geometryMgr)
    {
        m_ActivityContext = ctx;
        m_bLowResMode = bLowMode;
        m_MemMgr = memMgr;
        m_TextureHelper = textureHelper;
        m_GeometryMgr = geometryMgr;
    }

    public boolean isError()
    {
        return m_bError;
    }

    public void SetTextureIdLow(final int [] map, final int [] bump)
    {
        m_iTexMapIdLow = map;
        m_iTexBumpIdLow = bump;
    }

    /**
     * Also sets m_bSeparatedAlpha, so bump_a must be non-null for whichever resolution ends up
     * loaded.
     */
    public void SetTextureIdLow(final int [] map, final int [] bump, final int [] bump_a)
    {
        m_iTexMapIdLow = map;
        m_iTexBumpIdLow = bump;
        m_iTexBumpAlphaIdLow = bump_a;
        m_bSeparatedAlpha = true;
    }

    public void SetTextureId(final int [] map, final int [] bump)
    {
        m_iTexMapId = map;
        m_iTexBumpId = bump;
    }

    public void SetTextureId(final int [] map, final int [] bump, final int [] bump_a)
    {
        m_iTexMapId = map;
        m_iTexBumpId = bump;
        m_iTexBumpAlphaId = bump_a;
        m_bSeparatedAlpha = true;
    }

    public boolean IsTexturesInited()
    {
        return m_bIsTextureInited;
    }

    public boolean IsInited()
    {
        return m_bIsInited;
    }

    /**
     * On success both handles are non-zero; on a failed check it sets m_bError, and the final
     * check guarantees that either both textures exist or neither does. A return taken on shutdown
     * skips that final check.
     */
    private void InitTextures(boolean bLow)
    {
        boolean bIsLocked = false;
        try
        {
            // If the shared manager can't be locked, a private one is built instead, so a busy
            // manager slows loading but doesn't fail it.
            bIsLocked = m_MemMgr.Lock();
            TextureMemMgr memMgr = m_MemMgr;
            if(!bIsLocked)
            {
                CrashLog.Log("Mercury - InitTextures - Use local allocation");
                // The private manager mirrors the low-memory mode requested for this load and is
                // used only by the loadTexture calls below.
                memMgr = new TextureMemMgr();
                if(bLow)
                    memMgr.EnableLowMem();
                memMgr.Init();
                // Returning inside try still runs the finally block, but bIsLocked is false here,
                // so Unlock() is not called for a lock that was never taken.
                if(!memMgr.IsInited())
                {
                    m_bError = true;
                    return;
                }
            }
            if(bLow)
            {
                if(m_bSeparatedAlpha)
                {
                    if (m_bShutdown) return;
                    // Load the texture
                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, true, false, memMgr);
                    if (m_bShutdown) return;
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, m_iTexBumpAlphaIdLow, false, memMgr);
                }
                else
                {
                    if (m_bShutdown) return;
                    // Load the texture
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, false, false);
                    if (m_bShutdown) return;
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, true, false);
                }
            }
            else
            {
                if(m_bSeparatedAlpha)
                {
                    if (m_bShutdown) return;
                    // Load the texture
                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, true, false, memMgr);
                    if (m_bShutdown) return;
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, m_iTexBumpAlphaId, false, memMgr);
                }
                else
                {
                    if (m_bShutdown) return;
                    // Load the texture
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, false, false);
                    if (m_bShutdown) return;
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, true, false);
                }
            }
        }
        catch(OutOfMemoryError e)
        {
            m_bError = true;
        }
        catch (Exception e1)
        {
            m_bError = true;
        }
        finally
        {
            if(bIsLocked)
                m_MemMgr.Unlock();
        }

        // Example: the map loads as handle 5 and the bump returns 0, so m_bError is set and
        // texture 5 is deleted, leaving both handles at 0. GL uses 0 to mean no texture.
        if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0)
        {
            m_bError = true;
            final int[] textureHandle = new int[1];
            if (m_TextureDataHandleBump != 0)
            {
                textureHandle[0] = m_TextureDataHandleBump;
                GLES20.glDeleteTextures(1, textureHandle, 0);
                m_TextureDataHandleBump = 0;
            }
            if (m_TextureDataHandleMap != 0)
            {
                textureHandle[0] = m_TextureDataHandleMap;
                GLES20.glDeleteTextures(1, textureHandle, 0);
                m_TextureDataHandleMap = 0;
            }
        }
    }

    private void InitPlanetShader()
    {
        // Reads both shader sources from raw resources, compiles them and links them. The stage
        // handles are kept so onDestroy() can detach and delete them.
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mercury_planet_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mercury_planet_fragment_shader);

        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        // Both programs receive the same five attribute names, so the one tangent sphere buffer
        // feeds both draw passes.
        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitAtmShader()
    {
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mercury_atm_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mercury_atm_fragment_shader);

        atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    /**
     * The buffers belong to the shared GeometryMgr; only their ids are copied here, and
     * onDestroy() does not delete them.
     */
    private void InitGeometry()
    {
        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }


    /**
     * Returns true only on the call that completes the shader and geometry stage; it returns false
     * on failure, on shutdown and when already initialised, so callers should use IsInited() to
     * test readiness.
     */
    public boolean Init()
    {
        if (m_bShutdown) return false;
        // Clearing the error first lets a retry proceed after an earlier failed texture load.
        m_bError = false;
        if(!m_bIsTextureInited)
        {
            CrashLog.Log("Planet Mercury - InitTextures");
            InitTextures(m_bLowResMode);
            // m_bIsTextureInited stays false on failure, so the next Init() attempts the texture
            // load again.
            if(m_bError) return false;
            m_bIsTextureInited = true;
        }

        if(!m_bIsInited)
        {
            CrashLog.Log("Planet Mercury - InitOther");
            if (m_bShutdown) return false;
            InitPlanetShader();
            InitAtmShader();
            if (m_bShutdown) return false;
            InitGeometry();
            m_bIsInited = true;
            return true;
        }
        return false;

    }

    /**
     * sconst is written into, so the caller's array is changed. Uniform locations are looked up on
     * every call rather than cached.
     */
    public void Draw(final float[] matrix, final float [] eyepos, final float [] sconst,
                     final float [] po, int iBrightness, int iSaturation)
    {
        if(m_bShutdown || m_bError)
            return;
        // Overwrites the third component of the caller's array before it is uploaded to both
        // programs.
        sconst[2] = 1.02f;
        // Scales the 0-based integers by one tenth and clamps only the upper end: brightness 15
        // gives 1.5 and 25 gives 2.0, while saturation 7 gives 0.7 and 12 gives 1.0.
        float fBrightness = Math.min(2.0f,iBrightness/10.0f);
        float fSaturation = Math.min(1.0f, iSaturation/10.0f);

        // Planet pass: the colour map is bound to unit 0 and the bump map to unit 1, and each
        // sampler uniform is set to the matching unit index.
        GLES20.glUseProgram(m_ShaderHandlePlanet);
        final int MVPId = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        final int brighId = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        final int satId = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        final int eyeId = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        final int sconstId = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        final int poId = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        final int TMId = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        final int TBId = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");

        GLES20.glUniformMatrix4fv(MVPId, 1, false, matrix, 0);
        GLES20.glUniform1f(brighId, fBrightness);
        GLES20.glUniform1f(satId, fSaturation);
        GLES20.glUniform4fv(eyeId, 1, eyepos, 0);
        GLES20.glUniform4fv(sconstId, 1, sconst, 0);
        GLES20.glUniform4fv(poId, 1, po, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(TMId,0);
        // Texture parameters apply to whichever texture is currently bound, so they are set once
        // per unit right after its bind.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(TBId,1);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLHelper.DrawTangentSphere(m_VBO,m_IBO,m_iIndexCount,56);

        GLES20.glUseProgram(m_ShaderHandleAtm);
        final int MVPAId = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        final int brighAId = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        final int satAId = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        final int eyeAId = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        final int sconstAId = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        final int poAId = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");

        GLES20.glUniformMatrix4fv(MVPAId, 1, false, matrix, 0);
        GLES20.glUniform1f(brighAId, fBrightness);
        GLES20.glUniform1f(satAId, fSaturation);
        GLES20.glUniform4fv(eyeAId, 1, eyepos, 0);
        GLES20.glUniform4fv(sconstAId, 1, sconst, 0);
        GLES20.glUniform4fv(poAId, 1, po, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The second pass binds no textures, so both units are cleared to stop the planet's
        // textures from staying bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The shell is blended over what the planet pass drew with depth writes turned off, so it
        // doesn't occlude later geometry. Both states are restored right after the draw.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLHelper.DrawTangentSphere(m_VBO,m_IBO,m_iIndexCount,56);
        GLES20.glDepthMask(true);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void Update(double deltaTime)
    {
    }

    public void onDestroy()
    {
        // Either flag is enough, so textures loaded by an Init() that stopped before the shaders
        // were built are deleted here too; both stages run again on the next Init().
        if(m_bIsInited || m_bIsTextureInited)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Both ids are deleted in one call. GL ignores a 0 name, so a handle left at 0 by a
            // failed load is harmless here.
            GLES20.glDeleteTextures(2, new int[]{m_TextureDataHandleMap, m_TextureDataHandleBump}, 0);
            GLES20.glUseProgram(0);
            GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
            m_TextureDataHandleMap = m_TextureDataHandleBump = 0;
            m_bIsInited = m_bIsTextureInited = false;
        }
    }

    /**
     * Only sets the flag. In-flight loads stop at their next check, while Draw() and Init() become
     * no-ops; GL objects are still released by onDestroy().
     */
    public void Shutdown()
    {
        m_bShutdown = true;
    }
}
