#version 100
// Mercury.
// Textured sphere; sun and half vectors go to tangent space (T, -B, N).
uniform mat4 u_MVPMatrix;
uniform vec4 u_EyePos;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec3 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
attribute vec3 a_Tangent;
attribute vec3 a_Binormal;

varying vec2 v_TexCoord;
varying vec4 v_Light;   // xyz: sun direction (tangent space), w: specular exponent
varying vec3 v_Half;    // half vector (tangent space)

void main()
{
    vec3 pos = a_Position + u_PlanetOffset.xyz;
    vec3 n = normalize(a_Normal);
    vec3 t = normalize(a_Tangent);
    vec3 b = -normalize(a_Binormal);
    vec3 l = normalize(vec3(u_SunConst.x, 0.0, u_SunConst.y));
    vec3 v = normalize(u_EyePos.xyz - pos);
    vec3 h = normalize(l + v + vec3(0.0, 0.0001, 0.0));
    v_Light = vec4(dot(l, t), dot(l, b), dot(l, n), u_SunConst.w);
    v_Half = vec3(dot(h, t), dot(h, b), dot(h, n));
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
