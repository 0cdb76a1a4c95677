/*
 * Static two-element i array, built once at class initialization from jp and jq instances.
 */
package com.google.android.gms.common;

final class jo {
    static final i[] a = new i[] {
        new jp(i.a("")),
        new jq(i.a(""))
    };
}
