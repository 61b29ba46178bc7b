/*
 * Draws an image as a full-screen background with OpenGL ES 2.0. PreInit only records the screen
 * size and image URI. The first Draw after PreInit runs Init on the calling thread, which must
 * have a current GL context. Init loads and orients the bitmap, crops the texture coordinates to
 * the screen's aspect ratio, uploads the texture and builds the shader program. Later Draw calls
 * render one textured quad with an opacity uniform. Shutdown makes Init and Draw do nothing,
 * onDestroy releases the GL objects, and any exception in Init stops all further drawing.
 */
package com.norrenex.lib_ui_base.mainrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.provider.MediaStore;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;
import com.norrenex.lib_ui_base.common.TextureHelper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Background { 
	private final int m_iBytesPerFloat = 4; 
 
	private final int mPositionDataSize = 2;    
	private final int mTextureCoordinateDataSize = 2;     

	/**
	 * Built in Init as the product of three identity matrices, so it stays the identity and the
	 * quad's -1..1 corners map straight to clip space.
	 */
	private final float[] mBgMVPMatrix = new float[16];

	private int bgVertexShaderHandle;        
	private int bgFragmentShaderHandle;     
 
	private FloatBuffer m_BgVertexBuffer;
	private FloatBuffer m_BgTexCoordBuffer;        
 
	private int m_BgTextureDataHandle;
	private int m_BgShaderHandle;
 
	/**
	 * Corners in clip space ordered bottom-left, bottom-right, top-right, top-left, drawn as a
	 * triangle fan.
	 */
	private final float[] bg_quad_v = { 
			-1.0f, -1.0f, 
	        1.0f, -1.0f,  
	        1.0f,  1.0f, 
	        -1.0f,  1.0f,
   };     
	
   /**
    * Per-vertex u, v pairs: bottom vertices take v = 1 and top vertices v = 0. Init overwrites
    * entries in place, and the axis a branch does not touch keeps its earlier values.
    */
   private final float[] bg_quad_t = { 
			0.0f, 1.0f,  
	        1.0f, 1.0f,  
	        1.0f, 0.0f,   
	        0.0f, 0.0f,
	};
   
	/**
	 * Volatile, so a Shutdown call from another thread is seen by Init and Draw without further
	 * locking.
	 */
	private volatile boolean m_bShutdown = false;
	private boolean m_bIsInited = false;
	private boolean m_bError = false;
	private float m_fOpacity = 1.0f;
	private final Context m_ActivityContext;
	private boolean m_bPreInitCalled;
	private int m_widthPreInit;
	private int m_heightPreInit;
	private String m_uriPreInit;
	private final TextureHelper m_TextureHelper;
	
	public Background(final Context activityContext, final TextureHelper textureHelper)
	{ 
		m_ActivityContext = activityContext;	
		m_bPreInitCalled = false;
		m_TextureHelper = textureHelper;
	}	
	
	/**
	 * Does no GL or file work, so it needs no GL context; calling it again before the first Draw
	 * replaces the stored values, which are reused if onDestroy later clears m_bIsInited.
	 */
	public void PreInit(int p_iWidth, int p_iHeight, String p_sUri)
	{
		m_widthPreInit = p_iWidth;
		m_heightPreInit = p_iHeight;
		m_uriPreInit = p_sUri;
		m_bPreInitCalled = true;
	}
	
	private void Init(int p_iWidth, int p_iHeight, String p_sUri)
	{
		try {
			if (m_bIsInited || m_bShutdown)
				return;
			
			// The URI's path is turned into a file path only for orientation handling; the bitmap
			// itself is read through the content resolver.
			Uri source_uri = Uri.parse(p_sUri);
			File sourceFile = new File(source_uri.getPath());
			String source_path = sourceFile.getAbsolutePath();
			Bitmap bitmap_source = MediaStore.Images.Media.getBitmap(m_ActivityContext.getContentResolver(), source_uri);
			
			// Checked again after decoding, which is the slow step, so a Shutdown during it skips
			// the GL work.
			if (m_bShutdown)
				return;
		   
			Bitmap bitmap_oriented = TextureHelper.modifyOrientation(bitmap_source, source_path);
	
				
			int iBitmapHeight = bitmap_oriented.getHeight();
			int iBitmapWidth = bitmap_oriented.getWidth();
			float fScreenRatio = (float) p_iWidth / (float) p_iHeight;
			float fBitmapRatio = (float) iBitmapWidth / (float) iBitmapHeight;
			float fCustomUV = 0.0f;
			
			// Crop the texture coordinates so the image fills the screen keeping its aspect ratio
			if (fScreenRatio >= fBitmapRatio)
			{
				// Screen at least as wide as the image: keep the full width and show a centred
				// band of the height, e.g. screen 1920x1080 and bitmap 1000x1000 give 1080 / 1.92
				// * 0.5 / 1000 = 0.28125, so v runs 0.21875..0.78125 (indices 1 and 3 are the
				// bottom v, 5 and 7 the top v). Equal ratios give 0.5 and the full 0..1 range.
				fCustomUV = (float) p_iHeight / ((float) p_iWidth / iBitmapWidth) * 0.5f / iBitmapHeight;
				bg_quad_t[5] = 0.5f - fCustomUV;
				bg_quad_t[7] = bg_quad_t[5];
				bg_quad_t[1] = 0.5f + fCustomUV;
				bg_quad_t[3] = bg_quad_t[1];
			} 
			else   
			{
				// Screen narrower than the image: keep the full height and crop the width, e.g.
				// screen 1080x1920 and bitmap 1000x1000 give u from 0.21875 to 0.78125, 56.25% of
				// the width, matching 1080 / 1920.
				fCustomUV = (float) p_iWidth / ((float) p_iHeight / iBitmapHeight) * 0.5f / iBitmapWidth;
				bg_quad_t[2] = 0.5f + fCustomUV;
				bg_quad_t[0] = 0.5f - fCustomUV;
				bg_quad_t[4] = bg_quad_t[2];
				bg_quad_t[6] = bg_quad_t[0];
			}
			       
			final float[] projectionMatrix = new float[16]; 
			final float[] modelMatrix = new float[16];
			final float[] viewMatrix = new float[16];
			    
			Matrix.setIdentityM(projectionMatrix, 0);
			Matrix.setIdentityM(modelMatrix, 0);
			Matrix.setIdentityM(viewMatrix, 0);
			    
			Matrix.multiplyMM(mBgMVPMatrix, 0, viewMatrix, 0, modelMatrix, 0);
			
			Matrix.multiplyMM(mBgMVPMatrix, 0, projectionMatrix, 0, mBgMVPMatrix, 0);
			
	       
			
			// Checked before any GL object is created, so a shutdown here leaves m_bIsInited false
			// and nothing to release.
			if (!m_bShutdown)
			{
				m_BgTextureDataHandle = m_TextureHelper.loadTexture(bitmap_oriented);
	    
				// Initialize the buffers.
				m_BgVertexBuffer = ByteBuffer.allocateDirect(bg_quad_v.length * m_iBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
	        
				// Direct, native-order buffers, as GLES20.glVertexAttribPointer needs for
				// client-side arrays; each is rewound after the put so GL reads from the start.
				m_BgTexCoordBuffer = ByteBuffer.allocateDirect(bg_quad_t.length * m_iBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
	        
				m_BgVertexBuffer.position(0);
				m_BgTexCoordBuffer.position(0);
				m_BgVertexBuffer.put(bg_quad_v).position(0);
				m_BgTexCoordBuffer.put(bg_quad_t).position(0);
	 
				final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.bg_vertex_shader);          
				final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.bg_fragment_shader);        	
		    
				bgVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
				bgFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);     
 
				// The attribute names must match those looked up in Draw.
				m_BgShaderHandle = ShaderHelper.createAndLinkProgram(bgVertexShaderHandle, bgFragmentShaderHandle, 
						new String[] {"a_Position",  "a_TexCoordinate"});   
		    	    	   
				// Recycled only after loadTexture has uploaded the pixels.
				bitmap_source.recycle();
				bitmap_oriented.recycle();
				m_bIsInited = true;
	
			} 
   		}
		catch (Exception e)
		{
			// m_bError is never cleared, so after one failure Draw returns at once and Init is not
			// retried.
			CrashLog.Log("Background - Init - FAIL");
			m_bIsInited = false;
			m_bError = true;
			e.printStackTrace(); 
		} 
	}
	
	public void Draw()
	{ 
		if (m_bError)
			return;
		
		if (!m_bIsInited && m_bPreInitCalled)
			Init(m_widthPreInit, m_heightPreInit, m_uriPreInit);

		if (!m_bIsInited || m_bShutdown)
			return;
		
		GLES20.glUseProgram(m_BgShaderHandle);
		        
		// Shader locations are looked up on every frame instead of cached.
		final int mMVPMatrixHandle = GLES20.glGetUniformLocation(m_BgShaderHandle, "u_MVPMatrix"); 
		final int mTextureUniformHandle = GLES20.glGetUniformLocation(m_BgShaderHandle, "u_Texture");     
		final int mPositionHandle = GLES20.glGetAttribLocation(m_BgShaderHandle, "a_Position");             
		final int mTextureCoordinateHandle = GLES20.glGetAttribLocation(m_BgShaderHandle, "a_TexCoordinate");
		final int mFaderHandle = GLES20.glGetUniformLocation(m_BgShaderHandle, "u_Fader");
	
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0); 
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_BgTextureDataHandle);     
		     
		// Points the sampler at texture unit 0, the unit activated and bound just above.
		GLES20.glUniform1i(mTextureUniformHandle, 0);   
	     
		       
		m_BgVertexBuffer.position(0);     
		// Pass in the position information     
		GLES20.glVertexAttribPointer(mPositionHandle, mPositionDataSize, GLES20.GL_FLOAT, false,    
				0, m_BgVertexBuffer);  
		  
		GLES20.glEnableVertexAttribArray(mPositionHandle);      
	        
		m_BgTexCoordBuffer.position(0);       
		// Pass in the texture coordinate information    
		GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false,    
				0, m_BgTexCoordBuffer);          
	        
		GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);    
	 
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mBgMVPMatrix, 0);          
		GLES20.glUniform1f(mFaderHandle, m_fOpacity);
		// Four vertices as a fan form triangles (0, 1, 2) and (0, 2, 3), covering the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);    
		GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);  
	}
  
	/**
	 * Takes effect at the next Draw; the value is passed to the shader without clamping.
	 */
	public void SetCustomOpacity(final float p_fOpacity)
	{
		m_fOpacity = p_fOpacity;
	}
	
	public void ResetOpacity()
	{
		m_fOpacity = 1.0f;
	}
	
	/**
	 * Runs only after a successful Init; the texture is unbound before it is deleted and the
	 * shaders are detached before deletion. Clearing m_bIsInited lets a later Draw rebuild
	 * everything from the PreInit values.
	 */
	public void onDestroy() 
	{ 
		if (!m_bIsInited)
			return;
		
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	    GLES20.glDeleteTextures(1, new int[] { m_BgTextureDataHandle }, 0);
	    
       
	    GLES20.glUseProgram(0);
	     
		     
	    GLES20.glDetachShader(m_BgShaderHandle, bgVertexShaderHandle);
	    GLES20.glDetachShader(m_BgShaderHandle, bgFragmentShaderHandle);
	     
	    GLES20.glDeleteShader(bgVertexShaderHandle);
	    GLES20.glDeleteShader(bgFragmentShaderHandle);
	     
	    GLES20.glDeleteProgram(m_BgShaderHandle);  
	    m_bIsInited = false;
	}

	/**
	 * One-way: nothing resets the flag, so from then on Init and Draw do nothing.
	 */
	public void Shutdown() 
	{
		m_bShutdown = true;
	}  
 
}
