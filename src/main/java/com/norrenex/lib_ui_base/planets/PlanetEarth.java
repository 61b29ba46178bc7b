/*
 * Draws an Earth-like planet with OpenGL ES 2.0 in up to four passes over one shared sphere mesh:
 * an optional satellite sphere, the textured surface, a rotating cloud shell and an atmosphere
 * shell. The caller sets texture resource ids with the SetTextureId* methods before Init. Init
 * then loads the textures once and afterwards compiles every program and fetches the geometry
 * handles. Update advances the cloud phase that Draw turns into both a rotation and a shader
 * uniform. onDestroy releases the textures and programs, and Shutdown raises a volatile flag that
 * Init, InitTextures and Draw check so they can stop early.
 */
package com.norrenex.lib_ui_base.planets;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.GLHelper;
import com.norrenex.lib_ui_base.common.GeometryMgr;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.ShapeBuilder;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;

// OpenGL ES 2.0
public class PlanetEarth
{
	/**
	 * Selects both the planet program Draw uses and the green and blue multipliers it passes to
	 * the atmosphere program. BLUE_COLOR_MODE keeps the base program. Any value not listed also
	 * keeps the base program, along with whatever multipliers the previous Draw left behind.
	 */
	public final static int DEEP_BLUE_COLOR_MODE = 1;
	public final static int STANDART_COLOR_MODE = 2;
	public final static int HALF_BLUE_COLOR_MODE = 3;
	public final static int BLUE_COLOR_MODE = 4;
	public final static int LIGHT_BLUE_COLOR_MODE = 5;

	/**
	 * Volatile so that a Shutdown call from another thread is seen by the checks placed between
	 * the loading and compiling steps.
	 */
	private volatile boolean m_bShutdown = false;
	/**
	 * Kept separate from m_bIsTextureInited so that a later Init can skip textures that have
	 * already loaded and still build the shaders.
	 */
	private boolean m_bIsInited = false;
	private boolean m_bError = false;
	private boolean m_bIsTextureInited = false;
	/**
	 * Chooses the *Low id arrays in InitTextures, and also enables low-memory mode on a locally
	 * created TextureMemMgr.
	 */
	private boolean m_bLowResMode;
	private int m_iCorrectionMode = STANDART_COLOR_MODE;
	/**
	 * Written by the colour-mode switch in Draw and uploaded to the atmosphere program. The values
	 * persist from one frame to the next.
	 */
	private float m_fMultGreen = 1.0f;
	private float m_fMultBlue = 1.0f;

	private int[] m_iTexSatId;

	/**
	 * Full-resolution texture resource ids. The *AlphaId arrays are only read when
	 * m_bSeparatedAlpha is true.
	 */
	private int[] m_iTexMapId;
	private int[] m_iTexMapAlphaId;
	private int[] m_iTexBumpId;
	private int[] m_iTexBumpAlphaId;
	private int[] m_iTexMapNightId;
	private int[] m_iTexCloudId;
	private int[] m_iTexCloudAlphaId;

	/**
	 * Low-resolution counterparts, read only when m_bLowResMode is true.
	 */
	private int[] m_iTexMapIdLow;
	private int[] m_iTexMapAlphaIdLow;
	private int[] m_iTexBumpIdLow;
	private int[] m_iTexBumpAlphaIdLow;
	private int[] m_iTexMapNightIdLow;
    private int[] m_iTexCloudIdLow;
	private int[] m_iTexCloudAlphaIdLow;

	/**
	 * GL texture names produced by InitTextures. A value of 0 means not loaded, which is what the
	 * failure check and onDestroy test for.
	 */
	private int m_TextureDataHandleSat;

	private int m_TextureDataHandleNight;
	private int m_TextureDataHandleMap;
	private int m_TextureDataHandleBump;
    private int m_TextureDataHandleCloud;

