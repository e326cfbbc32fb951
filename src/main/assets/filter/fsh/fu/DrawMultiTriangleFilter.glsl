precision mediump float;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
// 0 for the camera image, face index + 1 for a face's triangle net
uniform int drawMask;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    if (drawMask == 0) {
        gl_FragColor = base;
    } else {
        // the net samples the camera image at the moved points; the group's image weights it
        float weight = texture2D(inputImageTexture2, textureCoordinate2).a;
        gl_FragColor = vec4(base.rgb, weight);
    }
}
