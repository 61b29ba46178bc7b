#version 100
precision mediump float;
// Sky: star texture with brightness and saturation.
uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;

varying vec2 v_TexCoord;

// Saturation (0 = grey, 1 = original) then brightness.
vec3 adjust(vec3 c)
{
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    return mix(vec3(grey), c, u_Saturation) * u_Brightness;
}

void main()
{
    gl_FragColor = vec4(adjust(texture2D(u_TextureMap, v_TexCoord).rgb), 1.0);
}
