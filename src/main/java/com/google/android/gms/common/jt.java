/*
 * Holds a two-element static array of i, filled in order with a ju and a jv, each built from
 * i.a("").
 */
package com.google.android.gms.common;

final class jt {
    static final i[] a = {
            new ju(i.a("")),
            new jv(i.a(""))
    };
}
