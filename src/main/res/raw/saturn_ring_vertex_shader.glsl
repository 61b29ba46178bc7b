#version 100
// Saturn ring: flat annulus in the XZ plane (texcoord x = radial, y = around).
uniform mat4 u_MVPMatrix;
uniform vec4 u_EyePos;
uniform vec4 u_SunConst;
uniform vec4 u_PlanetOffset;

attribute vec3 a_Position;
attribute vec3 a_Normal;        // copy of the position in this layout, not a normal
attribute vec2 a_TexCoordinate;

varying vec2 v_TexCoord;
varying vec3 v_Pos;             // position relative to the planet centre
varying vec3 v_SunDir;
varying float v_Forward;        // > 0 when looking toward the sun through the ring

void main()
{
    vec3 pos = a_Position + u_PlanetOffset.xyz;
    vec3 l = normalize(vec3(u_SunConst.x, 0.0, u_SunConst.y));
    v_TexCoord = a_TexCoordinate;
    v_Pos = a_Position;
    v_SunDir = l;
    v_Forward = max(dot(normalize(pos - u_EyePos.xyz), l), 0.0);
    gl_Position = u_MVPMatrix * vec4(pos, 1.0);
}
