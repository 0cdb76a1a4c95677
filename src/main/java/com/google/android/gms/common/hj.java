/*
 * Holds a static two-element i array containing one hk and one hl; each receives i.a's result as
 * its byte array.
 */
package com.google.android.gms.common;

final class hj {
    static final i[] a = {new hk(i.a("")), new hl(i.a(""))};
}
