/*
 * Holds one static array with two entries, an hq and an hr, each built from bytes produced by i.a.
 */
package com.google.android.gms.common;

final class hp {
    static final i[] a = new i[]{
            new hq(i.a("")),
            new hr(i.a(""))
    };
}
