/*
 * Draws a bump-mapped planet sphere and a blended atmosphere shell over it, using two OpenGL ES
 * 2.0 shader programs and sphere buffers taken from GeometryMgr. The caller sets texture resource
 * arrays through SetTextureId or SetTextureIdLow before Init. Init then loads both textures,
 * compiles and links both programs and fetches the sphere buffers, so Draw can render the two
 * passes. Shutdown sets a volatile flag that Init, InitTextures and Draw poll so that work stops
 * early, and onDestroy deletes the textures and programs. GL calls here need a current GL context
 * on the calling thread.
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

import static android.opengl.GLES20.*;

public class PlanetMars {
    private final Context m_ActivityContext;
    /**
     * Picks which set of id arrays InitTextures reads: the "Low" arrays when true, the others when
     * false.
     */
    private boolean m_bLowResMode;

    private int m_ShaderHandlePlanet;
    private int planetVertexShaderHandle;
    private int planetFragmentShaderHandle;

    private int m_ShaderHandleAtm;
    private int atmVertexShaderHandle;
    private int atmFragmentShaderHandle;

    private int[] m_iTexMapId;
    private int[] m_iTexBumpId;
    private int[] m_iTexBumpAlphaId;
    private int[] m_iTexMapIdLow;
    private int[] m_iTexBumpIdLow;
    private int[] m_iTexBumpAlphaIdLow;

    /**
     * GL texture names for the colour map and the bump map, with 0 meaning not loaded; onDestroy
     * deletes both and resets them to 0.
     */
    private int m_TextureDataHandleMap;
    private int m_TextureDataHandleBump;

    /**
     * Volatile so that a Shutdown call made on another thread is seen by the checks inside Init,
     * InitTextures and Draw.
     */
    private volatile boolean m_bShutdown = false;
    private boolean m_bIsInited = false;
    private boolean m_bError = false;
    private boolean m_bIsTextureInited = false;
    /**
     * Only the three-argument setters set this to true, and nothing resets it. When true, both
     * resolutions load through loadTexture with a separate alpha array; when false, they load
     * through loadETC2Texture.
     */
    private boolean m_bSeparatedAlpha = false;

    private final TextureMemMgr m_MemMgr;
    private final TextureHelper m_TextureHelper;
    private final GeometryMgr m_GeometryMgr;

    private int m_VBO;
    private int m_IBO;
    private int m_iIndexCount;

    public PlanetMars(final Context activityContext, boolean bLowRes, TextureMemMgr memMgr, TextureHelper helper, GeometryMgr geometryMgr){
        m_ActivityContext = activityContext;
        m_bLowResMode = bLowRes;
        m_MemMgr = memMgr;
        m_TextureHelper = helper;
        m_GeometryMgr = geometryMgr;
    }

    public boolean isError() {
        return m_bError;
    }

    /**
     * Leaves m_bSeparatedAlpha as it is, so after an earlier three-argument call the flag stays
     * true and the old alpha array is still used.
     */
    public void SetTextureIdLow(int[] map, int[] bump){
        m_iTexMapIdLow = map;
        m_iTexBumpIdLow = bump;
    }

    public void SetTextureIdLow(int[] map, int[] bump, int[] bumpAlpha){
        m_iTexMapIdLow = map;
        m_iTexBumpIdLow = bump;
        m_iTexBumpAlphaIdLow = bumpAlpha;
        m_bSeparatedAlpha = true;
    }

    public void SetTextureId(int[] map, int[] bump){
        m_iTexMapId = map;
        m_iTexBumpId = bump;
    }

    public void SetTextureId(int[] map, int[] bump, int[] bumpAlpha){
        m_iTexMapId = map;
        m_iTexBumpId = bump;
        m_iTexBumpAlphaId = bumpAlpha;
        m_bSeparatedAlpha = true;
    }

    public boolean IsTexturesInited(){
        return m_bIsTextureInited;
    }

    public boolean IsInited(){
        return m_bIsInited;
    }

    /**
     * Tries to lock the shared memory manager first. If the lock isn't taken, it builds a local
     * TextureMemMgr (set to low memory in low-res mode) and gives up with m_bError if that manager
     * fails to initialise. Only the separated-alpha loads receive tmpMemMgr; the ETC2 loads are
     * called without it.
     */
    private void InitTextures(boolean bLowResMode){
        TextureMemMgr tmpMemMgr = m_MemMgr;

        boolean bTaken = false;

        try {
            bTaken = m_MemMgr.Lock();
            if(!bTaken){
                CrashLog.Log("Mars - InitTextures - Use local allocation");
                tmpMemMgr = new TextureMemMgr();

                if (bLowResMode){
                    tmpMemMgr.EnableLowMem();
                }

                tmpMemMgr.Init();
                if(!tmpMemMgr.IsInited()){
                    m_bError = true;
                    return;
                }
            }

            // The shutdown flag is checked before every load, so a Shutdown arriving between the
            // map and bump loads stops the second one. Such a return still runs the finally block
            // but skips the handle check below.
            if (bLowResMode){
                if (m_bSeparatedAlpha){
                    if (m_bShutdown) {
                        return;
                    }

                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, true,false, tmpMemMgr);
                    if (m_bShutdown) {
                        return;
                    }
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, m_iTexBumpAlphaIdLow,false, tmpMemMgr);
                }else{
                    if (m_bShutdown) {
                        return;
                    }
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, false ,false);
                    if (m_bShutdown) {
                        return;
                    }
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, true ,false);
                }
            }else{
                if (m_bSeparatedAlpha){
                    if (m_bShutdown) {
                        return;
                    }
                    m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, true,false, tmpMemMgr);
                    if (m_bShutdown) {
                        return;
                    }
                    m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, m_iTexBumpAlphaId,false, tmpMemMgr);
                }else{
                    if (m_bShutdown) {
                        return;
                    }
                    m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, false ,false);
                    if (m_bShutdown) {
                        return;
                    }
                    m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, true ,false);
                }
            }
        } catch (OutOfMemoryError err) {
            m_bError = true;
        } catch (Exception ex) {
            m_bError = true;
        }finally {
            if (bTaken){
                m_MemMgr.Unlock();
            }
        }

        // Both textures are needed, so a half-loaded pair is undone. For example, if the map came
        // back as 5 and the bump as 0, texture 5 is deleted, both fields become 0 and m_bError is
        // set.
        if (m_TextureDataHandleMap == 0 || m_TextureDataHandleBump == 0) {
            m_bError = true;

            int iTextureHandles[] = new int[1];
            if (m_TextureDataHandleBump != 0) {
                iTextureHandles[0] = m_TextureDataHandleBump;
                glDeleteTextures(1, iTextureHandles, 0);
                m_TextureDataHandleBump = 0;
            }
            if (m_TextureDataHandleMap != 0) {
                iTextureHandles[0] = m_TextureDataHandleMap;
                glDeleteTextures(1, iTextureHandles, 0);
                m_TextureDataHandleMap = 0;
            }
        }
    }

    /**
     * Both programs are linked with the same five attribute names in the same order, so the one
     * tangent-sphere buffer drawn by DrawTangentSphere feeds either program.
     */
    private void InitPlanetShader(){
        //Reading shaders
        String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mars_planet_vertex_shader);
        String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mars_planet_fragment_shader);

        //Prepare shader program
        planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal" ,"a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    private void InitAtmShader(){
        //Reading shaders
        String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mars_atm_vertex_shader);
        String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.mars_atm_fragment_shader);

        //Prepare shader program
        atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal" ,"a_TexCoordinate", "a_Tangent", "a_Binormal"});
    }

    /**
     * The VBO and IBO belong to GeometryMgr and are only referenced here; onDestroy does not
     * delete them.
     */
    private void InitGeometry(){
        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }

    /**
     * Runs in two stages, textures and then shaders plus geometry, each guarded by its own flag so
     * a later call resumes where the last one stopped. It returns true only on the call that
     * finishes the second stage. It returns false on shutdown, on texture error, or when
     * everything is already initialised.
     */
    public boolean Init(){
        if (m_bShutdown) {
            return false; //planet is ready for clean-up
        }

        // Cleared on each call so a texture load that failed earlier can be retried. For example,
        // a first call whose bump load fails returns false, and the next call runs InitTextures
        // again.
        m_bError = false;

        if (!m_bIsTextureInited) {
            CrashLog.Log("Planet Mars - InitTextures");
            InitTextures(m_bLowResMode);

            if(m_bError){
                return false;
            }

            m_bIsTextureInited = true;
        }

        if (!m_bIsInited) {
            CrashLog.Log("Planet Mars - InitOther");
            if (m_bShutdown) {
                return false;
            }

            InitPlanetShader();
            InitAtmShader();

            if (m_bShutdown) {
                return false;
            }

            InitGeometry();

            m_bIsInited = true;
            return true;
        }

        return false; //planet already initialised
    }

    /**
     * Does nothing once shut down or after a texture error. Otherwise it draws the lit planet and
     * then the atmosphere shell with the same matrices and light values.
     */
    public void Draw(float[] MVPMatrix, float[] EyePos, float[] SunConst, float[] PlanetOffset, int brightnessControl, int saturationControl){
        if (m_bShutdown || m_bError) {
            return;
        }

        // Writes straight into the caller's SunConst array before either pass uploads it, so both
        // programs see 1.02 in the third component and the caller's array keeps it.
        SunConst[2] = 1.02f;

        // Controls are tenths with only an upper clamp: brightness 15 gives 1.5 and 25 gives 2.0,
        // saturation 7 gives 0.7 and 12 gives 1.0. Negative values pass through unchanged.
        float brightness = Math.min(2.0f, (brightnessControl / 10.0f));
        float saturation = Math.min(1.0f, (saturationControl / 10.0f));

        // Bind shader
        glUseProgram(m_ShaderHandlePlanet);
        // Uniform locations are looked up on every frame. A name the program lacks returns -1, and
        // GL ignores glUniform calls made with location -1.
        int MVPMatrixHandle      = glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        int BrightnessHandle     = glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        int SaturationHandle     = glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        int EyePosHandle         = glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        int SunConstHandle       = glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        int PlanetOffsetHandle   = glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        int TextureUniformHandle0 = glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        int TextureUniformHandle1 = glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");

        // Bind uniform data
        glUniformMatrix4fv(MVPMatrixHandle, 1, false, MVPMatrix, 0);
        glUniform1f(BrightnessHandle, brightness);
        glUniform1f(SaturationHandle, saturation);
        glUniform4fv(EyePosHandle, 1, EyePos, 0);
        glUniform4fv(SunConstHandle, 1, SunConst, 0);
        glUniform4fv(PlanetOffsetHandle, 1, PlanetOffset, 0);

        // Bind planet map texture
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, m_TextureDataHandleMap);
        glUniform1i(TextureUniformHandle0, 0);//GL_TEXTURE0
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);

        // Bind planet bump texture
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, m_TextureDataHandleBump);
        glUniform1i(TextureUniformHandle1, 1);//GL_TEXTURE1
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);

        // Draw planet
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);


        //Prepare shader
        glUseProgram(m_ShaderHandleAtm);
        MVPMatrixHandle          = glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        BrightnessHandle         = glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        SaturationHandle         = glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        EyePosHandle             = glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        SunConstHandle           = glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        PlanetOffsetHandle       = glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");

        //Bind uniform data
        glUniformMatrix4fv(MVPMatrixHandle, 1, false, MVPMatrix, 0);
        glUniform1f(BrightnessHandle, brightness);
        glUniform1f(SaturationHandle, saturation);
        glUniform4fv(EyePosHandle, 1, EyePos, 0);
        glUniform4fv(SunConstHandle, 1, SunConst, 0);
        glUniform4fv(PlanetOffsetHandle, 1, PlanetOffset, 0);

        // Unbind planet map texture
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, 0);

        // Unbind planet bump texture
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, 0);

        //Disable depth mask
        glDepthMask(false);

        //Enable alpha blending
        glEnable(GL_BLEND);

        //Draw atmosphere
        GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

        // Restores depth writes and disables blending so later draws start from the default state.
        glDepthMask(true);

        //Disable alpha blending
        glDisable(GL_BLEND);


    }

    public void onDestroy(){
        // Resources are freed after either init stage, so textures loaded during an init that
        // stopped early at the shader stage are deleted here too.
        if (m_bIsInited || m_bIsTextureInited) {
            //Unbind texture
            glBindTexture( GL_TEXTURE_2D, 0);
            // GL ignores zero names in glDeleteTextures, so this is fine when only one stage ran
            // or a handle is already 0.
            glDeleteTextures(2, new int[]{m_TextureDataHandleMap, m_TextureDataHandleBump}, 0);
            //Release shaders
            glUseProgram(0);

            GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
            GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);

            // Clearing both flags lets a later Init run every stage again, unless Shutdown has
            // been called, in which case Init returns false at once.
            m_TextureDataHandleMap = m_TextureDataHandleBump = 0;
            m_bIsInited = m_bIsTextureInited = false;
        }
    }

    /**
     * Empty; the planet has no time-dependent state, and dt is ignored.
     */
    public void Update(double dt){
    }

    /**
     * Only raises the flag, with no GL work, so it can be called off the GL thread. GL resources
     * are freed only by onDestroy.
     */
    public void Shutdown(){
        m_bShutdown = true;
    }
}
