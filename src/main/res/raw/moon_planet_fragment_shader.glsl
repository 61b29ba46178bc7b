#version 100
precision mediump float;
// Moon: colour map lit by the sun, bump map as tangent-space normal map.
uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;
uniform sampler2D u_TextureBump;

varying vec2 v_TexCoord;
varying vec4 v_Light;
varying vec3 v_Half;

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
    vec3 color = texture2D(u_TextureMap, v_TexCoord).rgb;
    vec3 n = bumpNormal(texture2D(u_TextureBump, v_TexCoord).rgb);
    vec3 l = normalize(v_Light.xyz);
    vec3 lit = color * (0.02 + diffuseTerm(n, l)) + vec3(0.02) * specularTerm(n, l);
    gl_FragColor = vec4(adjust(lit), 1.0);
}
