/*
 * Marker type that bounds the controller's generic load and save methods.
 */
package com.norrilio.contactcenter.config;

public interface OsccConfig {

}
