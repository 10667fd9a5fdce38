/*
 * Stand-in for the host: it plays the part of RFT's HTML log page and the
 * browser's Java plug-in that loads HtmlLogComparatorApplet, and no more.
 *
 * HtmlLogPage <baseline> <expected> <actual> <logLocation>
 * HtmlLogPage gotoScript <script> <line>
 */
import com.ibm.rational.test.ft.applets.HtmlLogComparatorApplet;
import com.ibm.rational.test.ft.applets.IAppletHelper;

import java.applet.Applet;

/**
 * The java.applet API is deprecated for removal, which would otherwise warn here.
 */
@SuppressWarnings("removal")
public class HtmlLogPage {

	public static void main(String[] args) {
		HtmlLogComparatorApplet applet = new HtmlLogComparatorApplet();
		applet.init();
		// A helper is registered only for gotoScript; the four-argument form runs with none.
		if (args.length == 3 && args[0].equals(IAppletHelper.GOTO_SCRIPT)) {
			// the viewer hosting the log registers its helper
			HtmlLogComparatorApplet.setAppletHelper(new IAppletHelper() {
				public void postMessage(Applet applet, String messageName, String arg0, String arg1,
						String arg2, String arg3) {
					System.out.println("Viewer got " + messageName + "(" + arg0 + ", " + arg1
							+ ", " + arg2 + ", " + arg3 + ")");
				}
			});
			// A line that is not a number throws NumberFormatException.
			applet.gotoScript(args[1], Integer.parseInt(args[2]));
		} else if (args.length == 4) {
			applet.startComparatorEx(args[0], args[1], args[2], args[3]);
		} else {
			System.out.println("Usage: HtmlLogPage <baseline> <expected> <actual> <logLocation>");
			System.out.println("       HtmlLogPage gotoScript <script> <line>");
		}
	}
}
