/*
 * Defines the receiver for messages posted by applets: a message name plus up to four string
 * arguments.
 */
package com.ibm.rational.test.ft.applets;

import java.applet.Applet;

public interface IAppletHelper 
{
	String START_COMPARATOR = "startComparator";  //$NON-NLS-1$
	String GOTO_SCRIPT = "gotoScript";  //$NON-NLS-1$
	
	void postMessage(Applet applet, String messageName, String arg0, String arg1,
					 String arg2, String arg3);
}
