package com.ibm.rational.test.ft.dynamic.bootstrap;

import java.lang.instrument.Instrumentation;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Java agent entry point. It can be loaded at startup (premain) or attached dynamically
 * (agentmain); in both cases it stores the Instrumentation instance once and starts the bootstrap.
 */
public class FtAgent {

	static Instrumentation ins;

	public static void agentmain(String args, Instrumentation inst) {
		// Only the first Instrumentation is kept; a later agentmain or premain call in the same
		// JVM returns without starting the bootstrap again.
		if (ins == null) {
			ins = inst;
			initializeBootstrap();
		}
	}

	/**
	 * Java Agent premain method. Stores the Instrumentation instance on the first call and starts the bootstrap.
	 */
	public static void premain(String args, Instrumentation inst) {
		if (ins == null) {
			ins = inst;
			initializeBootstrap();
		}
	}

	/**
	 * This method sets the JVM level property enabling dynamic Java support and starts the bootstrap
	 * unless it is already running.
	 */
	
	public static void initializeBootstrap() {
			// Runs privileged so the property writes work under a security manager; any exception
			// is traced rather than thrown back to the agent's caller.
			AccessController.doPrivileged(new PrivilegedAction(){
					public Object run(){
						try {
							System.setProperty("rational.test.ft.dynamic.enable.java",Boolean.TRUE.toString());
							if(!Boolean.getBoolean("rational.test.ft.bootstrap.running"))
							   new FtBootstrapInitializer();
						}catch(Exception all) {
							Trace.trace("Exception while setting the system properties"+ all.toString());
						}
						return null;
					}
				});
	}
	
	/**
	 * <p>This method can be used to obtain an instance of Instrumentation class.</p>
	 * @return The Instrumentation instance passed to the agent, or null if the agent was not started.
	 */

	public static Instrumentation getInstrumentation() {
		return ins;
	}
}
