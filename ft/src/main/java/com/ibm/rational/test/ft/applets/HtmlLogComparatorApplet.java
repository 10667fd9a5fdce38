package com.ibm.rational.test.ft.applets;

import java.applet.Applet;
import java.awt.Button;

/**
 * <STRONG>HtmlLogComparatorApplet</STRONG> forwards log messages, such as a
 * request to start the comparator, to the registered
 * <code>IAppletHelper</code> or, when none is set, to
 * <code>LogAppletHelper</code>.
 */
public class HtmlLogComparatorApplet extends Applet {

	Button button = new Button("Compare"); //$NON-NLS-1$

	public void init() {
		// With no layout manager, the button keeps the explicit size and position set below.
		setLayout(null);
		button.setSize(100, 30);
		button.setLocation(0, 0);
		resize(100, 30);
	}

	public void startComparatorEx(String baseline, String expected,
			String actual, String logDir)
	{
		// Arguments go in the order baseline, expected, actual, log directory, and helpers read
		// them by position.
		postMessage("startComparator", baseline, expected, actual, logDir); //$NON-NLS-1$
	}
	
	// Utility methods to call the helper implementing the appropriate calls
	//
	public void postMessage(String messageName) {
		// The shorter overloads fill unused arguments with null, so every message reaches the
		// helper with four.
		postMessage(messageName, null, null, null, null);
	}

	public void postMessage(String messageName, String arg0) {
		postMessage(messageName, arg0, null, null, null);
	}

	public void postMessage(String messageName, String arg0, String arg1) {
		postMessage(messageName, arg0, arg1, null, null);
	}

	public void postMessage(String messageName, String arg0, String arg1,
							String arg2) {
		postMessage(messageName, arg0, arg1, arg2, null);
	}
    // Helper shared by all instances; only set when the given object is an IAppletHelper.
	private static IAppletHelper appletHelper = null;
	public static void setAppletHelper(Object ah)
	{
		// A null or non-helper object is ignored and the earlier helper stays in place; nothing
		// here clears it.
		if ((ah !=null) && (ah instanceof IAppletHelper)) {
		    appletHelper = (IAppletHelper)ah;
		}
	}
	
	public void postMessage(String messageName, String arg0, String arg1,
			String arg2, String arg3) {
		postMessage(this, messageName, arg0, arg1, arg2, arg3);
	}

	// Forwards to the registered helper, or to LogAppletHelper when none is set.
	public void postMessage(Applet applet, String messageName, String arg0,
			String arg1, String arg2, String arg3) {
		if (appletHelper != null) {
			appletHelper.postMessage(applet, messageName, arg0, arg1, arg2,
					arg3);
		} else {
		    LogAppletHelper.exec(applet, messageName, arg0, arg1, arg2, arg3);
		}
	}

	/**
	 * Posts a <code>"gotoScript"</code> message with the script name and the
	 * line number.
	 */
	public void gotoScript(String scriptName, int lineNumber) {
		// Helper arguments are strings, so the line number is sent as decimal text, e.g. 42
		// becomes "42".
		postMessage("gotoScript", scriptName, new Integer(lineNumber) //$NON-NLS-1$
				.toString());
	}

}
