/*
 * Preallocates, under m_oLock and only once, the large buffers: two direct byte buffers, direct
 * vertex and index buffers, arrays sized for the tangent sphere and its indices, and two byte
 * arrays. Init first tries full-size data buffers and falls back to the smaller size in low mode;
 * any failure is sticky, so later Init calls return false. Getters return null until Init succeeds
 * and rewind direct buffers to position 0. Lock and Unlock only toggle and log a flag without
 * blocking or guarding the getters, so callers must honour Lock's return value themselves.
 */
package com.norrenex.lib_ui_base.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextureMemMgr
{
    private final int m_i100kb = 1024 * 100;
    private final static int m_i1kb = 1024;
    
    /**
     * 33554432 bytes (32 MiB), used for both data buffers and both byte arrays in normal mode.
     */
    private final int m_iBufSize4k = 4096 * 8192;
    /**
     * 8388608 bytes (8 MiB), used for the same four allocations in low mode.
     */
    private final int m_iBufSize2k = 2048 * 4096;
    
    /**
     * Bytes, not shorts: 97792 / 2 gives 48896 shorts, room for the 48384 from
     * GetSphereIndexCount.
     */
    private final static int m_iIndexBufSize = 97792;
    /**
     * Bytes: 470584 / 4 gives 117646 floats, room for the 117390 from
     * GetTangentSphereVrtBufElementsCount.
     */
    private final static int m_iVertexBufSize = 470584;
    /**
     * Guards init state, low mode and the lock flag; the getters do not take it.
     */
    private final Object m_oLock = new Object();
    
    private volatile ByteBuffer m_bDataBuffer_1 = null;
    private volatile ByteBuffer m_bDataBuffer_2 = null;
    private volatile FloatBuffer m_VertexBuffer = null;
    private volatile ShortBuffer m_IndexBuffer = null;
    private volatile float[] m_fVertexArray = null;
    private volatile short[] m_shIndexArray = null;
    private volatile byte[] m_rgbArray;
    private volatile byte[] m_alphaArray;
    
    private boolean m_bError;
    private volatile boolean m_bIsInited;
    private boolean m_bIsLowMode = false;
    private boolean mLocked = false;
    
    /**
     * Takes effect on sizes only if called before a successful Init, which returns early
     * afterwards.
     */
    public void EnableLowMem()
    {
    	synchronized(m_oLock)
    	{
    		m_bIsLowMode = true;
    	}
    }
    
    /**
     * Try-lock without waiting: returns false at once if another caller already holds the flag.
     */
    public boolean Lock()
    {
    	synchronized(m_oLock)
    	{
    		if( mLocked == true )
    		{
    			CrashLog.Log("TextureMemMgr - Lock fail");
    			return false;
    		}
    		
    		mLocked = true;
    		CrashLog.Log("TextureMemMgr - Lock " + Thread.currentThread().getId());
    		return true;
    	}
    }
    
    /**
     * Clears the flag even when it was not set, and logs that case.
     */
    public void Unlock()
    {
    	synchronized(m_oLock)
    	{
    		if( mLocked == false )
    		{
    			CrashLog.Log("TextureMemMgr - Unlock mLocked false");
    		}
    		
    		mLocked = false;
    		CrashLog.Log("TextureMemMgr - Unlock " + Thread.currentThread().getId());
    	}
    }
    
    /**
     * Reads the mode after Init's fallback, so a fallback also shrinks these arrays to 8 MiB each.
     */
    private boolean initBitmapArrays()
    {
    	boolean bInit = false;
    	try
		{
    		int iBufferSize = 0;
    		
    		if(m_bIsLowMode)
	    	{
	    		iBufferSize = m_iBufSize2k;
	    	}
	    	else
	    	{
	    		iBufferSize = m_iBufSize4k;
	    	}
    		
    		m_rgbArray = new byte[iBufferSize];
    		m_alphaArray = new byte[iBufferSize];
    		
    		if( ( m_rgbArray != null )&&( m_alphaArray != null ) )
    		{
    			bInit = true;
    		}
    		
		} 
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
    	
    	return bInit;
    }
    
    /**
     * Sized from ShapeBuilder's tangent-sphere vertex count and sphere index count.
     */
    private boolean initArrays()
    {
    	boolean bInit = false;
    	
		try
		{
			m_fVertexArray = new float[ShapeBuilder.GetTangentSphereVrtBufElementsCount()];
			m_shIndexArray = new short[ShapeBuilder.GetSphereIndexCount()];
			
			if( ( m_fVertexArray != null )&&( m_shIndexArray != null ) )
			{
				bInit = true;
			}
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
		
		return bInit;
    }
    
    /**
     * Capacities are in bytes, so the element capacities are the byte sizes divided by 4 (floats)
     * and 2 (shorts); both use native byte order.
     */
    private boolean initVIBuffers()
    {
    	try
		{
        	m_VertexBuffer = ByteBuffer.allocateDirect(m_iVertexBufSize)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        	
        		m_IndexBuffer = ByteBuffer.allocateDirect(m_iIndexBufSize)
                    .order(ByteOrder.nativeOrder())
                    .asShortBuffer();
		    
		    if( ( m_VertexBuffer != null)&&( m_IndexBuffer != null ) )
		    {
		    	return true;
		    }
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
    	
		return false;
    }
    
    /**
     * Drops earlier buffers first, then allocates both little-endian; it logs the size and returns
     * false if either allocation throws OutOfMemoryError.
     */
    private boolean allocateDataBuffers(int iDataBufferSize)
    {
    	try
		{
    		m_bDataBuffer_1 = null;
    		m_bDataBuffer_2 = null;
    		
    		m_bDataBuffer_1 = ByteBuffer.allocateDirect(iDataBufferSize).order(ByteOrder.LITTLE_ENDIAN);
    		m_bDataBuffer_2 = ByteBuffer.allocateDirect(iDataBufferSize).order(ByteOrder.LITTLE_ENDIAN);
        	
        	if( ( m_bDataBuffer_1 != null )&&( m_bDataBuffer_2 != null ) )
        	{
        		m_bDataBuffer_1.position(0);
        		
        		m_bDataBuffer_2.position(0);
        		
        		return true;
        	}
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
		
		CrashLog.Log("TextureMemMgr - Init - allocateDataBuffers FAIL - size: " + iDataBufferSize );
    	return false;
    }
	
	/**
	 * Runs the steps in order: arrays, vertex and index buffers, data buffers, then the byte
	 * arrays sized by the final mode.
	 */
	public boolean Init()
	{
		synchronized(m_oLock)
		{
			// A second call after success is a no-op; after markAsFailed, no allocation is
			// retried.
			if(m_bIsInited)return true;
			if(m_bError)return false;
			
			int iDataBufferSize = m_iBufSize4k;
			
			try 
			{
				if( initArrays() == false )
				{
					CrashLog.Log("TextureMemMgr - Init - initArrays FAIL");
					markAsFailed();
					return false;
				}
				
				if( initVIBuffers() == false )
				{
					CrashLog.Log("TextureMemMgr - Init - initVIBuffers FAIL");
					markAsFailed();
					return false;
				}
				
				if( m_bIsLowMode )
				{
					iDataBufferSize = m_iBufSize2k;
				}
				
				// In normal mode, a failed 32 MiB attempt switches to low mode and retries at 8
				// MiB; in low mode there is no smaller size, so Init fails.
				if( allocateDataBuffers( iDataBufferSize ) == false )
				{
					if( m_bIsLowMode )
					{
						markAsFailed();
						return false;
					}

					iDataBufferSize = m_iBufSize2k;
					m_bIsLowMode = true;
					
					if( allocateDataBuffers( iDataBufferSize ) == false )
					{
						markAsFailed();
						return false;
					}
			}
				
			if( initBitmapArrays() == false )
			{
				CrashLog.Log("TextureMemMgr - Init - initBitmapArrays FAIL");
				markAsFailed();
				return false;
			}
			
				m_bIsInited = true;
				return true;
			}
			catch (OutOfMemoryError e) 
			{
				e.printStackTrace();
			}
			
			// Reached only when an OutOfMemoryError escapes the steps above.
			CrashLog.Log("TextureMemMgr - Init catch FAIL");
			
			markAsFailed();
			return false;
		}
    }
	
	public boolean IsInited()
	{
		synchronized(m_oLock)
		{
			return m_bIsInited;
		}
	}
    
    /**
     * True after EnableLowMem or after Init fell back to the smaller size.
     */
    public boolean IsLowMem()
    {
    	return m_bIsLowMode;
    }
	
	/**
	 * Rewinds to 0 on every call and returns the shared instance, so all callers write into the
	 * same memory.
	 */
	public ByteBuffer GetBuffer1()
	{
		if( m_bIsInited == false )
		{
			return null;
		}
		
		if( m_bDataBuffer_1 == null )
		{
			CrashLog.Log("TextureMemMgr - GetBuffer1  Buf1: NULL");
			return null;
		}
		
		m_bDataBuffer_1.position(0);
		
		return m_bDataBuffer_1;	
	}
	
	/**
	 * Replaces the buffer that later GetBuffer1 calls return; null is ignored, so the slot cannot
	 * be cleared here.
	 */
	public void SetBuffer1( ByteBuffer bBuffer )
	{
		if( bBuffer != null )
		{
			m_bDataBuffer_1 = bBuffer;
		}
	}
	
	public ByteBuffer GetBuffer2()
	{
		if( m_bIsInited == false )
		{
			return null;
		}
		
		if( m_bDataBuffer_2 == null )
		{
			CrashLog.Log("TextureMemMgr - GetBuffer2  Buf2: NULL");
			return null;
		}
		
		m_bDataBuffer_2.position(0);
		
		return m_bDataBuffer_2;
	}
	
	public void SetBuffer2( ByteBuffer bBuffer )
	{
		if( bBuffer != null )
		{
			m_bDataBuffer_2 = bBuffer;
		}
	}
	
    /**
     * Same rule as the data buffers: null before Init, otherwise the shared buffer rewound to 0.
     */
    public FloatBuffer GetVertexBuffer()
	{
    	if( m_bIsInited == false )
		{
			return null;
		}
    	
    	if( m_VertexBuffer == null )
    	{
    		CrashLog.Log("TextureMemMgr - GetVertexBuffer  VBuf: NULL");
    		return null;
    	}
    	
    	m_VertexBuffer.position(0);
    	
		return m_VertexBuffer;
	}
    
    public ShortBuffer GetIndexBuffer()
	{
    	if( m_bIsInited == false )
		{
			return null;
		}
    	
    	if( m_IndexBuffer == null )
    	{
    		CrashLog.Log("TextureMemMgr - GetIndexBuffer  IBuf: NULL");
    		return null;
    	}
    	
    	m_IndexBuffer.position(0);    	
    	return m_IndexBuffer;
	}
    
    /**
     * Returns the shared array itself, not a copy, or null before Init.
     */
    public float[] GetVertexArray()
    {
    	if( m_bIsInited == false )
		{
			return null;
		}
    	
    	return m_fVertexArray;
    }
    
    public short[] GetIndexArray()
    {
    	if( m_bIsInited == false )
		{
			return null;
		}
    	
    	return m_shIndexArray;
    }
    
    public byte[] GetRGBArray()
    {
    	if( m_bIsInited == false )
		{
			return null;
		}
    	
    	return m_rgbArray;
    }
    
    public byte[] GetAlphaArray()
    {
    	if( m_bIsInited == false )
		{
			return null;
		}
    	
    	return m_alphaArray;
    }
    
    /**
     * Size in bytes, available without an instance.
     */
    public static int GetIndexBufSize()
    {
    	return m_iIndexBufSize;
    }
    
    public static int GetVertexBufSize()
    {
    	return m_iVertexBufSize;
    }
    
    /**
     * Makes the failure sticky: the m_bError check in Init returns false on every later call.
     */
    private void markAsFailed() 
    {
		this.m_bError = true;
		this.m_bIsInited = false;
	}

}
