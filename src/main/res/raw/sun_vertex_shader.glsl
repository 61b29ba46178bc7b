#version 100
// Sun layer billboard: the quad corner (a_TexCoordinate) spans u_RightVec/u_UpVec,
// u_Scaler wide, spun by u_rotMatrix about the view direction, centred at u_PosVec.
uniform mat4 u_MVPMatrix;
uniform mat4 u_rotMatrix;
uniform vec3 u_PosVec;
uniform vec3 u_RightVec;
uniform vec3 u_UpVec;
uniform float u_Scaler;

attribute vec3 a_Position;
attribute vec2 a_TexCoordinate;

varying vec2 v_TexCoord;

void main()
{
    vec2 corner = (a_TexCoordinate - 0.5) * u_Scaler;
    vec3 offset = (u_rotMatrix * vec4(u_RightVec * corner.x + u_UpVec * corner.y, 0.0)).xyz;
    v_TexCoord = a_TexCoordinate;
    gl_Position = u_MVPMatrix * vec4(u_PosVec + a_Position + offset, 1.0);
}
