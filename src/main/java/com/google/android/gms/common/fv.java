/*
 * Holds one static array of two i entries (fw, fx), each built once when the class initializes.
 */
package com.google.android.gms.common;

final class fv {
    static final i[] a = {new fw(i.a("")), new fx(i.a(""))};
}
