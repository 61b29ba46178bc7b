#version 100
// Sky: star sphere (radius 100) around the camera.
uniform mat4 u_MVPMatrix;

attribute vec3 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;

varying vec2 v_TexCoord;

void main()
{
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(a_Position, 1.0);
}
