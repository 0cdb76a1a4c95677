/*
 * Holds one static array of two i entries, created when the class is initialized.
 */
package com.google.android.gms.common;

final class eg {
    static final i[] a = new i[]{new eh(i.a("")), new ei(i.a(""))};
}
