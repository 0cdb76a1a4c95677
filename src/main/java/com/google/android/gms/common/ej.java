/*
 * Holds one static array with a single i entry, an ek instance.
 */
package com.google.android.gms.common;

final class ej {
    static final i[] a = new i[]{new ek(i.a(""))};
}
