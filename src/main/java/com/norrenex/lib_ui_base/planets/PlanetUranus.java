/*
 * Draws a banded planet as three GL passes: a bump-mapped sphere, a blended shell over the same
 * sphere, and a ring, each with its own shader program. The caller picks texture resource ids
 * through SetTextureId or SetTextureIdLow, then calls Init on the GL thread until IsInited is
 * true. Init loads the textures first, then the shaders and the shared geometry handles. Update
 * advances a cloud phase that Draw turns into four band offsets for the planet shader. Shutdown
 * only raises a volatile flag that stops loading and drawing, while onDestroy, on the GL thread,
 * frees the textures and programs.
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

public class PlanetUranus
{
    /**
     * Volatile so that a Shutdown call from another thread is seen between texture loads. It is
     * never reset, so once set, Init returns false and Draw does nothing.
     */
    private volatile boolean m_bShutdown = false;
    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final GeometryMgr m_GeometryMgr;
    /**
     * Set by the second Init stage after shaders and geometry are ready, and cleared by onDestroy.
     */
    private boolean m_bIsInited = false;
    /**
     * Set by InitTextures on any load failure, cleared at the start of each Init, and checked by
     * Draw so a failed planet is skipped.
     */
    private boolean m_bError = false;
    private final Context m_ActivityContext;

    /**
     * Each program is kept with its two shader handles so onDestroy can hand the whole triple to
     * GLHelper.DestroyShader.
     */
    private int m_ShaderHandlePlanet;
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int m_ShaderHandleAtm;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;
    private int m_ShaderHandleRing;
    private int ringVertexShaderHandle;
    private int ringFragmentShaderHandle;

    /**
     * Buffer handles come from GeometryMgr and are only borrowed: onDestroy does not delete them.
     */
    private int m_VBO;
    private int m_VBORing;
    private int m_IBO;
    private int m_IBORing;
    private int m_iIndexCount;
    private int m_iRingIndexCount;

    /**
     * GL texture names. Zero means not loaded, and InitTextures sets all three back to zero when
     * any one of them fails.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;
    private int m_TextureDataHandleRing;

    /**
     * Resource id arrays passed to TextureHelper. The Low sets are used when m_bLowResMode is
     * true.
     */
    private int m_iTexMapId[];
    private int m_iTexMapIdLow[];
    private int m_iTexBumpId[];
    private int m_iTexBumpIdLow[];
    private int m_iTexRingId[];
    private int m_iTexRingIdLow[];

    private boolean m_bIsTextureInited = false;
    /**
     * Fixed at construction. It selects the low or high id sets in InitTextures.
     */
    private boolean m_bLowResMode;

    /**
     * Cloud phase advanced by Update. Draw copies it into fPlanetOffset[3] and derives m_fCloudPos
     * from it.
     */
    private float m_fCloudPosition = 7;
    /**
     * Reused by every Draw to hold four fractional band offsets, which are uploaded as one vec4.
     */
    private final float m_fCloudPos[] = new float[4];

    /**
     * Only stores references. No GL work happens until Init.
     */
    public PlanetUranus(final Context AppContext, boolean bLowResMode, final TextureMemMgr MemMgr, final TextureHelper textureHelper, final GeometryMgr geometryMgr)
    {
        m_ActivityContext = AppContext;
        m_bLowResMode = bLowResMode;
        m_MemMgr = MemMgr;
        m_TextureHelper = textureHelper;
        m_GeometryMgr = geometryMgr;
    }

    public boolean isError()
    {
        return m_bError;
    }

    /**
     * Does not touch m_bSeparatedAlpha, so after an earlier five-argument call, the alpha path and
     * the earlier alpha arrays stay in effect.
     */
    public void SetTextureIdLow(int iTexMapId[], int iTexBumpId[], int iTexRingId[])
    {
        m_iTexMapIdLow = iTexMapId;
        m_iTexBumpIdLow = iTexBumpId;
        m_iTexRingIdLow = iTexRingId;
    }

    /**
     * Set by either five-argument overload and never cleared. When true, InitTextures uses
     * loadTexture with a separate alpha array and the memory manager; when false, it uses
     * loadETC2Texture for both resolutions.
     */
    private boolean m_bSeparatedAlpha = false;

    public void SetTextureIdLow(int iTexMapId[], int iTexMapAlphaId[], int iTexBumpId[], int iTexRingId[], int iTexRingAlphaId[])
    {
        m_iTexMapIdLow = iTexMapId;
        m_iTexMapAlphaIdLow = iTexMapAlphaId;
        m_iTexBumpIdLow = iTexBumpId;
        m_iTexRingIdLow = iTexRingId;
        m_iTexRingAlphaIdLow = iTexRingAlphaId;
        m_bSeparatedAlpha = true;
    }

    public void SetTextureId(int iTexMapId[], int iTexBumpId[], int iTexRingId[])
    {
        m_iTexMapId = iTexMapId;
        m_iTexBumpId = iTexBumpId;
        m_iTexRingId = iTexRingId;
    }

    /**
     * Alpha resource arrays, read only on the separated-alpha path.
     */
    private int m_iTexMapAlphaId[];
    private int m_iTexMapAlphaIdLow[];
    private int m_iTexRingAlphaId[];
    private int m_iTexRingAlphaIdLow[];

    public void SetTextureId(int iTexMapId[], int iTexMapAlphaId[], int iTexBumpId[], int iTexRingId[], int iTexRingAlphaId[])
    {
        m_iTexMapId = iTexMapId;
        m_iTexMapAlphaId = iTexMapAlphaId;
        m_iTexBumpId = iTexBumpId;
        m_iTexRingId = iTexRingId;
        m_iTexRingAlphaId = iTexRingAlphaId;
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
     * Tries to lock the shared TextureMemMgr. If the lock is not acquired, it builds a private
     * manager, in low-memory mode when bLowRes is set. If that private manager fails to
     * initialise, the method flags an error and returns without loading anything. Only the
     * loadTexture path uses the manager; the ETC2 calls do not receive it.
     */
    private void InitTextures(final boolean bLowRes)
    {
        TextureMemMgr mem = m_MemMgr;
        boolean bLocked = false;
        try
        {
            // The finally block unlocks only when this call acquired the lock, so a failed Lock is
            // never paired with an Unlock.
            bLocked = m_MemMgr.Lock();
            if (!bLocked)
            {
                CrashLog.Log("Uranus - InitTextures - Use local allocation");
                mem = new TextureMemMgr();
                if (bLowRes)
                    mem.EnableLowMem();
                mem.Init();
                if (!mem.IsInited())
                {
                    m_bError = true;
                    return;
                }
            }
            // Four branches: resolution times alpha mode. Each branch checks the shutdown flag
            // before each of the three loads, so a shutdown stops the sequence at the next load.
            if (bLowRes)
            {
                if (m_bSeparatedAlpha)
                {
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, m_iTexMapAlphaIdLow, false, mem);
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, true, false, mem);
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingIdLow, m_iTexRingAlphaIdLow, false, mem);
                }
                else
                {
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, true, false);
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, false, false);
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingIdLow, true, false);
                }
            } else
            {
                if (m_bSeparatedAlpha)
                {
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, m_iTexMapAlphaId, false, mem);
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, true, false, mem);
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleRing = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexRingId, m_iTexRingAlphaId, false, mem);
                } else
                {
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, true, false);
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, false, false);
                    if (m_bShutdown == true)
                        return;
                    m_TextureDataHandleRing = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexRingId, true, false);
                }
            }
        } catch (OutOfMemoryError e) {
            m_bError = true;
        } catch (Exception e) {
            m_bError = true;
        } finally {
            if (bLocked) {
                m_MemMgr.Unlock();
            }
        }

        // One missing texture fails the whole set. For example, if map and bump load but ring
        // returns 0, map and bump are deleted and all three become 0, so the next Init reloads all
        // three instead of keeping a partial set.
        if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0 || m_TextureDataHandleRing == 0)
        {
            m_bError = true;
            int tmp[] = new int[1];
            if(m_TextureDataHandleRing != 0)
            {
                tmp[0] = m_TextureDataHandleRing;
                GLES20.glDeleteTextures(1,tmp,0);
                m_TextureDataHandleRing = 0;
            }
            if(m_TextureDataHandleBump != 0)
            {
                tmp[0] = m_TextureDataHandleBump;
                GLES20.glDeleteTextures(1,tmp,0);
                m_TextureDataHandleBump = 0;
            }
            if(m_TextureDataHandleMap != 0)
            {
                tmp[0] = m_TextureDataHandleMap;
                GLES20.glDeleteTextures(1,tmp,0);
                m_TextureDataHandleMap = 0;
            }
        }
    }

    /**
     * Reads the GLSL source from raw resources, compiles both stages and links them. The planet
     * and shell programs receive five attribute names, including tangent and binormal, for the
     * tangent sphere buffer. The ring program receives only three.
     */
    private void InitPlanetShader()
    {
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_planet_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_planet_fragment_shader);
        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle, new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitAtmShader()
    {
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_atm_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_atm_fragment_shader);
        atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle, new String[]{"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitRingShader()
    {
        final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_ring_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.uranus_ring_fragment_shader);
        ringVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        ringFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        m_ShaderHandleRing = ShaderHelper.createAndLinkProgram(ringVertexShaderHandle, ringFragmentShaderHandle, new String[]{"a_Position", "a_Normal", "a_TexCoordinate"});
    }

    /**
     * The returned handles are not checked here, so a compile or link failure does not set
     * m_bError.
     */
    private void InitShaders()
    {
        InitPlanetShader();
        InitAtmShader();
        InitRingShader();
    }

    /**
     * The index counts come from ShapeBuilder and must match the buffers GeometryMgr built, or the
     * draw calls read past the index data.
     */
    private void InitGeometry()
    {
        m_VBORing = m_GeometryMgr.GetVBO_RingUranus();
        m_IBORing = m_GeometryMgr.GetIBO_Ring();
        m_iRingIndexCount = ShapeBuilder.GetRingIndexCount();

        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }

    /**
     * Runs in two stages, and each stage is skipped once it has succeeded. After a texture
     * failure, the next call retries only the textures. It returns true only on the call that
     * finishes the second stage; later calls return false even when ready, so readiness should be
     * read from IsInited.
     */
    public boolean Init()
    {
        if (m_bShutdown)
        {
            return false;
        }
        m_bError = false;
        if (!m_bIsTextureInited)
        {
            CrashLog.Log("Planet Uranus - InitTextures");
            InitTextures(m_bLowResMode);
            if (m_bError)
                return false;
            m_bIsTextureInited = true;
        }
        if (!m_bIsInited)
        {
            CrashLog.Log("Planet Uranus - InitOther");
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
     * Moves the cloud phase by a fixed rate times dt. The value starts at 7 and shrinks for
     * positive dt, so it eventually goes negative; below -10 it steps back by 10, one period of
     * every band rate.
     */
    public void Update(final double dt)
    {
        // The phase falls by about 2.89e-5 per unit of dt. Starting at 7, it needs about 588,000
        // units to pass -10, and after that about 346,000 units per wrap.
        m_fCloudPosition += (-2.8888889573863707E-5 * dt);
        // Only one step of 10 is applied per call. A single dt large enough to drop the phase more
        // than 10 below -10 leaves it below -10 until the next Update.
        if (m_fCloudPosition < -10.0f) m_fCloudPosition += 10.0f;
    }

    /**
     * Writes into the caller's arrays: fPlanetOffset[3] receives the cloud phase and fLightPos[2]
     * is forced to 1.05. Every array must hold at least four floats, because each one is uploaded
     * with glUniform4fv. Init must have completed, since only the shutdown and error flags are
     * checked here.
     */
    public void Draw(final float fMVPMatrix[], final float fCPos[], final float fLightPos[], final float fPlanetOffset[], int iBrightness, int iSaturation)
    {
        if (m_bShutdown || m_bError)
            return;

        fPlanetOffset[3] = m_fCloudPosition;
        fLightPos[2] = 1.05f;
        // Java float % keeps the sign of the dividend. At the start phase of 7, the offsets are 28
        // % 1 = 0, 32.9 % 1 ≈ 0.9, 38.5 % 1 = 0.5 and 44.8 % 1 ≈ 0.8. Once the phase is negative,
        // the results lie in (-1, 0]; for example, -2.3 gives 4 × -2.3 = -9.2, which yields -0.2.
        m_fCloudPos[0] = (4.0f * m_fCloudPosition) % 1.0f;
        m_fCloudPos[1] = (4.7f * m_fCloudPosition) % 1.0f;
        m_fCloudPos[2] = (5.5f * m_fCloudPosition) % 1.0f;
        m_fCloudPos[3] = (6.4f * m_fCloudPosition) % 1.0f;

        //Константы отдельно, не трогать.
        //
        //MAP
        int cloudPos;
        int sMapTexture;

        int mvpMatrixBump;
        int iBrightnessBump;
        int iSaturationBump;
        int cposBump;
        int sunBump;
        int worldPosBump;
        int sBumpTexture;

        //RING
        int mvpMatrixRing;
        int iBrightnessRing;
        int iSaturationRing;
        int cposRing;
        int sunRing;
        int worldPosRing;
        int sMapRing;
        //
//ATM
        int mvpMatrixAtm;
        int iBrightnessAtm;
        int iSaturationAtm;
        int cposAtm;
        int sunAtm;
        int worldPosAtm;

        // Float division with only an upper clamp. For example, iBrightness 15 gives 1.5 and 25
        // gives 2.0, and iSaturation 10 or more gives 1.0. Negative inputs pass through unclamped.
        float brightness = Math.min(2.0f, iBrightness / 10.0f);
        float saturation = Math.min(1.0f, iSaturation / 10.0f);

        // Uniform locations are looked up by name on every frame. A name the linker dropped
        // returns -1, and GL ignores uniform calls at location -1.
        GLES20.glUseProgram(m_ShaderHandlePlanet);

        mvpMatrixBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        iBrightnessBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        iSaturationBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        cposBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        sunBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        cloudPos = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_CloudPosition");
        worldPosBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        sMapTexture = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        sBumpTexture = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");

        GLES20.glUniformMatrix4fv(mvpMatrixBump, 1, false, fMVPMatrix, 0);
        GLES20.glUniform1f(iBrightnessBump, brightness);
        GLES20.glUniform1f(iSaturationBump, saturation);
        GLES20.glUniform4fv(cposBump, 1, fCPos, 0);
        GLES20.glUniform4fv(sunBump, 1, fLightPos, 0);
        GLES20.glUniform4fv(cloudPos, 1, m_fCloudPos, 0);
        GLES20.glUniform4fv(worldPosBump, 1, fPlanetOffset, 0);

        // The map goes on unit 0 and the bump texture on unit 1. The filter and wrap parameters
        // apply to whichever texture is bound, and the mipmap min filter requires a complete mip
        // chain, or GL treats the texture as incomplete.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(sMapTexture, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(sBumpTexture, 1);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

        // The shell pass reuses the same sphere buffers with a different program. Both texture
        // units are unbound first so that it samples no planet texture.
        GLES20.glUseProgram(m_ShaderHandleAtm);

        mvpMatrixAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        iBrightnessAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        iSaturationAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        cposAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        sunAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        worldPosAtm = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");

        GLES20.glUniformMatrix4fv(mvpMatrixAtm, 1, false, fMVPMatrix, 0);
        GLES20.glUniform1f(iBrightnessAtm, brightness);
        GLES20.glUniform1f(iSaturationAtm, saturation);
        GLES20.glUniform4fv(cposAtm, 1, fCPos, 0);
        GLES20.glUniform4fv(sunAtm, 1, fLightPos, 0);
        GLES20.glUniform4fv(worldPosAtm, 1, fPlanetOffset, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // With depth writes off, the translucent shell is still depth-tested but leaves the depth
        // buffer holding only the opaque planet, which the ring is then tested against. No blend
        // function is set here, so the current one is used.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

        // Depth writes come back on for the ring, but blending stays enabled through the ring draw
        // and is disabled only afterwards.
        GLES20.glDepthMask(true);

        GLES20.glUseProgram(m_ShaderHandleRing);

        mvpMatrixRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_MVPMatrix");
        iBrightnessRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Brightness");
        iSaturationRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_Saturation");
        cposRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_EyePos");
        sunRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_SunConst");
        worldPosRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_PlanetOffset");
        sMapRing = GLES20.glGetUniformLocation(m_ShaderHandleRing, "u_TextureMap");

        GLES20.glUniformMatrix4fv(mvpMatrixRing, 1, false, fMVPMatrix, 0);
        GLES20.glUniform1f(iBrightnessRing, brightness);
        GLES20.glUniform1f(iSaturationRing, saturation);
        GLES20.glUniform4fv(cposRing, 1, fCPos, 0);
        GLES20.glUniform4fv(sunRing, 1, fLightPos, 0);
        GLES20.glUniform4fv(worldPosRing, 1, fPlanetOffset, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleRing);
        GLES20.glUniform1i(sMapRing, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        // Culling is off so both faces of the flat ring are drawn. Afterwards it is re-enabled
        // regardless of its state on entry, so Draw leaves blending off, culling on and depth
        // writes on.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLHelper.DrawRing(m_VBORing, m_IBORing, m_iRingIndexCount, 32);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
    }

    /**
     * Frees the three textures and all three programs once either Init stage has run. Geometry
     * buffers come from GeometryMgr and are not deleted here. Must run on the GL thread that owns
     * the context.
     */
    public void onDestroy()
    {
        if (m_bIsInited || m_bIsTextureInited)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // GL silently ignores a zero texture name, so this call works even when some handles
            // were never loaded.
            GLES20.glDeleteTextures(3, new int[]{m_TextureDataHandleMap, m_TextureDataHandleBump, m_TextureDataHandleRing}, 0);

            GLES20.glUseProgram(0);

            GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleRing, ringVertexShaderHandle, ringFragmentShaderHandle);

            m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleRing = 0;
            // With both stages marked undone, a later Init reloads everything, provided Shutdown
            // has not been called.
            m_bIsInited = m_bIsTextureInited = false;
        }
    }

    /**
     * Frees nothing and makes no GL calls. GL resources are released only by onDestroy on the GL
     * thread.
     */
    public void Shutdown()
    {
        m_bShutdown = true;
    }
}
