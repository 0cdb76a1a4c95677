/*
 * Extends fi, passing its constructor bytes to fi and overriding b with the result of i.a.
 */
package com.google.android.gms.common;

final class ho extends fi {
    ho(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
