#version 100
precision mediump float;
// Earth atmosphere: rim glow on the lit side, alpha-blended.
uniform float u_Brightness;
uniform float u_Saturation;
uniform float u_MultGreen;
uniform float u_MultBlue;

varying float v_Rim;
varying float v_Sun;

const vec3 ATM_COLOR = vec3(0.35, 0.60, 1.00);

// Saturation (0 = grey, 1 = original) then brightness.
vec3 adjust(vec3 c)
{
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    return mix(vec3(grey), c, u_Saturation) * u_Brightness;
}

void main()
{
    float rim = v_Rim * v_Rim * v_Rim;
    float day = smoothstep(-0.3, 0.4, v_Sun);
    float alpha = clamp(rim * day * 0.9, 0.0, 1.0);
    gl_FragColor = vec4(adjust(ATM_COLOR * vec3(1.0, u_MultGreen, u_MultBlue)), alpha);
}
