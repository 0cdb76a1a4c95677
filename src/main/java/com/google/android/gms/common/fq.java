/*
 * Subclass of fi that passes its constructor bytes up unchanged and overrides b to return what i.a
 * yields for a fixed literal.
 */
package com.google.android.gms.common;

final class fq extends fi {
    fq(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
