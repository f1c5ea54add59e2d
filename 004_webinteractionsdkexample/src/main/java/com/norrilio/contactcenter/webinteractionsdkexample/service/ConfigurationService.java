/*
 * Loads the connection settings for the web interaction API once, when Spring creates the service.
 * It finds or creates an XML file under the Tomcat conf directory and unmarshals it with JAXB into
 * a Configuration. It then re-reads the address, client id and secret from the DOM, trimmed.
 * WebInteractionSDKService reads these values through the getters.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.service;

import com.norrilio.contactcenter.webinteractionsdkexample.model.config.Configuration;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Service
public class ConfigurationService {

	 /**
	  * Assigned by createOrReadConfigFile; stays null if that step throws.
	  */
	 Configuration config;
	 
	 private static final String WEBINTERACTIONSDK_ADDRESS_TAG = "address";
	 private static final String CLIENT_ID_TAG = "client-id";
	 private static final String CLIENT_SECRET_TAG = "client-secret";
	 
	public ConfigurationService()
	{
		this.readXMLConfiguration();
	}
	
	/**
	 * createOrReadConfigFile must run first, because it assigns config before the setters write to
	 * it. A missing tag makes item(0) null, so the exception is printed and the remaining settings
	 * keep their JAXB values.
	 */
	private void readXMLConfiguration() {
		try {
			File xmlFile = createOrReadConfigFile();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			/* reject DOCTYPE declarations to prevent external entity resolution */
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(xmlFile);
			document.getDocumentElement().normalize();
			Element el = document.getDocumentElement();
			config.setWebInteractionSDKUrl(el.getElementsByTagName(WEBINTERACTIONSDK_ADDRESS_TAG).item(0).getTextContent().trim());
			config.setClientId(el.getElementsByTagName(CLIENT_ID_TAG).item(0).getTextContent().trim());		
			config.setClientSecret(el.getElementsByTagName(CLIENT_SECRET_TAG).item(0).getTextContent().trim());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Resolves catalina.base/conf/webinteractionexample.xml, for example
	 * /opt/tomcat/conf/webinteractionexample.xml; an unset property makes the path start with
	 * "null". A missing file is first written as a formatted default Configuration, so the
	 * unmarshal reads those defaults.
	 */
	private File createOrReadConfigFile() {
		File file = null;
		try {
			String filePath = System.getProperty("catalina.base") + File.separator + "conf";
			String fileName = "webinteractionexample.xml";
			file = new File(filePath + File.separator + fileName);
			JAXBContext jaxbContext = JAXBContext.newInstance(Configuration.class);
			if (null == file || !file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
				jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				jaxbMarshaller.marshal(new Configuration(), file);
			}
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			config = (Configuration) jaxbUnmarshaller.unmarshal(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	public String getWebInteractionSDKUrl() {
		return config.getWebInteractionSDKUrl();
	}

	public String getClientId() {
		return config.getClientId();
	}

	public String getClientSecret() {
		return config.getClientSecret();
	}
	
	/**
	 * Returns false, so createHttpClient keeps the default certificate and hostname checks.
	 */
	public boolean ignoreSSL() {
		return false;
	}

}
