package com.norrenex.lib_ui_base.common;

import android.opengl.GLES20;

/**
 * Compiles shaders and links programs on the GL thread. A failure is logged and gives 0; nothing
 * throws, because the planets call this outside any try. Shaders stay attached after linking: one
 * vertex shader may serve several programs, and the callers detach and delete them.
 */
public final class ShaderHelper {
    private ShaderHelper() {
    }

    public static int compileShader(final int shaderType, final String shaderSource) {
        final int shader = GLES20.glCreateShader(shaderType);
        // glCreateShader returns 0 on failure, for example when no GL context is current on this
        // thread.
        if (shader == 0) {
            CrashLog.Log("ShaderHelper - glCreateShader FAIL");
            return 0;
        }
        GLES20.glShaderSource(shader, shaderSource);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed shader is deleted here, so the caller only ever holds a 0 or a compiled shader.
        if (status[0] == 0) {
            CrashLog.Log("ShaderHelper - compileShader FAIL: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Binds attributes[i] to index i before linking, as the draw calls feed fixed slots. */
    public static int createAndLinkProgram(final int vertexShaderHandle, final int fragmentShaderHandle,
                                           final String[] attributes) {
        final int program = GLES20.glCreateProgram();
        if (program == 0) {
            CrashLog.Log("ShaderHelper - glCreateProgram FAIL");
            return 0;
        }
        GLES20.glAttachShader(program, vertexShaderHandle);
        GLES20.glAttachShader(program, fragmentShaderHandle);
        // Bindings take effect only at the next link, so they must come before glLinkProgram. Each
        // index must stay below GL_MAX_VERTEX_ATTRIBS, which ES 2.0 guarantees to be at least 8.
        for (int i = 0; i < attributes.length; i++) {
            GLES20.glBindAttribLocation(program, i, attributes[i]);
        }
        GLES20.glLinkProgram(program);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            CrashLog.Log("ShaderHelper - link FAIL: " + GLES20.glGetProgramInfoLog(program));
            // The shaders are not deleted with the program; the caller still owns them.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