	/**
	 * One vertex shader is linked into all five planet programs, which differ only in their
	 * fragment shader.
	 */
	private int planetVertexShaderHandle;
	private int planetFragmentShaderHandle;
	private int planetFragmentShaderHandleDeepCorr;
	private int planetFragmentShaderHandleHalfCorr;
	private int planetFragmentShaderHandleStandartCorr;
	private int planetFragmentShaderHandleLightCorr;
	/**
	 * Set to true by either seven-argument setter and never reset afterwards. When true,
	 * InitTextures uses loadTexture with separate alpha arrays; when false, it uses
	 * loadETC2Texture.
	 */
	private boolean m_bSeparatedAlpha = false;
	private int m_ShaderHandlePlanet;
	private int m_ShaderHandlePlanetStandartCorrection;
	private int m_ShaderHandlePlanetDeepCorrection;
	private int m_ShaderHandlePlanetHalfCorrection;
	private int m_ShaderHandlePlanetLightCorrection;

	private int cloudVertexShaderHandle;
	private int cloudFragmentShaderHandle;
	private int m_ShaderHandleCloud;

	private int atmVertexShaderHandle;
	private int atmFragmentShaderHandle;
	private int m_ShaderHandleAtm;

	private int satVertexShaderHandle;
	private int satFragmentShaderHandle;
	private int m_ShaderHandleSat;

	/**
	 * Taken from GeometryMgr in InitGeometry and reused by every draw call. onDestroy does not
	 * delete them.
	 */
	private int m_VBO;
	private int m_IBO;
	private int m_iIndexCount;

	private final Context m_ActivityContext;
	private final TextureMemMgr m_MemMgr;
	private final TextureHelper m_TextureHelper;
	private final GeometryMgr m_GeometryMgr;

	/**
	 * Scratch matrices rebuilt on every Draw for the cloud pass only.
	 */
	private final float[] m_mModelMatrix = new float[16];
	private final float[] m_mvpMatrix = new float[16];
	private final float[] m_mvMatrix = new float[16];

	/**
	 * Cloud phase as a fraction of one turn, wrapped back below 1 by Update.
	 */
	private float m_fCloudPosition = 0f;

	/**
	 * Only stores its collaborators. No GL work happens until Init.
	 */
	public PlanetEarth(Context activityContext, boolean lowResMode, TextureMemMgr memMgr, TextureHelper textureHelper, GeometryMgr geometryMgr)
	{
		m_ActivityContext = activityContext;
		m_bLowResMode = lowResMode;
		m_MemMgr = memMgr;
		m_TextureHelper = textureHelper;
        m_GeometryMgr = geometryMgr;
	}

	/**
	 * True after the latest Init failed to load textures. Init clears it at the start of every
	 * call.
	 */
	public boolean isError()
	{
		return m_bError;
	}

	/**
	 * Not validated. The new mode takes effect on the next Draw.
	 */
	public void SetColorMode(int colorMode)
	{
		m_iCorrectionMode = colorMode;
	}

	public void SetTextureIdSat(int[] texId)
	{
		m_iTexSatId = texId;
	}

	/**
	 * Leaves the alpha arrays and m_bSeparatedAlpha untouched. Unless a seven-argument setter ran
	 * earlier, the low-resolution textures therefore load through the ETC2 path.
	 */
	public void SetTextureIdLow(int[] mapId, int[] nightId, int[] bumpId, int[] cloudId)
	{
        m_iTexMapIdLow = mapId;
		m_iTexMapNightIdLow = nightId;
		m_iTexBumpIdLow = bumpId;
		m_iTexCloudIdLow = cloudId;
    }

	/**
	 * Also switches m_bSeparatedAlpha on, which affects the full-resolution path as well as this
	 * one.
	 */
	public void SetTextureIdLow(int[] mapId, int[] alphaMapId, int[] nightId, int[] bumpId, int[] bumpAlpha, int[] cloudId, int[] cloudAlphaId)
	{
		m_iTexMapIdLow = mapId;
		m_iTexMapAlphaIdLow = alphaMapId;
		m_iTexMapNightIdLow = nightId;
		m_iTexBumpIdLow = bumpId;
		m_iTexBumpAlphaIdLow = bumpAlpha;
		m_iTexCloudIdLow = cloudId;
		m_iTexCloudAlphaIdLow = cloudAlphaId;
		m_bSeparatedAlpha = true;
	}

