/*
 * Lists the app types; only the single constant APP is defined.
 */
package com.sellevio.member;

public enum AppType {
	
	APP,
	
}
