/*
 * Renders Venus with OpenGL ES 2.0 as a textured sphere followed by a blended atmosphere shell
 * drawn from the same sphere buffers. Callers first hand over resource id arrays through
 * SetTextureId or SetTextureIdLow, then call Init with a current GL context. Init loads the three
 * textures first, then builds the two shader programs and fetches the shared sphere buffers from
 * GeometryMgr. Update moves a cloud drift value that Draw turns into three wrapped per-layer
 * offsets and sends, with caller-supplied matrices and vectors, to both programs. Shutdown raises
 * a volatile flag that makes Init, InitTextures and Draw stop early, and onDestroy releases the GL
 * objects and clears both init flags.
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

public class PlanetVenus
{
    private final Context m_ActivityContext;
    /**
     * Volatile, so a Shutdown call from another thread is seen by Init, InitTextures and Draw
     * between their steps; nothing in this class clears it again.
     */
    private volatile boolean m_bShutdown = false;
    private boolean m_bIsInited = false;
    /**
     * Set by a zero texture handle or by an exception or OutOfMemoryError during loading; cleared
     * at the start of each Init, and Draw does nothing while it is set.
     */
    private boolean m_bError = false;
    /**
     * Set only after all three textures load; while true, Init skips loading, so a repeat call
     * goes straight to the shader and geometry stage.
     */
    private boolean m_bIsTextureInited = false;
    private boolean m_bLowResMode;

    /**
     * Drift value, starting at 7.0 and falling in Update; 10 is added once it drops below -10.
     */
    private float m_fCloudPosition = 7.0f;
    /**
     * Scratch vec4 reused by every Draw for the three per-layer offsets plus a zero fourth
     * component.
     */
    private final float[] m_fCloudPos = new float[4];

    private final TextureHelper m_TextureHelper;
    private final TextureMemMgr m_MemMgr;
    private final GeometryMgr m_GeometryMgr;

    /**
     * GL texture names; 0 means not loaded, which the failure cleanup in InitTextures relies on.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;
    private int m_TextureDataHandleCloud;

    private int m_ShaderHandlePlanet;
    private int m_ShaderHandleAtm;

    /**
     * Shader object names kept so onDestroy can pass them to GLHelper.DestroyShader together with
     * their programs.
     */
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;

    private int m_VBO;
    private int m_IBO;
    private int m_iIndexCount;

    /**
     * Resource id arrays for the full-resolution path.
     */
    private int[] m_iTexMapId;
    private int[] m_iTexBumpId;
    private int[] m_iTexCloudId;
    private int[] m_iTexBumpAlphaId;
    private int[] m_iTexCloudAlphaId;

    /**
     * Resource id arrays for the low-resolution path, chosen when m_bLowResMode is true.
     */
    private int[] m_iTexMapIdLow;
    private int[] m_iTexBumpIdLow;
    private int[] m_iTexCloudIdLow;
    private int[] m_iTexBumpAlphaIdLow;
    private int[] m_iTexCloudAlphaIdLow;

    /**
     * Chooses the loading path for both resolutions: once either five-argument setter runs it
     * stays true, because the three-argument setters never reset it.
     */
    private boolean m_bSeparatedAlpha = false;

    /**
     * Only stores references; no GL or resource work happens until Init.
     */
    public PlanetVenus(Context context, boolean bLowRes, TextureMemMgr memMgr, TextureHelper texHelper, GeometryMgr geometryMgr)
    {
        m_ActivityContext   = context;
        m_bLowResMode       = bLowRes;
        m_MemMgr            = memMgr;
        m_TextureHelper     = texHelper;
        m_GeometryMgr       = geometryMgr;
    }

    /**
     * Init also returns false when it has already completed, so this flag, not the return value,
     * tells a failure apart.
     */
    public boolean isError() {return m_bError;}

    public void SetTextureIdLow(int[] texMapId, int[] texBumpId, int[] texCloudId)
    {
        m_iTexMapIdLow      = texMapId;
        m_iTexBumpIdLow     = texBumpId;
        m_iTexCloudIdLow    = texCloudId;
    }

    /**
     * The bump and cloud textures take their alpha from separate id arrays, and loading switches
     * from loadETC2Texture to loadTexture.
     */
    public void SetTextureIdLow(int[] texMapId, int[] texBumpId, int[] texBumpAlphaId, int[] texCloudId, int[] texCloudAlphaId)
    {
        m_iTexMapIdLow          = texMapId;
        m_iTexBumpIdLow         = texBumpId;
        m_iTexBumpAlphaIdLow    = texBumpAlphaId;
        m_iTexCloudIdLow        = texCloudId;
        m_iTexCloudAlphaIdLow   = texCloudAlphaId;

        m_bSeparatedAlpha       = true;
    }

    public void SetTextureId(int[] texMapId, int[] texBumpId, int[] texCloudId)
    {
        m_iTexMapId     = texMapId;
        m_iTexBumpId    = texBumpId;
        m_iTexCloudId   = texCloudId;
    }

    public void SetTextureId(int[] texMapId, int[] texBumpId, int[] texBumpAlphaId, int[] texCloudId, int[] texCloudAlphaId)
    {
        m_iTexMapId             = texMapId;
        m_iTexBumpId            = texBumpId;
        m_iTexBumpAlphaId       = texBumpAlphaId;
        m_iTexCloudId           = texCloudId;
        m_iTexCloudAlphaId      = texCloudAlphaId;

        m_bSeparatedAlpha       = true;
    }

    public boolean IsTexturesInited()   {return m_bIsTextureInited;}
    public boolean IsInited()           {return m_bIsInited;}

    /**
     * Fills the map, bump and cloud handles from the low or full id set picked by bLow. If any
     * handle ends up zero, the others are deleted, so no partial set stays loaded.
     */
    private void InitTextures(boolean bLow)
    {
        boolean bLocked = false;
        try
        {
            // The lock result picks the allocator: the shared m_MemMgr when locked, otherwise a
            // private TextureMemMgr built just for this load.
            bLocked = m_MemMgr.Lock();
            TextureMemMgr localMemMgr = m_MemMgr;

            if (!bLocked)
            {
                CrashLog.Log("Venus - InitTextures - Use local allocation");
                localMemMgr = new TextureMemMgr();
                // EnableLowMem has to come before Init on the local manager.
                if (bLow) localMemMgr.EnableLowMem();
                localMemMgr.Init();
                if (!localMemMgr.IsInited())
                {
                    m_bError = true;
                    // bLocked is false on this path, so finally does not call Unlock.
                    return;
                }
            }

            if (bLow)
            {
                if(m_bSeparatedAlpha)
                {
                    // Shutdown is checked before each load, so a load already running finishes but
                    // no further one starts.
                    if (m_bShutdown)    return;
                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, true, false, localMemMgr);

                    if (m_bShutdown)    return;
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, m_iTexBumpAlphaIdLow, false, localMemMgr);

                    if (m_bShutdown)    return;
                    m_TextureDataHandleCloud = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexCloudIdLow, m_iTexCloudAlphaIdLow, false, localMemMgr);
                }
                else
                {
                    if (m_bShutdown)    return;
                    // The ETC2 path does not use the memory manager at all.
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, false, false);

                    if (m_bShutdown)    return;
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, true, false);

                    if (m_bShutdown)    return;
                    m_TextureDataHandleCloud = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexCloudIdLow, true, false);
                }
            }
            else
            {
                if(m_bSeparatedAlpha)
                {
                    if (m_bShutdown)    return;
                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, true, false, localMemMgr);

                    if (m_bShutdown)    return;
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, m_iTexBumpAlphaId, false, localMemMgr);

                    if (m_bShutdown)    return;
                    m_TextureDataHandleCloud = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexCloudId, m_iTexCloudAlphaId, false, localMemMgr);
                }
                else
                {
                    if (m_bShutdown)    return;
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, false, false);

                    if (m_bShutdown)    return;
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, true, false);

                    if (m_bShutdown)    return;
                    m_TextureDataHandleCloud = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexCloudId, true, false);
                }
            }
        }
        catch (OutOfMemoryError e)              {m_bError = true;}
        catch (Exception e)                     {m_bError = true;}
        finally
        {
            // A return inside the try still runs finally, so once the lock is taken it is released
            // on every exit.
            if (bLocked) m_MemMgr.Unlock();
        }

        // One zero handle fails the whole set; the nonzero ones are deleted in reverse load order
        // and zeroed.
        if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0 || m_TextureDataHandleCloud == 0)
        {
            m_bError = true;

            int[] textureHandle = new int[1];

            if (m_TextureDataHandleCloud != 0)
            {
                textureHandle[0] = m_TextureDataHandleCloud;
                GLES20.glDeleteTextures(1, textureHandle, 0);
                m_TextureDataHandleCloud = 0;
            }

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

    /**
     * The attribute names follow the same order as the vertex layout whose stride Draw passes to
     * DrawTangentSphere.
     */
    private void InitPlanetShader()
    {
        final String vertexShader   = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.venus_planet_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.venus_planet_fragment_shader);

        planetVertexShaderHandle    = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        planetFragmentShaderHandle  = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        final String[] PlanetAttributes = {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"};
        m_ShaderHandlePlanet        = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle, PlanetAttributes );
    }

    /**
     * Same attribute set as the planet program, so both passes can draw from one tangent sphere
     * buffer.
     */
    private void InitAtmShader()
    {
        final String vertexShader   = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.venus_atm_vertex_shader);
        final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.venus_atm_fragment_shader);

        atmVertexShaderHandle       = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        atmFragmentShaderHandle     = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        final String[] AtmAttributes = {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"};
        m_ShaderHandleAtm           = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle, AtmAttributes );
    }

    /**
     * The buffers are taken from GeometryMgr rather than created, and the index count comes from
     * ShapeBuilder so it matches that shared sphere.
     */
    private void InitGeometry()
    {
        m_VBO           = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO           = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount   = ShapeBuilder.GetSphereIndexCount();
    }

    /**
     * Returns true only on the call that completes the second stage; false means shutdown, a
     * texture failure (see isError) or an Init that already completed.
     */
    public boolean Init()
    {
        if (m_bShutdown)    return false;

        // Cleared first so a retry after a failed texture load can succeed.
        m_bError = false;

        if(!m_bIsTextureInited)
        {
            CrashLog.Log("Planet Venus - InitTextures");
            InitTextures(m_bLowResMode);
            if (m_bError) return false;
            m_bIsTextureInited = true;
        }

        // A call after full initialization returns here without redoing anything.
        if (m_bIsInited)    return false;

        CrashLog.Log("Planet Venus - InitOther");

        if (m_bShutdown)    return false;
        InitPlanetShader();

        InitAtmShader();

        if (m_bShutdown)    return false;
        InitGeometry();

        m_bIsInited = true;
        return true;
    }

    public void Update(double dt)
    {
        // dt is a double, so the product is computed in double and narrowed back to float by the
        // compound assignment; dt = 1000 lowers the value by about 0.0289, and falling from 7.0 to
        // -10 takes about 588,000 units of dt. The wrap check runs once per call.
        m_fCloudPosition -= dt*2.888889e-5f;
        // Kept within one period of all three layer rates (3.9, 4.7 and 7.3 turn whole over 10),
        // so float precision never stalls the drift.
        if (m_fCloudPosition < -10.0f) m_fCloudPosition += 10.0f;
    }

    /**
     * The planet pass and then the atmosphere pass use the same mvp, eye, sun and offset vectors;
     * sunConst[2] and planetOffset[3] are overwritten, so the caller's arrays change.
     */
    public void Draw(float[] mvpMatrix, float[] eyePos, float[] sunConst, float[] planetOffset, int uBright, int uSat)
    {
        if (m_bShutdown)    return;
        if (m_bError)       return;

        // The raw drift value reaches both programs through the fourth offset component.
        planetOffset[3] = m_fCloudPosition;

        sunConst[2] = 1.03f;

        // Java's % keeps the dividend's sign: at the start value 7.0 the first layer gets 27.3 %
        // 1, about 0.3, while at -0.5 it gets -1.95 % 1 = -0.95.
        m_fCloudPos[0] = (m_fCloudPosition*3.9f)%1.0f;
        m_fCloudPos[1] = (m_fCloudPosition*4.7f)%1.0f;
        m_fCloudPos[2] = (m_fCloudPosition*7.3f)%1.0f;
        m_fCloudPos[3] = 0.0f;

        // Float division capped only from above: uBright 15 gives 1.5, 25 gives 2.0, and negative
        // values pass through unchanged.
        float uBrightness = uBright / 10.0f;
        uBrightness = Math.min(2.0f, uBrightness);

        // uSat 7 gives 0.7 and 12 is capped at 1.0; there is no lower bound here either.
        float uSaturation = uSat / 10.0f;
        uSaturation = Math.min(1.0f, uSaturation);

        GLES20.glUseProgram(m_ShaderHandlePlanet);

        // Locations are looked up on every Draw; a name missing from the linked program gives -1,
        // and GL ignores uniform calls made with location -1.
        int u_MVPMatrix_Planet	    = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        int u_Brightness_Planet	    = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        int u_Saturation_Planet	    = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        int u_EyePos_Planet         = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        int u_SunConst_Planet       = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        int u_CloudPosition_Planet  = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_CloudPosition");
        int u_PlanetOffset_Planet	= GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        int u_TextureMap_Planet     = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        int u_TextureBump_Planet    = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");
        int u_TextureCloud_Planet	= GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureCloud");

        GLES20.glUniformMatrix4fv(u_MVPMatrix_Planet, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(u_Brightness_Planet, uBrightness);
        GLES20.glUniform1f(u_Saturation_Planet, uSaturation);
        GLES20.glUniform4fv(u_EyePos_Planet, 1, eyePos, 0);
        GLES20.glUniform4fv(u_SunConst_Planet, 1, sunConst, 0);
        GLES20.glUniform4fv(u_CloudPosition_Planet, 1, m_fCloudPos, 0);
        GLES20.glUniform4fv(u_PlanetOffset_Planet, 1, planetOffset, 0);

        // glTexParameteri acts on the texture bound to the active unit, so each unit is bound
        // before its filter and wrap settings; units 0, 1 and 2 match the sampler values given to
        // glUniform1i.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(u_TextureMap_Planet, 0);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(u_TextureBump_Planet, 1);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleCloud);
        GLES20.glUniform1i(u_TextureCloud_Planet, 2);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        // stride: position, normal, texcoord, tangent, binormal
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 3*4+3*4+2*4+3*4+3*4);

        // The atmosphere program gets no cloud offset and no sampler uniforms here.
        GLES20.glUseProgram(m_ShaderHandleAtm);

        int u_MVPMatrix_Atm	    = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        int u_Brightness_Atm    = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        int u_Saturation_Atm	= GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        int u_EyePos_Atm        = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        int u_SunConst_Atm      = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        int u_PlanetOffset_Atm  = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");

        GLES20.glUniformMatrix4fv(u_MVPMatrix_Atm, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(u_Brightness_Atm, uBrightness);
        GLES20.glUniform1f(u_Saturation_Atm, uSaturation);
        GLES20.glUniform4fv(u_EyePos_Atm, 1, eyePos, 0);
        GLES20.glUniform4fv(u_SunConst_Atm, 1, sunConst, 0);
        GLES20.glUniform4fv(u_PlanetOffset_Atm, 1, planetOffset, 0);

        // Texture units 0 to 2 are left unbound while the shell is drawn.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Depth writes are off and blending on while the shell is drawn over the planet, using
        // whatever blend function is already set; afterwards the mask is set to true and blending
        // disabled, whatever they were before Draw.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Same 56-byte stride (14 floats) as the planet pass.
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 3*4+3*4+2*4+3*4+3*4);
        GLES20.glDepthMask(true);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Releases textures and shaders once either Init stage has run, so textures loaded without a
     * finished Init are released too. The VBO and IBO belong to GeometryMgr and are not deleted
     * here.
     */
    public void onDestroy()
    {
       if(m_bIsInited || m_bIsTextureInited)
       {
           GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
           // glDeleteTextures ignores zero names, so handles that were never loaded cause no error
           // here.
           GLES20.glDeleteTextures(3, new int[] {m_TextureDataHandleMap, m_TextureDataHandleBump, m_TextureDataHandleCloud}, 0);

           // Unbinding first lets GL delete the programs at once instead of deferring deletion of
           // the one in use.
           GLES20.glUseProgram(0);

           GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
           GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);

           // Both flags are cleared, so Init after onDestroy loads the textures again.
           m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleCloud = 0;
           m_bIsInited  = m_bIsTextureInited = false;
       }
    }

    /**
     * Only raises the flag and releases nothing, so onDestroy is still needed for the GL objects.
     */
    public void Shutdown()
    {
        m_bShutdown = true;
    }
}
