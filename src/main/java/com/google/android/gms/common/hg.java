/*
 * Holds a static two-element i array containing one hh and one hi, each built from i.a's result.
 */
package com.google.android.gms.common;

final class hg {
    static final i[] a = {new hh(i.a("")), new hi(i.a(""))};
}
