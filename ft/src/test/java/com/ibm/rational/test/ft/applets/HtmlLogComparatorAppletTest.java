/*
 * Calls the comparator start with stdout captured and checks the printed command line, and in one
 * test the arguments a launched program really receives. The file arguments resolve beside the log
 * page, so the expected strings are built from LOG and the install variable.
 */
package com.ibm.rational.test.ft.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The comparator's start through the applet, as the log page calls it, with no
 * helper registered. Surefire sets the install variable to target/SDP\FunctionalTester\bin,
 * so RFT's javaw is target/SDP\jdk\jre\bin\javaw.
 */
public class HtmlLogComparatorAppletTest {

	private static final String LOG = "file://C:/ws/Project_logs/Script1/index.html";
	private static final String INSTALL = System.getenv("IBM_RATIONAL_RFT_INSTALL_DIR");
	/**
	 * Example: target/SDP\FunctionalTester\bin becomes target/SDP\jdk\jre\bin\javaw.
	 */
	private static final String JAVAW = INSTALL.replace("FunctionalTester\\bin", "jdk\\jre\\bin\\javaw");
	/**
	 * Common prefix of each printed command; C:/ws/Project is the datastore the applet derives
	 * from LOG.
	 */
	private static final String COMMAND = "cmdLine:\"" + JAVAW + "\" -classpath \"" + INSTALL
			+ File.separator + "rational_ft.jar\" com.rational.test.ft.rational_ft -datastore \"C:/ws/Project\" -baseline \"base\" ";

	static String startComparator(String baseline, String expected, String actual, String logDir) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			HtmlLogComparatorApplet applet = new HtmlLogComparatorApplet();
			applet.init();
			applet.startComparatorEx(baseline, expected, actual, logDir);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	static String commandLine(String printed) {
		// \R matches any line break; the method returns null when no command was printed, so the
		// assertion then fails.
		for (String line : printed.split("\\R"))
			if (line.startsWith("cmdLine:"))
				return line;
		return null;
	}

	@Test
	public void comparesExpectedWithActualBesideTheLog() {
		String printed = startComparator("base", "vp_expected.rftvp", "vp_actual.rftvp", LOG);
		assertEquals(COMMAND + "-compare \"C:/ws/Project_logs/Script1/vp_expected.rftvp\" \"C:/ws/Project_logs/Script1/vp_actual.rftvp\"",
				commandLine(printed));
		// No program is at JAVAW outside the next test, so the launch fails and the applet reports
		// it instead of throwing.
		assertTrue(printed, printed.contains("Exception while executing cmdline."));
	}

	@Test
	public void comparatorGetsEachValueAsOneArgument() throws Exception {
		File javaw = new File(JAVAW), got = new File(JAVAW + ".args");
		// The script writes each argument on its own line to a temp file, then renames it, so
		// .args appears only when complete.
		Files.write(javaw.toPath(), "#!/bin/sh\nprintf '%s\\n' \"$@\" > \"$0.tmp\" && mv \"$0.tmp\" \"$0.args\"\n".getBytes());
		javaw.setExecutable(true);
		try {
			startComparator("Release 1", "vp_expected.rftvp", "vp_actual.rftvp", LOG);
			// Polls up to 100 times at 100 ms, ten seconds in all, because the launched program
			// runs on its own.
			for (int i = 0; i < 100 && !got.exists(); i++)
				Thread.sleep(100);
			// Release 1 must arrive as one argument, without quote characters.
			assertEquals(Arrays.asList("-classpath", INSTALL + File.separator + "rational_ft.jar", "com.rational.test.ft.rational_ft",
					"-datastore", "C:/ws/Project", "-baseline", "Release 1", "-compare",
					"C:/ws/Project_logs/Script1/vp_expected.rftvp", "C:/ws/Project_logs/Script1/vp_actual.rftvp"),
					Files.readAllLines(got.toPath()));
		} finally {
			// Deleted so the other tests again find no program at JAVAW.
			javaw.delete();
			got.delete();
		}
	}

	@Test
	public void displaysExpectedAloneWithoutActual() {
		assertEquals(COMMAND + "-display \"C:/ws/Project_logs/Script1/vp_expected.rftvp\"",
				commandLine(startComparator("base", "vp_expected.rftvp", "", LOG)));
	}

	@Test
	public void launchesNothingWithoutFiles() {
		// No expected file and the text null as actual give no command to launch.
		String printed = startComparator(null, "", "null", LOG);
		assertTrue(printed, printed.contains("Couldnot get the commandline to execute"));
		assertFalse(printed, printed.contains("cmdLine:"));
	}
}
