package com.norrenex.lib_ui_base.planets;

import android.content.Context;
import android.opengl.GLES20;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.GeometryMgr;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.ShapeBuilder;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;

/**
 * Renders a textured sphere as the sky; all GL work runs lazily from Draw on the thread that owns
 * the GL context, and Shutdown only stops further init or drawing.
 */
public class Sky {

    // Shutdown flag
    private volatile boolean	m_bShutdown             = false;
    // 'Sky' initialization
    private boolean 			m_bIsInited             = false;
    // Last operation result
    private boolean				m_bError                = false;
    // Use low-res texture version
    private boolean				m_bLowResMode;
    // Cached application context
    private final Context       m_ActivityContext;
    // Texture memory manager (shared/external)
    private final TextureMemMgr m_MemMgr;
    // Texture loader helper
    private final TextureHelper        m_TextureHelper;
    // Sky (sphere) geometry manager
    private final GeometryMgr      		m_GeometryMgr;
    // Sky (sphere) geometry vertices descriptor (OpenGL VBO/IBO)
    private int                			m_VBO, m_IBO;
    private int                			m_iIndexCount;
    // Texture resource id (high and low-res textures) 
    private int[] 	                	m_iTexId;
    private int[] 	                	m_iTexIdLow;
    // Texture data identifier
    private int                			m_TextureDataHandle;

    // Shader references
    private int                			m_ShaderHandle;
    private int                			skyVertexShaderHandle;
    private int                			skyFragmentShaderHandle;

    public Sky(final Context context,
               			boolean bLowResMode,
               			final TextureMemMgr memMgr,
               			final TextureHelper textureHelper,
               			final GeometryMgr geometryMgr){

    	m_ActivityContext = context;
        m_bLowResMode = bLowResMode;
        m_MemMgr = memMgr;
        m_TextureHelper = textureHelper;
        m_GeometryMgr = geometryMgr;
    }

    public boolean isError() {
        return m_bError;
    }

    public void SetTextureIdLow(int[] texId){
   		m_iTexIdLow = texId;
    }

    public void SetTextureId(int[] texId){
   		m_iTexId = texId;
    }    

    public boolean IsInited(){
   		return m_bIsInited;
    }    

    /**
     * Loads the sky texture into the shared memory manager when it can be locked, otherwise into a
     * private one; returns false on any failure, including out of memory.
     */
    private boolean InitTextures(boolean bLightMemMode){

    	boolean bLocked = false;
    	TextureMemMgr memMgr = null;

		try {

			// The shared manager is unlocked in finally only when this lock succeeded; the local
			// fallback manager is never unlocked here.
			bLocked = m_MemMgr.Lock();
    		if(!bLocked){

    			// Can't lock default mem manager -> allocate local one
        		CrashLog.Log("Sky - InitTextures - Use local allocation");
       			memMgr = new TextureMemMgr();
       			if(bLightMemMode) memMgr.EnableLowMem();
       			memMgr.Init();
    			if(!memMgr.IsInited()) return false;
    		}else{

    			// Mem manager locked, will use it
        		memMgr = m_MemMgr;    			
    		}

    		// The light-memory flag picks the low-res id array, so SetTextureIdLow must be called
    		// before Init in that mode, and SetTextureId otherwise.
    		if(bLightMemMode){

    			m_TextureDataHandle = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexIdLow, true, true, memMgr);
    		}else{

    			m_TextureDataHandle = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexId, true, true, memMgr);
    		}
    		
