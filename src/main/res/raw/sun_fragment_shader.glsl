#version 100
precision mediump float;
// Sun layer: texture tinted by u_Color (blended additively, alpha scales it).
uniform vec4 u_Color;
uniform sampler2D u_TextureMap;

varying vec2 v_TexCoord;

void main()
{
    gl_FragColor = texture2D(u_TextureMap, v_TexCoord) * u_Color;
}
