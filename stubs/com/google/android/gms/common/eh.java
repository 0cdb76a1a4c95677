// Stand-in for the Play Services internal class com.google.android.gms.common.eh (obfuscated, not
// served to this build): only the constructor that an array in src/main/java/com/google/android/gms/common calls.
package com.google.android.gms.common;

final class eh extends i {

	eh(byte[] data) {
		super(data);
	}
}
