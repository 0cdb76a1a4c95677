/*
 * Holds a static one-entry i array whose only element is an ey.
 */
package com.google.android.gms.common;

final class ex {
    static final i[] a = new i[]{new ey(i.a(""))};
}
