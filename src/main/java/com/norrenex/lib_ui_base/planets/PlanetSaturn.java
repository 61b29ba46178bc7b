/*
 * Renders a ringed planet with OpenGL ES 2.0 in three passes: a bump-mapped sphere, a blended
 * atmosphere shell drawn with the same sphere mesh, and a textured ring. Callers first pass
 * texture resource id arrays through SetTextureIdLow and/or SetTextureId, then call Init on the GL
 * thread. Init loads the textures once, then compiles the shaders and takes shared buffers from
 * the GeometryMgr, and each of these two stages has its own flag. Each frame, Update moves a cloud
 * phase that Draw turns into four band offsets and also writes into the caller's PlanetOffset
 * array. Shutdown sets a volatile stop flag, and onDestroy frees the textures and programs and
 * clears both stage flags.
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

public class PlanetSaturn {
    /**
     * Linked program handles from InitShaders. Draw selects each one in turn, and onDestroy
     * deletes each together with its two shader handles below.
     */
    private int m_ShaderHandlePlanet;
    private int m_ShaderHandleRing;
    private int m_ShaderHandleAtm;

    /**
     * Compiled shader handles are kept so that onDestroy can pass them to GLHelper.DestroyShader
     * along with the matching program.
     */
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int ringVertexShaderHandle;
    private int ringFragmentShaderHandle;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;

    /**
     * Buffer handles come from the shared GeometryMgr and index counts from ShapeBuilder, all set
     * in InitGeometry. onDestroy does not delete these buffers.
     */
    private int m_IBORing;
    private int m_VBORing;
    private int m_IBO;
    private int m_VBO;
    private int m_iIndexCount;
    private int m_iRingIndexCount;
    /**
     * GL texture names set by InitTextures. 0 means not loaded, and the method resets all three to
     * 0 if any one of them failed.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;
    private int m_TextureDataHandleRing;
    /**
     * Resource id arrays used when m_bLowResMode is set. The alpha arrays are read only when
     * m_bSeparatedAlpha is true.
     */
    private int[] m_iTexMapIdLow;
    private int[] m_iTexMapAlphaIdLow;
    private int[] m_iTexBumpIdLow;
    private int[] m_iTexRingIdLow;
    private int[] m_iTexRingAlphaIdLow;
    /**
     * Full-resolution counterparts of the arrays above, used when m_bLowResMode is false.
     */
    private int[] m_iTexMapId;
    private int[] m_iTexMapAlphaId;
    private int[] m_iTexBumpId;
    private int[] m_iTexRingId;
    private int[] m_iTexRingAlphaId;
    /**
     * Volatile because Shutdown may be called from a thread other than the one running Init, which
     * reads this flag between load steps.
     */
    private volatile boolean m_bShutdown = false;
    private boolean m_bIsInited = false;
    private boolean m_bError = false;
    private boolean m_bIsTextureInited = false;
    private boolean m_bLowResMode;
    /**
     * Cloud phase that starts at 7. Update lowers it, and it wraps once it drops below -10.
     */
    private float m_fCloudPosition = 7f;
    /**
     * Reused by every Draw to hold the four band phases sent as u_CloudPosition, so no array is
     * allocated per frame.
     */
    private final float[] m_fCloudPos = new float[4];
    /**
     * Set by the five-argument setters and never cleared here. It chooses loadTexture with
     * separate alpha over single-file loadETC2Texture for both resolutions.
     */
    private boolean m_bSeparatedAlpha = false;
    private final Context m_ActivityContext;
    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final GeometryMgr m_GeometryMgr;


    /**
     * True after a failed texture load. Init clears it at the start of each call, so it reports
     * only the latest attempt.
     */
    public boolean isError(){
        return m_bError;
    }

    /**
     * Only stores references. No GL work happens until Init.
     */
    public PlanetSaturn(Context ActivityContext, boolean bLowResMode, TextureMemMgr MemMgr, TextureHelper TexHelper, GeometryMgr geometryMgr)
    {
        m_ActivityContext = ActivityContext;
        m_bLowResMode = bLowResMode;
        m_MemMgr = MemMgr;
        m_TextureHelper = TexHelper;
        m_GeometryMgr = geometryMgr;
    }

    /**
     * Leaves the alpha arrays and m_bSeparatedAlpha as they are, so an earlier five-argument call
     * keeps the separated-alpha path in use.
     */
    public void SetTextureIdLow(int[] iMap, int[] iBump, int[] iRing){
        m_iTexMapIdLow = iMap;
        m_iTexBumpIdLow = iBump;
        m_iTexRingIdLow = iRing;
    }

    /**
     * Turns on separated alpha for both resolutions, because both resolution sets share one flag.
     */
    public void SetTextureIdLow(int[] iMap, int[] iMapAlpha, int[] iBump, int[] iRing, int[] iRingAlpha){
        m_iTexMapIdLow = iMap;
        m_iTexMapAlphaIdLow = iMapAlpha;
        m_iTexBumpIdLow = iBump;
        m_iTexRingIdLow = iRing;
        m_iTexRingAlphaIdLow = iRingAlpha;
        m_bSeparatedAlpha = true;
    }

    public void SetTextureId(int[] iMap, int[] iBump, int[] iRing){
        m_iTexMapId = iMap;
        m_iTexBumpId = iBump;
        m_iTexRingId = iRing;
    }

    public void SetTextureId(int[] iMap, int[] iMapAlpha, int[] iBump, int[] iRing, int[] iRingAlpha){
        m_iTexMapId = iMap;
        m_iTexMapAlphaId = iMapAlpha;
        m_iTexBumpId = iBump;
        m_iTexRingId = iRing;
        m_iTexRingAlphaId = iRingAlpha;
        m_bSeparatedAlpha = true;
    }

    public boolean IsTexturesInited(){
        return m_bIsTextureInited;
    }

    public boolean IsInited(){
        return m_bIsInited;
    }

    /**
     * The argument is m_bLowResMode and selects the low or full id arrays. Map, bump and ring load
     * in that order. A shutdown seen between loads returns at once and leaves the remaining
     * handles as they were.
     */
    private void InitTextures(boolean bLowMemoryDevice){
        boolean bLocked = false;
        TextureMemMgr memMgr;
        try {
            bLocked = m_MemMgr.Lock();
            memMgr = m_MemMgr;
            // If the shared manager is already locked, a private TextureMemMgr stands in. If that
            // manager fails to initialize, the return skips every load and the handle check at the
            // end.
            if (!bLocked) {
                CrashLog.Log("Saturn - InitTextures - Use local allocation");
                memMgr = new TextureMemMgr();
                if (bLowMemoryDevice)
                    memMgr.EnableLowMem();

                memMgr.Init();
                if (!memMgr.IsInited()) {
                    m_bError = true;
                    return;
                }
            }

            if (bLowMemoryDevice) {
                if (m_bSeparatedAlpha) {
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, m_iTexMapAlphaIdLow, false, memMgr);
                    if (m_bShutdown)
                        return;

                    // The bump texture passes no alpha array and uses a true/false pair unlike the
                    // map and ring, so it is loaded through a different loadTexture overload.
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, true, false, memMgr);
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingIdLow, m_iTexRingAlphaIdLow, false, memMgr);
                } else {
                    if (m_bShutdown)
                        return;

                    // Single-file path. The first boolean is true for map and ring but false for
                    // bump, and the shared memory manager is not passed.
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, true, false);
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, false, false);
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingIdLow, true, false);
                }
            } else {
                if (m_bSeparatedAlpha)
                {
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, m_iTexMapAlphaId, false, memMgr);
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, true, false, memMgr);
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingId, m_iTexRingAlphaId, false, memMgr);
                }
                else
                {
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, true, false);
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, false, false);
                    if (m_bShutdown)
                        return;

                    m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingId, true, false);
                }
            }
        }
        catch (OutOfMemoryError ex){
            m_bError = true;
        } catch (Exception ex) {
            m_bError = true;
        } finally {
            // Unlocks only when Lock succeeded, so a call that fell back to a private manager
            // never releases a lock it did not hold.
            if (bLocked)
                m_MemMgr.Unlock();
        }

        // This also runs after a caught exception, because the catch blocks fall through. A zero
        // handle counts as failure, and the loaded ones are deleted. Example: if map and bump load
        // but ring is 0, both get deleted and all three end at 0 with m_bError set.
        if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0 || m_TextureDataHandleRing == 0) {
            m_bError = true;
            int[] handle = new int[1];
            if (m_TextureDataHandleRing != 0) {
                handle[0] = m_TextureDataHandleRing;
                GLES20.glDeleteTextures(1, handle, 0);
                m_TextureDataHandleRing = 0;
            }

            if (m_TextureDataHandleBump != 0) {
                handle[0] = m_TextureDataHandleBump;
                GLES20.glDeleteTextures(1, handle, 0);
                m_TextureDataHandleBump = 0;
            }

            if (m_TextureDataHandleMap != 0) {
                handle[0] = m_TextureDataHandleMap;
                GLES20.glDeleteTextures(1, handle, 0);
                m_TextureDataHandleMap = 0;
            }
        }
    }

    /**
     * Reads the GLSL sources from raw resources, compiles them, and links them with five attribute
     * names. The atmosphere program uses the same five names because it draws the same
     * tangent-sphere buffer. The ring program takes only three.
     */
    private void InitPlanetShader()
    {
        final String sVertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.saturn_planet_vertex_shader);
        final String sFragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.saturn_planet_fragment_shader);

        final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, sVertexShader);
        final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, sFragmentShader);

        planetVertexShaderHandle = vertexShaderHandle;
        planetFragmentShaderHandle = fragmentShaderHandle;
        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitAtmShader()
    {
        final String sVertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.saturn_atm_vertex_shader);
        final String sFragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.saturn_atm_fragment_shader);

        final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, sVertexShader);
        final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, sFragmentShader);

        atmVertexShaderHandle = vertexShaderHandle;
        atmFragmentShaderHandle = fragmentShaderHandle;
        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitRingShader()
    {
        final String sVertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.saturn_ring_vertex_shader);
        final String sFragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.saturn_ring_fragment_shader);

        final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, sVertexShader);
        final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, sFragmentShader);

        ringVertexShaderHandle = vertexShaderHandle;
        ringFragmentShaderHandle = fragmentShaderHandle;
        m_ShaderHandleRing = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[]{"a_Position", "a_Normal", "a_TexCoordinate"});
    }

    /**
     * No handle is checked here. A failed compile or link only shows when Draw uses the program.
     */
    private void InitShaders(){
        InitPlanetShader();
        InitAtmShader();
        InitRingShader();
    }

    /**
     * The index counts come from ShapeBuilder rather than from the manager, so they must describe
     * the same ring and sphere meshes that GeometryMgr built.
     */
    private void InitGeometry()
    {
        m_VBORing = m_GeometryMgr.GetVBO_RingSaturn();
        m_IBORing = m_GeometryMgr.GetIBO_Ring();
        m_iRingIndexCount = ShapeBuilder.GetRingIndexCount();
        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }

    /**
     * Returns true only on the call that completes the second stage. A later call on a ready
     * object, a shutdown or a texture error all return false, so isError and IsInited are what
     * tell these cases apart.
     */
    public boolean Init()
    {
        if (m_bShutdown)
            return false;

        // Cleared on each call, so a retry after a failed load starts clean and loads the textures
        // again.
        m_bError = false;
        if (!m_bIsTextureInited){
            CrashLog.Log("Planet Saturn - InitTextures");
            InitTextures(m_bLowResMode);
            if (m_bError)
                return false;

            // Set only after a load without error, so a failed load is retried on the next Init
            // while loaded textures are not reloaded.
            m_bIsTextureInited = true;
        }

        if(!m_bIsInited)
        {
            CrashLog.Log("Planet Saturn - InitOther");
            // Shutdown is checked again before and after the shader stage, because texture loading
            // may have taken long enough for another thread to request it.
            if (m_bShutdown)
                return false;

            InitShaders();
            if (m_bShutdown)
                return false;

            InitGeometry();

            m_bIsInited = true;
            return true;
        }
        return false;
    }

    /**
     * Scrolls the cloud phase down by elapsed time; at 0.000028888889573863707 per ms, 1000 ms
     * moves it about 0.0289. Below -10 it steps back by 10, one period of every band rate.
     */
    public void Update(double elapsedMilliSeconds){
        m_fCloudPosition -= elapsedMilliSeconds * 0.000028888889573863707;
        if (m_fCloudPosition < -10f) m_fCloudPosition += 10f;
    }

    /**
     * Checks only the shutdown and error flags, not IsInited, so it expects Init to have returned
     * true. It writes into the caller's PlanetOffset and SunConst arrays, and EyePos, SunConst and
     * PlanetOffset each need at least four floats for glUniform4fv.
     */
    public void Draw(float[] matrix, float[] EyePos, float[] SunConst, float[] PlanetOffset, int BrightnessKoef, int SaturationKoef)
    {
        if (m_bShutdown || m_bError)
            return;

        // The raw phase goes to every program in PlanetOffset[3]. SunConst[2] is replaced with
        // 1.05 every frame, whatever the caller put there.
        PlanetOffset[3] = m_fCloudPosition;
        SunConst[2] = 1.05f;

        // Java float % keeps the dividend's sign, so a negative phase gives band values in (-1,
        // 0]. At the starting phase 7 the bands are about 0, 0.9, 0.5 and 0.8 (28, 32.9, 38.5,
        // 44.8 mod 1).
        m_fCloudPos[0] =  4.f * m_fCloudPosition % 1.f;
        m_fCloudPos[1] =  4.7f * m_fCloudPosition % 1.f;
        m_fCloudPos[2] =  5.5f * m_fCloudPosition % 1.f;
        m_fCloudPos[3] = 6.4f * m_fCloudPosition % 1.f;

        // 1. Draw Planet
        float fBrightnessKoef = Math.min(2.f, (BrightnessKoef / 10.f));
        // The int settings are divided by 10.f in float, so there is no truncation. Brightness is
        // capped at 2 (15 → 1.5, 25 → 2.0) and saturation at 1 (7 → 0.7).
        float fSaturationKoef = Math.min(1.f, (SaturationKoef / 10.f));
        GLES20.glUseProgram(m_ShaderHandlePlanet);
        // Locations are looked up by name every frame. A name the program lacks yields -1, and GL
        // silently ignores glUniform calls on -1.
        int uniform_MVPMatrix = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        int uniform_Brightness = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        int uniform_Saturation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        int uniform_EyePos = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        int uniform_SunConst = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        int uniform_CloudPos = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_CloudPosition");
        int uniform_PlanetOffset = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        int i_u_TextureMap = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        int i_u_TextureBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");
        GLES20.glUniformMatrix4fv(uniform_MVPMatrix, 1, false, matrix, 0);
        GLES20.glUniform1f(uniform_Brightness, fBrightnessKoef);
        GLES20.glUniform1f(uniform_Saturation, fSaturationKoef);
        GLES20.glUniform4fv(uniform_EyePos, 1, EyePos, 0);
        GLES20.glUniform4fv(uniform_SunConst, 1, SunConst, 0);
        GLES20.glUniform4fv(uniform_CloudPos, 1, m_fCloudPos, 0);
        GLES20.glUniform4fv(uniform_PlanetOffset, 1, PlanetOffset, 0);
        // The map is on unit 0 and the bump on unit 1, and each sampler uniform gets its unit
        // index. The min filter uses mipmaps, so in GL ES 2.0 a texture without a complete mip
        // chain is incomplete.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(i_u_TextureMap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(i_u_TextureBump, 1);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);


        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);


        // 2. Draw Atm
        GLES20.glUseProgram(m_ShaderHandleAtm);
        uniform_MVPMatrix = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        uniform_Brightness = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        uniform_Saturation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        uniform_EyePos = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        uniform_SunConst = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        uniform_PlanetOffset = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");
        GLES20.glUniformMatrix4fv(uniform_MVPMatrix, 1, false, matrix, 0);
        GLES20.glUniform1f(uniform_Brightness, fBrightnessKoef);
        GLES20.glUniform1f(uniform_Saturation, fSaturationKoef);
        GLES20.glUniform4fv(uniform_EyePos, 1, EyePos, 0);
        GLES20.glUniform4fv(uniform_SunConst, 1, SunConst, 0);
        GLES20.glUniform4fv(uniform_PlanetOffset, 1, PlanetOffset, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Both units are unbound because the atmosphere program gets no sampler uniform here.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Depth writes are off so the blended shell leaves the depth buffer as the planet pass
        // wrote it. The blend function is not set here, so it comes from the surrounding GL state,
        // and blending stays on through the ring pass.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
        GLES20.glDepthMask(true);

        // 3. Draw Ring
        GLES20.glUseProgram(m_ShaderHandleRing);
        // The ring program gets the same shared uniforms but no cloud phase, and only one texture,
        // on unit 0.
        int u_MVPMatrix = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_MVPMatrix");
        int u_Brightness = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Brightness");
        int u_Saturation = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Saturation");
        int u_EyePos = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_EyePos");
        int u_SunConst = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_SunConst");
        int u_PlanetOffset = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_PlanetOffset");
        int i_u_Texture = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_TextureMap");
        GLES20.glUniformMatrix4fv(u_MVPMatrix, 1, false, matrix, 0);
        GLES20.glUniform1f(u_Brightness, fBrightnessKoef);
        GLES20.glUniform1f(u_Saturation, fSaturationKoef);
        GLES20.glUniform4fv(u_EyePos, 1, EyePos, 0);
        GLES20.glUniform4fv(u_SunConst, 1, SunConst, 0);
        GLES20.glUniform4fv(u_PlanetOffset, 1, PlanetOffset, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleRing);
        GLES20.glUniform1i(i_u_Texture, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        // Culling is off so both faces of the flat ring draw. Afterwards, blending is disabled and
        // culling enabled whatever their state was before Draw.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLHelper.DrawRing(m_VBORing, m_IBORing, m_iRingIndexCount, 32);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
    }

    /**
     * Frees GL objects once either Init stage has run, so it must run on the GL thread whose
     * context made them. Texture handles are deleted here even when 0, which GL ignores.
     */
    public void onDestroy(){
        if (m_bIsInited || m_bIsTextureInited){
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            int[] handle = new int[3];
            handle[0] = m_TextureDataHandleMap;
            handle[1] = m_TextureDataHandleBump;
            handle[2] = m_TextureDataHandleRing;
            GLES20.glDeleteTextures(3, handle, 0);

            // Program 0 is bound first, because GL only marks a program that is in use for
            // deletion instead of freeing it.
            GLES20.glUseProgram(0);
            GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleRing, ringVertexShaderHandle, ringFragmentShaderHandle);

            // Both flags are cleared, so a later Init loads the textures again.
            m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleRing = 0;
            m_bIsInited = m_bIsTextureInited = false;
        }
    }

    /**
     * Only sets the flag and frees nothing, so onDestroy still has to run on the GL thread.
     * Nothing clears the flag, so afterwards Init always returns false and Draw does nothing.
     */
    public void Shutdown(){
        m_bShutdown = true;
    }
}
