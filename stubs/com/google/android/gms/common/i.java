// Stand-in for the Play Services internal class com.google.android.gms.common.i (obfuscated, not
// served to this build): only what src/main/java/com/google/android/gms/common needs to compile.
package com.google.android.gms.common;

import java.nio.charset.Charset;

class i {

	i(byte[] data) {
	}

	/** The string's characters as bytes (ISO-8859-1). */
	static byte[] a(String s) {
		return s.getBytes(Charset.forName("ISO-8859-1"));
	}
}
