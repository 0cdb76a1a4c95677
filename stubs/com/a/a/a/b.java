// Stand-in for the chosen image of the image chooser library whose obfuscated name the app uses
// (com.a.a.a.b; the library is not served to this build).
package com.a.a.a;

public class b {

	private final String filePath;

	b(String filePath) {
		this.filePath = filePath;
	}

	/** The chosen image's file path. */
	public String a() {
		return filePath;
	}
}
