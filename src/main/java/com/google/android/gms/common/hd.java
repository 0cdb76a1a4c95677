/*
 * Holds a static two-element i array containing one he and one hf, each built from i.a's result.
 */
package com.google.android.gms.common;

final class hd {
    static final i[] a = {new he(i.a("")), new hf(i.a(""))};
}
