/*
 * Loads the textures, shader programs and sphere geometry for a moon, then draws it each frame as
 * three passes over one shared sphere: an optional satellite, the textured and bump-mapped planet,
 * then a blended atmosphere. Callers pass texture resource ids through the SetTextureId overloads
 * and then call Init. Init runs in two stages, textures first and then shaders and geometry, and
 * records each finished stage, so a call that fails at the texture stage can be retried. Draw does
 * nothing while m_bError or the shutdown flag is set. onDestroy releases the GL textures and
 * programs and clears both stage flags.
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

// OpenGL renderer that draws a moon with an atmosphere and an optional satellite.
//------------------------------------------------------------------------------------------------------------------
public class PlanetMoon 
{
    /**
     * Supplies the sphere vertex and index buffers read in InitGeometry; onDestroy deletes
     * textures and programs but never these buffers.
     */
    private final GeometryMgr  m_GeometryMgr; 
    private final Context 	   m_ActivityContext;
    private final TextureHelper m_TextureHelper;
    /**
     * Shared manager that is locked while textures load; when Lock fails, InitTextures uses a
     * private manager for that call instead.
     */
    private final TextureMemMgr m_MemMgr;
    /**
     * Set only by the constructor; InitTextures receives it and chooses the *Low id arrays when it
     * is true.
     */
    private boolean 			m_bLowResMode;
	/**
	 * Volatile, so a Shutdown call from another thread is seen by the checks in Init, InitTextures
	 * and Draw without extra locking.
	 */
	private volatile boolean    m_bShutdown = false; 
    /**
     * Marks the second Init stage (shaders and geometry) as done; it is set only after the texture
     * stage has succeeded.
     */
    private boolean 			m_bIsInited = false;
    /**
     * Set by InitTextures on any load failure and cleared at the start of each Init; while true,
     * Draw returns at once.
     */
    private boolean 			m_bError = false;
    /**
     * Marks the texture stage as done, so a later Init call skips reloading textures and only
     * finishes the shader stage.
     */
    private boolean             m_bIsTextureInited = false;
    /**
     * Starts false and becomes true only through the three-array setters; the two-array setters
     * never reset it, so it stays true once set.
     */
    private boolean  			m_bSeparatedAlpha  = false;
     
    /**
     * GL texture names; 0 means not loaded, and InitTextures treats any 0 left after loading as a
     * failure.
     */
    private int m_TextureDataHandleBump; 	
    private int m_TextureDataHandleMap; 	
    private int m_TextureDataHandleSat; 	 

    /**
     * Resource id arrays supplied by the setters; they must be set before Init, because
     * InitTextures reads them directly.
     */
    private int 			 m_iTexMapId[];
    private int 			 m_iTexBumpId[];
    private int 			 m_iTexBumpAlphaId[];
    private int 			 m_iTexMapIdLow[];
    private int 			 m_iTexBumpIdLow[];
    private int 			 m_iTexBumpAlphaIdLow[];
    private int				m_iTexSatId[];
 
	/**
	 * Each program is stored together with its two shader handles so that onDestroy can hand all
	 * three to GLHelper.DestroyShader.
	 */
	private int m_ShaderHandlePlanet;		      
	private int planetVertexShaderHandle;	      
	private int planetFragmentShaderHandle;	      

	private int m_ShaderHandleAtm;		      
	private int atmVertexShaderHandle;	          
	private int atmFragmentShaderHandle;	      

	private int m_ShaderHandleSat; 		      
	private int satVertexShaderHandle;	      
	private int satFragmentShaderHandle;	      
	 
	/**
	 * Sphere buffers shared by all three draw passes; the satellite, planet and atmosphere are
	 * each drawn from the same geometry.
	 */
	private int m_VBO;
	private int m_IBO;
	/**
	 * Number of indices for each DrawTangentSphere call, taken from ShapeBuilder so it matches the
	 * shared index buffer.
	 */
	private int m_iIndexCount;
 
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------
	public PlanetMoon(Context iActivityContext, boolean bLowResMode, TextureMemMgr iMemMgr, TextureHelper iTextureHelper, GeometryMgr iGeometryMgr)
	{
		// Only stores references; the constructor makes no GL calls, so it can run before a GL
		// context exists.
		m_ActivityContext  = iActivityContext;
		m_bLowResMode      = bLowResMode;
		m_MemMgr		   = iMemMgr; 
		m_TextureHelper    = iTextureHelper;
		m_GeometryMgr      = iGeometryMgr;
	}
  
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean isError()
    {
    	return m_bError;
    }
    
	//----------------------------------------------------------------------------------------------------------------------------------------------------------------
 	public void SetTextureIdSat(int[] satId)
	{
   		// Required in both quality modes: InitTextures always loads the satellite texture first.
   		m_iTexSatId = satId;
 	}
	
	//----------------------------------------------------------------------------------------------------------------------------------------------------------------
 	public void SetTextureIdLow(int[] mapId, int[] bumpId)
	{
   		// Used only when low-res mode is on; unlike the three-array overload, this one leaves
   		// m_bSeparatedAlpha unchanged.
   		m_iTexMapIdLow  = mapId;
   		m_iTexBumpIdLow = bumpId;
 	}

	//----------------------------------------------------------------------------------------------------------------------------------------------------------------
 	public void SetTextureIdLow(int[] mapId, int[] bumpId, int[] bumpAlphaId)
	{
   		// Sets the flag that makes InitTextures load the bump texture from a colour array plus a
   		// separate alpha array.
   		m_iTexMapIdLow      = mapId;
   		m_iTexBumpIdLow     = bumpId;
		m_iTexBumpAlphaIdLow= bumpAlphaId;
  		m_bSeparatedAlpha   = true;
 	}
 	
	//----------------------------------------------------------------------------------------------------------------------------------------------------------------
 	public void SetTextureId(int[] mapId, int[] bumpId)
	{
   		// Full-resolution ids; with m_bSeparatedAlpha false they are loaded through
   		// loadETC2Texture.
   		m_iTexMapId  = mapId;
   		m_iTexBumpId = bumpId;
 	}

	//----------------------------------------------------------------------------------------------------------------------------------------------------------------
 	public void SetTextureId(int[] mapId, int[] bumpId, int[] bumpAlphaId)
	{
   		// Same switch as the low-res three-array overload: the bump alpha comes from its own
   		// array, and loading goes through loadTexture with memMgr.
   		m_iTexMapId          = mapId;
   		m_iTexBumpId         = bumpId;
		m_iTexBumpAlphaId    = bumpAlphaId;
  		m_bSeparatedAlpha    = true;
 	}

	//----------------------------------------------------------------------------------------------------------------------------------------------------------------
 	public boolean IsTexturesInited()
	{
    	// True once the texture stage of Init has finished; the shader stage may still be pending.
    	return m_bIsTextureInited;
 	}

	//----------------------------------------------------------------------------------------------------------------------------------------------------------------
 	public boolean IsInited()
	{
    	// True only after both Init stages are done.
    	return m_bIsInited;
 	}
  
   //--------------------------------------------------------------------------------------------------------------------------------------------------------
    private void InitTextures(boolean bIsLowQuality) 
    { 
    	// Tracks whether the shared lock was really taken, so that only a successful Lock is
    	// paired with Unlock.
    	boolean bLocked     = false;
    	TextureMemMgr	memMgr	= m_MemMgr;

     	try
    	{
    		// If the shared memory manager cannot be locked, a private manager is built for this
    		// call only. bLocked stays false in that case, so the finally block never unlocks a
    		// lock that was not taken.
    		bLocked = m_MemMgr.Lock();
	    	if(false == bLocked)
        	{
	    		CrashLog.Log("Moon - InitTextures - Use local allocation");
    			memMgr	= new TextureMemMgr();
        		if(bIsLowQuality)
        		{
        			// Low-memory mode is enabled only on the private manager; the shared manager
        			// is used as it is already configured.
        			memMgr.EnableLowMem();
        		}
        		
        		memMgr.Init();
        		if(!memMgr.IsInited())
        		{
        			m_bError = true;
        			return;
        		}
        	}
       		// Loaded first, before any shutdown check, and always through memMgr, whatever the
       		// quality or alpha mode.
       		m_TextureDataHandleSat = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexSatId,  true, false, memMgr);
    		if(bIsLowQuality)
    		{
    			if(m_bSeparatedAlpha)
    			{
    				// Shutdown is checked before each load. A return from inside the try still
    				// runs the finally block, so a taken lock is always released.
    				if(m_bShutdown)
    				{
    					return;
    				}
    				m_TextureDataHandleMap  = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, true, false, memMgr);

    				if(m_bShutdown)
    				{
    					return;
    				}
    				// The bump texture is built from two id arrays, a colour array and an alpha
    				// array, and loaded through the memory manager.
    				m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, m_iTexBumpAlphaIdLow, false, memMgr);
    			}
    			else
    			{
    				if(m_bShutdown)
    				{
    					return;
    				}
    				// These ETC2 loads receive no memory manager, so in this branch memMgr serves
    				// only the satellite texture.
    				m_TextureDataHandleMap  = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow,  false, false);

    				if(m_bShutdown)
    				{
    					return;
    				}
    				m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, true, false);
    			}
    		}
    		else
    		{
    			if(m_bSeparatedAlpha)
    			{
    				if(m_bShutdown)
    				{
    					return;
    				}
    				m_TextureDataHandleMap  = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId,  true, false, memMgr);

    				if(m_bShutdown)
    				{
    					return;
    				}
    				m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, m_iTexBumpAlphaId, false, memMgr);
    			}
    			else
    			{
    				if(m_bShutdown)
    				{
    					return;
    				}
    				m_TextureDataHandleMap  = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId,  false, false);

    				if(m_bShutdown)
    				{
    					return;
    				}
    				m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, true, false);
    			}
    		}
    	}
    	catch (java.lang.OutOfMemoryError error)
    	{
    		m_bError = true;
     	}
    	catch (Exception ex)
    	{ 
    		m_bError = true;
   	}
    	finally 
    	{
    		if(bLocked)
    		{
    			m_MemMgr.Unlock();
    		}
    	}

    	// Runs after any caught failure. A zero handle means the set is incomplete, so the
    	// textures that did load are deleted and reset to 0. Example: map and satellite load but
    	// the bump load throws, leaving bump at 0, so the satellite and map textures are both
    	// deleted.
    	if(0 == m_TextureDataHandleMap ||  0 == m_TextureDataHandleBump || 0 == m_TextureDataHandleSat)
    	{
    		m_bError = true;

    		// One-element array reused for each delete, because glDeleteTextures takes an array
    		// and an offset.
    		int[] tmp = new int[1] ;
    		if(0 != m_TextureDataHandleSat)
    		{
    			tmp[0] = m_TextureDataHandleSat;
    			GLES20.glDeleteTextures(1, tmp, 0);
    			m_TextureDataHandleSat = 0;
    		}
    		
    		if(0 != m_TextureDataHandleBump)
    		{
    			tmp[0] = m_TextureDataHandleBump;
    			GLES20.glDeleteTextures(1, tmp, 0);
    			m_TextureDataHandleBump = 0;
    		}
    		
    		if(0 != m_TextureDataHandleMap)
    		{
    			tmp[0] = m_TextureDataHandleMap;
    			GLES20.glDeleteTextures(1, tmp, 0);
    			m_TextureDataHandleMap = 0;
    		} 
    	}
  	} 
 
    //--------------------------------------------------------------------------------------------------------------------------------------------------------
    private void InitPlanetShader()
    {
        // GLSL source comes from raw resources; the planet, atmosphere and satellite programs
        // differ only in which resources they read.
        String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.moon_planet_vertex_shader);
        String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.moon_planet_fragment_shader);
         
        planetVertexShaderHandle   = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER,   vertexShader);
        planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
   
        // All three programs are linked with the same five attribute names in the same order, so
        // each pass can feed them from the one tangent-sphere buffer.
        m_ShaderHandlePlanet  =  ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle,
        		new String[] {"a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});		
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------
    private void InitAtmShader()
    {
        String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.moon_atm_vertex_shader);
        String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.moon_atm_fragment_shader);
         
        atmVertexShaderHandle   = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER,   vertexShader);
        atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
   
        m_ShaderHandleAtm  =  ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle,
        		new String[] {"a_Position",  "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal"});		
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------
    private void InitSatShader()
    {
        String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.satellite_vertex_shader);
        String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.satellite_fragment_shader);
         
        satVertexShaderHandle   = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER,   vertexShader);
        satFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
   
        m_ShaderHandleSat =  ShaderHelper.createAndLinkProgram(satVertexShaderHandle, satFragmentShaderHandle, 
        		new String[] {"a_Position",  "a_Normal", "a_TexCoordinate","a_Tangent", "a_Binormal"});		
    }

	//--------------------------------------------------------------------------------------------------------------------------------------------------------
    private void InitGeometry()
    {
    	// This method only copies handles; it creates no buffers of its own.
    	m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
    	m_IBO = m_GeometryMgr.GetIBO_Sphere(); 
    	m_iIndexCount	   = ShapeBuilder.GetSphereIndexCount();
    }
      
	//--------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean Init()
	{
    	// Returns true only on the call that finishes the second stage. Example: the first
    	// successful call returns true, and a later call returns false even though the object is
    	// initialised, so callers should check IsInited.
    	boolean bResult	= false;
    	if(m_bShutdown)
    	{
    		return	bResult;
    	}
    	// Clearing the error first lets a retry after a failed texture load proceed; Draw stays
    	// disabled until that retry succeeds.
    	m_bError	= false;
       	if(!m_bIsTextureInited)
    	{
    		CrashLog.Log("Planet Moon - InitTextures");
    		
    		// m_bLowResMode is passed here, and it decides whether the *Low id arrays are loaded.
    		InitTextures(m_bLowResMode);
    		
    		if(m_bError)
    		{
    			return bResult;
    		}
    		
    		// Set only when InitTextures reported no error, so a failed load is retried on the
    		// next Init call.
    		m_bIsTextureInited = true;
    	}
	  	                                                
		if(!m_bIsInited)
		{
    		CrashLog.Log("Planet Moon - InitOther");

	    	// Checked again before the shader stage, because the texture stage can take a long
	    	// time and Shutdown may have been called meanwhile.
	    	if(m_bShutdown)
        	{
        		return	bResult;
        	}
    		InitPlanetShader();
        	InitAtmShader();
        	InitSatShader();

        	if(m_bShutdown)
        	{
        		return	bResult;
        	}
        	// Geometry is fetched only after all three programs are built; nothing here checks the
        	// program handles for link failure.
        	InitGeometry();
        	
        	bResult	= true;
        	m_bIsInited= true;
        }

		return bResult;
	}
   
	//--------------------------------------------------------------------------------------------------------------------------------------------------------
    public void Update(double dt)
	{
	}
 
	//--------------------------------------------------------------------------------------------------------------------------------------------------------
    public void onDestroy() 
	{
        // GL objects are released after either stage, so textures loaded by an Init call that
        // stopped before the second stage are deleted here too.
        if(m_bIsInited || m_bIsTextureInited)
        {
            //no need to unbind all the VertexAttrib call
        	//but let's be careful to bind, unbind...etc
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
         
            // glDeleteTextures skips zero names, so deleting all three handles is harmless after a
            // partial or failed load.
            final int[] textureHandles = new int[]{ m_TextureDataHandleMap, m_TextureDataHandleBump , m_TextureDataHandleSat};
            GLES20.glDeleteTextures(3, textureHandles, 0);

            // Unbinds the current program before its shaders and programs are destroyed below.
            GLES20.glUseProgram(0);
             
            //clear shaders
        	GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
        	GLHelper.DestroyShader(m_ShaderHandleAtm,    atmVertexShaderHandle,    atmFragmentShaderHandle);
        	GLHelper.DestroyShader(m_ShaderHandleSat,    satVertexShaderHandle,    satFragmentShaderHandle);
        	// Both flags are cleared, so a later Init call loads the textures again.
        	m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleSat = 0;
        	m_bIsInited= m_bIsTextureInited = false;
		   
        } 
	}
  
    //--------------------------------------------------------------------------------------------------------------------------------------------------------
    public void Draw(float[] mvpMatrix, float[] eyePos, float[] sunConst, float[] planetOffset, int iBrightness, int iSaturation, boolean bSatellite)
    {
    	// Brightness and saturation are computed once per frame and then sent to all three
    	// programs.
    	float fBrightness;
    	float fSaturation;
    	if(m_bShutdown)
    	{
    		return;
    	}
    	if(m_bError)
    	{
    		return;
    	}
	  
    	// Writes into the caller's array, so the caller's sunConst[2] becomes 1.02 after any Draw
    	// call that passes the early checks.
    	sunConst[2] = 1.02f;
    	// Float division, then a cap at 2.0 and a scale by 0.95. Examples: 15 gives 1.5 and then
    	// 1.425; 30 gives 3.0, which is capped to 2.0 and becomes 1.9. Values below zero are not
    	// clamped.
    	fBrightness = Math.min(2.0f, iBrightness / 10.0f);
    	fBrightness *= 0.95f;
    	// Capped at 1.0. Examples: 7 gives 0.7; 12 gives 1.2, which is capped to 1.0.
    	fSaturation = Math.min(1.0f, iSaturation / 10.0f);
    	 
		//---------------------------------------------------
    	// SATELLITE
		//---------------------------------------------------
    	GLES20.glUseProgram(m_ShaderHandleSat);
            
        // Locations are looked up by name on every frame. A name the program lacks returns -1, and
        // GL ignores glUniform calls made with location -1.
        int iMVPMatrixHandle     = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_MVPMatrix");
        int iBrightnessLocation  = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_Brightness");
        int iSaturationLocation  = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_Saturation");
        int iSunConstLocation    = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_SunConst");
        int iPlanetOffsetLocation= GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_PlanetOffset");
        int iTextureLocation     = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_TextureMap");
 
        GLES20.glUniformMatrix4fv(iMVPMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(iBrightnessLocation, fBrightness);
        GLES20.glUniform1f(iSaturationLocation,  fSaturation);
        GLES20.glUniform4fv(iSunConstLocation,  1, sunConst, 0);
        GLES20.glUniform4fv(iPlanetOffsetLocation,    1, planetOffset, 0);

        // map texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The satellite texture is bound and its parameters are set even when bSatellite is false;
        // only the draw call below is skipped.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleSat);
        GLES20.glUniform1i(iTextureLocation, 0);
        // Texture parameters belong to the bound texture object, so each pass sets them again on
        // the texture it has just bound.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        if(bSatellite)
        {
        	// Drawn with the same MVP matrix, sun constants and offset as the planet, using the
        	// shared sphere buffers.
        	GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
        } 
         
		//---------------------------------------------------
    	// PLANET
		//---------------------------------------------------
    	GLES20.glUseProgram(m_ShaderHandlePlanet);
           
        // The locals from the satellite pass are reused; the locations must be queried again
        // because each program has its own.
        iMVPMatrixHandle     = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_MVPMatrix");
        iBrightnessLocation  = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Brightness");
        iSaturationLocation  = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_Saturation");
        int iEyePosLocation  = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_EyePos");
        iSunConstLocation    = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_SunConst");
        iPlanetOffsetLocation= GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_PlanetOffset");
        iTextureLocation     = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureMap");
        int iBumpLocation    = GLES20.glGetUniformLocation(m_ShaderHandlePlanet, "u_TextureBump");
 
        GLES20.glUniformMatrix4fv(iMVPMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(iBrightnessLocation, fBrightness);
        GLES20.glUniform1f(iSaturationLocation,  fSaturation);
        GLES20.glUniform4fv(iEyePosLocation,    1, eyePos, 0);
        GLES20.glUniform4fv(iSunConstLocation,  1, sunConst, 0);
        GLES20.glUniform4fv(iPlanetOffsetLocation,    1, planetOffset, 0);

        // map texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The map texture goes on unit 0 and the bump texture on unit 1, and the sampler uniforms
        // are set to the matching unit numbers.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
        GLES20.glUniform1i(iTextureLocation, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

        // bump texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
        GLES20.glUniform1i(iBumpLocation, 1);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
            
   		// Planet pass: the same sphere drawn with the planet program and both textures bound.
   		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
    	
		//---------------------------------------------------
    	// ATMOSPHERE
		//---------------------------------------------------
    	GLES20.glUseProgram(m_ShaderHandleAtm);
        
        // The atmosphere program gets no sampler uniforms; it receives only the matrix, colour and
        // position values below.
        iMVPMatrixHandle     = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
        iBrightnessLocation  = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
        iSaturationLocation  = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
        iEyePosLocation      = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
        iSunConstLocation    = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
        iPlanetOffsetLocation= GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");
         
        GLES20.glUniformMatrix4fv(iMVPMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(iBrightnessLocation, fBrightness);
        GLES20.glUniform1f(iSaturationLocation,  fSaturation);
        GLES20.glUniform4fv(iEyePosLocation,    1, eyePos, 0);
        GLES20.glUniform4fv(iSunConstLocation,  1, sunConst, 0);
        GLES20.glUniform4fv(iPlanetOffsetLocation,    1, planetOffset, 0);
        
        // unbind map texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Units 0 and 1 are both left with no texture bound, so the atmosphere pass and later
        // draws see no moon texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // unbind bump texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Depth writes are turned off so the blended shell does not hide later geometry. No blend
        // function is set here, so whichever one is current is used.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
   		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
        // Restores depth writes and turns blending off in every case, whatever the state was
        // before Draw.
        GLES20.glDepthMask(true);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
 
    //------------------------------------------------------------------------------------
    public void Shutdown()
    {
    	// Only raises the flag. The checks in Init, InitTextures and Draw notice it at their next
    	// check, and no GL objects are freed here.
    	m_bShutdown = true;
    }
}
