#version 100
precision mediump float;
// Background: user image, u_Fader = image opacity.
uniform float u_Fader;
uniform sampler2D u_Texture;

varying vec2 v_TexCoord;

void main()
{
    vec4 color = texture2D(u_Texture, v_TexCoord);
    gl_FragColor = vec4(color.rgb, color.a * u_Fader);
}
