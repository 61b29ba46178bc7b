/*
 * Draws a sun as a stack of camera-facing, additively blended textured quads: rays, disks, shines,
 * a star and a glow. Each layer rotates over time and fades or resizes depending on how closely
 * the line from the camera to the sun passes the world origin. Callers set the texture id arrays
 * first. The first draw call then runs Init lazily, which loads textures, builds the shader
 * program and uploads one quad that every layer reuses. Update advances a shared rotation angle.
 * DrawBeforePlanet and DrawAfterPlanet each switch GL to additive, depth-free drawing, issue their
 * layers, then set a fixed state back. onDestroy frees the GL objects, and Shutdown raises a flag
 * that the loading and drawing steps check.
 */
package com.norrenex.lib_ui_base.planets;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;
import com.norrenex.lib_ui_base.common.Vector3f;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Keeps every GL object it creates in fields. Three flags decide each call's path: m_bIsInited,
 * m_bError and m_bShutdown choose whether a draw initialises first, returns at once or draws.
 */
public class Sun
{
	/**
	 * Marked volatile so a Shutdown call made on another thread is seen by the checks between
	 * texture loads and init steps. Nothing in this class clears it, so once set, every later Init
	 * and draw returns early.
	 */
	private volatile boolean  m_bShutdown = false;
	/**
	 * Set only at the very end of a complete Init and cleared again by onDestroy. While it is
	 * false, each draw call tries Init first.
	 */
	private boolean           m_bIsInited = false;
	/**
	 * Sticky failure flag. Texture loading or Init sets it when they fail, and nothing here resets
	 * it. From then on every draw returns immediately without retrying.
	 */
	private boolean           m_bError    = false;

	/**
	 * One-element arrays because glGenBuffers writes the new names into an array. A value of 0
	 * means no buffer was made, and every draw checks both names before binding them.
	 */
	final int[]               m_VBO = new int[1];
	final int[]               m_IBO = new int[1];

	/**
	 * Arrays handed unchanged to TextureHelper.loadTexture. They must be filled through the
	 * setters before the first Init, because InitTextures reads whatever they hold at that moment.
	 */
	private int[]             m_iTexId_Shine0, m_iTexId_Shine3, m_iTexId_Shine8, m_iTexId_SunStar, m_iTexId_SunGlow, m_iTexId_SunGlow_Alpha, m_iTexId_Ray0, m_iTexId_Ray1, m_iTexId_SunDisk, m_iTexId_SunDisk_Alpha;

	/**
	 * Shared rotation in degrees, since every layer passes a multiple of it to Matrix.rotateM.
	 * Update adds to it, and no shown code wraps it back into a range.
	 */
	private float             m_fCoronaAngle = 0.0f;

	/**
	 * Index count of the quad, six, used by every glDrawElements call in both draw methods.
	 */
	private int               m_iIndexCount;

	/**
	 * Program and shader handles are kept so that onDestroy can detach and delete them.
	 */
	private int               m_ShaderHandle;
	private int               sunVertexShaderHandle, sunFragmentShaderHandle;
	/**
	 * Uniform locations are stored here but looked up again at the start of each draw call, not
	 * once in Init.
	 */
	private int               m_TextureUniform;

	private int               m_PosVecUniform, m_VecRightUniform, m_VecUpUniform, m_ScalerUniform, m_ColorUniform;
	private int               mvpMatrixUniform, mvpMatrixRotationUniform;
	/**
	 * Scratch rotation matrix, reset to identity before each layer so rotations never accumulate
	 * between layers.
	 */
	private final float[]     mModelMatrix = new float[16];

	private final TextureHelper m_TextureHelper;
	/**
	 * Shared texture memory manager. InitTextures takes it with Lock for the duration of loading
	 * and gives it back with Unlock.
	 */
	private final TextureMemMgr m_MemMgr;

	/**
	 * Used both to read the shader sources from raw resources and to load the textures.
	 */
	private final Context      m_ActivityContext;

	/**
	 * GL texture names returned by loadTexture. Any load skipped because of a shutdown leaves its
	 * handle at the default 0.
	 */
	private int                m_TextureDataHandle_Shine0, m_TextureDataHandle_Shine3, m_TextureDataHandle_Shine8, m_TextureDataHandle_SunStar, m_TextureDataHandle_SunGlow , m_TextureDataHandle_Ray0, m_TextureDataHandle_Ray1, m_TextureDataHandle_SunDisk;

	/**
	 * Reused RGBA array for u_Color, with components in 0..1 written as a byte value divided by
	 * 255. The draws overwrite it between layers rather than allocating a new one.
	 */
	private final float[]     m_tmColor = new float[] {0.0f, 0.0f, 0.0f, 0.0f};

	/**
	 * Scratch vectors reused on every draw so no per-frame allocation happens. m_camPT first holds
	 * the camera position and is later overwritten with the normalised camBaseVec.
	 */
	private final Vector3f    m_camPT     = new Vector3f();
	private final Vector3f    m_planetVec = new Vector3f();
	private final Vector3f    m_sunVec    = new Vector3f();
	
	/**
	 * Only stores its collaborators and makes no GL calls, so it does not need a current GL
	 * context.
	 */
	public Sun( final Context pActivityContext, final TextureMemMgr pMemMgr, final TextureHelper pTextureHelper ) 
	{
		m_ActivityContext = pActivityContext;
		
		m_MemMgr          = pMemMgr;
		
		m_TextureHelper   = pTextureHelper;
	}

	/**
	 * Each setter stores a reference to the caller's array. Call them before the first draw,
	 * because InitTextures loads from whatever each field holds then.
	 */
	public void SetTextureId_Shine0( final int[] pTexId_Shine0 )   { m_iTexId_Shine0   = pTexId_Shine0; }
	public void SetTextureId_Shine3( final int[] pTexId_Shine3 )   { m_iTexId_Shine3   = pTexId_Shine3; }
	public void SetTextureId_Shine8( final int[] pTexId_Shine8 )   { m_iTexId_Shine8   = pTexId_Shine8; }
	public void SetTextureId_SunStar( final int[] pTexId_SunStar ) { m_iTexId_SunStar  = pTexId_SunStar; }
	public void SetTextureId_SunDisk( final int[] pTexId_SunDisk, final int[] pTexId_SunDisk_Alpha ) { m_iTexId_SunDisk  = pTexId_SunDisk; m_iTexId_SunDisk_Alpha  = pTexId_SunDisk_Alpha; }
	public void SetTextureId_SunGlow( final int[] pTexId_SunGlow, final int[] pTexId_SunGlow_Alpha ) { m_iTexId_SunGlow = pTexId_SunGlow; m_iTexId_SunGlow_Alpha = pTexId_SunGlow_Alpha; }
	public void SetTextureId_Ray0( final int[] pTexId_Ray0 )       { m_iTexId_Ray0      = pTexId_Ray0; }
	public void SetTextureId_Ray1( final int[] pTexId_Ray1 )       { m_iTexId_Ray1     = pTexId_Ray1; }

