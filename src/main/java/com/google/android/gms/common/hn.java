/*
 * Extends fi, handing the given bytes to fi's constructor and overriding b to return what i.a
 * yields.
 */
package com.google.android.gms.common;

final class hn extends fi {
    hn(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
