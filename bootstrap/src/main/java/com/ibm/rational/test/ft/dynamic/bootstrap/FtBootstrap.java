package com.ibm.rational.test.ft.dynamic.bootstrap;

public class FtBootstrap{

	// Set the below property to indicate that bootstrap has been initialized
	public final static String initializedProperty="rational.test.ft.bootstrap.running"; 
	public final static String DYNAMIC_JAVA_ENABLEMENT = "rational.test.ft.dynamic.enable.java";
	
	/**
	 * Same steps as FtAgent.initializeBootstrap, but unprivileged, so a SecurityException reaches
	 * the caller.
	 */
	public static void startAgent(){

		System.setProperty(DYNAMIC_JAVA_ENABLEMENT, Boolean.TRUE.toString());
		if(!Boolean.getBoolean(initializedProperty))
			new FtBootstrapInitializer();
	}
}
