// Stand-in for the Play Services internal class com.google.android.gms.common.ep (obfuscated, not
// served to this build): only the constructor that an array in src/main/java/com/google/android/gms/common calls.
package com.google.android.gms.common;

final class ep extends i {

	ep(byte[] data) {
		super(data);
	}
}
