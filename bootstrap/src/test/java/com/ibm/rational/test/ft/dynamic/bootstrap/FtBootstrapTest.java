/*
 * Runs the agent start in this JVM with stdout captured, then checks the system properties it sets
 * and that a second start prints nothing.
 */
package com.ibm.rational.test.ft.dynamic.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** FtBootstrap.startAgent in this JVM; surefire points the install variable at the stand-in tree. */
public class FtBootstrapTest {

	static String startAgent() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			FtBootstrap.startAgent();
		} finally {
			// Restored in finally, so a start that throws doesn't leave later output captured.
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void startsTheBootstrapOnce() {
		String printed = startAgent();
		assertTrue(Boolean.getBoolean(FtBootstrap.DYNAMIC_JAVA_ENABLEMENT));
		assertTrue(printed, printed.contains("Bootstrap started, loaded by " + FtAgentClassLoader.class.getName()));
		assertTrue(Boolean.getBoolean(FtBootstrap.initializedProperty));
		// System properties last for the whole JVM, so the second start finds the bootstrap
		// initialized and prints nothing.
		assertEquals("", startAgent());
	}
}