	public void SetTextureId(int[] mapId, int[] nightId, int[] bumpId, int[] cloudId)
	{
		m_iTexMapId = mapId;
		m_iTexMapNightId = nightId;
		m_iTexBumpId = bumpId;
		m_iTexCloudId = cloudId;
	}

	public void SetTextureId(int[] mapId, int[] mapAlphaId, int[] nightId, int[] bumpId, int[] bumpAlphaId, int[] cloudId, int[] cloudAlphaId)
	{
		m_iTexMapId = mapId;
		m_iTexMapAlphaId = mapAlphaId;
		m_iTexMapNightId = nightId;
		m_iTexBumpId = bumpId;
		m_iTexBumpAlphaId = bumpAlphaId;
		m_iTexCloudId = cloudId;
		m_iTexCloudAlphaId = cloudAlphaId;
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
     * Loads five textures. The satellite texture always comes through loadTexture with a memory
     * manager, and the other four come from the low or full id set, through the alpha or ETC2
     * loader. A return inside the try still runs the finally unlock, but it skips the zero-handle
     * check at the end. Both caught error types set m_bError.
     */
    private void InitTextures(boolean lowRes)
    {
		boolean bLocked = false;
		try
		{
		    // Lock reports whether the shared manager was acquired. Only in that case does finally
		    // call Unlock.
		    bLocked = m_MemMgr.Lock();
		    TextureMemMgr memMgr = m_MemMgr;
			if(!bLocked)
			{
				CrashLog.Log("Earth - InitTextures - Use local allocation");
				// When the shared manager is busy, a private one is built and initialised instead.
				// If it fails to initialise, the method gives up before loading anything.
				memMgr = new TextureMemMgr();
				if(lowRes)
				{
					memMgr.EnableLowMem();
				}
				memMgr.Init();
				if(!memMgr.IsInited())
				{
					m_bError = true;
					return;
				}
			}

			// Loaded first and outside the path branches, so every path needs m_iTexSatId to have
			// been set.
			m_TextureDataHandleSat = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexSatId, true, false, memMgr);
			if(lowRes)
			{
				if(m_bSeparatedAlpha)
				{
					// Checked between individual loads so that a Shutdown stops the work after at
					// most one more texture.
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleNight = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapNightIdLow, true, false, memMgr);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapIdLow, m_iTexMapAlphaIdLow, false, memMgr);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpIdLow, m_iTexBumpAlphaIdLow, false, memMgr);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleCloud = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexCloudIdLow, m_iTexCloudAlphaIdLow, false, memMgr);
				}
				else
				{
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleNight = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapNightIdLow, false, false);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapIdLow, true, false);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpIdLow, true, false);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleCloud = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexCloudIdLow, true, false);
				}
			}
			else
			{
				if (m_bSeparatedAlpha)
				{
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleNight = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapNightId, true, false, memMgr);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleMap = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexMapId, m_iTexMapAlphaId, false, memMgr);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleBump = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexBumpId, m_iTexBumpAlphaId, false, memMgr);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleCloud = m_TextureHelper.loadTexture(m_ActivityContext, m_iTexCloudId, m_iTexCloudAlphaId, false, memMgr);
				}
				else
				{
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleNight = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapNightId, false, false);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleMap = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexMapId, true, false);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleBump = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexBumpId, true, false);
					if (m_bShutdown)
					{
						return;
					}
					m_TextureDataHandleCloud = m_TextureHelper.loadETC2Texture(m_ActivityContext, m_iTexCloudId, true, false);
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
		    if(bLocked)
			{
			    m_MemMgr.Unlock();
			}
		}

		// All-or-nothing rule: if any of the five names is 0, the method flags an error and
		// deletes the ones that did load. Zeroing each field leaves onDestroy nothing to delete
		// twice.
		if (m_TextureDataHandleNight == 0
				|| m_TextureDataHandleMap == 0
				|| m_TextureDataHandleBump == 0
				|| m_TextureDataHandleCloud == 0
				|| m_TextureDataHandleSat == 0)
		{
			m_bError = true;

			// A one-element buffer is reused for each glDeleteTextures call.
			int[] handleBuf = new int[1];
			if(m_TextureDataHandleSat != 0)
			{
				handleBuf[0] = m_TextureDataHandleSat;
				GLES20.glDeleteTextures(1, handleBuf, 0);
				m_TextureDataHandleSat = 0;
			}
			if(m_TextureDataHandleCloud != 0)
			{
				handleBuf[0] = m_TextureDataHandleCloud;
				GLES20.glDeleteTextures(1, handleBuf, 0);
				m_TextureDataHandleCloud = 0;
			}
			if(m_TextureDataHandleNight != 0)
			{
				handleBuf[0] = m_TextureDataHandleNight;
				GLES20.glDeleteTextures(1, handleBuf, 0);
				m_TextureDataHandleNight = 0;
			}
			if(m_TextureDataHandleBump != 0)
			{
				handleBuf[0] = m_TextureDataHandleBump;
				GLES20.glDeleteTextures(1, handleBuf, 0);
				m_TextureDataHandleBump = 0;
			}
			if(m_TextureDataHandleMap != 0)
			{
				handleBuf[0] = m_TextureDataHandleMap;
				GLES20.glDeleteTextures(1, handleBuf, 0);
				m_TextureDataHandleMap = 0;
			}
		}
    }

	/**
	 * Reads six shader sources, compiles one vertex shader and five fragment shaders, and links
	 * five programs that share the vertex shader. Draw picks one of these programs per colour
	 * mode.
	 */
	private void InitPlanetShader()
    {
        final String vertexShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, 
            R.raw.earth_planet_vertex_shader);
		
		final String fragmentShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, 
            R.raw.earth_planet_fragment_shader);

		final String fragmentHalfShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.earth_planet_half_corr_fragment_shader);

		final String fragmentStandartShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.earth_planet_full_corr_fragment_shader);

		final String fragmentDeepShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.earth_planet_deep_corr_fragment_shader);

		final String fragmentLightShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.earth_planet_light_corr_fragment_shader);

		planetVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		planetFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
		planetFragmentShaderHandleHalfCorr = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentHalfShaderSource);
		planetFragmentShaderHandleStandartCorr = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentStandartShaderSource);
		planetFragmentShaderHandleDeepCorr = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentDeepShaderSource);
		planetFragmentShaderHandleLightCorr = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentLightShaderSource);

        // The same attribute list is passed in all four Init*Shader methods, because every pass
        // draws the same tangent-sphere buffers.
        final String[] shaderVariables = new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" };

		m_ShaderHandlePlanet = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandle, shaderVariables);
		m_ShaderHandlePlanetHalfCorrection = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandleHalfCorr, shaderVariables);
		m_ShaderHandlePlanetStandartCorrection = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandleStandartCorr, shaderVariables);
		m_ShaderHandlePlanetDeepCorrection = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandleDeepCorr, shaderVariables);
		m_ShaderHandlePlanetLightCorrection = ShaderHelper.createAndLinkProgram(planetVertexShaderHandle, planetFragmentShaderHandleLightCorr, shaderVariables);
    }

	private void InitCloudShader()
	{
		final String vertexShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.earth_cloud_vertex_shader);

		final String fragmentShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.earth_cloud_fragment_shader);

		cloudVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		cloudFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

		final String[] shaderVariables = new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" };

		m_ShaderHandleCloud = ShaderHelper.createAndLinkProgram(cloudVertexShaderHandle, cloudFragmentShaderHandle, shaderVariables);
	}

	private void InitAtmShader()
	{
		final String vertexShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.earth_atm_vertex_shader);

		final String fragmentShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.earth_atm_fragment_shader);

		atmVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		atmFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

		final String[] shaderVariables = new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" };

		m_ShaderHandleAtm = ShaderHelper.createAndLinkProgram(atmVertexShaderHandle, atmFragmentShaderHandle, shaderVariables);
	}

	private void InitSatShader()
	{
		final String vertexShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.satellite_moon_vertex_shader);

		final String fragmentShaderSource = RawResourceReader.readTextFileFromRawResource(m_ActivityContext,
				R.raw.satellite_fragment_shader);

		satVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		satFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

		final String[] shaderVariables = new String[] {"a_Position", "a_Normal", "a_TexCoordinate", "a_Tangent", "a_Binormal" };

		m_ShaderHandleSat = ShaderHelper.createAndLinkProgram(satVertexShaderHandle, satFragmentShaderHandle, shaderVariables);
	}

    /**
     * The VBO, IBO and index count all describe one sphere, which is drawn up to four times per
     * frame.
     */
    private void InitGeometry()
    {
        m_VBO = m_GeometryMgr.GetVBO_SphereTangent();
        m_IBO = m_GeometryMgr.GetIBO_Sphere();
        m_iIndexCount = ShapeBuilder.GetSphereIndexCount();
    }
	
	/**
	 * Returns true only on the call that finishes the shader and geometry stage. It returns false
	 * on shutdown, on a texture failure, or when everything is already initialised. Once Shutdown
	 * has been called, every later call returns false at the first check.
	 */
	public boolean Init()
	{
        if (m_bShutdown)
        {
            return false;
        }

		// Cleared here so that isError reports only this attempt.
		m_bError = false;
        if (!m_bIsTextureInited)
		{
			CrashLog.Log("Planet Earth - InitTextures");
	    	InitTextures(m_bLowResMode);
			// m_bIsTextureInited stays false on failure, so the next Init tries the whole load
			// again.
			if (m_bError)
			{
				return false;
			}
			m_bIsTextureInited = true;
        }

		if (!m_bIsInited)
		{
			CrashLog.Log("Planet Earth - InitOther");
			// Shutdown is checked only before and after the four shader builds, not between them.
			if (m_bShutdown)
			{
				return false;
			}
			InitPlanetShader();

			InitCloudShader();

			InitAtmShader();

			InitSatShader();

			if (m_bShutdown)
			{
				return false;
			}
			InitGeometry();

			m_bIsInited = true;
			return true;
		}
		return false;
    }

	/**
	 * Advances the cloud phase by dt times 1.5/69230.769, which is about 2.1667e-5 per unit of dt.
	 * For example, dt = 1000 adds about 0.0217, and one full turn takes about 46154 units of dt in
	 * total. The wrap subtracts 1 only once per call.
	 */
	public void Update(double dt)
	{
		m_fCloudPosition += dt * (1.5f / 69230.769f);
		if(m_fCloudPosition > 1f)
		{
			m_fCloudPosition -= 1f;
		}
	}
	
	/**
	 * Issues four passes: satellite, surface, clouds and atmosphere. The caller's arrays are
	 * modified: planetOffset[3] receives the cloud phase and sunConst[2] is forced to 1.03. Both
	 * arrays are uploaded as vec4, so each needs at least four elements. Uniform locations are
	 * looked up again on every call.
	 */
	public void Draw(float[] mvpMatrix, float[] viewMatrix, float[] projection, float[] eyePos, float[] sunConst, float[] planetOffset, int brightness, int saturation, boolean sputnick)
	{
		if (m_bShutdown)
		{
			return;
		}

		if (!m_bIsInited)
		{
			return;
		}

		planetOffset[3] = m_fCloudPosition;
		sunConst[2] = 1.03f;
		// brightness 15 gives 1.5 and brightness 25 is capped at 2.0. saturation 7 gives 0.7 and
		// anything from 10 upward gives 1.0. There is no lower bound, so negative inputs pass
		// through unchanged.
		float fBrightness = Math.min(2.0f, brightness / 10.0f);
		float fSaturation = Math.min(1.0f, saturation / 10.0f);

		// The satellite program and its uniforms are set up even when sputnick is false; only the
		// draw call depends on that flag.
		GLES20.glUseProgram(m_ShaderHandleSat);

		int u_MVPMatrixLoc = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_MVPMatrix");
		int u_FBrightnessLoc = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_Brightness");
		int u_FSaturationLoc = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_Saturation");
		int u_FSunConstLoc = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_SunConst");
		int u_FPlanetOffsetLoc = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_PlanetOffset");
		int u_TextureMapLoc = GLES20.glGetUniformLocation(m_ShaderHandleSat, "u_TextureMap");

		GLES20.glUniformMatrix4fv(u_MVPMatrixLoc, 1, false, mvpMatrix, 0);
		GLES20.glUniform1f(u_FBrightnessLoc, fBrightness);
		GLES20.glUniform1f(u_FSaturationLoc, fSaturation);

		GLES20.glUniform4fv(u_FSunConstLoc, 1, sunConst, 0);
		GLES20.glUniform4fv(u_FPlanetOffsetLoc, 1, planetOffset, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleSat);
		GLES20.glUniform1i(u_TextureMapLoc, 0);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		if(sputnick) {
			GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
		}

		// For example, DEEP_BLUE_COLOR_MODE selects the deep-correction program with green 0.90
		// and blue 0.62. The multipliers are consumed later, in the atmosphere pass.
		int currentShader = m_ShaderHandlePlanet;
		switch (m_iCorrectionMode)
		{
			case STANDART_COLOR_MODE:
				m_fMultGreen = 0.93f;
				m_fMultBlue = 0.72f;
				currentShader = m_ShaderHandlePlanetStandartCorrection;
				break;
			case DEEP_BLUE_COLOR_MODE:
				m_fMultGreen = 0.90f;
				m_fMultBlue = 0.62f;
				currentShader = m_ShaderHandlePlanetDeepCorrection;
				break;
			case HALF_BLUE_COLOR_MODE:
				m_fMultGreen = 0.96f;
				m_fMultBlue = 0.86f;
				currentShader = m_ShaderHandlePlanetHalfCorrection;
				break;
			case BLUE_COLOR_MODE:
				m_fMultGreen = 1.0f;
				m_fMultBlue = 1.0f;
				break;
			case LIGHT_BLUE_COLOR_MODE:
				m_fMultGreen = 1.4f;
				m_fMultBlue = 1.0f;
				currentShader = m_ShaderHandlePlanetLightCorrection;
				break;
		}

		GLES20.glUseProgram(currentShader);

		u_MVPMatrixLoc = GLES20.glGetUniformLocation(currentShader, "u_MVPMatrix");
		u_FBrightnessLoc = GLES20.glGetUniformLocation(currentShader, "u_Brightness");
		u_FSaturationLoc = GLES20.glGetUniformLocation(currentShader, "u_Saturation");
		int u_EyePosLoc = GLES20.glGetUniformLocation(currentShader, "u_EyePos");
		u_FSunConstLoc = GLES20.glGetUniformLocation(currentShader, "u_SunConst");
		u_FPlanetOffsetLoc = GLES20.glGetUniformLocation(currentShader, "u_PlanetOffset");
		u_TextureMapLoc = GLES20.glGetUniformLocation(currentShader, "u_TextureMap");
		int u_TextureBumpLoc = GLES20.glGetUniformLocation(currentShader, "u_TextureBump");
		int u_TextureNightLoc = GLES20.glGetUniformLocation(currentShader, "u_TextureNight");
		int u_TextureCloudLoc = GLES20.glGetUniformLocation(currentShader, "u_TextureCloud");

		GLES20.glUniformMatrix4fv(u_MVPMatrixLoc, 1, false, mvpMatrix, 0);
		GLES20.glUniform1f(u_FBrightnessLoc, fBrightness);
		GLES20.glUniform1f(u_FSaturationLoc, fSaturation);

		GLES20.glUniform4fv(u_EyePosLoc, 1, eyePos, 0);
		GLES20.glUniform4fv(u_FSunConstLoc, 1, sunConst, 0);
		GLES20.glUniform4fv(u_FPlanetOffsetLoc, 1, planetOffset, 0);

		// Texture units 0 to 3 carry the map, bump, night and cloud textures, matching the sampler
		// indices given to each uniform.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleMap);
		GLES20.glUniform1i(u_TextureMapLoc, 0);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleBump);
		GLES20.glUniform1i(u_TextureBumpLoc, 1);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleNight);
		GLES20.glUniform1i(u_TextureNightLoc, 2);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleCloud);
		GLES20.glUniform1i(u_TextureCloudLoc, 3);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

		// The cloud MVP is built from viewMatrix and projection rather than from the caller's
		// mvpMatrix. It rotates about Y by -360 times the phase; a phase of 0.25 gives -90
		// degrees. The zero translation leaves the identity unchanged.
		Matrix.setIdentityM(m_mModelMatrix, 0);
		Matrix.translateM(m_mModelMatrix, 0, 0f, 0f, 0f);

		Matrix.rotateM(m_mModelMatrix, 0, -360f * m_fCloudPosition, 0.0f, 1.0f, 0.0f);
		Matrix.multiplyMM(m_mvMatrix, 0, viewMatrix, 0, m_mModelMatrix, 0);
		Matrix.multiplyMM(m_mvpMatrix, 0, projection, 0, m_mvMatrix, 0);

		// Rebuilt as a rotation of +360 times the phase, with the opposite sign to the one above.
		// This is the matrix uploaded as u_MVMatrix.
		Matrix.setIdentityM(m_mModelMatrix, 0);
		Matrix.translateM(m_mModelMatrix, 0, 0f, 0f, 0f);
		Matrix.rotateM(m_mModelMatrix, 0, 360 * m_fCloudPosition, 0.0f, 1.0f, 0.0f);

		GLES20.glUseProgram(m_ShaderHandleCloud);

		u_MVPMatrixLoc = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_MVPMatrix");
		int u_MVMatrixLoc = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_MVMatrix");
		u_FBrightnessLoc = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_Brightness");
		u_FSaturationLoc = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_Saturation");
		u_EyePosLoc = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_EyePos");
		u_FSunConstLoc = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_SunConst");
		u_FPlanetOffsetLoc = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_PlanetOffset");
		u_TextureMapLoc = GLES20.glGetUniformLocation(m_ShaderHandleCloud, "u_TextureCloud");

		GLES20.glUniformMatrix4fv(u_MVPMatrixLoc, 1, false, m_mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(u_MVMatrixLoc, 1, false, m_mModelMatrix, 0);
		GLES20.glUniform1f(u_FBrightnessLoc, fBrightness);
		GLES20.glUniform1f(u_FSaturationLoc, fSaturation);

		GLES20.glUniform4fv(u_EyePosLoc, 1, eyePos, 0);
		GLES20.glUniform4fv(u_FSunConstLoc, 1, sunConst, 0);
		GLES20.glUniform4fv(u_FPlanetOffsetLoc, 1, planetOffset, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureDataHandleCloud);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glUniform1i(u_TextureMapLoc, 0);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		// Units 1 to 3 still hold the surface textures, so they are unbound and only the cloud
		// texture on unit 0 stays bound.
		for (int i = 1; i < 4; ++i)
		{
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		}

		// With depth testing and depth writes off, the cloud shell blends over the surface without
		// being rejected by it. glBlendFunc is not called here, so the blend equation is whatever
		// state was already set.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthMask(false);

		GLES20.glEnable(GLES20.GL_BLEND);

		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);

		// The atmosphere uses the caller's mvpMatrix and the colour multipliers, and binds no
		// textures. All four units are cleared first.
		GLES20.glUseProgram(m_ShaderHandleAtm);

		u_MVPMatrixLoc = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MVPMatrix");
		u_FBrightnessLoc = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Brightness");
		u_FSaturationLoc = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_Saturation");
		int u_FMultHandleGreen = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MultGreen");
		int u_FMultHandleBlue = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_MultBlue");
		u_EyePosLoc = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_EyePos");
		u_FSunConstLoc = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_SunConst");
		u_FPlanetOffsetLoc = GLES20.glGetUniformLocation(m_ShaderHandleAtm, "u_PlanetOffset");

		GLES20.glUniformMatrix4fv(u_MVPMatrixLoc, 1, false, mvpMatrix, 0);
		GLES20.glUniform1f(u_FBrightnessLoc, fBrightness);
		GLES20.glUniform1f(u_FSaturationLoc, fSaturation);
		GLES20.glUniform1f(u_FMultHandleGreen, m_fMultGreen);
		GLES20.glUniform1f(u_FMultHandleBlue, m_fMultBlue);
		GLES20.glUniform4fv(u_EyePosLoc, 1, eyePos, 0);
		GLES20.glUniform4fv(u_FSunConstLoc, 1, sunConst, 0);
		GLES20.glUniform4fv(u_FPlanetOffsetLoc, 1, planetOffset, 0);

		for (int i = 0; i < 4; ++i)
		{
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		}

		GLES20.glDepthMask(false);

		GLES20.glEnable(GLES20.GL_BLEND);
		GLHelper.DrawTangentSphere(m_VBO, m_IBO, m_iIndexCount, 56);
		// Restores depth writes and depth testing and turns blending off. Draw therefore always
		// finishes with those states, whatever they were on entry.
		GLES20.glDepthMask(true);
		GLES20.glDisable(GLES20.GL_BLEND);

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
	}

	/**
	 * Runs after either Init stage. The correction programs must detach the shared vertex shader
	 * before DestroyShader on the base program handles that shader.
	 */
	public void onDestroy()
	{
		if (m_bIsInited || m_bIsTextureInited)
		{
			// Unbinds first so that no deleted name remains bound to the active unit. Any texture
			// name that is still 0 is ignored by glDeleteTextures.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			GLES20.glDeleteTextures(5, new int[]
					{
							m_TextureDataHandleMap,
							m_TextureDataHandleBump,
							m_TextureDataHandleNight,
							m_TextureDataHandleCloud,
							m_TextureDataHandleSat
					}, 0);
			GLES20.glUseProgram(0);

			// Each correction program detaches both of its shaders, then deletes its own fragment
			// shader and the program. The shared vertex shader is left for the base program.
			GLES20.glDetachShader(m_ShaderHandlePlanetHalfCorrection, planetVertexShaderHandle);
			GLES20.glDetachShader(m_ShaderHandlePlanetHalfCorrection, planetFragmentShaderHandleHalfCorr);
			GLES20.glDeleteShader(planetFragmentShaderHandleHalfCorr);
			GLES20.glDeleteProgram(m_ShaderHandlePlanetHalfCorrection);

			GLES20.glDetachShader(m_ShaderHandlePlanetStandartCorrection, planetVertexShaderHandle);
			GLES20.glDetachShader(m_ShaderHandlePlanetStandartCorrection, planetFragmentShaderHandleStandartCorr);
			GLES20.glDeleteShader(planetFragmentShaderHandleStandartCorr);
			GLES20.glDeleteProgram(m_ShaderHandlePlanetStandartCorrection);

			GLES20.glDetachShader(m_ShaderHandlePlanetDeepCorrection, planetVertexShaderHandle);
			GLES20.glDetachShader(m_ShaderHandlePlanetDeepCorrection, planetFragmentShaderHandleDeepCorr);
			GLES20.glDeleteShader(planetFragmentShaderHandleDeepCorr);
			GLES20.glDeleteProgram(m_ShaderHandlePlanetDeepCorrection);

			GLES20.glDetachShader(m_ShaderHandlePlanetLightCorrection, planetVertexShaderHandle);
			GLES20.glDetachShader(m_ShaderHandlePlanetLightCorrection, planetFragmentShaderHandleLightCorr);
			GLES20.glDeleteShader(planetFragmentShaderHandleLightCorr);
			GLES20.glDeleteProgram(m_ShaderHandlePlanetLightCorrection);

			// The base planet, atmosphere, cloud and satellite programs are released through
			// GLHelper with their shader pairs.
			GLHelper.DestroyShader(m_ShaderHandlePlanet, planetVertexShaderHandle, planetFragmentShaderHandle);
			GLHelper.DestroyShader(m_ShaderHandleAtm, atmVertexShaderHandle, atmFragmentShaderHandle);
			GLHelper.DestroyShader(m_ShaderHandleCloud, cloudVertexShaderHandle, cloudFragmentShaderHandle);
			GLHelper.DestroyShader(m_ShaderHandleSat, satVertexShaderHandle, satFragmentShaderHandle);

			// Clearing both flags makes a later Init reload the textures and rebuild the programs.
			// m_bShutdown is not touched here.
			m_TextureDataHandleMap = m_TextureDataHandleBump = m_TextureDataHandleNight = 0;
			m_TextureDataHandleCloud = m_TextureDataHandleSat = 0;
			m_bIsInited = m_bIsTextureInited = false;
		}
	}

	/**
	 * Only raises the flag and releases nothing. No code resets the flag, so it stops every later
	 * Init and Draw.
	 */
	public void Shutdown()
	{
		m_bShutdown = true;
	}
}
