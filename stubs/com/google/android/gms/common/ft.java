// Stand-in for the Play Services internal class com.google.android.gms.common.ft (obfuscated, not
// served to this build): only the constructor that an array in src/main/java/com/google/android/gms/common calls.
package com.google.android.gms.common;

final class ft extends i {

	ft(byte[] data) {
		super(data);
	}
}
