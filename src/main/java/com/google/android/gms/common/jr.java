/*
 * Holds a one-element static array of i, filled with a js built from i.a("") when the class
 * initializes.
 */
package com.google.android.gms.common;

final class jr {
    static final i[] a = {
            new js(i.a(""))
    };
}
