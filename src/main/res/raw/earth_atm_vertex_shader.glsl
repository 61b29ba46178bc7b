#version 100
// Earth atmosphere: the sphere pushed out to radius u_SunConst.z.
uniform mat4 u_MVPMatrix;
uniform vec4 u_EyePos;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec3 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
attribute vec3 a_Tangent;
attribute vec3 a_Binormal;

varying float v_Rim;    // 0 facing the eye, 1 at the silhouette
varying float v_Sun;    // cosine between normal and sun direction

void main()
{
    vec3 pos = a_Position * u_SunConst.z + u_PlanetOffset.xyz;
    vec3 n = normalize(a_Normal);
    vec3 l = normalize(vec3(u_SunConst.x, 0.0, u_SunConst.y));
    vec3 v = normalize(u_EyePos.xyz - pos);
    v_Rim = 1.0 - max(dot(n, v), 0.0);
    v_Sun = dot(n, l);
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
