package com.norrilio.contactcenter.config;

import com.norrilio.contactcenter.config.emailrelay.ServiceConfig;
import com.norrilio.contactcenter.config.mobilesupervisor.MobileSupervisorConfig;
import com.norrilio.contactcenter.config.openmedia.OpenMediaConfig;
import com.norrilio.contactcenter.config.restsdk.RestSdkConfig;
import com.norrilio.contactcenter.config.util.FileChangeListener;
import com.norrilio.contactcenter.config.util.FileWatchdog;
import com.norrilio.contactcenter.config.virtualagent.VirtualAgentConfig;
import com.norrilio.contactcenter.config.webagent.WebAgentConfig;
import com.norrilio.contactcenter.config.webinteractionsdk.WebInteractionSDKConfig;
import com.norrilio.contactcenter.config.webmanager.WebManagerConfig;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Reads and writes each configuration type as formatted XML through JAXB. The file is picked by
 * the exact class.
 */
public class OsccConfigController {

	/**
	 * Gets the configuration file for the given class
	 * 
	 * @param klass
	 * @return
	 */
	private String getConfigFilePath(final Class<?> klass) {
		// The checks use equals, so a subclass of a listed type matches nothing and gets null.
		if (MobileSupervisorConfig.class.equals(klass)) {
			return ConfigFiles.getMobileSupervisorPath();
		}

		if (OpenMediaConfig.class.equals(klass)) {
			return ConfigFiles.getOpenMediaConfigPath();
		}

		if (RestSdkConfig.class.equals(klass)) {
			return ConfigFiles.getRestSdkConfigPath();
		}

		if (VirtualAgentConfig.class.equals(klass)) {
			return ConfigFiles.getVirtualAgentConfigPath();
		}

		if (WebAgentConfig.class.equals(klass)) {
			return ConfigFiles.getWebAgentConfigPath();
		}

		if (WebManagerConfig.class.equals(klass)) {
			return ConfigFiles.getWebManagerConfigPath();
		}

		if (WebInteractionSDKConfig.class.equals(klass)) {
			return ConfigFiles.getWebInteractionSDKConfigPath();
		}

		if (ServiceConfig.class.equals(klass)) {
			return ConfigFiles.getEmailRelayConfigPath();
		}

		/* Returns null for any other object */
		return null;
	}

	/**
	 * Loads the configuration, if it not exists it will create a new one
	 * 
	 * @return the configuration loaded data
	 */
	public <T extends OsccConfig> T getConfiguration(final Class<T> klass) {
		// If the file is missing, a default instance is saved and returned. A file that cannot be
		// parsed, or a class with no mapped file, throws IllegalStateException.
		return klass.cast(read(getConfigFilePath(klass), klass));
	}

	public void addFileChangeListener(final FileChangeListener fileChangeListener, final Class<? extends OsccConfig> klass) {
		if (fileChangeListener == null) {
			throw new NullPointerException("file change lister cannot be null");
		}

		// Both checks run before anything is registered, so a rejected call leaves the watchdog
		// untouched.
		final String configFilePath = getConfigFilePath(klass);
		if (configFilePath == null) {
			throw new NullPointerException("could not find a config file for this class");
		}

		FileWatchdog.INSTANCE.watchFile(configFilePath, fileChangeListener);
	}

	/**
	 * Reads the file if it exists, or creates one with the default values
	 * 
	 * @param filename
	 * @param klass
	 *            class to be used to read the file
	 * @return
	 */
	private OsccConfig read(final String filename, final Class<? extends OsccConfig> klass) {
		try {
			final File file = new File(filename);
			// A missing file is routed to the FileNotFoundException catch, which writes the
			// defaults. Any other failure is thrown on.
			if (!file.exists()) {
				throw new FileNotFoundException("there is not configuration file");
			}

			JAXBContext jaxbContext = JAXBContext.newInstance(klass);

			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			return (OsccConfig) unmarshaller.unmarshal(file);

		} catch (final FileNotFoundException e) {
			return createDefaultConfiguration(filename, klass);
		} catch (final Exception e) {
			throw new IllegalStateException("could not read the configuration file " + filename, e);
		}
	}

	/**
	 * Creates a configuration with default values and saves the file
	 * 
	 * @param filename
	 * @return
	 */
	private OsccConfig createDefaultConfiguration(final String filename, final Class<? extends OsccConfig> klass) {
		try {
			// The class needs an accessible no-argument constructor. Its field initializers and
			// constructor body make up the defaults written to disk.
			final OsccConfig config = klass.newInstance();
			writeConfiguration(filename, config);
			return config;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private OsccConfig writeConfiguration(final String filename, final OsccConfig config) {
		try {
			// The context comes from the runtime class, so that class's root element annotation
			// names the document.
			final JAXBContext jaxbContext = JAXBContext.newInstance(config.getClass());

			final Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(config, new File(filename));
			return config;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void updateConfiguration(final OsccConfig config) {
		if (config == null) {
			throw new NullPointerException("config cannot be null");
		}

		// For a class with no mapped file the path is null; that, like any failed write, throws.
		final String configFilePath = getConfigFilePath(config.getClass());
		if (writeConfiguration(configFilePath, config) == null) {
			throw new IllegalStateException("could not write the configuration file " + configFilePath);
		}
	}

	public boolean existsConfiguration(final Class<? extends OsccConfig> klass) {
		final String configFilePath = getConfigFilePath(klass);
		// For a class with no mapped file the path is null, and new File throws
		// NullPointerException here.
		final File file = new File(configFilePath);
		return file.exists();
	}

}
