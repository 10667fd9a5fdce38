/*
 * Stand-in for RFT's own bootstrap, which can't be had here: it only marks the
 * bootstrap as running and says who loaded it.
 */
package com.rational.test.ft.bootstrap;

public class Bootstrap {

	public Bootstrap() {
		System.setProperty("rational.test.ft.bootstrap.running", Boolean.TRUE.toString());
		System.out.println("Bootstrap started, loaded by " + getClass().getClassLoader());
	}
}
