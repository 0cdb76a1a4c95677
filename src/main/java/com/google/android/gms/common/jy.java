/*
 * Subclass of fi that hands its constructor bytes to the superclass and overrides b() to return
 * i.a("").
 */
package com.google.android.gms.common;

final class jy extends fi {
    jy(byte[] src) {
        super(src);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
