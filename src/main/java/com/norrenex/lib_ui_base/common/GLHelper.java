/*
 * Static OpenGL ES 2.0 helpers that tear down a linked shader program and draw indexed triangle
 * meshes from vertex and index buffer handles. Both draw methods follow one pattern: bind the
 * vertex buffer, point fixed attribute locations at interleaved float data, bind the index buffer,
 * draw 16-bit indices, then unbind both buffers. Calls need a current GL context on the rendering
 * thread and a bound program that reads its attributes at locations 0 upward.
 */
package com.norrenex.lib_ui_base.common;

import android.opengl.GLES20;

public class GLHelper
{
    /**
     * The shaders are detached before they are deleted, because GL only flags a still-attached
     * shader for deletion; detaching first lets them be freed at once, and the program is deleted
     * last.
     */
    public static void DestroyShader(
            int nProg,
            int nVrtShd,
            int nFrgShd
    )
    {
        GLES20.glDetachShader(nProg, nVrtShd);
        GLES20.glDetachShader(nProg, nFrgShd);

        GLES20.glDeleteShader(nVrtShd);
        GLES20.glDeleteShader(nFrgShd);

        GLES20.glDeleteProgram(nProg);
    }

    public static void DrawTangentSphere(
            int nLocVBO,
            int nLocIBO,
            int nIdxCnt, // Это количество "чиселок" в индекс-буфере, используемое для отрисовки
            int nStride
    )
    {
        // A handle of 0 means no buffer, so nothing is drawn until both buffers exist; GeometryMgr
        // sets its handles to 0 when it deletes them.
        if(nLocVBO > 0  && nLocIBO > 0)
        {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, nLocVBO);
            // The interleaved layout by byte offset is 3 floats at 0, 3 at 12, 2 at 24, 3 at 32
            // and 3 at 44, so one vertex spans 56 bytes and nStride must be at least that for the
            // attributes not to overlap.
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, nStride, 0);
            GLES20.glEnableVertexAttribArray(0);

            GLES20.glVertexAttribPointer(1, 3, GLES20.GL_FLOAT, false, nStride, 12);
            GLES20.glEnableVertexAttribArray(1);

            GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, nStride, 24);
            GLES20.glEnableVertexAttribArray(2);

            GLES20.glVertexAttribPointer(3, 3, GLES20.GL_FLOAT, false, nStride, 32);
            GLES20.glEnableVertexAttribArray(3);

            GLES20.glVertexAttribPointer(4, 3, GLES20.GL_FLOAT, false, nStride, 44);
            GLES20.glEnableVertexAttribArray(4);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, nLocIBO);

            // GL_UNSIGNED_SHORT limits the mesh to vertex indices 0 to 65535.
            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLES, // mode
                    nIdxCnt, // count
                    GLES20.GL_UNSIGNED_SHORT, // type
                    0 // indices — смещение в буфере
            );

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
    }

    public static void DrawRing(
            int nLocVBO,
            int nLocIBO,
            int nIdxCnt, // Это количество "чиселок" в индекс-буфере, используемое для отрисовки
            int nStride
    )
    {
        if(nLocVBO > 0  && nLocIBO > 0)
        {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, nLocVBO);
            // Only the first three attributes are used, covering bytes 0 to 32, so ring vertices
            // need a stride of at least 32 bytes.
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, nStride, 0);
            GLES20.glEnableVertexAttribArray(0);

            GLES20.glVertexAttribPointer(1, 3, GLES20.GL_FLOAT, false, nStride, 12);
            GLES20.glEnableVertexAttribArray(1);

            GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, nStride, 24);
            GLES20.glEnableVertexAttribArray(2);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, nLocIBO);

            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLES, // mode
                    nIdxCnt, // count
                    GLES20.GL_UNSIGNED_SHORT, // type
                    0 // indices — смещение в буфере
            );

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
    }
}
