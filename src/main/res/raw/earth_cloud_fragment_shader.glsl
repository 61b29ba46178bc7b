#version 100
precision mediump float;
// Earth clouds: cloud texture (alpha = coverage) lit by the sun.
uniform float u_Brightness;
uniform float u_Saturation;
uniform sampler2D u_TextureCloud;

varying vec2 v_TexCoord;
varying float v_Sun;
varying float v_View;

// Saturation (0 = grey, 1 = original) then brightness.
vec3 adjust(vec3 c)
{
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    return mix(vec3(grey), c, u_Saturation) * u_Brightness;
}

void main()
{
    vec4 cloud = texture2D(u_TextureCloud, v_TexCoord);
    float light = 0.02 + max(v_Sun, 0.0) * smoothstep(-0.05, 0.15, v_Sun);
    float alpha = cloud.a * smoothstep(0.0, 0.25, v_View);
    gl_FragColor = vec4(adjust(cloud.rgb * light), alpha);
}
