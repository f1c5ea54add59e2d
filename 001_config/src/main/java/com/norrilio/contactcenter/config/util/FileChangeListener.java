/*
 * Callback with one no-argument method, onChange, carrying no change details.
 */
package com.norrilio.contactcenter.config.util;

public interface FileChangeListener {
	public void onChange();
}
