/*
 * Points catalina.base at a temporary folder and checks that XmlWebInteractionConfigService writes
 * conf/webinteractionsdk.xml with defaults when it is missing. It then checks that replacing the
 * file later changes the server port, the server name and the logger level.
 */
package com.norrilio.contactcenter.webinteractionsdk.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlWebInteractionConfigServiceTest {

	/**
	 * Read when the instance is created, before the test changes it, so it can be put back
	 * afterwards.
	 */
	String catalinaBase = System.getProperty("catalina.base");

	@AfterEach
	void restore() {
		if (catalinaBase != null) {
			System.setProperty("catalina.base", catalinaBase);
		}
	}

	@Test
	void aMissingFileIsWrittenWithTheDefaultsAndAChangedOneIsReadAgain(@TempDir Path base) throws Exception {
		// Must be set before construction, since the file already exists right after the
		// constructor returns.
		System.setProperty("catalina.base", base.toString());
		XmlWebInteractionConfigService service = new XmlWebInteractionConfigService();
		Path file = base.resolve("conf/webinteractionsdk.xml");
		assertTrue(Files.readString(file).contains("<server-port>6021</server-port>"));
		assertEquals(6021, service.getServerPort());
		assertEquals("default-client-id", service.getClientId());

		Path changed = base.resolve("conf/changed.tmp");
		Files.writeString(changed, Files.readString(file).replace("<server-port>6021<", "<server-port>7021<")
				.replace("<server-name>localhost<", "<server-name>cc.example<").replace("INFO", "DEBUG"));
		// Writing beside the target and moving atomically means the service never reads a
		// half-written file.
		Files.move(changed, file, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		// The reload happens in the background, so this polls for up to about 10 s (100 × 100 ms).
		for (int i = 0; i < 100 && service.getServerPort() == 6021; i++) {
			Thread.sleep(100);
		}
		assertEquals(7021, service.getServerPort());
		assertEquals("cc.example", service.getServerName());
		assertEquals(Level.DEBUG, LogManager.getLogger("com.norrilio.contactcenter.webinteractionsdk").getLevel());
	}
}
