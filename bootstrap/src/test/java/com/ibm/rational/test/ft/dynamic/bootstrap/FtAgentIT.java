/*
 * Starts a separate JVM with the built agent jar and the "-version" command, then checks its
 * merged output for the agent's messages. runWithAgent sets only the install-directory variable,
 * so the tests differ in whether it points at a built install, is unset, or holds a value the
 * agent rejects.
 */
package com.ibm.rational.test.ft.dynamic.bootstrap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;

/** The built ftbootstrap.jar as -javaagent of a child JVM that runs "java -version". */
public class FtAgentIT {

	static String runWithAgent(String installDir) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-DrftDebug=true", "-javaagent:" + new File("target/ftbootstrap.jar").getAbsolutePath(), "-version");
		// Removed first so the child never inherits the variable from this process; null then
		// means unset.
		pb.environment().remove("IBM_RATIONAL_RFT_INSTALL_DIR");
		if (installDir != null)
			pb.environment().put("IBM_RATIONAL_RFT_INSTALL_DIR", installDir);
		// Merged because java -version writes to stderr, and only this stream is read.
		Process process = pb.redirectErrorStream(true).start();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		for (int b; (b = in.read()) != -1;)
			printed.write(b);
		// The output is read to its end before waiting, so a full pipe can't stall the child.
		process.waitFor();
		return printed.toString();
	}

	@Test
	public void startsTheBootstrapFromTheInstall() throws Exception {
		String printed = runWithAgent(new File("../stubs/target/FunctionalTester/bin").getAbsolutePath());
		assertTrue(printed, printed.contains("Calling Bootstrap"));
		assertTrue(printed, printed.contains("Bootstrap started, loaded by " + FtAgentClassLoader.class.getName()));
		assertTrue(printed, printed.contains("After calling Bootstrap"));
		assertTrue(printed, printed.contains("version"));
	}

	@Test
	public void runsTheProgramWithoutAValidInstall() throws Exception {
		for (String installDir : new String[] { null, "C:\\IBM\\*\\FunctionalTester\\bin" }) {
			String printed = runWithAgent(installDir);
			assertTrue(printed, printed.contains("FT Installation Directory is missing"));
			assertFalse(printed, printed.contains("Bootstrap started"));
			assertTrue(printed, printed.contains("version"));
		}
	}
}
