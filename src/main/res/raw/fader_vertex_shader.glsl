#version 100
// Fader: full-screen quad.
uniform mat4 u_MVPMatrix;

attribute vec3 a_Position;

void main()
{
    gl_Position = u_MVPMatrix * vec4(a_Position, 1.0);
}
