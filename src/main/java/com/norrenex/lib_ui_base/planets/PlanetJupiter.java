/*
 * Renders a textured, bump-mapped sphere with moving cloud bands, plus a blended outer shell,
 * through OpenGL ES 2.0. Init runs in two flagged stages. The first loads a colour map and a bump
 * map into GL textures from the low- or full-resolution id arrays set beforehand. The second
 * compiles two shader programs and takes shared sphere buffers from GeometryMgr. Update advances
 * one cloud position from frame time, and Draw turns it into four band phases and draws the same
 * sphere twice, surface then shell. Shutdown raises a volatile flag that makes pending loads and
 * later Init and Draw calls return early, while onDestroy frees textures and programs and clears
 * the stage flags so Init can rebuild them.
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

public class PlanetJupiter
{
    /**
     * Volatile so that a write from Shutdown on another thread is seen by the checks between
     * texture loads; no shown code clears it.
     */
    private volatile boolean m_bShutdown = false;
    private boolean m_bIsInited = false;
    /**
     * Set by InitTextures when loading fails; Init clears it at the start of every call, so
     * isError reports the most recent attempt.
     */
    private boolean m_bError = false;
    private boolean m_bIsTextureInited = false;

    /**
     * Selects which id arrays InitTextures reads: the ...Low arrays when true, the full ones
     * otherwise.
     */
    private boolean m_bLowResMode;

    private final Context m_ActivityContext;
    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final GeometryMgr m_GeometryMgr;
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;

    /**
     * Resource id arrays passed to TextureHelper as they stand; the matching setter must run
     * before Init reaches InitTextures.
     */
    private int[] m_iTexMapIdLow;
    private int[] m_iTexMapAlphaIdLow;
    private int[] m_iTexBumpIdLow;

    private int[] m_iTexMapId;
    private int[] m_iTexMapAlphaId;
    private int[] m_iTexBumpId;

    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;

    private int m_ShaderHandlePlanet;

    private int m_VBO;
    private int m_IBO;
    private int m_iIndexCount;

    private int m_ShaderHandleAtm;

    /**
     * Starts at 7.0 and changes only in Update.
     */
    private float m_fCloudPosition = 7.0f;
    /**
     * Reused by every Draw to hold the four band phases sent as u_CloudPosition, so no array is
     * allocated per frame.
     */
    private final float[] m_fCloudPos = new float[4];

    /**
     * Chooses loadTexture with a separate alpha array over loadETC2Texture with a single array;
     * only the three-argument setters set it, and no shown code sets it back to false.
     */
    private boolean m_bSeparatedAlpha = false;

    public boolean isError()
    {
        return m_bError;
    }

    /**
     * Leaves m_bSeparatedAlpha unchanged, so after a three-argument setter has run the
     * separate-alpha path is still taken.
     */
    public void SetTextureIdLow(int[] _map, int[] _bump)
    {
        m_iTexMapIdLow = _map;
        m_iTexBumpIdLow = _bump;
    }

    public void SetTextureIdLow(int[] _map, int[] _mapAlpha, int[] _bump)
    {
        m_iTexMapIdLow = _map;
        m_iTexMapAlphaIdLow = _mapAlpha;
        m_iTexBumpIdLow = _bump;
        m_bSeparatedAlpha = true;
    }

    public void SetTextureId(int[] _map, int[] _bump)
    {
        m_iTexMapId = _map;
        m_iTexBumpId = _bump;
    }

    public void SetTextureId(int[] _map, int[] _mapAlpha, int[] _bump)
    {
        m_iTexMapId = _map;
        m_iTexMapAlphaId = _mapAlpha;
        m_iTexBumpId = _bump;
        m_bSeparatedAlpha = true;
    }

    /**
     * True once both textures loaded without error, and stays true until onDestroy, so a later
     * Init skips reloading them.
     */
    public boolean IsTexturesInited()
    {
        return m_bIsTextureInited;
    }

    public boolean IsInited()
    {
        return m_bIsInited;
    }

    /**
     * Only stores its arguments; textures, programs and buffers are made in Init, which needs a
     * current GL context.
     */
    public PlanetJupiter(Context activityContext, boolean bLowResMode, TextureMemMgr _memMgr, TextureHelper _textureHelper,
                         GeometryMgr _geoMgr)
    {
        m_ActivityContext = activityContext;
        m_bLowResMode = bLowResMode;
        m_MemMgr = _memMgr;
        m_TextureHelper = _textureHelper;
        m_GeometryMgr = _geoMgr;
    }

    /**
     * Locks the shared TextureMemMgr, or on refusal builds a private one (in low-memory mode when
     * bLow) and fails if it cannot initialise; the manager is passed only to the separate-alpha
     * loadTexture calls, not to the ETC2 path.
     */
    private void InitTextures(boolean bLow)
    {
        boolean bLocked = false;
        try
        {
            bLocked = m_MemMgr.Lock();
            TextureMemMgr memMgr = m_MemMgr;

            if (!bLocked)
            {
                CrashLog.Log("Jupiter - InitTextures - Use local allocation");
                memMgr = new TextureMemMgr();
                if (bLow)
                    memMgr.EnableLowMem();
                memMgr.Init();
                if (!memMgr.IsInited())
                {
                    m_bError = true;
                    return;
                }
            }

            if (bLow)
            {
                if (m_bSeparatedAlpha)
                {
                    // A return from inside the try still runs the finally, so a held lock is
                    // released, but it leaves the method before the zero-handle check below.
                    if (m_bShutdown)
                        return;
                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, m_iTexMapAlphaIdLow, false, memMgr);
                    if (m_bShutdown)
                        return;
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, true, false, memMgr);
                }
                else
                {
                    if (m_bShutdown)
                        return;
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, true, false);
                    if (m_bShutdown)
                        return;
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, false, false);
                }
            }
            else
            {
                if (m_bSeparatedAlpha)
                {
                    if (m_bShutdown)
                        return;
                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, m_iTexMapAlphaId, false, memMgr);
                    if (m_bShutdown)
                        return;
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, true, false, memMgr);
                }
                else
                {
                    if (m_bShutdown)
                        return;
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, true, false);
                    if (m_bShutdown)
                        return;
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, false, false);
                }
            }
        }
        catch (OutOfMemoryError e)
        {
            m_bError = true;
        }
        catch (Exception e)
        {
            m_bError = true;
        }
        finally
        {
            // Unlocks only when Lock succeeded; the private manager on the fallback path is never
            // locked.
            if (bLocked)
                m_MemMgr.Unlock();
        }

        // Both textures are required: if either handle is zero the other is deleted and zeroed.
        // Example: map loads as 5 and bump returns 0, so texture 5 is deleted and both fields end
        // at 0.
        if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0)
        {
            m_bError = true;
            int[] texs = new int[1];
            if (m_TextureDataHandleBump != 0)
            {
                texs[0] = m_TextureDataHandleBump;
                GLES20.glDeleteTextures(1, texs, 0);
                m_TextureDataHandleBump = 0;
            }
            if (m_TextureDataHandleMap != 0)
            {
                texs[0] = m_TextureDataHandleMap;
                GLES20.glDeleteTextures(1, texs, 0);
                m_TextureDataHandleMap = 0;
            }
        }
    }

    private void InitPlanetShader()
    {
        String PlanetVertexShader = RawResourceReader
                .readTextFileFromRawResource(m_ActivityContext, R.raw.jupiter_planet_vertex_shader);
        String PlanetFragmentShader = RawResourceReader
                .readTextFileFromRawResource(m_ActivityContext, R.raw.jupiter_planet_fragment_shader);

        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, PlanetVertexShader);
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, PlanetFragmentShader);

        // Both programs bind the same five attribute names in the same order, which lets one
        // tangent sphere buffer serve both draws.
        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle,
                new String[] { "a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" });
    }

    private void InitAtmShader()
    {
        String AtmVertexShader = RawResourceReader
                .readTextFileFromRawResource(m_ActivityContext, R.raw.jupiter_atm_vertex_shader);
        String AtmFragmentShader = RawResourceReader
                .readTextFileFromRawResource(m_ActivityContext, R.raw.jupiter_atm_fragment_shader);

        atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, AtmVertexShader);
        atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, AtmFragmentShader);

        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle,
                new String[] { "a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" });
    }

    private void InitGeometry()
    {
        // The buffers belong to GeometryMgr; only their names are kept here, which is why
        // onDestroy does not delete them.
        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }

    /**
     * Returns true only from the call that completes the second stage; it returns false on
     * shutdown, on texture failure, and also when everything is already initialised, so isError is
     * what tells failure apart from done.
     */
    public boolean Init()
    {
        if (m_bShutdown)
            return false;
        m_bError = false;
        if (!m_bIsTextureInited)
        {
            CrashLog.Log("Planet Jupiter - InitTextures");
            InitTextures(m_bLowResMode);
            if (m_bError)
                return false;
            m_bIsTextureInited = true;
        }
        if (!m_bIsInited)
        {
            CrashLog.Log("Planet Jupiter - InitOther");
            if (m_bShutdown)
                return false;
            // m_bError reflects only the texture stage; these steps do not set it.
            InitPlanetShader();
            InitAtmShader();
            if (m_bShutdown)
                return false;
            InitGeometry();
            m_bIsInited = true;
            return true;
        }
        return false;
    }

    public void Update(double dDeltaTime)
    {
        // Update subtracts this rate times the delta each call, and steps back up by 10, one
        // period of every band rate, below -10. With a delta of 1000 the position drops by about
        // 0.0289, which moves the first band's phase by about 0.116.
        final float cloudVelocity = 2.8888889e-5f;
        m_fCloudPosition -= (cloudVelocity * dDeltaTime);
        if (m_fCloudPosition < -10.0f) m_fCloudPosition += 10.0f;
    }

    /**
     * Expects both Init stages done; eyePos, sunDir and offset each need at least four floats, as
     * they are sent as vec4 uniforms.
     */
    public void Draw(float[] ViewProjectionMatrix, float[] eyePos, float[] sunDir, float[] offset, int iBrightness, int iSaturation)
    {
        if (m_bShutdown || !m_bIsInited)
            return;

        // Writes into the caller's arrays: offset[3] carries the cloud position to u_PlanetOffset
        // and sunDir[2] is forced to 1.05 for both programs, overwriting what the caller stored
        // there.
        offset[3] = m_fCloudPosition;
        sunDir[2] = 1.05f;
        // Band rates 4.0, 4.7, 5.5 and 6.4. Java % keeps the sign of the left side, so phases lie
        // in (-1, 1): at the start value 7.0 they are about 0, 0.9, 0.5 and 0.8; at -0.25 the
        // first is -0.0 and the second about -0.175.
        m_fCloudPos[0] = (4.0f * m_fCloudPosition) % 1.0f;
        m_fCloudPos[1] = (4.7f * m_fCloudPosition) % 1.0f;
        m_fCloudPos[2] = (5.5f * m_fCloudPosition) % 1.0f;
        m_fCloudPos[3] = (6.4f * m_fCloudPosition) % 1.0f;

        // Integer settings are scaled by a tenth and capped above only, brightness at 2 and
        // saturation at 1: brightness 15 gives 1.5 and 25 gives 2.0; saturation 7 gives 0.7 and 12
        // gives 1.0.
        float fBrightness = Math.min(2.0f, iBrightness / 10.0f);
        float fSaturation = Math.min(1.0f, iSaturation / 10.0f);
        GLES20.glUseProgram(      m_ShaderHandlePlanet );
        // Uniform locations are looked up from the program on every frame rather than cached.
        final int mMVPMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        final int mBrightness = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        final int mSaturation = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        final int mEyePos = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        final int mSunConst = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        final int mCloudPosition = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_CloudPosition");
        final int mPlanetOffset = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        int mTextureUniformMap = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        int mTextureUniformBump = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, ViewProjectionMatrix, 0);
        GLES20.glUniform1f(mBrightness, fBrightness);
        GLES20.glUniform1f(mSaturation, fSaturation);
        GLES20.glUniform4fv(mEyePos, 1, eyePos, 0);
        GLES20.glUniform4fv(mSunConst, 1, sunDir, 0);
        GLES20.glUniform4fv(mCloudPosition, 1, m_fCloudPos, 0);
        GLES20.glUniform4fv(mPlanetOffset, 1, offset, 0);
        // Map on unit 0 and bump on unit 1; filter and wrap state is set on each bound texture
        // every draw, and GL_REPEAT wraps coordinates outside 0..1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(mTextureUniformMap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(mTextureUniformBump, 1);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        // vertex stride in bytes
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, (3 + 3 + 2 + 3 + 3) * 4);

        // Second pass over the same sphere with the atmosphere program; both texture units are
        // left unbound for it.
        GLES20.glUseProgram(  m_ShaderHandleAtm );
        final int mAtmMVPMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        final int mAtmBrightness = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        final int mAtmSaturation = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        final int mAtmEyePos = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        final int mAtmSunConst = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        final int mAtmPlanetOffset = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");
        GLES20.glUniformMatrix4fv(mAtmMVPMatrixHandle, 1, false, ViewProjectionMatrix, 0);
        GLES20.glUniform1f(mAtmBrightness, fBrightness);
        GLES20.glUniform1f(mAtmSaturation, fSaturation);
        GLES20.glUniform4fv(mAtmEyePos, 1, eyePos, 0);
        GLES20.glUniform4fv(mAtmSunConst, 1, sunDir, 0);
        GLES20.glUniform4fv(mAtmPlanetOffset, 1, offset, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Depth writes are off while blending so the shell does not write depth over later draws;
        // the blend function is not set here, and afterwards depth writes end on and blending off
        // whatever they were before.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Same stride as the surface pass: 3+3+2+3+3 = 14 floats of 4 bytes, 56 bytes per vertex.
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, (3 + 3 + 2 + 3 + 3) * 4);
        GLES20.glDepthMask(true);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Only resources created by this class are released: the texture pair and both shader
     * programs. The sphere buffers come from GeometryMgr and are not deleted here. Whatever either
     * Init stage made is released, and both stages run again on the next Init.
     */
    public void onDestroy()
    {
        if (m_bIsInited || m_bIsTextureInited)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // glDeleteTextures ignores zero names, so a texture that was never loaded adds nothing
            // here.
            int[] texs = {m_TextureDataHandleMap, m_TextureDataHandleBump};
            GLES20.glDeleteTextures(2, texs, 0);
            // Unbinding first means neither program is current when DestroyShader is called on it.
            GLES20.glUseProgram(0);
            GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
            m_TextureDataHandleMap = m_TextureDataHandleBump = 0;
            m_bIsInited = m_bIsTextureInited = false;
        }
    }


    /**
     * One-way: afterwards Init and Draw return at once, while onDestroy still releases resources.
     */
    public void Shutdown()
    {
        m_bShutdown = true;
    }
}
