#version 100
precision mediump float;
// Earth surface, full (standard) correction: day map (alpha = water mask) with specular,
// night lights on the dark side, cloud shadows, colour tint 1.0, 0.965, 0.86.
uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureMap;
uniform sampler2D u_TextureBump;
uniform sampler2D u_TextureNight;
uniform sampler2D u_TextureCloud;

varying vec2 v_TexCoord;
varying vec4 v_Light;
varying vec3 v_Half;
varying vec2 v_CloudCoord;

const vec3 TINT = vec3(1.0, 0.965, 0.86);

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
    vec4 day = texture2D(u_TextureMap, v_TexCoord);
    vec3 n = bumpNormal(texture2D(u_TextureBump, v_TexCoord).rgb);
    vec3 night = texture2D(u_TextureNight, v_TexCoord).rgb;
    float cloud = texture2D(u_TextureCloud, v_CloudCoord).a;
    vec3 l = normalize(v_Light.xyz);
    float shade = 1.0 - 0.4 * cloud;
    vec3 color = day.rgb * TINT * (0.02 + diffuseTerm(n, l) * shade);
    color += vec3(0.35) * day.a * specularTerm(vec3(0.0, 0.0, 1.0), l) * shade;
    color += night * (1.0 - smoothstep(-0.15, 0.1, l.z)) * (1.0 - cloud);
    gl_FragColor = vec4(adjust(color), 1.0);
}
