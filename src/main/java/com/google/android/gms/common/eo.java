/*
 * Holds a static two-entry i array made of an ep and an eq.
 */
package com.google.android.gms.common;

final class eo {
    static final i[] a = new i[]{new ep(i.a("")), new eq(i.a(""))};
}
