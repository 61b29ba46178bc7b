#version 100
precision mediump float;
// Uranus ring: texture with alpha, shadowed by the planet (unit sphere).
uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;

varying vec2 v_TexCoord;
varying vec3 v_Pos;
varying vec3 v_SunDir;
varying float v_Forward;

// Saturation (0 = grey, 1 = original) then brightness.
vec3 adjust(vec3 c)
{
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    return mix(vec3(grey), c, u_Saturation) * u_Brightness;
}

void main()
{
    vec4 tex = texture2D(u_TextureMap, v_TexCoord);
    if (tex.a < 0.02)
        discard;
    vec3 l = normalize(v_SunDir);
    float along = dot(v_Pos, l);
    float offAxis = length(v_Pos - along * l);
    float shadow = (along < 0.0) ? smoothstep(0.95, 1.05, offAxis) : 1.0;
    vec3 color = tex.rgb * (0.05 + 0.95 * shadow) * (1.0 + 0.3 * v_Forward);
    gl_FragColor = vec4(adjust(color), tex.a);
}
