/*
 * Passes its byte array to fi's constructor and overrides b to return i.a's result.
 */
package com.google.android.gms.common;

final class hc extends fi {
    hc(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
