/*
 * Extends fi, forwarding constructor bytes to fi and overriding b to return the bytes from i.a.
 */
package com.google.android.gms.common;

final class hq extends fi {
    hq(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
