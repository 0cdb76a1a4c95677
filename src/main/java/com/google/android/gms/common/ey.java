/*
 * Subclass of fi stored in ex's array; b() returns i.a("") and the constructor's bytes go to fi.
 */
package com.google.android.gms.common;

final class ey extends fi {
    ey(byte[] webview) {
        super(webview);
    }

    @Override
    protected byte[] b() {
        return i.a("");
    }
}
