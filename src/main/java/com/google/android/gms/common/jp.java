/*
 * Subclass of fi, and so an i, placed in jo's static array.
 */
package com.google.android.gms.common;

final class jp extends fi {
    jp(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
