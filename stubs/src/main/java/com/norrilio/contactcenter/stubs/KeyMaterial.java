package com.norrilio.contactcenter.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Key and trust store of the stand-ins' SSL listeners (the contact center server's SSL port and
 * the CMS's HTTPS port). Made once with the JDK's keytool under java.io.tmpdir: a self-signed key
 * for localhost / 127.0.0.1 and a PKCS12 trust store holding its certificate, password "changeit".
 */
final class KeyMaterial {

	static final String PASSWORD = "changeit";
	private static final String ALIAS = "contactcenter-stubs";
	private static final Path DIR = Paths.get(System.getProperty("java.io.tmpdir"), "contactcenter-stubs-ssl");
	private static final Path KEY_STORE = DIR.resolve("stubs-keystore.p12");
	private static final Path TRUST_STORE = DIR.resolve("stubs-truststore.p12");

	private KeyMaterial() {
	}

	/** The trust store, made first if missing. */
	static synchronized Path trustStore() {
		try {
			create();
		} catch (IOException e) {
			throw new IllegalStateException("could not create the stand-in's key with keytool: " + e.getMessage(), e);
		}
		return TRUST_STORE;
	}

	/** An SSL context serving the stand-in's key. */
	static SSLContext serverContext() throws IOException {
		trustStore();
		try (InputStream in = Files.newInputStream(KEY_STORE)) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, PASSWORD.toCharArray());
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keyStore, PASSWORD.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("could not load " + KEY_STORE + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Builds both stores in a fresh folder and renames it into place, so processes starting at the
	 * same time end up with one matching pair.
	 */
	private static void create() throws IOException {
		if (Files.exists(KEY_STORE) && Files.exists(TRUST_STORE)) {
			return;
		}
		Path work = Files.createTempDirectory(DIR.getParent(), "contactcenter-stubs-ssl-");
		Path keyStore = work.resolve(KEY_STORE.getFileName());
		Path certificate = work.resolve("stubs.cer");
		keytool("-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=localhost, OU=stand-in, O=contactcenter stubs", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
		keytool("-exportcert", "-alias", ALIAS, "-keystore", keyStore.toString(), "-storepass", PASSWORD,
				"-file", certificate.toString());
		keytool("-importcert", "-noprompt", "-alias", ALIAS, "-file", certificate.toString(), "-storetype", "PKCS12",
				"-keystore", work.resolve(TRUST_STORE.getFileName()).toString(), "-storepass", PASSWORD);
		Files.delete(certificate);
		try {
			Files.move(work, DIR);
		} catch (FileAlreadyExistsException | DirectoryNotEmptyException e) {
			if (Files.exists(KEY_STORE) && Files.exists(TRUST_STORE)) {
				// another process was first; use its pair
				deleteFolder(work);
			} else {
				// an incomplete folder left by an earlier run
				deleteFolder(DIR);
				Files.move(work, DIR);
			}
		}
		if (!Files.exists(KEY_STORE) || !Files.exists(TRUST_STORE)) {
			throw new IOException("stores missing in " + DIR);
		}
	}

	private static void deleteFolder(Path folder) throws IOException {
		try (var files = Files.list(folder)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.delete(file);
			}
		}
		Files.delete(folder);
	}

	private static void keytool(String... args) throws IOException {
		String javaHome = System.getenv("JAVA_HOME");
		Path tool = javaHome == null ? null : Paths.get(javaHome, "bin", "keytool");
		if (tool == null || !Files.isExecutable(tool)) {
			tool = Paths.get(System.getProperty("java.home"), "bin", "keytool");
		}
		List<String> command = new java.util.ArrayList<>();
		command.add(tool.toString());
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		try {
			if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
				throw new IOException("keytool " + args[0] + " failed: " + output.trim());
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("interrupted while running keytool", e);
		}
	}
}
