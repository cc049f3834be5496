precision mediump float;
uniform sampler2D uTextureOrig;
uniform float uTextureAlphaOrig;
uniform float uGlobalAlpha;
varying vec2 vTextureCord;

void main() {
    vec4 color = texture2D(uTextureOrig, vTextureCord);
    gl_FragColor = vec4(color.rgb, color.a * uTextureAlphaOrig * uGlobalAlpha);
}
