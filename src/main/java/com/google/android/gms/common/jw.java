/*
 * Holds a two-element static array of i, filled in order with a jx and a jy, each built from
 * i.a("").
 */
package com.google.android.gms.common;

final class jw {
    static final i[] a = {
            new jx(i.a("")),
            new jy(i.a(""))
    };
}
