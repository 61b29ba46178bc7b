#version 100
// Background: static wallpaper image, 2D clip-space quad.
uniform mat4 u_MVPMatrix;

attribute vec2 a_Position;
attribute vec2 a_TexCoordinate;

varying vec2 v_TexCoord;

void main()
{
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(a_Position, 0.0, 1.0);
}
