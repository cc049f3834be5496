uniform mat4 uWorldMatrix;
uniform vec4 uTextureRectOrig;
attribute vec3 aPosition;
attribute vec2 aTextureCordOrig;
varying vec2 vTextureCord;

void main() {
    gl_Position = uWorldMatrix * vec4(aPosition, 1.0);
    vTextureCord = mix(uTextureRectOrig.xy, uTextureRectOrig.zw, aTextureCordOrig);
}
