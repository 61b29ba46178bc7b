#version 100
precision mediump float;
// Satellite (shared by satellite_vertex_shader and satellite_moon_vertex_shader).
uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;

varying vec2 v_TexCoord;
varying float v_Light;

// Saturation (0 = grey, 1 = original) then brightness.
vec3 adjust(vec3 c)
{
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    return mix(vec3(grey), c, u_Saturation) * u_Brightness;
}

void main()
{
    vec3 color = texture2D(u_TextureMap, v_TexCoord).rgb;
    float light = 0.02 + max(v_Light, 0.0) * smoothstep(-0.05, 0.15, v_Light);
    gl_FragColor = vec4(adjust(color * light), 1.0);
}