        	// A zero handle means no texture was created, so Init reports an error.
        	return (m_TextureDataHandle != 0); 

		}catch (OutOfMemoryError e) {
		
			return false;

		}catch (Exception e) {

			return false;

        }finally{

    		if(bLocked) m_MemMgr.Unlock();    			
			
        } 

    }

    /**
     * Runs at most once until onDestroy; a set shutdown flag stops it between steps, leaving
     * m_bIsInited false so nothing half-built is drawn.
     */
    public void Init(boolean bLowRes){

    	if(m_bIsInited || m_bShutdown) return;

		CrashLog.Log("Sky - Init");

    	// Cleared on every attempt so a retry after a failed texture load can succeed.
    	m_bError = false;

		// Load texture
    	if(!InitTextures(bLowRes)){

    		m_bError = true;
    		return;
    	}

    	// Checked again after each costly step so a shutdown raised meanwhile stops further GL
    	// work.
    	if(m_bShutdown) return;

        // Read shader from raw resources
        final String skyVertexShader	= RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.sky_vertex_shader);
        final String skyFragmentShader  = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.sky_fragment_shader);
        // Compile shader code
        skyVertexShaderHandle   = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, skyVertexShader);
        skyFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, skyFragmentShader);
        // Produce OpenGL program from shader code
        m_ShaderHandle = ShaderHelper.createAndLinkProgram(skyVertexShaderHandle, skyFragmentShaderHandle,
                new String[]{"a_Position", "a_Normal", "a_TexCoordinate"});

    	if(m_bShutdown) return;

        // Load shared (planet) shpere vertex buffer object
        m_VBO = m_GeometryMgr.GetVBO_Sphere();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();

        // Done
        m_bIsInited = true;
    }

    /**
     * Slider values are tenths: pos_bright 15 gives brightness 1.5, capped at 2.0; pos_saturation
     * 12 gives 1.2, capped at 1.0. Negative values are not clamped.
     */
    public void Draw(float[] mvpMatrix, int pos_bright, int pos_saturation){

    	// The first call builds GL resources here, on the GL thread; if Init fails, this retries
    	// on every frame.
    	if(!m_bIsInited){

    		Init(m_bLowResMode);
    		if(!m_bIsInited) return;
    	}

    	if(m_bShutdown) return;
    	
    	// Adjust and validate brightness and saturation
    	float brightness = pos_bright / 10f;
		brightness = Math.min(2.0f, brightness);
		
		float saturation = pos_saturation / 10f;
		saturation = Math.min(1.0f, saturation);
    	    	
    	// Use sky shader program
    	GLES20.glUseProgram(m_ShaderHandle);
 
        // Create uniforms and attributes
        final int	mvpMatrixUniform        = GLES20.glGetUniformLocation(m_ShaderHandle, "u_MVPMatrix");
        final int	brightnessUniform       = GLES20.glGetUniformLocation(m_ShaderHandle, "u_Brightness");
        final int	saturationUniform       = GLES20.glGetUniformLocation(m_ShaderHandle, "u_Saturation");
        final int	textureUniform          = GLES20.glGetUniformLocation(m_ShaderHandle, "u_TextureMap");
        GLES20.glGetAttribLocation (m_ShaderHandle, "a_Position");
        GLES20.glGetAttribLocation (m_ShaderHandle, "a_Normal");
        GLES20.glGetAttribLocation(m_ShaderHandle, "a_TexCoordinate");
             
        // Pass in the MVP matrix
        GLES20.glUniformMatrix4fv(mvpMatrixUniform, 1, false, mvpMatrix, 0);
         
        // Pass in brightness/saturation correction params
        GLES20.glUniform1f(brightnessUniform, brightness);
        GLES20.glUniform1f(saturationUniform, saturation);
         
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);         
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandle);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(textureUniform, 0);

        // Buffer ids of 0 mean the shared sphere geometry is not ready, so the frame is skipped.
        if(m_VBO > 0 && m_IBO > 0){

        	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_VBO);
                
         	// Pass in the position information (attribute 0)
         	GLES20.glVertexAttribPointer(0, 3,
         			GLES20.GL_FLOAT, false,
         			32, 0);        
         	GLES20.glEnableVertexAttribArray(0);
         
         	// Pass in the normal information (attribute 1)
         	GLES20.glVertexAttribPointer(1, 3,
         			GLES20.GL_FLOAT, false,
         			32, 12); //normalOffset = sizeof(float)*3;        
         	GLES20.glEnableVertexAttribArray(1);

         	// Pass in the texture position information (attribute 2)
         	GLES20.glVertexAttribPointer(2, 2,
         			GLES20.GL_FLOAT, false,
         			32, 24); //uvOffset = sizeof(float)*6;        
         	GLES20.glEnableVertexAttribArray(2);
         	         
            // Draw         
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO);
         	// Indices are 16-bit, so the sphere must stay within 65,536 vertices.
         	GLES20.glDrawElements(GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);    

            // Cleanup
         	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
         	GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
    }

    /**
     * Frees only what Init created: texture, shaders and program, also after a shutdown stopped
     * Init partway. It must run on the GL thread while the context is alive; afterwards Draw will
     * initialize again.
     */
    public void onDestroy()
    {
    	if(!m_bIsInited && !m_bShutdown) return;

    	// Cleanup

        // Unload texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        final int[] textureHandlesToDelete = {m_TextureDataHandle};
        GLES20.glDeleteTextures(1, textureHandlesToDelete, 0);

        // Unload shader
        GLES20.glUseProgram(0);        
        GLES20.glDetachShader(m_ShaderHandle, skyVertexShaderHandle);
        GLES20.glDetachShader(m_ShaderHandle, skyFragmentShaderHandle);
        
        GLES20.glDeleteShader(skyVertexShaderHandle);
        GLES20.glDeleteShader(skyFragmentShaderHandle);
        GLES20.glDeleteProgram(m_ShaderHandle);

        m_bIsInited = false;
    }

    /**
     * Only sets the flag; it does not release GL resources, which is left to onDestroy.
     */
    public void Shutdown(){

    	m_bShutdown = true;
    }

}
