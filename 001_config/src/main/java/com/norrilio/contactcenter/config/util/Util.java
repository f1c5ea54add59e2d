package com.norrilio.contactcenter.config.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Helpers shared by the configuration classes.
 */
public class Util {

	/**
	 * Name of this machine, used for the default server addresses; "localhost" when it cannot be
	 * resolved.
	 */
	public static String getHostname() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}
}
