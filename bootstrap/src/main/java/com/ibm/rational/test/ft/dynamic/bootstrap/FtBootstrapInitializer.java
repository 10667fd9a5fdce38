/*
 * Finds a bootstrap jar next to an install directory named by an environment variable, then
 * instantiates a bootstrap class loaded from that jar through FtAgentClassLoader. The constructor
 * calls run() directly, so the whole search and load happen on the caller's thread. When a step
 * finds nothing, it traces the fact and stops quietly.
 */
package com.ibm.rational.test.ft.dynamic.bootstrap;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;

public class FtBootstrapInitializer extends Thread{
	
	private static final String SDP_INSTALL_PATH = "IBM_RATIONAL_RFT_INSTALL_DIR";
	private static final String ignoreEclipseRunningProperty = "rational.test.ft.bootstrap.ignore.eclipse.startTime";
	private FtAgentClassLoader agentClassLoader;
	
	private String ENABLER_WSW_PLUGIN = "com.rational.test.ft.enabler.wsw";
	private String ECLIPSE_ENABLER_DIR = "EclipseEnabler";
	private String ECLIPSE_PLUGINS_DIR = "plugins";
	private String BOOTSTRAP_CLASS = "com.rational.test.ft.bootstrap.Bootstrap";
	
	public FtBootstrapInitializer(){
		setDaemon(true);
		setName("FtBootstrapInitializer");
		run();
	}

	/**
	 * This is a case-insensitive check that rejects values containing * or ?, or starting with
	 * "del " or "rm ".
	 */
	private boolean verifyEnvVar(String envVar) {
		boolean valid = true;
		envVar = envVar.toLowerCase();
		if (envVar.contains("*") || envVar.contains("?") || envVar.startsWith("del ") || envVar.startsWith("rm "))
			valid = false;
		return valid;
	}
	public void run(){
		// The property is set before any check, so it stays set even when the search below gives
		// up.
		System.setProperty(ignoreEclipseRunningProperty,Boolean.TRUE.toString());
		//Get the install Path
		String envVar = System.getenv(SDP_INSTALL_PATH);
		String rftInstallDir = (envVar != null && verifyEnvVar(envVar)) ? envVar : null;
		if (rftInstallDir == null) {
			Trace.trace("FT Installation Directory is missing");
			return;
		}
		// The enabler folder is looked for beside the install directory, not inside it: for
		// /opt/x/ft the code checks /opt/x/EclipseEnabler/plugins.
		File rftInstall = new File(rftInstallDir).getParentFile();
		File eclipseEnableDir = new File(rftInstall, ECLIPSE_ENABLER_DIR);
		if (!eclipseEnableDir.exists()) {
			Trace.trace("eclipseeEnablerDir not found");
			return;
		}
		File pluginsDir = new File(eclipseEnableDir, ECLIPSE_PLUGINS_DIR);
		if (!pluginsDir.exists()) {
			Trace.trace("Plugins dir not found");
			return;
		}
		Trace.trace("Plugins dir found");
		// The filter accepts any entry whose name starts with the plugin id, so suffixed folder
		// names also match. Only the first entry returned is used.
		File[] bootstrapDir = pluginsDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(ENABLER_WSW_PLUGIN);
			}
		});
		if (bootstrapDir == null || bootstrapDir.length == 0) {
			Trace.trace("bootstrapDir not found");
			return;
		}
		Trace.trace("bootstrap Dir found");
		File rationalFtBootStrapJar = new File(bootstrapDir[0], "rational_ft_bootstrap.jar");
		if (!rationalFtBootStrapJar.exists()) {
			Trace.trace("rational_ft_bootstrap.jar dosen;t exist");
			return;
		}		
		// The parent is this class's loader, which is consulted after the system loader and before
		// the jar.
		agentClassLoader = new FtAgentClassLoader(rationalFtBootStrapJar.getPath(), FtBootstrapInitializer.class.getClassLoader());
		try {
			Class bootstrapClass = agentClassLoader.loadClass(BOOTSTRAP_CLASS);
			Constructor[] bootstrapConstructors = bootstrapClass.getConstructors();
			if (bootstrapConstructors != null && bootstrapConstructors.length > 0) {
				Trace.trace("Calling Bootstrap");
				// Calls whichever public constructor comes first, with no arguments. Any failure,
				// including a missing class, is traced by its message only.
				bootstrapConstructors[0].newInstance(new Object[] {});
				Trace.trace("After calling Bootstrap");
			}
		} catch (Exception e) {
			Trace.trace(e.getMessage());
		}
		
	}
}
