#version 100
precision mediump float;
// Neptune: banded colour map; each latitude zone drifts with its own phase
// (u_CloudPosition .x equator ... .w poles, applied in the VS). Bump = tangent-space normal map.
uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;
uniform sampler2D u_TextureBump;

varying vec2 v_TexCoord;
varying vec4 v_Light;
varying vec3 v_Half;
varying vec4 v_Band01;
varying vec4 v_Band23;

// Saturation (0 = grey, 1 = original) then brightness.
vec3 adjust(vec3 c)
{
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    return mix(vec3(grey), c, u_Saturation) * u_Brightness;
}

vec3 bumpNormal(vec3 rgb)
{
    vec3 n = rgb * 2.0 - 1.0;
    n.z = max(n.z, 0.0) + 0.2;
    return normalize(n);
}

float diffuseTerm(vec3 n, vec3 l)
{
    return max(dot(n, l), 0.0) * smoothstep(-0.05, 0.15, l.z);
}

float specularTerm(vec3 n, vec3 l)
{
    float e = max(v_Light.w, 1.0);
    return pow(max(dot(n, normalize(v_Half)), 0.0), e) * step(0.0, l.z);
}

void main()
{
    float lat = abs(v_TexCoord.y - 0.5) * 2.0;
    vec3 color = mix(texture2D(u_TextureMap, v_Band01.xy).rgb, texture2D(u_TextureMap, v_Band01.zw).rgb,
                     smoothstep(0.22, 0.28, lat));
    color = mix(color, texture2D(u_TextureMap, v_Band23.xy).rgb, smoothstep(0.47, 0.53, lat));
    color = mix(color, texture2D(u_TextureMap, v_Band23.zw).rgb, smoothstep(0.72, 0.78, lat));
    vec3 n = normalize(mix(vec3(0.0, 0.0, 1.0), bumpNormal(texture2D(u_TextureBump, v_TexCoord).rgb), 0.5));
    vec3 l = normalize(v_Light.xyz);
    vec3 lit = color * (0.02 + diffuseTerm(n, l)) + vec3(0.04) * specularTerm(n, l);
    gl_FragColor = vec4(adjust(lit), 1.0);
}
