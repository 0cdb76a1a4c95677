/*
 * Static two-element i array, built once at class initialization from jj and jk instances.
 */
package com.google.android.gms.common;

final class ji {
    static final i[] a = new i[] {
        new jj(i.a("")),
        new jk(i.a(""))
    };
}
