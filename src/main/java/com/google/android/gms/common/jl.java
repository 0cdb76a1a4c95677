/*
 * Static two-element i array, built once at class initialization from jm and jn instances.
 */
package com.google.android.gms.common;

final class jl {
    static final i[] a = new i[] {
        new jm(i.a("")),
        new jn(i.a(""))
    };
}
