/*
 * Subclass of fi stored first in ez's array; b() returns i.a("") and the constructor's bytes go to
 * fi.
 */
package com.google.android.gms.common;

final class fa extends fi {
    fa(byte[] checkedIn) {
        super(checkedIn);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