	/**
	 * True only after Init finished every step. A failed Init, or one cut short by shutdown,
	 * leaves it false.
	 */
	public boolean IsInited( ) { return m_bIsInited; }

	/**
	 * Loads the eight layer textures one after another through TextureHelper and checks
	 * m_bShutdown after each load, so a shutdown ends the sequence early. It uses the shared
	 * memory manager when Lock returns true and otherwise builds a private low-memory manager. Any
	 * Exception or OutOfMemoryError puts the object into the sticky error state.
	 */
	private void InitTextures()
	{
		if ( m_bShutdown == true ) 
		{
			return; 
		}
		
		// Records whether Lock succeeded, so the finally block unlocks only a lock that was
		// actually taken. This holds on every early return too.
		boolean   lbIsUsingSharedMemMgr = false;
		
		try 
		{
			{
				// Lock reports whether the shared manager may be used. False sends all loading
				// below to a private manager.
				lbIsUsingSharedMemMgr = m_MemMgr.Lock();

				TextureMemMgr memMgr;

				if ( lbIsUsingSharedMemMgr == true ) 
				{
					memMgr = m_MemMgr;
				} 
				else 
				{
					CrashLog.Log("Sun - InitTextures - Use local allocation");
					// Private manager used only for this load. If its Init fails, m_bError is set
					// and the method returns; the finally block then skips Unlock because no lock
					// was taken.
					memMgr = new TextureMemMgr();
					memMgr.EnableLowMem();
					memMgr.Init();
					if ( memMgr.IsInited() == false ) 
					{
						m_bError = true;
						return;
					}
				}

				// Single-image layers pass the same array as both arguments. The disk and glow
				// loads below pass a separate alpha array as the second argument.
				m_TextureDataHandle_Shine0   = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexId_Shine0, m_iTexId_Shine0, true, memMgr );
				// Checked between loads so a Shutdown from another thread stops the sequence.
				// Every handle after this point keeps 0.
				if ( m_bShutdown == true ) 
				{
					return; 
				}
				m_TextureDataHandle_Shine3   = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexId_Shine3, m_iTexId_Shine3, true, memMgr );
				if ( m_bShutdown == true ) 
				{
					return; 
				}
				m_TextureDataHandle_Shine8   = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexId_Shine8, m_iTexId_Shine8, true, memMgr );
				if ( m_bShutdown == true ) 
				{
					return; 
				}
				m_TextureDataHandle_SunStar  = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexId_SunStar, m_iTexId_SunStar, true, memMgr );
				if ( m_bShutdown == true ) 
				{
					return; 
				}

				m_TextureDataHandle_SunDisk = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexId_SunDisk, m_iTexId_SunDisk_Alpha, true, memMgr );
				if ( m_bShutdown == true ) 
				{
					return; 
				}
				m_TextureDataHandle_SunGlow = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexId_SunGlow, m_iTexId_SunGlow_Alpha, true, memMgr );
				if ( m_bShutdown == true ) 
				{
					return; 
				}

				m_TextureDataHandle_Ray0 = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexId_Ray0, m_iTexId_Ray0, true, memMgr );
				if ( m_bShutdown == true ) 
				{
					return; 
				}
				m_TextureDataHandle_Ray1 = m_TextureHelper.loadTexture( m_ActivityContext, m_iTexId_Ray1, m_iTexId_Ray1, true, memMgr );
			}
		}
		catch ( final OutOfMemoryError e ) 
		{
			// OutOfMemoryError is an Error rather than an Exception, so it needs its own catch.
			// Both catches end in the same sticky error state.
			m_bError = true;
		}
		catch ( final Exception e )
		{
			m_bError = true;
		}
		finally
		{
			// Runs on every exit from the try, including the early returns, so a lock taken above
			// is always released.
			if ( lbIsUsingSharedMemMgr == true ) 
			{
				m_MemMgr.Unlock();
			}
		}
	}

	/**
	 * Builds all GL state in order: textures, then the shader program, then the shared quad
	 * buffers. Its GL calls need a current context on the calling thread, and the draw methods
	 * call it lazily from their own thread. Once it has succeeded, repeat calls return at once.
	 */
	public void Init( )
	{
		if ( m_bIsInited == true ) 
		{
			return;
		}
		if ( m_bShutdown == true ) 
		{
			return;
		}

		CrashLog.Log("Sun - Init");

		try
		{
			// Textures are loaded first. If loading fails, m_bError is set and Init stops without
			// marking itself inited.
			InitTextures();
			if ( m_bError == true ) 
			{
				return; 
			}
			if ( m_bShutdown == true ) 
			{
				return; 
			}

			// Shader sources come from two raw resources. Compiling and linking are left to
			// ShaderHelper.
			final String sunVertexShader   = RawResourceReader.readTextFileFromRawResource( m_ActivityContext, R.raw.sun_vertex_shader );
			final String sunFragmentShader = RawResourceReader.readTextFileFromRawResource( m_ActivityContext, R.raw.sun_fragment_shader );

			sunVertexShaderHandle   = ShaderHelper.compileShader( GLES20.GL_VERTEX_SHADER, sunVertexShader );
			sunFragmentShaderHandle = ShaderHelper.compileShader( GLES20.GL_FRAGMENT_SHADER, sunFragmentShader );

			// Every draw feeds position through attribute 0 and S,T through attribute 1. The
			// linked program therefore has to place a_Position and a_TexCoordinate at those
			// locations.
			m_ShaderHandle = ShaderHelper.createAndLinkProgram( sunVertexShaderHandle, sunFragmentShaderHandle,
					new String[] {"a_Position", "a_TexCoordinate"} );

			if ( m_bShutdown == true ) 
			{
				return; 
			}

			// Every corner position is zero and only the S,T values differ, so the four vertices
			// coincide in model space. The quad's on-screen shape can only come from what the
			// shader does with the position, right, up, scaler and rotation uniforms set in the
			// draws.
			final float[] leVertices = new float[] 
					  {			// Order of coordinates: X, Y, Z, S, T
							0.0f,  0.0f,   0.0f,  1.0f, 0.0f,
							0.0f,  0.0f,   0.0f,  1.0f, 1.0f,
							0.0f,  0.0f,   0.0f,  0.0f, 0.0f,
							0.0f,  0.0f,   0.0f,  0.0f, 1.0f,
					  };

			// Direct buffer in native byte order, as GL uploads from Java require. Twenty floats
			// take 80 bytes.
			final FloatBuffer leVertexBuffer = ByteBuffer.allocateDirect( leVertices.length * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
			leVertexBuffer.put( leVertices ).position( 0 );

			// Two triangles, 0-2-1 and 1-2-3, share the edge between vertices 1 and 2 and together
			// cover the quad.
			final short[] leIndices = new short[] 
					  {
							0,  2,  1,
							1,  2,  3
					  };

			// Six indices, read by every draw call.
			m_iIndexCount = leIndices.length;

			final ShortBuffer leTriangleIndexBuffer = ByteBuffer.allocateDirect(leIndices.length * 2).order( ByteOrder.nativeOrder() ).asShortBuffer();
			leTriangleIndexBuffer.put( leIndices ).position( 0 );

			// Generate the VBO objects and store them in the class members
			GLES20.glGenBuffers( 1, m_VBO, 0 );
			GLES20.glGenBuffers( 1, m_IBO, 0 );

			// If either name is 0, nothing is uploaded, yet Init still marks itself inited. Each
			// draw repeats the same check and then skips its geometry.
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// VBO - Vertex data
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				// Size is given in bytes: 20 floats × 4 = 80. The index upload below uses 6 shorts
				// × 2 = 12.
				GLES20.glBufferData( GLES20.GL_ARRAY_BUFFER, leVertexBuffer.capacity() * 4, leVertexBuffer, GLES20.GL_STATIC_DRAW ); 

				// VBO - Index array
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glBufferData( GLES20.GL_ELEMENT_ARRAY_BUFFER, leTriangleIndexBuffer.capacity() * 2, leTriangleIndexBuffer, GLES20.GL_STATIC_DRAW );

				// Unbind buffers
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );
			}

			// Reached only when every step above ran. Any early return leaves the flag false, so
			// the next draw tries Init again unless m_bError or m_bShutdown stops it.
			m_bIsInited = true;
		}
		catch ( final Exception e )
		{
			// Any exception from reading the shaders, compiling them or setting up the buffers
			// ends here. The sticky error flag makes every later draw return without drawing.
			CrashLog.Log("Sun - Init - FAIL");

			m_bIsInited = false;
			m_bError    = true;

			e.printStackTrace();

			return;
		}
	}

	/**
	 * Adds tDiff × 0.344 to the shared angle; for example, tDiff 100 adds 34.4 degrees. Each layer
	 * multiplies the angle by its own factor, so the layers turn at different speeds and in
	 * different directions.
	 */
	public void Update( final double tDiff )
	{
		m_fCoronaAngle += ( tDiff * 0.344f );
	}

	/**
	 * Same as the full form with bShowPlanetOnSun false, so the fades follow the geometry.
	 */
	public void DrawAfterPlanet( final float[] projectionViewMatrix, final float planetToCoronaSizeScale, final float[] cameraPos, final float[] planetPos, final float[] camBaseVec, final float[] coronaPos, final float[] rightVec, final float[] upVec )
	{
		DrawAfterPlanet( projectionViewMatrix, planetToCoronaSizeScale, cameraPos, planetPos, camBaseVec, coronaPos, rightVec, upVec, false );
	}
	
	/**
	 * Draws the layers meant to sit over the planet. One group of rays, disks and stars appears
	 * only once the camera-to-sun line passes more than 1.003 from the origin. A large glow
	 * strengthens as the sun direction lines up with camBaseVec. The method runs Init lazily,
	 * derives its fade factors, switches to additive depth-free drawing, draws, then sets fixed GL
	 * state back.
	 */
	public void DrawAfterPlanet( final float[] projectionViewMatrix, final float planetToCoronaSizeScale, final float[] cameraPos, final float[] planetPos, final float[] camBaseVec, final float[] coronaPos, final float[] rightVec, final float[] upVec, final boolean bShowPlanetOnSun )
	{
		// The error flag is sticky, so after a failed texture load or Init nothing is drawn.
		if ( m_bError == true ) 
		{ 
			return; 
		}

		// Lazy initialisation on the first draw. m_bShutdown is checked again afterwards because
		// Init may have stopped on it.
		if ( m_bIsInited == false ) 
		{
			Init();
		}
		if ( m_bShutdown == true ) 
		{
			return; 
		}

		m_camPT.setX( cameraPos[0] );
		m_camPT.setY( cameraPos[1] );
		m_camPT.setZ( cameraPos[2] );

		// Direction from the camera to the world origin, which the fade math treats as the
		// planet's centre.
		m_planetVec.setX( -cameraPos[0] );
		m_planetVec.setY( -cameraPos[1] );
		m_planetVec.setZ( -cameraPos[2] );

		// Direction from the camera to the sun position given in coronaPos.
		m_sunVec.setX( coronaPos[0] - cameraPos[0] );
		m_sunVec.setY( coronaPos[1] - cameraPos[1] );
		m_sunVec.setZ( coronaPos[2] - cameraPos[2] );

		// Distance from the camera to the origin, taken before the vectors are normalised.
		final double camDist = m_camPT.Lengthd();

		m_sunVec.NormalizeIn();
		m_planetVec.NormalizeIn();

		// Length of the camera-to-origin vector projected onto the sun direction, that is camDist
		// times the cosine between the two directions.
		final double dist = camDist * m_sunVec.Dotd( m_planetVec );

		// Distance of the planet centre from the camera-to-sun line
		double nearest = ( camDist * camDist ) - ( dist * dist );
		// By Pythagoras, camDist² − dist² = (camDist·sin)². The clamp at 0 guards against rounding
		// pushing it slightly negative when the two directions are almost parallel. Example:
		// camDist 2 and cosine 0.9 give dist 1.8, nearest 4 − 3.24 = 0.76 and tDist ≈ 0.872.
		if ( nearest < 0.0 ) 
		{
			nearest = 0.0;
		}		
		double tDist = Math.sqrt( nearest );

		float cor;
		// cor ramps linearly from 0 at tDist 0.87 to 1 at tDist 1.0. With tDist 0.872 it is (0.872
		// − 0.87) / 0.13 ≈ 0.015. It weights the glow strength further down.
		if ( tDist < 0.87 ) 
		{
			cor = 0.0f;
		}
		else if ( tDist <= 1.0 ) 
		{ 
			cor = (float) ( ( tDist - 0.87 ) / 0.13 ); 
		} 
		else 
		{ 
			cor = 1.0f; 
		}

		float cor2;
		// cor2 ramps over 0.77..0.95 and scales the size of the ray and disk layers. tDist 0.872
		// gives (0.872 − 0.7699999) / 0.18 ≈ 0.567. Subtracting 0.7699999 makes the value at
		// exactly 0.77 a tiny positive number rather than 0.
		if ( tDist < 0.77 ) 
		{
			cor2 = 0.0f;
		}
		else if ( tDist <= 0.95 ) 
		{
			cor2 = (float) ( ( tDist - 0.7699999 ) / 0.18 ); 
		} 
		else 
		{
			cor2 = 1.0f; 
		}

		double corMax = tDist;
		if ( corMax < 0.818 ) 
		{
			corMax = -1.0;
		}
		else if ( corMax < 0.96 ) 
		{ 
			corMax = 1.0 - ( ( corMax - 0.818 ) / ( 0.96 - 0.818 ) );
			corMax = 1.0 * corMax;
		} 
		else if ( corMax == 0.96 ) 
		{ 
			corMax = 0.0; 
		} 
		else 
		{ 
			corMax = 1.0; 
		}

		float corMax2;
		// corMax2 ramps over the 0.03-wide window from 1.003 to 1.033, so tDist 1.018 gives 0.5.
		// It gates the whole ray, disk and star group below and scales their alpha and the star
		// size.
		if ( tDist < 1.003 ) 
		{
			corMax2 = 0.0f;
		}
		else if ( tDist <= 1.033 )
		{ 
			corMax2 = (float) ( ( tDist - 1.003 ) / 0.03 );
		} 
		else 
		{ 
			corMax2 = 1.0f; 
		}

		// Forces full size and strength whatever the geometry. Setting corMax2 to 1 also opens the
		// gate for the ray, disk and star group.
		if ( bShowPlanetOnSun == true )
		{
			cor     = 1.0f;
			cor2    = 1.0f;
			corMax2 = 1.0f;
		}

		// m_camPT is reused to hold the normalised camBaseVec, since the camera position is no
		// longer needed.
		m_camPT.setX( camBaseVec[0] );
		m_camPT.setY( camBaseVec[1] );
		m_camPT.setZ( camBaseVec[2] );
		m_camPT.NormalizeIn();

		// Cosine between the sun direction and camBaseVec. It is clamped to 0 when the sun is at
		// or beyond 90 degrees from that vector.
		double camAngle = m_sunVec.Dotd( m_camPT );
		if ( camAngle <= 0.0 ) 
		{
			camAngle = 0.0;
		}

		final double lCorTemp = 0.86d;

		// Above 0.86 the cosine is used as is. At or below 0.86 it becomes (x / 0.86)³ × 0.86,
		// which meets the unchanged value at 0.86 and falls off faster below it. Example: 0.43
		// becomes 0.5³ × 0.86 = 0.1075.
		if ( camAngle > lCorTemp )
		{
			// Do nothing
		}
		else 
		{
			camAngle = camAngle / lCorTemp;
			camAngle = Math.pow( camAngle, 3 ) * lCorTemp;
		}

		// Raising to the power 4.2 gives a sharp falloff, and cor then weights the result. Cosine
		// 0.9 gives about 0.642; with cor 1 the glow alpha is 0.642 × 224 / 255 ≈ 0.56.
		final double camSize = Math.pow( camAngle, 4.20d ) * 1.0d;
		final float l_CamSize = (float) ( cor * camSize );

		// Disable Face culling
		GLES20.glDisable( GLES20.GL_CULL_FACE );
		// Prevent writes to Z-buffer
		GLES20.glDepthMask( false );
		// Disable depth test
		GLES20.glDisable( GLES20.GL_DEPTH_TEST ); 
		// These settings last until the end of the method, which sets culling, depth test, depth
		// writes, GL_LESS and the usual blend function back to fixed values.
		GLES20.glDepthFunc( GLES20.GL_ALWAYS );
		// Enable blending for combining colors when there is transparency
		GLES20.glEnable(GLES20.GL_BLEND);
		// Additive blending
		GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE );   

		// Tell OpenGL to use this program when rendering.
		GLES20.glUseProgram( m_ShaderHandle );

		// Set program handles for sun drawing.
		mvpMatrixUniform         = GLES20.glGetUniformLocation( m_ShaderHandle, "u_MVPMatrix" );
		mvpMatrixRotationUniform = GLES20.glGetUniformLocation( m_ShaderHandle, "u_rotMatrix" );

		// Locations are queried again on every call. A name missing from the linked program yields
		// -1, and GL ignores uniform uploads to location -1.
		m_PosVecUniform          = GLES20.glGetUniformLocation( m_ShaderHandle, "u_PosVec" );
		m_VecRightUniform        = GLES20.glGetUniformLocation( m_ShaderHandle, "u_RightVec" );
		m_VecUpUniform           = GLES20.glGetUniformLocation( m_ShaderHandle, "u_UpVec" );
		m_ScalerUniform          = GLES20.glGetUniformLocation( m_ShaderHandle, "u_Scaler" );
		m_ColorUniform           = GLES20.glGetUniformLocation( m_ShaderHandle, "u_Color" );
		m_TextureUniform          = GLES20.glGetUniformLocation( m_ShaderHandle, "u_TextureMap" );

		// Pass in the combined matrix.
		GLES20.glUniformMatrix4fv( mvpMatrixUniform, 1, false, projectionViewMatrix, 0 );

		// Pass in the position of the sun
		GLES20.glUniform3fv( m_PosVecUniform, 1, coronaPos, 0 );

		// Pass in the right Vector
		GLES20.glUniform3fv( m_VecRightUniform, 1, rightVec, 0 );

		// Pass in the up Vector
		GLES20.glUniform3fv( m_VecUpUniform, 1, upVec, 0 );

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );	
		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i( m_TextureUniform, 0 );

		// Set filtering
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR );
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );

		// Disable vertex attribute channels.
		GLES20.glDisableVertexAttribArray( 2 );
		// Only attributes 0 and 1 come from the quad buffer. Switching off 2 to 4 stops arrays
		// enabled by other drawing code from being read during these draws.
		GLES20.glDisableVertexAttribArray( 3 );
		GLES20.glDisableVertexAttribArray( 4 );

		// The whole ray, disk and star group is skipped while corMax2 is 0, i.e. tDist up to 1.003
		// unless bShowPlanetOnSun is set.
		if ( corMax2 > 0.0f )
		{
			// RGB stays fixed and alpha scales with corMax2. Under SRC_ALPHA, ONE blending, alpha
			// sets how much colour is added. corMax2 0.5 gives 11 / 255 ≈ 0.043.
			m_tmColor[0] = 204.0f / 255.0f;
			m_tmColor[1] = 184.0f / 255.0f;
			m_tmColor[2] = 174.0f / 255.0f;
			m_tmColor[3] = 22.0f * corMax2 / 255.0f;

			// Ray 1
			// *********************************************************************************************

			Matrix.setIdentityM( mModelMatrix, 0 );
			// Each layer rotates about camBaseVec by the shared angle times its own factor, and a
			// negative factor spins it the other way.
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * 0.87f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			// Quad size is the base 40 times the caller's scale, cor2 and 0.25. Scale 1 with cor2
			// 0.5 gives 5.
			GLES20.glUniform1f( m_ScalerUniform, 40.0f * planetToCoronaSizeScale * cor2 * 0.25f );
			GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray1 );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				// Interleaved layout with a stride of (3 + 2) × 4 = 20 bytes: position at offset 0
				// and S,T at offset 12, matching the X, Y, Z, S, T array built in Init.
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				// Six indices make two triangles. Culling is off above, so their winding does not
				// decide whether they show.
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}

			// Ray 1-b
			// *********************************************************************************************

			Matrix.setIdentityM( mModelMatrix, 0 );
			// Ray 1-b sets no colour and so reuses Ray 1's u_Color, which stays in the program
			// until changed. Only its rotation and size differ.
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * -0.73f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			GLES20.glUniform1f( m_ScalerUniform, 30.0f * planetToCoronaSizeScale * cor2 * 0.25f );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray1 );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}

			// A third Ray 1 pass, brighter than the first two: alpha 64 instead of 22, before the
			// corMax2 factor.
			m_tmColor[0] = 204.0f / 255.0f;
			m_tmColor[1] = 184.0f / 255.0f;
			m_tmColor[2] = 174.0f / 255.0f;
			m_tmColor[3] = 64.0f * corMax2 / 255.0f;

			Matrix.setIdentityM( mModelMatrix, 0 );
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * -1.2f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			GLES20.glUniform1f( m_ScalerUniform, 20.0f * planetToCoronaSizeScale * cor2 * 0.25f );
			GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray1 );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}

			// Ray 1-c
			// *********************************************************************************************

			Matrix.setIdentityM( mModelMatrix, 0 );
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * 1.1f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			// Ray 1-c keeps the previous pass's colour and changes only its angle factor and size.
			GLES20.glUniform1f( m_ScalerUniform, 15.0f * planetToCoronaSizeScale * cor2 * 0.25f );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray1 );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}

			// Darker tint for the Ray 0 pair, with alpha 63 × corMax2 / 255.
			m_tmColor[0] = 84.0f / 255.0f;
			m_tmColor[1] = 53.0f / 255.0f;
			m_tmColor[2] = 45.0f / 255.0f;
			m_tmColor[3] = 63.0f * corMax2 / 255.0f;

			// Ray 0
			// *********************************************************************************************

			Matrix.setIdentityM( mModelMatrix, 0 );
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * -0.9f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			GLES20.glUniform1f( m_ScalerUniform, 40.0f * planetToCoronaSizeScale * cor2 * 0.25f );
			GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray0 );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}

			// Ray 0-b
			// *********************************************************************************************

			Matrix.setIdentityM( mModelMatrix, 0 );
			// Ray 0-b reuses Ray 0's colour and changes only its rotation and size.
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * 0.3f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			GLES20.glUniform1f( m_ScalerUniform, 30.0f * planetToCoronaSizeScale * cor2 * 0.25f );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray0 );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}

			// Sun-Disk
			// *********************************************************************************************

			m_tmColor[0] = 255.0f / 255.0f;
			// White disk with alpha 150 × corMax2 / 255, about 0.59 when corMax2 is 1.
			m_tmColor[1] = 255.0f / 255.0f;
			m_tmColor[2] = 255.0f / 255.0f;
			m_tmColor[3] = 150.0f * corMax2 / 255.0f;

			Matrix.setIdentityM( mModelMatrix, 0 );
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			GLES20.glUniform1f( m_ScalerUniform, 30.0f * planetToCoronaSizeScale * cor2 * 0.25f );
			GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_SunDisk );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}

			// Sun-Disk 2
			// *********************************************************************************************

			Matrix.setIdentityM( mModelMatrix, 0 );
			// The second disk keeps the same size and colour uniforms. It only turns the opposite
			// way at 0.7 times the speed.
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * -0.7f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_SunDisk );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}

			// Star
			// *********************************************************************************************

			m_tmColor[0] = 255.0f / 255.0f;
			// The star's alpha is fixed at 240 / 255. Only its size, 16 × scale × corMax2 × 0.25,
			// follows corMax2, so it grows in over the 1.003..1.033 window.
			m_tmColor[1] = 243.0f / 255.0f;
			m_tmColor[2] = 166.0f / 255.0f;
			m_tmColor[3] = 240.0f / 255.0f;

			Matrix.setIdentityM( mModelMatrix, 0 );
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			GLES20.glUniform1f( m_ScalerUniform, 16.0f * planetToCoronaSizeScale * corMax2 * 0.25f );
			GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_SunStar );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}

			// Star 2
			// *********************************************************************************************

			Matrix.setIdentityM( mModelMatrix, 0 );
			// Same texture, size and colour as the first star, offset by a fixed 180 degrees so
			// the two copies are turned half a turn apart.
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle + 180.0f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_SunStar );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}
		}

		// Glow-Disk
		// *********************************************************************************************

		if ( l_CamSize > 0.002f )
		{
			// The glow lies outside the corMax2 gate and depends only on l_CamSize. Below 0.002 it
			// is skipped. Its size, 140 × scale × 0.25, never changes; only its alpha, l_CamSize ×
			// 224 / 255, does.
			m_tmColor[0] = 255.0f / 255.0f;
			m_tmColor[1] = 255.0f / 255.0f;
			m_tmColor[2] = 255.0f / 255.0f;
			m_tmColor[3] = l_CamSize * 224.0f / 255.0f;

			Matrix.setIdentityM( mModelMatrix, 0 );
			Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
			GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

			GLES20.glUniform1f( m_ScalerUniform, 140.0f * planetToCoronaSizeScale * 0.25f );
			GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

			// Bind the texture to this unit.
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_SunGlow );

			// Prepare the triangle coordinate data
			if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
			{
				// Bind Vertex Buffer and set attributes
				GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
				GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
				GLES20.glEnableVertexAttribArray( 0 );

				GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
				GLES20.glEnableVertexAttribArray( 1 );

				// Bind Index Buffer and draw
				GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
				GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			}
		}

		// Unbind buffers
		GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
		// After unbinding, the state changed at the top is set back to fixed values, not to
		// whatever it was on entry: culling on, depth test and writes on with GL_LESS, blending
		// off with SRC_ALPHA, ONE_MINUS_SRC_ALPHA.
		GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );

		// Enable Face culling
		GLES20.glEnable( GLES20.GL_CULL_FACE );
		// Enable depth test and Z-buffer writes
		GLES20.glEnable( GLES20.GL_DEPTH_TEST );
		GLES20.glDepthMask( true );
		GLES20.glDepthFunc( GLES20.GL_LESS );  
		// Disable blending
		GLES20.glDisable( GLES20.GL_BLEND );
		// Restore default blend function
		GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );  
	}

	
	/**
	 * Same as the full form with bShowPlanetOnSun false.
	 */
	public void DrawBeforePlanet( final float[] projectionViewMatrix, final float planetToCoronaSizeScale, final float[] cameraPos, final float[] planetPos, final float[] camBaseVec, final float[] coronaPos, final float[] rightVec, final float[] upVec )
	{
		DrawBeforePlanet( projectionViewMatrix, planetToCoronaSizeScale, cameraPos, planetPos, camBaseVec, coronaPos, rightVec, upVec, false );
	}
	
	/**
	 * Draws the layers meant to go behind the planet. Unlike DrawAfterPlanet it has no gate: rays,
	 * disks, shines and the star draw whenever the quad buffers exist. cor2 sets ray and disk
	 * size, and innerFade, derived from corMax2, dims several alphas as the sun line clears the
	 * origin. Its math is in float, and its GL state handling matches the other draw method.
	 */
	public void DrawBeforePlanet( final float[] projectionViewMatrix, final float planetToCoronaSizeScale, final float[] cameraPos, final float[] planetPos, final float[] camBaseVec, final float[] coronaPos, final float[] rightVec, final float[] upVec, final boolean bShowPlanetOnSun )
	{
		if ( m_bError == true ) 
		{ 
			return; 
		}

		if ( m_bIsInited == false ) 
		{
			Init();
		}
		if ( m_bShutdown == true ) 
		{
			return; 
		}

		m_camPT.setX( cameraPos[0] );
		m_camPT.setY( cameraPos[1] );
		m_camPT.setZ( cameraPos[2] );

		m_planetVec.setX( -cameraPos[0] );
		m_planetVec.setY( -cameraPos[1] );
		m_planetVec.setZ( -cameraPos[2] );

		m_sunVec.setX( coronaPos[0] - cameraPos[0] );
		m_sunVec.setY( coronaPos[1] - cameraPos[1] );
		m_sunVec.setZ( coronaPos[2] - cameraPos[2] );

		// Float counterpart of the double geometry in DrawAfterPlanet, using Length and Dot
		// instead of Lengthd and Dotd.
		final float camDist = m_camPT.Length();

		m_sunVec.NormalizeIn();
		m_planetVec.NormalizeIn();

		final float dist = camDist * m_sunVec.Dot( m_planetVec );

		// Distance of the planet centre from the camera-to-sun line
		float nearest = ( camDist * camDist ) - ( dist * dist );
		// Clamped at 1e-7 rather than 0, so tDist is never below about 0.000316.
		if ( nearest < 0.0000001f ) 
		{
			nearest = 0.0000001f;
		}
		final float tDist = (float)Math.sqrt( nearest );

		// Same ramp as cor2 in DrawAfterPlanet, done in float. tDist 0.86 gives (0.86 − 0.7699999)
		// / 0.18 ≈ 0.5.
		float cor2 = tDist;
		if ( cor2 < 0.77f ) 
		{
			cor2 = 0.0f;
		}
		else if ( cor2 <= 0.95f ) 
		{
			cor2 = ( ( cor2 - 0.7699999f ) / 0.18f ); 
		} 
		else 
		{
			cor2 = 1.0f; 
		}

		float corMax = tDist;
		if ( corMax < 0.818f ) 
		{
			corMax = -1.0f;
		}
		else if ( corMax < 0.96f ) 
		{ 
			corMax = 1.0f - ( ( corMax - 0.818f ) / ( 0.96f - 0.818f ) );
			corMax = 1.0f * corMax;
		} 
		else if ( corMax == 0.96f ) 
		{ 
			corMax = 0.0f; 
		} 
		else 
		{ 
			corMax = 1.0f; 
		}

		// Same 1.003..1.033 window as in DrawAfterPlanet. Here it only feeds innerFade.
		float corMax2 = tDist;
		if ( corMax2 < 1.003f ) 
		{
			corMax2 = 0.0f;
		}
		else if ( corMax2 <= 1.033f ) 
		{ 
			corMax2 = ( ( corMax2 - 1.003f ) / ( 0.03f ) );
		} 
		else 
		{ 
			corMax2 = 1.0f; 
		}

		// Forces full ray and disk size and sets corMax2 to 1, which pins innerFade at 0.3.
		if ( bShowPlanetOnSun == true )
		{
			cor2 = 1.0f;
			corMax2 = 1.0f;
		}

		// Disable Face culling
		GLES20.glDisable( GLES20.GL_CULL_FACE );
		// Prevent writes to Z-buffer
		GLES20.glDepthMask( false );
		// Disable depth test
		GLES20.glDisable( GLES20.GL_DEPTH_TEST ); 
		GLES20.glDepthFunc( GLES20.GL_ALWAYS );

		// Enable blending for combining colors when there is transparency
		GLES20.glEnable(GLES20.GL_BLEND);
		// Additive blending
		GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE );   

		// Tell OpenGL to use this program when rendering.
		GLES20.glUseProgram( m_ShaderHandle );

		// Set program handles for sun drawing.
		mvpMatrixUniform         = GLES20.glGetUniformLocation( m_ShaderHandle, "u_MVPMatrix" );
		mvpMatrixRotationUniform = GLES20.glGetUniformLocation( m_ShaderHandle, "u_rotMatrix" );

		m_PosVecUniform          = GLES20.glGetUniformLocation( m_ShaderHandle, "u_PosVec" );
		m_VecRightUniform        = GLES20.glGetUniformLocation( m_ShaderHandle, "u_RightVec" );
		m_VecUpUniform           = GLES20.glGetUniformLocation( m_ShaderHandle, "u_UpVec" );
		m_ScalerUniform          = GLES20.glGetUniformLocation( m_ShaderHandle, "u_Scaler" );
		m_ColorUniform           = GLES20.glGetUniformLocation( m_ShaderHandle, "u_Color" );
		m_TextureUniform          = GLES20.glGetUniformLocation( m_ShaderHandle, "u_TextureMap" );

		// Pass in the combined matrix.
		GLES20.glUniformMatrix4fv( mvpMatrixUniform, 1, false, projectionViewMatrix, 0 );

		// Pass in the position of the sun
		GLES20.glUniform3fv( m_PosVecUniform, 1, coronaPos, 0 );

		// Pass in the right Vector
		GLES20.glUniform3fv( m_VecRightUniform, 1, rightVec, 0 );

		// Pass in the up Vector
		GLES20.glUniform3fv( m_VecUpUniform, 1, upVec, 0 );

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );	
		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i( m_TextureUniform, 0 );

		// Set filtering
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR );
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
		GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );

		// Disable vertex attribute channels.
		GLES20.glDisableVertexAttribArray( 2 );
		GLES20.glDisableVertexAttribArray( 3 );
		GLES20.glDisableVertexAttribArray( 4 );

		// innerFade is min(1.3 − corMax2, 1). Since corMax2 stays in 0..1, innerFade is 1 while
		// corMax2 ≤ 0.3 and falls to 0.3 at corMax2 1. The layers using it dim but never
		// disappear.
		float innerFade = 1.3f - corMax2;
		if ( innerFade > 1.0f ) 
		{
			innerFade = 1.0f;
		}

		m_tmColor[0] = 204.0f / 255.0f;
		m_tmColor[1] = 184.0f / 255.0f;
		m_tmColor[2] = 174.0f / 255.0f;
		m_tmColor[3] = 72.0f * innerFade / 255.0f;

		m_tmColor[3] = 1.0f;

		// Ray 1
		// *********************************************************************************************

		Matrix.setIdentityM( mModelMatrix, 0 );
		// Of the three Ray 1 passes in DrawAfterPlanet, only Ray 1 and Ray 1-c are drawn here,
		// with the same angle factors and sizes.
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * -1.2f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		GLES20.glUniform1f( m_ScalerUniform, 20.0f * planetToCoronaSizeScale * cor2 * 0.25f );
		GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray1 );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// Ray 1-c
		// *********************************************************************************************

		Matrix.setIdentityM( mModelMatrix, 0 );
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * 1.1f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		// Ray 1-c reuses Ray 1's colour.
		GLES20.glUniform1f( m_ScalerUniform, 15.0f * planetToCoronaSizeScale * cor2 * 0.25f );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray1 );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// The Ray 0 pair uses a slightly darker tint than in DrawAfterPlanet. It dims with
		// innerFade rather than growing with corMax2.
		m_tmColor[0] = 76.0f / 255.0f;
		m_tmColor[1] = 46.0f / 255.0f;
		m_tmColor[2] = 39.0f / 255.0f;
		// Example: innerFade 0.8 gives 64 * 0.8 / 255, about 0.2.
		m_tmColor[3] = 64.0f * innerFade / 255.0f;

		// Ray 0
		// *********************************************************************************************

		Matrix.setIdentityM( mModelMatrix, 0 );
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * -0.9f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		GLES20.glUniform1f( m_ScalerUniform, 40.0f * planetToCoronaSizeScale * cor2 * 0.25f );
		GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray0 );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// Ray 0-b
		// *********************************************************************************************

		Matrix.setIdentityM( mModelMatrix, 0 );
		// Ray 0-b reuses Ray 0's colour.
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * 0.3f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		GLES20.glUniform1f( m_ScalerUniform, 30.0f * planetToCoronaSizeScale * cor2 * 0.25f );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Ray0 );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// Sun-Disk
		// *********************************************************************************************

		m_tmColor[0] = 255.0f / 255.0f;
		m_tmColor[1] = 255.0f / 255.0f;
		m_tmColor[2] = 255.0f / 255.0f;
		// Disk alpha is 150 × innerFade / 255: about 0.59 at innerFade 1 and 0.18 at 0.3.
		m_tmColor[3] = 150.0f * innerFade / 255.0f;

		Matrix.setIdentityM( mModelMatrix, 0 );
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		GLES20.glUniform1f( m_ScalerUniform, 30.0f * planetToCoronaSizeScale * cor2 * 0.25f );
		GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_SunDisk );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// Sun-Disk 2
		// *********************************************************************************************

		Matrix.setIdentityM( mModelMatrix, 0 );
		// Same size and colour as the first disk, counter-rotating at 0.7 times the speed.
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * -0.7f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_SunDisk );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// Sun Shine 1
		// *********************************************************************************************

		m_tmColor[0] = 255.0f / 255.0f;
		m_tmColor[1] = 243.0f / 255.0f;
		m_tmColor[2] = 166.0f / 255.0f;
		// The three shine layers share this colour, with a fixed alpha of 32 / 255 that no fade
		// factor changes.
		m_tmColor[3] = 32.0f / 255.0f;

		Matrix.setIdentityM( mModelMatrix, 0 );
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		// Shine 1 still scales with cor2. Shines 2 and 3 use the fixed lScale instead.
		GLES20.glUniform1f( m_ScalerUniform, 11.0f * planetToCoronaSizeScale * cor2 * 0.25f );
		GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Shine0 );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			// The second identical draw adds the same colour again under additive blending,
			// doubling this layer's contribution. The shines and the star below are each drawn
			// twice in the same way.
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// Sun Shine 2
		// *********************************************************************************************

		Matrix.setIdentityM( mModelMatrix, 0 );
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * 1.35f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		// Fixed size 9 × scale × 0.25, independent of cor2; scale 1 gives 2.25. Shine 3 keeps it
		// because it sets no new scaler.
		final float lScale = 9.0f * planetToCoronaSizeScale * 0.25f;

		GLES20.glUniform1f( m_ScalerUniform, lScale );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Shine3 );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// Sun Shine 3
		// *********************************************************************************************

		Matrix.setIdentityM( mModelMatrix, 0 );
		// Shine 3 differs from Shine 2 only in its texture and its faster 1.8 rotation factor.
		// Colour and size carry over.
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle * 1.8f, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_Shine8 );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// Star
		// *********************************************************************************************

		m_tmColor[0] = 255.0f / 255.0f;
		m_tmColor[1] = 243.0f / 255.0f;
		m_tmColor[2] = 166.0f / 255.0f;
		// The star uses full alpha and a fixed size of 16 × scale × 0.25, so behind the planet it
		// shows whatever the fade factors are.
		m_tmColor[3] = 1.0f;

		Matrix.setIdentityM( mModelMatrix, 0 );
		Matrix.rotateM( mModelMatrix, 0, m_fCoronaAngle, camBaseVec[0], camBaseVec[1], camBaseVec[2] );
		GLES20.glUniformMatrix4fv( mvpMatrixRotationUniform, 1, false, mModelMatrix, 0 );

		GLES20.glUniform1f( m_ScalerUniform, 16.0f * planetToCoronaSizeScale * 0.25f );
		GLES20.glUniform4fv( m_ColorUniform, 1, m_tmColor, 0 );

		// Bind the texture to this unit.
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, m_TextureDataHandle_SunStar );

		// Prepare the triangle coordinate data
		if ( m_VBO[0] > 0 && m_IBO[0] > 0 ) 
		{
			// Bind Vertex Buffer and set attributes
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, m_VBO[0] );
			GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 0 );
			GLES20.glEnableVertexAttribArray( 0 );

			GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, ( 3 + 2 ) * 4, 3 * 4 );
			GLES20.glEnableVertexAttribArray( 1 );

			// Bind Index Buffer and draw
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0] );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
			GLES20.glDrawElements( GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0 );
		}

		// Unbind buffers
		GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
		// Same fixed state reset as at the end of DrawAfterPlanet.
		GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );

		// Enable Face culling
		GLES20.glEnable( GLES20.GL_CULL_FACE );
		// Enable depth test and Z-buffer writes
		GLES20.glEnable( GLES20.GL_DEPTH_TEST );
		GLES20.glDepthMask( true );
		GLES20.glDepthFunc( GLES20.GL_LESS );  
		// Disable blending
		GLES20.glDisable( GLES20.GL_BLEND );
		// Restore default blend function
		GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );  
	}
	
	/**
	 * Frees the GL objects made by Init, so it needs the same GL context current. Afterwards
	 * m_bIsInited is false, and a later draw would run Init again unless Shutdown has been called.
	 */
	public void onDestroy( ) 
	{
		// A shutdown can stop Init partway, so what it made is released then as well.
		if ( m_bIsInited == true || m_bShutdown == true )
		{
			// Unbind buffers
			GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );
			GLES20.glBindBuffer( GLES20.GL_ELEMENT_ARRAY_BUFFER, 0 );

			// Unbind any texture
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );

			// The handles are gathered into one array so a single glDeleteTextures frees all
			// eight. GL silently skips names still 0 from an interrupted load.
			final int[] la_TextureDataHandle = new int[8];

			la_TextureDataHandle[0] = m_TextureDataHandle_Shine0;
			la_TextureDataHandle[1] = m_TextureDataHandle_Shine3;
			la_TextureDataHandle[2] = m_TextureDataHandle_Shine8;
			la_TextureDataHandle[3] = m_TextureDataHandle_SunStar;
			la_TextureDataHandle[4] = m_TextureDataHandle_SunDisk;
			la_TextureDataHandle[5] = m_TextureDataHandle_SunGlow;
			la_TextureDataHandle[6] = m_TextureDataHandle_Ray0;
			la_TextureDataHandle[7] = m_TextureDataHandle_Ray1;

			GLES20.glDeleteTextures( 8, la_TextureDataHandle, 0 );

			// Delete buffers from the GPU
			GLES20.glDeleteBuffers( 1, m_VBO, 0 );
			GLES20.glDeleteBuffers( 1, m_IBO, 0 );

			// Unbind Shader
			GLES20.glUseProgram( 0 );
			// Detach Shader
			GLES20.glDetachShader( m_ShaderHandle, sunVertexShaderHandle );
			GLES20.glDetachShader( m_ShaderHandle, sunFragmentShaderHandle );
			// Delete Shader
			GLES20.glDeleteShader( sunVertexShaderHandle );
			GLES20.glDeleteShader( sunFragmentShaderHandle );
			GLES20.glDeleteProgram( m_ShaderHandle );

			// Cleared so IsInited reports false and a later draw builds everything again.
			m_bIsInited = false;
		}
	}
	/**
	 * Only raises the flag and frees nothing itself. Init, InitTextures and the draw methods check
	 * the flag and return early, and onDestroy then frees whatever exists.
	 */
	public void Shutdown( )
	{
		m_bShutdown = true;
	}
}
