/*
 * Subclass of fi whose b() override returns i.a(""); the constructor's bytes are passed to fi.
 */
package com.google.android.gms.common;

final class ef extends fi {
    ef(byte[] promotions) {
        super(promotions);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
