#version 100
precision mediump float;
// Fader: black overlay, u_Fader = overlay opacity.
uniform float u_Fader;

void main()
{
    gl_FragColor = vec4(0.0, 0.0, 0.0, u_Fader);
}
