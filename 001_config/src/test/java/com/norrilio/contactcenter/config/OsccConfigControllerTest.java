/*
 * Exercises OsccConfigController against a temporary folder set as catalina.base, with the config
 * files under its conf folder. The tests cover defaults written for a missing file, an update read
 * back, a write that fails, a listener called after an edit on disk, refusals for a null listener,
 * an unmapped class and an unset catalina.base, and exact-name protocol parsing. All tests share
 * the one static folder, so a file written by one test stays there for the others.
 */
package com.norrilio.contactcenter.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrilio.contactcenter.config.emailrelay.Protocol;
import com.norrilio.contactcenter.config.emailrelay.RelayConfig;
import com.norrilio.contactcenter.config.openmedia.OpenMediaConfig;
import com.norrilio.contactcenter.config.util.FileChangeListener;
import com.norrilio.contactcenter.config.virtualagent.VirtualAgentConfig;
import com.norrilio.contactcenter.config.webinteractionsdk.WebInteractionSDKConfig;
import com.norrilio.contactcenter.config.webmanager.WebManagerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OsccConfigControllerTest {

	@TempDir
	static Path catalinaBase;

	private final OsccConfigController controller = new OsccConfigController();

	@BeforeAll
	static void setCatalinaBase() throws Exception {
		Files.createDirectories(catalinaBase.resolve("conf"));
		System.setProperty("catalina.base", catalinaBase.toString());
	}

	@AfterAll
	static void clearCatalinaBase() {
		System.clearProperty("catalina.base");
	}

	@Test
	void missingFileIsWrittenWithTheDefaultsAndReadBack() throws Exception {
		Path file = Paths.get(ConfigFiles.getWebInteractionSDKConfigPath());
		// The existence check has to run before getConfiguration, because that call writes the
		// missing file.
		assertFalse(controller.existsConfiguration(WebInteractionSDKConfig.class));

		WebInteractionSDKConfig config = controller.getConfiguration(WebInteractionSDKConfig.class);

		assertEquals(6021, config.getServerPort());
		assertTrue(Files.readString(file).contains("<server-port>6021</server-port>"));
		assertTrue(Files.readString(file).contains("<pilot-number>"));
		// This second read parses the file just written, so the nested defaults, such as the cms
		// client id, must survive the round trip.
		WebInteractionSDKConfig read = controller.getConfiguration(WebInteractionSDKConfig.class);
		assertEquals("default-client-id", read.getClientId());
		assertEquals("client-id", read.getWebRtcConfig().getCmsSystems().get(0).getClientCredentials().getId());
	}

	@Test
	void updateIsReadBackAndSeenToExist() {
		VirtualAgentConfig config = new VirtualAgentConfig();
		config.setBusinessunit("SALES");
		controller.updateConfiguration(config);

		assertTrue(controller.existsConfiguration(VirtualAgentConfig.class));
		assertEquals("SALES", controller.getConfiguration(VirtualAgentConfig.class).getBusinessunit());
	}

	@Test
	void failedUpdateIsThrown() throws Exception {
		// a folder where the file should be: the write fails, even for root
		Files.createDirectories(Paths.get(ConfigFiles.getWebManagerConfigPath()));
		assertThrows(IllegalStateException.class, () -> controller.updateConfiguration(new WebManagerConfig()));
	}

	@Test
	void changedFileCallsTheListener() throws Exception {
		// Reading first makes the controller write the file with its defaults, so the edit below
		// changes an existing file that contains "6016@".
		controller.getConfiguration(OpenMediaConfig.class);
		CountDownLatch changed = new CountDownLatch(1);
		FileChangeListener listener = changed::countDown;
		controller.addFileChangeListener(listener, OpenMediaConfig.class);

		Path file = Paths.get(ConfigFiles.getOpenMediaConfigPath());
		Files.writeString(file, Files.readString(file).replace("6016@", "6017@"));

		// The watchdog thread delivers the change event asynchronously, so the test waits on the
		// latch instead of checking at once.
		assertTrue(changed.await(30, TimeUnit.SECONDS));
	}

	@Test
	void unmappedClassesAndMissingCatalinaBaseAreRefused() {
		assertThrows(NullPointerException.class, () -> controller.addFileChangeListener(null, VirtualAgentConfig.class));
		assertThrows(NullPointerException.class,
				() -> controller.addFileChangeListener(() -> { }, OsccConfig.class));
		// The property is shared by every test in the class, so the finally block restores it even
		// when the assertion fails.
		System.clearProperty("catalina.base");
		try {
			assertThrows(NullPointerException.class, ConfigFiles::getWebAgentConfigPath);
		} finally {
			System.setProperty("catalina.base", catalinaBase.toString());
		}
	}

	@Test
	void relayProtocolIsTakenByItsExactName() {
		RelayConfig relay = new RelayConfig();
		relay.setProtocol("IMAP");
		assertEquals(Protocol.IMAP, relay.getProtocolEnum());
		// The lower-case name is refused, so protocol names are matched case-sensitively.
		assertThrows(IllegalArgumentException.class, () -> relay.setProtocol("smtp"));
	}
}
