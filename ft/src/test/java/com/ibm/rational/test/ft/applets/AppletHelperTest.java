/*
 * Registers a helper that records each message as its name and four arguments, then drives the
 * applet's two actions and checks what arrives.
 */
package com.ibm.rational.test.ft.applets;

import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A helper registered by the viewer hosting the log gets the applet's messages. */
public class AppletHelperTest {

	@Test
	public void messagesReachTheRegisteredHelper() {
		final List<String> got = new ArrayList<String>();
		HtmlLogComparatorApplet applet = new HtmlLogComparatorApplet();
		applet.init();
		HtmlLogComparatorApplet.setAppletHelper(new IAppletHelper() {
			public void postMessage(Applet from, String messageName, String arg0, String arg1, String arg2, String arg3) {
				got.add(messageName + " " + arg0 + " " + arg1 + " " + arg2 + " " + arg3);
			}
		});
		// The String overload leaves the helper above in place, since both later messages still
		// arrive.
		HtmlLogComparatorApplet.setAppletHelper("no helper");
		applet.gotoScript("Script1", 12);
		applet.startComparatorEx("base", "exp", "act", "file://C:/ws/P_logs/S/index.html");
		assertEquals(2, got.size());
		// gotoScript fills only the first two arguments, and concatenation turns the unset ones
		// into the text null.
		assertEquals(IAppletHelper.GOTO_SCRIPT + " Script1 12 null null", got.get(0));
		assertEquals(IAppletHelper.START_COMPARATOR + " base exp act file://C:/ws/P_logs/S/index.html", got.get(1));
	}
}
