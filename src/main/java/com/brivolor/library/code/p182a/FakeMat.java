package com.brivolor.library.code.p182a;

/**
 * A reusable byte buffer holding one preview frame (NV21 bytes from the camera).
 */
public final class FakeMat {
    public byte[] data;

    /**
     * Makes data exactly size bytes long. A buffer that already has that length is kept, so the
     * frame bytes survive repeated calls with the same size.
     */
    public final void allocate(int size) {
        if (this.data == null || this.data.length != size) {
            this.data = new byte[size];
        }
    }
}
