// Stand-in for the listener of the image chooser library whose obfuscated name the app uses
// (com.a.a.a.e; the library is not served to this build).
package com.a.a.a;

public interface e {

	/** The image was chosen. */
	void a(b image);

	/** Choosing failed; the reason. */
	void a(String reason);
}
