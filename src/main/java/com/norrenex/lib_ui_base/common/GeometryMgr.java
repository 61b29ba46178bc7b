/*
 * Builds, owns and frees the GPU vertex and index buffers for a tangent sphere, a backdrop sphere
 * and three rings. Init first generates every buffer handle, then fills each one: ShapeBuilder
 * writes into a reusable float or short array, the array is copied into a direct NIO buffer, and
 * glBufferData uploads it. The scratch storage is borrowed from TextureMemMgr when its lock is
 * taken and is otherwise allocated locally; the finally block releases it whichever way Init
 * exits. Renderers read the handles through the getters and pass them to the GLHelper draw calls,
 * and onDestroy deletes them, all on the thread that holds the GL context.
 */
package com.norrenex.lib_ui_base.common;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GeometryMgr // NO_UCD (so the unused code warning is suppressed for this class)
{
    public GeometryMgr(
            Context c,
            TextureMemMgr MemMgr
    )
    {
        m_Context = c;
        m_MemMgr = MemMgr;
    }

    /**
     * Returns true at once when the buffers are already built, and false on every call after
     * markAsFailed, since m_bError is never cleared.
     */
    public boolean Init()
    {
        if(m_bIsInited)
        {
            return true;
        }

        if(m_bError)
        {
            return false;
        }

        CrashLog.Log("GeometryMgr - Init");

        // TextureMemMgr must be initialised first, even though local allocation could stand in for
        // its storage; otherwise the failure is permanent.
        if(!m_MemMgr.IsInited())
        {
            CrashLog.Log("GeometryMgr - m_MemMgr not inited FAIL");

            markAsFailed();

            return false;
        }

        boolean bIsMemMgrLocked = false;
        try
        {
            // If Lock returns false, the else branch allocates its own storage, and the finally
            // block only unlocks what was actually locked.
            bIsMemMgrLocked = m_MemMgr.Lock();

            // -------------------------------------------------------------------

            if(bIsMemMgrLocked)
            {
                // Используем временное хранилище.
                m_vertexBuffer = m_MemMgr.GetVertexBuffer();
                m_indexBuffer = m_MemMgr.GetIndexBuffer();

                m_vertexArray = m_MemMgr.GetVertexArray();
                m_indexArray = m_MemMgr.GetIndexArray();
            }
            else
            {
                // Выделяем память под временное хранилище здесь.

                CrashLog.Log("GeometryMgr - Use local allocation");

                // glBufferData reads from direct buffers in native byte order; their byte sizes
                // come from TextureMemMgr.
                m_vertexBuffer = ByteBuffer.allocateDirect(TextureMemMgr.GetVertexBufSize()).order(ByteOrder.nativeOrder()).asFloatBuffer();
                m_indexBuffer = ByteBuffer.allocateDirect(TextureMemMgr.GetIndexBufSize()).order(ByteOrder.nativeOrder()).asShortBuffer();

                // The vertex array is sized for the tangent sphere and the index array for the
                // sphere indices, and every shape reuses both, so the backdrop sphere and ring
                // counts must fit within these sizes.
                m_vertexArray = new float[ShapeBuilder.GetTangentSphereVrtBufElementsCount()];
                m_indexArray = new short[ShapeBuilder.GetSphereIndexCount()];
            }

            // -------------------------------------------------------------------

            baseInit();

            // baseInit has just zeroed every handle, so a generation failure leaves 0 in any slot
            // not yet filled; buffers already generated stay until onDestroy.
            if(!initVBO_IBO())
            {
                CrashLog.Log("GeometryMgr - initVBO_IBO FAIL");

                markAsFailed();

                return false;
            }

            // Data is uploaded only after every handle exists, and the sphere and ring steps reuse
            // the same scratch arrays one after the other.
            if(!initSphere())
            {
                CrashLog.Log("GeometryMgr - initSphere FAIL");

                markAsFailed();

                return false;
            }

            if(!initRing())
            {
                CrashLog.Log("GeometryMgr - initRing FAIL");

                markAsFailed();

                return false;
            }

            // -------------------------------------------------------------------

            m_bIsInited = true;

            return true;
        }
        catch(OutOfMemoryError ooe)
        {
            // An out-of-memory error is logged only and does not set m_bError, so a later Init
            // call may retry; the buffers made so far are deleted first.
            ooe.printStackTrace();
            destroySphere();
            destroyRing();
        }
        catch(Exception e)
        {
            CrashLog.Log("GeometryMgr - Init FAIL");

            markAsFailed();
        }
        finally
        {
            if(bIsMemMgrLocked)
            {
                m_MemMgr.Unlock();
            }

            // The scratch references are dropped on every exit, so neither borrowed nor local
            // storage is held past Init; from here on the GPU buffers hold the data.
            m_vertexBuffer = null;
            m_indexBuffer = null;

            m_vertexArray = null;
            m_indexArray = null;
        }

        return false;
    }

    private final Context m_Context;

    private final TextureMemMgr m_MemMgr;

    FloatBuffer m_vertexBuffer; // Временное хранилище. Его размер регулируется в классе TextureMemMgr
    ShortBuffer m_indexBuffer; // Временное хранилище. Его размер регулируется в классе TextureMemMgr

    float[] m_vertexArray; // Временное хранилище.
    short[] m_indexArray; // Временное хранилище.

    // -------------------------------------------------

    final int[] m_VBO_SphereTangent = new int[1];
    /**
     * Each handle sits in a single-element array because glGenBuffers and glDeleteBuffers pass
     * handles through an int array; 0 means no buffer.
     */
    final int[] m_VBO_Sphere = new int[1];
    final int[] m_IBO_Sphere = new int[1];

    // -------------------------------------------------

    final int[] m_VBO_RingSaturn = new int[1];

    final int[] m_VBO_RingUranus = new int[1];

    final int[] m_VBO_RingNeptune = new int[1];

    /**
     * One index buffer serves all three ring vertex buffers, since each ring is built with the
     * same element count.
     */
    final int[] m_IBO_Ring = new int[1];

    // -------------------------------------------------

    private volatile boolean m_bIsInited;
    /**
     * Permanent failure flag, set by markAsFailed and read only in Init.
     */
    private boolean m_bError;

    private volatile boolean m_bIsDestroyed;

    // -------------------------------------------------

    private boolean initRing()
    {
        boolean bRes = true;

        try
        {
            // Saturn

            {
                // The counts are in floats, so glBufferData gets nVrtCCount * 4 bytes; for
                // example, 800 floats upload 3200 bytes.
                int nVrtCCount = ShapeBuilder.GetRingVrtBufElementsCount();

                ShapeBuilder.CreateRingVrt(
                        1.1f,
                        2.4f,
                        m_vertexArray
                );

                // ------------------------------------------------------------------

                m_vertexBuffer.position(0);
                // put writes at the buffer's position, so the buffer is rewound before the copy
                // and again after it, letting glBufferData read from the first element rather than
                // past the data.
                m_vertexBuffer.put(m_vertexArray, 0, nVrtCCount).position(0);

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_VBO_RingSaturn[0]);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, nVrtCCount * 4, m_vertexBuffer, GLES20.GL_STATIC_DRAW);
            }

            // Uranus

            {
                // Same array and count as Saturn; only the CreateRingVrt arguments differ.
                int nVrtCCount = ShapeBuilder.GetRingVrtBufElementsCount();

                ShapeBuilder.CreateRingVrt(
                        1.5f,
                        2.1f,
                        m_vertexArray
                );

                // ------------------------------------------------------------------

                m_vertexBuffer.position(0);
                m_vertexBuffer.put(m_vertexArray, 0, nVrtCCount).position(0);

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_VBO_RingUranus[0]);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, nVrtCCount * 4, m_vertexBuffer, GLES20.GL_STATIC_DRAW);
            }

            // Neptune

            {
                int nVrtCCount = ShapeBuilder.GetRingVrtBufElementsCount();

                ShapeBuilder.CreateRingVrt(
                        1.5f,
                        2.3f,
                        m_vertexArray
                );

                // ------------------------------------------------------------------

                m_vertexBuffer.position(0);
                m_vertexBuffer.put(m_vertexArray, 0, nVrtCCount).position(0);

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_VBO_RingNeptune[0]);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, nVrtCCount * 4, m_vertexBuffer, GLES20.GL_STATIC_DRAW);
            }

            // Common

            {
                // Each index is a 16-bit short to match GL_UNSIGNED_SHORT in GLHelper, so the byte
                // size is nIdxCCount * 2.
                int nIdxCCount = ShapeBuilder.GetRingIndexCount();

                ShapeBuilder.CreateRingIdx(m_indexArray);

                // ------------------------------------------------------------------

                m_indexBuffer.position(0);
                m_indexBuffer.put(m_indexArray, 0, nIdxCCount).position(0);

                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO_Ring[0]);
                GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, nIdxCCount * 2, m_indexBuffer, GLES20.GL_STATIC_DRAW);
            }

            // ------------------------------------------------------------------

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
        catch(Exception e)
        {
            // OOM ошибки здесь не ловятся
            bRes = false;
        }

        // On false, Init logs which step failed and marks the failure as permanent.
        return bRes;
    }

    private boolean initSphere()
    {
        try
        {
            // Сфера под нормали

            {
                // The tangent sphere is built with 1.0f and the backdrop with 100.0f, yet both
                // draw through m_IBO_Sphere, so their vertex orderings must match the one shared
                // sphere index list.
                int nVrtCCount = ShapeBuilder.GetTangentSphereVrtBufElementsCount();

                ShapeBuilder.CreateTangentSphereVrt(1.0f, m_vertexArray);

                m_vertexBuffer.position(0);
                m_vertexBuffer.put(m_vertexArray, 0, nVrtCCount).position(0);

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_VBO_SphereTangent[0]);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, nVrtCCount * 4, m_vertexBuffer, GLES20.GL_STATIC_DRAW);
            }

            // Задник сцены

            {
                int nVrtCCount = ShapeBuilder.GetSphereVrtBufElementsCount();

                ShapeBuilder.CreateSphereVrt(100.0f, m_vertexArray);

                m_vertexBuffer.position(0);
                m_vertexBuffer.put(m_vertexArray, 0, nVrtCCount).position(0);

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_VBO_Sphere[0]);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, nVrtCCount * 4, m_vertexBuffer, GLES20.GL_STATIC_DRAW);
            }

            // Общий индекс-массив

            {
                int nIdxCCount = ShapeBuilder.GetSphereIndexCount();

                ShapeBuilder.CreateSphereIdx(m_indexArray);

                m_indexBuffer.position(0);
                m_indexBuffer.put(m_indexArray, 0, nIdxCCount).position(0);

                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, m_IBO_Sphere[0]);
                GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, nIdxCCount * 2, m_indexBuffer, GLES20.GL_STATIC_DRAW);
            }

            // ------------------------------------------------------------------

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    private boolean initVBO_IBO()
    {
        // Sphere handles are generated before ring handles, and a sphere failure returns before
        // any ring handle is generated.
        if(!initVBO_IBO_Sphere()) return false;
        if(!initVBO_IBO_Ring()) return false;

        return true;
    }

    /**
     * Unbinds both targets first, then deletes every nonzero handle; the flag makes any second
     * call return without doing anything.
     */
    public void onDestroy()
    {
        if(m_bIsDestroyed)
        {
            return;
        }

        m_bIsDestroyed = true;

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        // ---------------------------------------------

        destroySphere();
        destroyRing();
    }

    /**
     * Zeroing here means a handle reads 0 unless glGenBuffers fills it, which the > 0 checks and
     * the destroy methods rely on.
     */
    private void baseInit()
    {
        m_VBO_SphereTangent[0] = 0;
        m_VBO_Sphere[0] = 0;
        m_IBO_Sphere[0] = 0;

        m_VBO_RingSaturn[0] = 0;
        m_VBO_RingUranus[0] = 0;
        m_VBO_RingNeptune[0] = 0;
        m_IBO_Ring[0] = 0;
    }

    /**
     * Init tests m_bIsInited before m_bError, so it is cleared here to make the m_bError check
     * return false.
     */
    private void markAsFailed()
    {
        m_bError = true;
        m_bIsInited = false;
    }

    /**
     * Deletes only nonzero handles and zeroes each one, so repeated calls are harmless and
     * GLHelper draws nothing with these handles afterwards.
     */
    private void destroyRing()
    {
        if(m_VBO_RingSaturn[0] > 0)
        {
            GLES20.glDeleteBuffers(1, m_VBO_RingSaturn, 0);
            m_VBO_RingSaturn[0] = 0;
        }

        if(m_VBO_RingUranus[0] > 0)
        {
            GLES20.glDeleteBuffers(1, m_VBO_RingUranus, 0);
            m_VBO_RingUranus[0] = 0;
        }

        if(m_VBO_RingNeptune[0] > 0)
        {
            GLES20.glDeleteBuffers(1, m_VBO_RingNeptune, 0);
            m_VBO_RingNeptune[0] = 0;
        }

        if(m_IBO_Ring[0] > 0)
        {
            GLES20.glDeleteBuffers(1, m_IBO_Ring, 0);
            m_IBO_Ring[0] = 0;
        }
    }

    private void destroySphere()
    {
        if(m_VBO_SphereTangent[0] > 0)
        {
            GLES20.glDeleteBuffers(1, m_VBO_SphereTangent, 0);
            m_VBO_SphereTangent[0] = 0;
        }

        if(m_VBO_Sphere[0] > 0)
        {
            GLES20.glDeleteBuffers(1, m_VBO_Sphere, 0);
            m_VBO_Sphere[0] = 0;
        }

        if(m_IBO_Sphere[0] > 0)
        {
            GLES20.glDeleteBuffers(1, m_IBO_Sphere, 0);
            m_IBO_Sphere[0] = 0;
        }
    }

    /**
     * All four handles are generated before any is checked, so a failed check can leave earlier
     * ones created; destroyRing later deletes those above 0.
     */
    private boolean initVBO_IBO_Ring()
    {
        GLES20.glGenBuffers(1, m_VBO_RingSaturn, 0);
        GLES20.glGenBuffers(1, m_VBO_RingUranus, 0);
        GLES20.glGenBuffers(1, m_VBO_RingNeptune, 0);

        GLES20.glGenBuffers(1, m_IBO_Ring, 0);

        if(m_VBO_RingSaturn[0] <= 0) return false;
        if(m_VBO_RingUranus[0] <= 0) return false;
        if(m_VBO_RingNeptune[0] <= 0) return false;

        if(m_IBO_Ring[0] <= 0) return false;

        return true;
    }

    private boolean initVBO_IBO_Sphere()
    {
        GLES20.glGenBuffers(1, m_VBO_SphereTangent, 0);
        GLES20.glGenBuffers(1, m_VBO_Sphere, 0);

        GLES20.glGenBuffers(1, m_IBO_Sphere, 0);

        if(m_VBO_SphereTangent[0] <= 0) return false;
        if(m_VBO_Sphere[0] <= 0) return false;

        if(m_IBO_Sphere[0] <= 0) return false;

        return true;
    }

    /**
     * Each getter returns the raw handle, which is 0 before Init and after onDestroy.
     */
    public int GetVBO_SphereTangent()
    {
        return m_VBO_SphereTangent[0];
    }

    public int GetVBO_Sphere()
    {
        return m_VBO_Sphere[0];
    }

    public int GetIBO_Sphere()
    {
        return m_IBO_Sphere[0];
    }

    public int GetVBO_RingSaturn()
    {
        return m_VBO_RingSaturn[0];
    }

    public int GetVBO_RingUranus()
    {
        return m_VBO_RingUranus[0];
    }

    public int GetVBO_RingNeptune()
    {
        return m_VBO_RingNeptune[0];
    }

    public int GetIBO_Ring()
    {
        return m_IBO_Ring[0];
    }
}
