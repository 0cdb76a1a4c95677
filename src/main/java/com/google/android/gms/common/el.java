/*
 * Holds a static array of two i entries, each built from i.a("").
 */
package com.google.android.gms.common;

final class el {
    static final i[] a = new i[]{new em(i.a("")), new en(i.a(""))};
}
