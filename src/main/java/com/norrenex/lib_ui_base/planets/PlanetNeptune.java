/*
 * Draws a textured, bump-mapped planet sphere, a blended atmosphere shell over the same sphere,
 * and a ring, using OpenGL ES 2.0. A caller passes texture resource ids through the setters, then
 * calls Init until IsInited is true: the first stage loads three textures at the resolution chosen
 * in the constructor, and the second compiles three shader programs and takes shared buffers from
 * GeometryMgr. Update moves a cloud scroll value that Draw turns into four layer offsets, sent as
 * uniforms with brightness and saturation. Shutdown sets a flag that Init, InitTextures and Draw
 * check. onDestroy frees the textures and programs so Init can rebuild them.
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

public class PlanetNeptune
{
    /**
     * Set only by Shutdown and never cleared. It is volatile, so a write from another thread is
     * seen by InitTextures between its load steps.
     */
    private volatile boolean m_bShutdown = false;
    private boolean m_bIsInited = false;
    /**
     * Reset by Init at its start and set by InitTextures on any failure. While it is true, Draw
     * does nothing.
     */
    private boolean m_bError = false;
    /**
     * Marks the first Init stage (textures) done. m_bIsInited marks the second stage (shaders and
     * geometry). Init skips each stage whose flag is already set.
     */
    private boolean m_bIsTextureInited = false;
    private final Context m_ActivityContext;
    /**
     * Fixed at construction. It decides whether InitTextures reads the Low arrays or the
     * full-resolution arrays.
     */
    private boolean m_bLowResMode;
    /**
     * Resource id arrays handed to TextureHelper. The Alpha arrays are read only when
     * m_bSeparatedAlpha is true, and only the set matching m_bLowResMode is read.
     */
    private int m_iTexMapId[];
    private int m_iTexMapAlphaId[];
    private int m_iTexBumpId[];
    private int m_iTexMapIdLow[];
    private int m_iTexMapAlphaIdLow[];
    private int m_iTexBumpIdLow[];
    private int m_iTexRingId[];
    private int m_iTexRingAlphaId[];
    private int m_iTexRingIdLow[];
    private int m_iTexRingAlphaIdLow[];

    private int m_ShaderHandlePlanet;
    private int m_ShaderHandleAtm;
    private int m_ShaderHandleRing;

    /**
     * GL texture names, where 0 means not loaded. After InitTextures returns through its handle
     * check, the three are either all nonzero or all zero.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;
    private int m_TextureDataHandleRing;

    /**
     * Kept so onDestroy can pass each shader object to GLHelper.DestroyShader with its program.
     */
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;
    private int ringVertexShaderHandle;
    private int ringFragmentShaderHandle;

    /**
     * Buffer ids and index counts copied from GeometryMgr and ShapeBuilder. onDestroy does not
     * release them.
     */
    private int m_VBO;
    private int m_IBO;
    private int m_iIndexCount;
    private int m_iRingIndexCount;
    private int m_VBORing;
    private int m_IBORing;
    /**
     * Starts at 7 and falls as Update runs. Update adds 10 back once it drops below -10.
     */
    private float m_fCloudPosition = 7.0f;
    /**
     * Reused by every Draw call for the four layer offsets sent as u_CloudPosition, so no array is
     * allocated per frame.
     */
    private final float m_fCloudPos[] = new float[4];

    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final GeometryMgr m_GeometryMgr;

    /**
     * Only the five-argument setters set this, and the three-argument setters never clear it. Once
     * it is true, both resolutions use loadTexture with alpha arrays and memmgr instead of
     * loadETC2Texture.
     */
    private boolean m_bSeparatedAlpha = false;

    public boolean isError()
    {
        return m_bError;
    }

    /**
     * Makes no GL calls. It only stores the context, the resolution mode and the shared helpers
     * that Init and InitTextures use later.
     */
    public PlanetNeptune(Context context, boolean isLowRes, TextureMemMgr memmgr, TextureHelper textureHelper, GeometryMgr geometryMgr)
    {
        m_ActivityContext = context;
        m_bLowResMode = isLowRes;

        m_MemMgr = memmgr;
        m_TextureHelper = textureHelper;
        m_GeometryMgr = geometryMgr;
    }

    /**
     * Leaves the low alpha arrays and m_bSeparatedAlpha unchanged, so the ETC2 path is used unless
     * a five-argument setter ran earlier.
     */
    public void SetTextureIdLow(int[] mapId, int[] bumpId, int[] ringId)
    {
        m_iTexMapIdLow = mapId;
        m_iTexBumpIdLow = bumpId;
        m_iTexRingIdLow = ringId;
    }

    /**
     * Because the flag is shared, calling this also switches full-resolution loading to the
     * separated-alpha path.
     */
    public void SetTextureIdLow(int[] mapId, int[] mapAlphaId, int[] bumpId, int[] ringId, int[] ringAlphaId)
    {
        m_iTexMapIdLow = mapId;
        m_iTexMapAlphaIdLow = mapAlphaId;
        m_iTexBumpIdLow = bumpId;
        m_iTexRingIdLow = ringId;
        m_iTexRingAlphaIdLow = ringAlphaId;
        m_bSeparatedAlpha = true;
    }

    public void SetTextureId(int[] mapId, int[] bumpId, int[] ringId)
    {
        m_iTexMapId = mapId;
        m_iTexBumpId = bumpId;
        m_iTexRingId = ringId;
    }

    public void SetTextureId(int[] mapId, int[] mapAlphaId, int[] bumpId, int[] ringId, int[] ringAlphaId)
    {
        m_iTexMapId = mapId;
        m_iTexMapAlphaId = mapAlphaId;
        m_iTexBumpId = bumpId;
        m_iTexRingId = ringId;
        m_iTexRingAlphaId = ringAlphaId;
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
     * Loads map, bump and ring for one resolution; bLow true means the low-res arrays. Any failure
     * only sets m_bError. It never throws, including OutOfMemoryError.
     */
    private void InitTextures(boolean bLow)
    {
        boolean bLocked = false;
        try
        {
            try
            {
                // If the shared manager cannot be locked, a private TextureMemMgr is built so
                // loading can still proceed. The finally block unlocks only the shared one, and
                // only if Lock succeeded.
                bLocked = m_MemMgr.Lock();
                TextureMemMgr memmgr = m_MemMgr;

                if (!bLocked)
                {
                    CrashLog.Log("Neptune - InitTextures - Use local allocation");
                    memmgr = new TextureMemMgr();
                    // Low-memory mode is enabled on the private manager only when loading the
                    // low-resolution set.
                    if(bLow) memmgr.EnableLowMem();
                    memmgr.Init();
                    // If the private manager fails to initialise, the method gives up with
                    // m_bError set. The return still runs the finally block, which does nothing
                    // here because bLocked is false.
                    if(!memmgr.IsInited())
                    {
                        m_bError = true;
                        return;
                    }
                }

                // Only the separated-alpha branches use memmgr; the ETC2 loads do not take it.
                if(bLow)
                {
                    if(m_bSeparatedAlpha)
                    {
                        // Shutdown is checked before each of the three loads, so a pending
                        // shutdown stops loading between them. A return here leaves through the
                        // finally block only and skips the handle check below, so handles already
                        // loaded stay in their fields.
                        if(m_bShutdown) return;
                        m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, m_iTexMapAlphaIdLow, false, memmgr);
                        if(m_bShutdown) return;
                        m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, true, false, memmgr);
                        if(m_bShutdown) return;
                        m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingIdLow, m_iTexRingAlphaIdLow, false, memmgr);
                    }
                    else
                    {
                        if(m_bShutdown) return;
                        m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, true, false);
                        if(m_bShutdown) return;
                        m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, false, false);
                        if(m_bShutdown) return;
                        m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingIdLow, true, false);
                    }
                }
                else
                {
                    if(m_bSeparatedAlpha)
                    {
                        if(m_bShutdown) return;
                        m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, m_iTexMapAlphaId, false, memmgr);
                        if(m_bShutdown) return;
                        m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, true, false, memmgr);
                        if(m_bShutdown) return;
                        m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingId, m_iTexRingAlphaId, false, memmgr);
                    }
                    else
                    {
                        if(m_bShutdown) return;
                        m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, true, false);
                        if(m_bShutdown) return;
                        m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, false, false);
                        if(m_bShutdown) return;
                        m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingId, true, false);
                    }
                }
            }
            catch (OutOfMemoryError ex)
            {
                m_bError = true;
            }
            catch (Exception ex)
            {
                m_bError = true;
            }

            // Reached after all three loads or after a caught throwable. If any handle is zero,
            // the nonzero ones are deleted so no partial set is kept. For example, if map and bump
            // load but ring returns 0, map and bump are deleted and all three fields end at 0.
            if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0 || m_TextureDataHandleRing == 0)
            {
                m_bError = true;

                int tmp[] = new int[1];
                if(m_TextureDataHandleRing != 0)
                {
                    tmp[0] = m_TextureDataHandleRing;
                    GLES20.glDeleteTextures(1, tmp, 0);
                    m_TextureDataHandleRing = 0;
                }

                if(m_TextureDataHandleBump != 0)
                {
                    tmp[0] = m_TextureDataHandleBump;
                    GLES20.glDeleteTextures(1, tmp, 0);
                    m_TextureDataHandleBump = 0;
                }

                if(m_TextureDataHandleMap != 0)
                {
                    tmp[0] = m_TextureDataHandleMap;
                    GLES20.glDeleteTextures(1, tmp, 0);
                    m_TextureDataHandleMap = 0;
                }
            }
        }
        finally
        {
            if(bLocked) m_MemMgr.Unlock();
        }
    }

    private void InitPlanetShader()
    {
        String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_planet_vertex_shader);
        String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_planet_fragment_shader);

        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        // The planet and atmosphere programs get the same five attribute names because both draw
        // the same tangent sphere buffers. The ring program gets only the first three.
        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitAtmShader()
    {
        String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_atm_vertex_shader);
        String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_atm_fragment_shader);

        atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitRingShader()
    {
        String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_ring_vertex_shader);
        String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.neptune_ring_fragment_shader);

        ringVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        ringFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        m_ShaderHandleRing = ShaderHelper.createAndLinkProgram(ringVertexShaderHandle, ringFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal", "a_TexCoordinate"});
    }

    /**
     * Builds the programs in order planet, atmosphere, ring. No handle is checked for failure
     * here.
     */
    private void InitShaders()
    {
        InitPlanetShader();

        InitAtmShader();

        InitRingShader();
    }

    /**
     * The index counts come from ShapeBuilder and are used as the draw counts for the buffers
     * returned by GeometryMgr.
     */
    private void InitGeometry()
    {
        m_VBORing = m_GeometryMgr.GetVBO_RingNeptune();
        m_IBORing = m_GeometryMgr.GetIBO_Ring();
        m_iRingIndexCount = ShapeBuilder.GetRingIndexCount();

        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }

    /**
     * Returns true only on the call that finishes the shader and geometry stage. It returns false
     * on shutdown, on texture failure, and whenever both stages were already done, so callers
     * should use IsInited to test readiness. After a texture failure, m_bIsTextureInited stays
     * false, so the next call retries the load.
     */
    public boolean Init()
    {
        if(m_bShutdown) return false;

        m_bError = false;

        if(!m_bIsTextureInited)
        {
            CrashLog.Log("Planet Neptune - InitTextures");

            InitTextures(m_bLowResMode);

            if(m_bError) return false;

            m_bIsTextureInited = true;
        }

        if(!m_bIsInited)
        {
            CrashLog.Log("Planet Neptune - InitOther");

            // Shutdown is checked again between the two stages and between shaders and geometry.
            if(m_bShutdown) return false;

            InitShaders();

            if(m_bShutdown) return false;

            InitGeometry();

            m_bIsInited = true;

            return true;
        }

        return false;
    }

    /**
     * Scrolls the clouds backward in time. For example, deltaTime 1000 lowers the position by
     * about 0.0289. Below -10 it steps back by 10, one period of every band rate.
     */
    public void Update(double deltaTime)
    {
        m_fCloudPosition -= deltaTime * 2.8888889573863707e-05;
        // Stepping back by 10 keeps the layer offsets continuous: 10 times the rates 4, 4.7, 5.5
        // and 6.4 gives the whole numbers 40, 47, 55 and 64.
        if(m_fCloudPosition < -10.0f) m_fCloudPosition += 10.0f;
    }

    public void Draw(float[] cameraModelViewProjectionMatrix, float[]eyePos, float[] sunVector, float[] planetOffset, int iBrightness, int iSaturation)
    {
        // Only shutdown and error are checked; Draw relies on the caller having finished Init.
        if(m_bShutdown || m_bError) return;

        // Writes into the caller's arrays. planetOffset[3] becomes the cloud position and
        // sunVector[2] is forced to 1.05, and all three passes below receive these changed values.
        planetOffset[3] = m_fCloudPosition;
        sunVector[2] = 1.05f;

        // cloud layers drift at different speeds, each wrapped to [0,1)
        m_fCloudPos[0] = (m_fCloudPosition * 4.0f) % 1.0f;
        // Java's % keeps the sign of the dividend, so while m_fCloudPosition is negative these
        // values lie in (-1, 0]. At position 7.0, layer 0 gets 28.0 % 1 = 0 and layer 1 gets 32.9
        // % 1, about 0.9.
        m_fCloudPos[1] = (m_fCloudPosition * 4.7f) % 1.0f;
        m_fCloudPos[2] = (m_fCloudPosition * 5.5f) % 1.0f;
        m_fCloudPos[3] = (m_fCloudPosition * 6.4f) % 1.0f;

        // Brightness 15 gives 1.5, and values of 20 or more are capped at 2.0. Saturation 5
        // gives 0.5, capped at 1.0.
        float fBrightness = Math.min(2.0f, iBrightness / 10.0f);
        float fSaturation = Math.min(1.0f, iSaturation / 10.0f);

        int iMVPMatrixHandle, iEyePosHandle, iTextureBumpHandle, iTextureMapHandle, iOffsetHandle, iSunVectorHandle, iBrightnessHandle, iSaturationHandle, iCloudPosition;

        // Planet pass. Uniform locations are looked up by name on every frame instead of being
        // cached after linking.
        GLES20.glUseProgram(m_ShaderHandlePlanet);

        iMVPMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        iBrightnessHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        iSaturationHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        iEyePosHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        iSunVectorHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        iCloudPosition = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_CloudPosition");
        iOffsetHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        iTextureMapHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        iTextureBumpHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");

        GLES20.glUniformMatrix4fv(iMVPMatrixHandle, 1, false, cameraModelViewProjectionMatrix, 0);
        GLES20.glUniform1f(iBrightnessHandle, fBrightness);
        GLES20.glUniform1f(iSaturationHandle, fSaturation);
        GLES20.glUniform4fv(iEyePosHandle, 1, eyePos, 0);
        GLES20.glUniform4fv(iSunVectorHandle, 1, sunVector, 0);
        GLES20.glUniform4fv(iCloudPosition, 1, m_fCloudPos, 0);
        GLES20.glUniform4fv(iOffsetHandle, 1, planetOffset, 0);

        // The map goes on unit 0 and the bump on unit 1, matching the sampler values 0 and 1. The
        // filter and wrap parameters are stored on whichever texture object is bound, so they are
        // set again each frame.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(iTextureMapHandle, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(iTextureBumpHandle, 1);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

        //DRAW ATM

        GLES20.glUseProgram(m_ShaderHandleAtm);

        // Atmosphere pass. It sets the same uniforms as the planet pass except the cloud offsets
        // and samplers, and draws the same sphere buffers.
        iMVPMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        iBrightnessHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        iSaturationHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        iEyePosHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        iSunVectorHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        iOffsetHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");

        GLES20.glUniformMatrix4fv(iMVPMatrixHandle, 1, false, cameraModelViewProjectionMatrix, 0);
        GLES20.glUniform1f(iBrightnessHandle, fBrightness);
        GLES20.glUniform1f(iSaturationHandle, fSaturation);
        GLES20.glUniform4fv(iEyePosHandle, 1, eyePos, 0);
        GLES20.glUniform4fv(iSunVectorHandle, 1, sunVector, 0);
        GLES20.glUniform4fv(iOffsetHandle, 1, planetOffset, 0);

        // Units 0 and 1 are left with no texture bound while the atmosphere is drawn.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Depth writes are turned off while the blended shell is drawn and turned back on before
        // the ring. Blending stays enabled into the ring pass.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

        GLES20.glDepthMask(true);

        //DRAW RING

        GLES20.glUseProgram(m_ShaderHandleRing);

        // Ring pass. It uses only unit 0, rebinding it to the ring texture with the same filter
        // and wrap settings.
        iMVPMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_MVPMatrix");
        iBrightnessHandle = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Brightness");
        iSaturationHandle = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Saturation");
        iEyePosHandle = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_EyePos");
        iSunVectorHandle = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_SunConst");
        iOffsetHandle = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_PlanetOffset");
        iTextureMapHandle = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_TextureMap");

        GLES20.glUniformMatrix4fv(iMVPMatrixHandle, 1, false, cameraModelViewProjectionMatrix, 0);
        GLES20.glUniform1f(iBrightnessHandle, fBrightness);
        GLES20.glUniform1f(iSaturationHandle, fSaturation);
        GLES20.glUniform4fv(iEyePosHandle, 1, eyePos, 0);
        GLES20.glUniform4fv(iSunVectorHandle, 1, sunVector, 0);
        GLES20.glUniform4fv(iOffsetHandle, 1, planetOffset, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleRing);
        GLES20.glUniform1i(iTextureMapHandle, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        // With culling off, both faces of the ring are drawn.
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        GLHelper.DrawRing(m_VBORing, m_IBORing, m_iRingIndexCount, 32);

        // Draw always ends with blending disabled and culling enabled, whatever state it found on
        // entry.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
    }

    /**
     * Releases GL objects once either Init stage has run. Must run on the GL thread while the
     * context that created them is still current.
     */
    public void onDestroy()
    {
        // Runs if either Init stage completed. glDeleteTextures ignores names that are 0, so
        // handles that never loaded do no harm.
        if(m_bIsInited || m_bIsTextureInited)
        {
            int[] textures;

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            textures = new int[3];
            textures[0] = m_TextureDataHandleMap;
            textures[1] = m_TextureDataHandleBump;
            textures[2] = m_TextureDataHandleRing;
            GLES20.glDeleteTextures(3, textures, 0);

            GLES20.glUseProgram(0);

            GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);

            GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);

            GLHelper.DestroyShader(m_ShaderHandleRing, ringVertexShaderHandle, ringFragmentShaderHandle);

            // Clearing the handles and both stage flags lets a later Init reload everything.
            // m_bShutdown is not cleared, so after Shutdown that Init still returns false.
            m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleRing = 0;
            m_bIsInited = m_bIsTextureInited = false;
        }
    }

    /**
     * Frees nothing itself. Once called, Init and Draw return early for the rest of this object's
     * life, and an InitTextures call still running stops before its next load.
     */
    public void Shutdown()
    {
        m_bShutdown = true;
    }
}
