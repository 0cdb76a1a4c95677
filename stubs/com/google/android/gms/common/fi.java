// Stand-in for the Play Services internal class com.google.android.gms.common.fi (obfuscated, not
// served to this build): only what src/main/java/com/google/android/gms/common needs to compile.
package com.google.android.gms.common;

abstract class fi extends i {

	fi(byte[] data) {
		super(data);
	}

	protected abstract byte[] b();
}
