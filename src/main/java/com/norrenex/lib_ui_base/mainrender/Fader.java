/*
 * Draws a flat quad with a single opacity, used as a fading overlay. The first Draw runs Init,
 * which needs a current GL context and uploads the quad into a vertex buffer and an index buffer.
 * Draw takes the caller's MVP matrix and passes the current opacity to the shader. Update lowers
 * the opacity over time from 0.9 and Reset restores it. Once the opacity is below zero Draw skips
 * rendering. SetCustomFade overrides the opacity for exactly one Draw call, even when the normal
 * fade has ended.
 */
package com.norrenex.lib_ui_base.mainrender;

import android.content.Context;
import android.opengl.GLES20;

import com.norrenex.lib_ui_base.R;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.RawResourceReader;
import com.norrenex.lib_ui_base.common.ShaderHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Fader {

	private int faderVertexShaderHandle;        
	private int faderFragmentShaderHandle;     
	   
	private int m_ShaderHandle; 

	private boolean m_bIsInited = false;
	private boolean m_bError = false;
	
   private final Context m_ActivityContext;

   /**
    * Single-element arrays because glGenBuffers writes buffer names into an array; 0 means no
    * buffer was generated.
    */
   final int[] m_VBO = new int[1];
   final int[] m_IBO = new int[1];
   private int m_iIndexCount;

   private float m_fFaderOpacity = 0.9f;
   /**
    * Half the side of the quad; Init bakes it into the vertex buffer, so later changes only matter
    * after onDestroy and a fresh Init.
    */
   float m_fScale;
   
   private float m_fCustomFaderOpacity = 0.9f; 
   private boolean m_bCustomFade = false; 
   
	public Fader(final Context activityContext, float p_fScale)
	{
     m_ActivityContext = activityContext;	
     m_fScale = p_fScale;
	}
	
   /**
    * Does nothing while already initialized; it is also reached lazily from Draw.
    */
   public void Init() 
   {					
			if (m_bIsInited)
				return;
			   
			try
			{		        
				final String vertexShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.fader_vertex_shader);          
				final String fragmentShader = RawResourceReader.readTextFileFromRawResource(m_ActivityContext, R.raw.fader_fragment_shader);        	
			    
				faderVertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
				faderFragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);     
	 
				m_ShaderHandle = ShaderHelper.createAndLinkProgram(faderVertexShaderHandle, faderFragmentShaderHandle, 
						new String[] {"a_Position"});   
 

			    // Corners (s, s), (s, -s), (-s, -s), (-s, s) with z = 0, e.g. scale 1 spans -1..1
			    // on both axes.
			    final float[] fader_v = { 
			    		m_fScale * 1, m_fScale * 1, 0.0f, 
			    		m_fScale * 1, m_fScale * -1, 0.0f,
			    		m_fScale * -1, m_fScale * -1, 0.0f, 
			    		m_fScale * -1, m_fScale * 1, 0.0f, 
		    	};     
			    
		        // 4 vertices x 3 floats x 4 bytes = 48 bytes.
		        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(4 * 3 * 4)
						.order(ByteOrder.nativeOrder()).asFloatBuffer();	        

		        vertexBuffer.put(fader_v,0,12).position(0);
		        
		        // Two triangles that share the diagonal from vertex 0 to vertex 2.
		        final short[] quad_ind =  { 0, 1, 2, 2, 3, 0};
		        		        
		        // 6 indices x 2 bytes per short = 12 bytes.
		        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(6 * 2)
						.order(ByteOrder.nativeOrder()).asShortBuffer();
		        indexBuffer.put(quad_ind, 0, 6).position(0);
		        
		        m_iIndexCount = 6;
		        
				GLES20.glGenBuffers(1, m_VBO, 0);
				GLES20.glGenBuffers(1, m_IBO, 0);
	        
				// Data is uploaded only if both names are non-zero; otherwise Init still succeeds
				// and Draw sets the uniforms but skips the geometry.
				if (m_VBO[0] > 0 && m_IBO[0] > 0)
				{
					GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_VBO[0]);
					// capacity() counts floats, so times 4 gives 48 bytes; for indices, times 2
					// gives 12 bytes.
					GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);
					GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0]);
					GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity() * 2, indexBuffer, GLES20.GL_STATIC_DRAW);
					// Leaves no buffer bound, so later drawing that uses client-side arrays is not
					// read from these buffers.
					GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
					GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
				}
				m_bIsInited = true;
			} 
			catch (Exception e)
			{
				// m_bError stays set, so Draw returns immediately from then on and Init is never
				// retried.
				CrashLog.Log("Fader - Init - FAIL");
				m_bIsInited = false;
				m_bError = true;
				e.printStackTrace(); 
			} 
			
    }

   public void Draw(float[] p_mMVPMatrix)
   {
		if (m_bError)
			return;
	
		if (!m_bIsInited)
			Init();

		// The normal fade stops drawing once the opacity drops below zero, but a pending custom
		// fade still draws.
		if (!m_bCustomFade && m_fFaderOpacity < 0.0f)
			return;
		
		GLES20.glUseProgram(m_ShaderHandle);
		        
		final int mMVPMatrixHandle = GLES20.glGetUniformLocation(m_ShaderHandle, "u_MVPMatrix"); 
		final int mFaderHandle = GLES20.glGetUniformLocation(m_ShaderHandle, "u_Fader");
		final int mPositionHandle = GLES20.glGetAttribLocation(m_ShaderHandle, "a_Position");   

	       
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, p_mMVPMatrix, 0); 
		
		// The custom value applies to this one call only; clearing the flag returns the next Draw
		// to the normal fade.
		if (m_bCustomFade)
		{
			GLES20.glUniform1f(mFaderHandle, m_fCustomFaderOpacity);
			m_bCustomFade = false;
		}
		else
			GLES20.glUniform1f(mFaderHandle, m_fFaderOpacity);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	     
		if (m_VBO[0] > 0 && m_IBO[0] > 0)
		{
			// Bind Attributes.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_VBO[0]);
			// Reads three floats per vertex with a 12-byte stride, starting at offset 0 in the
			// bound vertex buffer.
			GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, 0);
			GLES20.glEnableVertexAttribArray(mPositionHandle);        
	         

			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO[0]);
			// Six unsigned-short indices read from offset 0 of the bound index buffer.
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, m_iIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);
			
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
		 

    }
 
   /**
    * Lowers the opacity by 0.075 per unit of p_dElapsed only while it is positive, so from 0.9 it
    * reaches zero after about 12 units in total; if it lands exactly on 0 it stops there and Draw
    * keeps drawing at zero opacity.
    */
   public void Update(double p_dElapsed)
   { 
	   if (m_fFaderOpacity > 0.f)
			m_fFaderOpacity -= (float) (p_dElapsed * 0.075f); 
   }
   
   public void Reset()
   {
	   m_fFaderOpacity = 0.9f;
   }
   
   /**
    * Stores the value and arms it for the next Draw only; the normal fade value is left unchanged.
    */
   public void SetCustomFade(float p_fOpacity)
   {
	   m_fCustomFaderOpacity = p_fOpacity;
	   m_bCustomFade = true;  
   }
   
	/**
	 * Runs only after Init; the buffers are unbound before deletion and the shaders are detached
	 * before they and the program are deleted. Clearing m_bIsInited makes the next Draw run Init
	 * again.
	 */
	public void onDestroy()
	{
		if (!m_bIsInited)
			return;
			
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		GLES20.glDeleteBuffers(1, m_VBO, 0);
		GLES20.glDeleteBuffers(1, m_IBO, 0);
		
		
	    GLES20.glUseProgram(0);
	     
	     
		GLES20.glDetachShader(m_ShaderHandle, faderVertexShaderHandle);
		GLES20.glDetachShader(m_ShaderHandle, faderFragmentShaderHandle);
		 
		GLES20.glDeleteShader(faderVertexShaderHandle);
		GLES20.glDeleteShader(faderFragmentShaderHandle);
		 
		GLES20.glDeleteProgram(m_ShaderHandle); 
			  
		m_bIsInited = false;
	}
   
}
