precision mediump float;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
// 0 for the camera image, face index + 1 for a face's makeup region
uniform int drawMask;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    if (drawMask == 0) {
        gl_FragColor = base;
    } else {
        vec4 makeup = texture2D(inputImageTexture2, textureCoordinate2);
        gl_FragColor = vec4(mix(base.rgb, makeup.rgb, makeup.a), 1.0);
    }
}
