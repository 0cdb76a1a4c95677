/*
 * Holds a static two-element i array containing one hn and one ho, each built from i.a's result.
 */
package com.google.android.gms.common;

final class hm {
    static final i[] a = {new hn(i.a("")), new ho(i.a(""))};
}
