/*
 * Subclass of fi that hands its bytes to the superclass and overrides b with i.a output.
 */
package com.google.android.gms.common;

final class jg extends fi {
    jg(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
