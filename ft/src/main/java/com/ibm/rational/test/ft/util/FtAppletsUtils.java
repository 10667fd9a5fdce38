package com.ibm.rational.test.ft.util;

import java.io.File;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Properties;

/**
 * 
 *
 * This class is used for getting the FT Environment variable 
 * from the JVM 
 * 
 */
public class FtAppletsUtils {

	private static final String EMPTY                  = "";

	// Members
	private static final String TOKEN_PROPERTIES       = "token_ftapplets.properties";
	/**
	 * This must stay declared before the constants below. Static initializers run in order, so a
	 * later null assignment would throw away the loaded file.
	 */
	private static Properties   properties             = null;

	public static final String FT_INSTALL_ENV = getProperty("FT_INSTALL_ENV");
	public static final String FT_JAR         = getProperty("FT_JAR");

	
	private static void loadPropertiesFile() {

		// Loaded as a resource stream relative to this class.
		InputStream inputStream = null;
		try {
			inputStream = FtAppletsUtils.class
					.getResourceAsStream(TOKEN_PROPERTIES);
			if (inputStream != null) {
				properties = new Properties();
				properties.load(inputStream);
			}

		} catch (Exception ex) {
			System.out.println("Exception reading token properties "
					+ TOKEN_PROPERTIES + ":" + ex.getMessage());
		} finally {
			try {
				inputStream.close();
			} catch (Exception ex1) {
			}
		}
	}

    private static String getProperty(String prop) {
    	if(properties == null)
    		loadPropertiesFile();
		// The value is trimmed, so whitespace around it in the properties file is dropped.
		return properties.getProperty(prop).trim();
	}
    
	private static String getenv(final String env) {

		String result = null;

		// A null or blank name returns null silently. A missing, blank or rejected value prints an
		// error first.
		if (env != null && !env.trim().equals(EMPTY)) {
			result = (String) AccessController
					.doPrivileged(new PrivilegedAction() {
						public String run() {
							return System.getenv(env);
						}
					});
			if (result != null) {
				result = result.trim();
				if (!result.equals(EMPTY)) {

					if (verifyEnvVar(result))
						return result;

				}
			}
			System.out.println("Error: Returning  null for " + env);
			return null;
		}

		return result;
	}

	// Rejects values with wildcards or starting with a delete command.
	private static boolean verifyEnvVar(String envVar) {

		boolean valid = true;

		// Lowercasing makes the prefix checks ignore case, so "DEL " is rejected too.
		envVar = envVar.toLowerCase();

		if (envVar.contains("*") || envVar.contains("?")
				|| envVar.startsWith("del ") || envVar.startsWith("rm ")) {
			System.out.println("Error: Invalid Env Var value");
			valid = false;
		}

		return valid;
	}

	/**
	 * Returns the FT installation directory Method also verifies the
	 * environment variable.
	 *
	 * @return ft install dir get from environment variable FT_INSTALL_ENV
	 */
	public static String getInstallDir() {
		// FT_INSTALL_ENV holds the name of the environment variable, not the directory itself.
		return getenv(FT_INSTALL_ENV);
	}

	public static String getFTJarPath() {
		return (getInstallDir() + File.separator + FT_JAR);
	}

	
}
