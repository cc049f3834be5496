uniform mat4 uWorldMatrix;
uniform float uGlobalAlpha;
uniform float uOverBrightness;
uniform float uGroupAlpha[5];
uniform float uPointSizeRatio;
uniform float uNear;
attribute vec3 aPosition;
attribute vec4 aColor;
attribute float aGroup;
attribute float aStartTime;
attribute float aEndTime;
varying vec4 vColor;

void main() {
    gl_Position = uWorldMatrix * vec4(aPosition, 1.0);
    // each vertex fades in over its own part, start to end time, of its group's alpha
    float groupAlpha = uGroupAlpha[int(aGroup)];
    float fade = clamp((groupAlpha - aStartTime) / max(aEndTime - aStartTime, 0.001), 0.0, 1.0);
    vColor = vec4(aColor.rgb + uOverBrightness, aColor.a * uGlobalAlpha * fade);
    gl_PointSize = uPointSizeRatio * 4.0 * abs(uNear) / gl_Position.w;
}
