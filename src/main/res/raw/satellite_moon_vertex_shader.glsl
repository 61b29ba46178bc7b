#version 100
// Small Moon orbiting the Earth.
// The unit sphere scaled to radius 0.08 on a circular orbit of radius 1.35, tilted 0.26 rad
// about Z; orbit angle = 2*pi*u_PlanetOffset.w (nothing in Java places the satellite).
uniform mat4 u_MVPMatrix;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec3 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
attribute vec3 a_Tangent;
attribute vec3 a_Binormal;

varying vec2 v_TexCoord;
varying float v_Light;  // cosine normal / sun

const float SIZE = 0.08;
const float ORBIT = 1.35;
const float INCL = 0.26;

void main()
{
    float a = 6.2831853 * u_PlanetOffset.w + 0.0;
    vec3 center = ORBIT * vec3(sin(a) * cos(INCL), sin(a) * sin(INCL), cos(a));
    vec3 pos = a_Position * SIZE + center + u_PlanetOffset.xyz;
    v_Light = dot(normalize(a_Normal), normalize(vec3(u_SunConst.x, 0.0, u_SunConst.y)));
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
