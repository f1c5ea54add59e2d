/*
 * Builds the file paths of the component XML configuration files, each under the conf folder of
 * the directory named by the catalina.base system property, except the email relay file, which is
 * resolved against the process's working directory. Each public getter passes its fixed file name
 * through getConfigurationFilePath, which asks getCatalinaFolder for the base on every call, so
 * nothing is cached and a missing property surfaces as a NullPointerException at lookup time.
 */
package com.norrilio.contactcenter.config;

import java.io.File;

public class ConfigFiles {

	/* file names */
	private static final String WEB_AGENT_CONFIG_FILE = "webagent.xml";
	private static final String WEB_MANAGER_CONFIG_FILE = "webmanager.xml";
	private static final String VIRTUAL_AGENT_CONFIG_FILE = "virtualagent.xml";
	private static final String REST_SDK_CONFIG_FILE = "restsdkws.xml";
	private static final String OPEN_MEDIA_CONFIG_FILE = "openmediaws.xml";
	private static final String MOBILE_SUPERVISOR = "osccwebservice.xml";
	private static final String WEBINTERACTIONSDK_CONFIG_FILE = "webinteractionsdk.xml";
	private static final String EMAIL_RELAY_CONFIG_FILE = "emailrelay.xml";

	/**
	 * Get the apache installation folder
	 * 
	 * @return the path
	 * @throws NullPointerException
	 *             when there is not catalina folder
	 */
	private static String getCatalinaFolder() throws NullPointerException {
		// Read on every call rather than cached, so the property must be set before any path is
		// requested.
		final String catalinaBase = System.getProperty("catalina.base");
		// Without this check the concatenation in getConfigurationFilePath would silently build a
		// path beginning with the text null.
		if (catalinaBase == null) {
			throw new NullPointerException("catalina.base path is null");
		}
		return catalinaBase;
	}

	/**
	 * Get the path of the configuration file
	 * 
	 * @return the path
	 * @throws NullPointerException
	 */
	private static String getConfigurationFilePath(final String fileName) throws NullPointerException {
		// With catalina.base set to /opt/tomcat and a slash separator, the web agent file becomes
		// /opt/tomcat/conf/webagent.xml.
		return getCatalinaFolder() + File.separator + "conf" + File.separator + fileName;
	}

	/* Gets the paths of all the configuration files */
	public static String getWebAgentConfigPath() throws NullPointerException {
		return getConfigurationFilePath(WEB_AGENT_CONFIG_FILE);
	}

	public static String getWebManagerConfigPath() throws NullPointerException {
		return getConfigurationFilePath(WEB_MANAGER_CONFIG_FILE);
	}

	public static String getVirtualAgentConfigPath() throws NullPointerException {
		return getConfigurationFilePath(VIRTUAL_AGENT_CONFIG_FILE);
	}

	public static String getRestSdkConfigPath() throws NullPointerException {
		return getConfigurationFilePath(REST_SDK_CONFIG_FILE);
	}

	public static String getOpenMediaConfigPath() throws NullPointerException {
		return getConfigurationFilePath(OPEN_MEDIA_CONFIG_FILE);
	}

	public static String getMobileSupervisorPath() throws NullPointerException {
		return getConfigurationFilePath(MOBILE_SUPERVISOR);
	}

	public static String getWebInteractionSDKConfigPath() throws NullPointerException {
		return getConfigurationFilePath(WEBINTERACTIONSDK_CONFIG_FILE);
	}

	public static String getEmailRelayConfigPath() throws NullPointerException {
		// Relative to the JVM working directory and independent of catalina.base, so unlike the
		// other getters it does not depend on that property being set.
		return "./" + EMAIL_RELAY_CONFIG_FILE;
	}
}
