/*
 * Holds a static two-entry i array whose first element is an fa.
 */
package com.google.android.gms.common;

final class ez {
    static final i[] a = new i[]{new fa(i.a("")), new fb(i.a(""))};
}
