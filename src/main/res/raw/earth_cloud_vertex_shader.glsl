#version 100
// Earth clouds: rotating shell. u_MVMatrix is the inverse of the model rotation inside
// u_MVPMatrix, so it brings world-space sun and eye into the cloud sphere's object space.
uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;
uniform vec4 u_EyePos;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec3 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
attribute vec3 a_Tangent;
attribute vec3 a_Binormal;

varying vec2 v_TexCoord;
varying float v_Sun;    // cosine normal / sun
varying float v_View;   // cosine normal / eye

void main()
{
    vec3 pos = a_Position * 1.01 + u_PlanetOffset.xyz;
    vec3 n = normalize(a_Normal);
    vec3 l = normalize((u_MVMatrix * vec4(u_SunConst.x, 0.0, u_SunConst.y, 0.0)).xyz);
    vec3 eye = (u_MVMatrix * vec4(u_EyePos.xyz, 1.0)).xyz;
    v_Sun = dot(n, l);
    v_View = dot(n, normalize(eye - pos));
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
