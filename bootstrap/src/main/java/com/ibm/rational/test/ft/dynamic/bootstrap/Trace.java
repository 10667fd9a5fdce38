/*
 * Prints messages to standard output only if the rftDebug system property was true when the class
 * was initialized.
 */
package com.ibm.rational.test.ft.dynamic.bootstrap;

public class Trace {
	private static boolean isTraceEnabled = Boolean.getBoolean("rftDebug");

	public static void trace(String message) {
		if (!isTraceEnabled) return;
		System.out.println(message);
	}
}
