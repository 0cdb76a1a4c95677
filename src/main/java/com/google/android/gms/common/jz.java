/*
 * Holds a two-element static array of i, filled in order with a ka and a kb, each built from
 * i.a("").
 */
package com.google.android.gms.common;

final class jz {
    static final i[] a = {
            new ka(i.a("")),
            new kb(i.a(""))
    };
}
