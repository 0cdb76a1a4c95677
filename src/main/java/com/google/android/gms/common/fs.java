/*
 * Holds one static array of two i entries (ft, fu), each built once when the class initializes.
 */
package com.google.android.gms.common;

final class fs {
    static final i[] a = {new ft(i.a("")), new fu(i.a(""))};
}
