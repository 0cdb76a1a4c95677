/*
 * Holds a static two-entry i array whose elements are an es and an et.
 */
package com.google.android.gms.common;

final class er {
    static final i[] a = new i[]{new es(i.a("")), new et(i.a(""))};
}
