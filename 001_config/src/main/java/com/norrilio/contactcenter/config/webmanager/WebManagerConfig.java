package com.norrilio.contactcenter.config.webmanager;

import com.norrilio.contactcenter.config.OsccConfig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of webmanager.xml in the Tomcat conf folder.
 */
@XmlRootElement(name = "webmanager-config")
@XmlAccessorType(XmlAccessType.FIELD)
public class WebManagerConfig implements OsccConfig {

}
