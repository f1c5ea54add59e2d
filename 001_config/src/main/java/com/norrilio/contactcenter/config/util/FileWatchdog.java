/*
 * Keeps one WatchService and a map from absolute file paths to their listeners. The service and
 * its daemon thread are created on the first watchFile call. watchFile registers the file's folder
 * for create and modify events and then stores the listener. The thread blocks on each signalled
 * key, resolves every event's file name against that key's folder and calls the listeners stored
 * under the resulting path.
 */
package com.norrilio.contactcenter.config.util;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches configuration files and calls their listeners each time a file is created or modified.
 * One daemon thread serves every watched folder.
 */
public enum FileWatchdog {
	INSTANCE;

	/**
	 * Keys are absolute, normalized paths, so they equal the folder-resolved event paths the
	 * thread looks up; a listener added twice for one file is called twice.
	 */
	private final Map<Path, List<FileChangeListener>> listeners = new ConcurrentHashMap<>();
	private WatchService watchService;

	public synchronized void watchFile(final String filePath, final FileChangeListener listener) {
		final Path file = Paths.get(filePath).toAbsolutePath().normalize();
		try {
			if (watchService == null) {
				watchService = FileSystems.getDefault().newWatchService();
				final Thread thread = new Thread(this::run, "config-file-watchdog");
				thread.setDaemon(true);
				thread.start();
			}
			file.getParent().register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
					StandardWatchEventKinds.ENTRY_MODIFY);
		} catch (final IOException e) {
			e.printStackTrace();
			// On an IOException the listener is never stored, so it will not be called.
			return;
		}
		listeners.computeIfAbsent(file, k -> new CopyOnWriteArrayList<>()).add(listener);
	}

	private void run() {
		while (true) {
			final WatchKey key;
			try {
				key = watchService.take();
			} catch (final InterruptedException e) {
				return;
			}
			final Path folder = (Path) key.watchable();
			for (final WatchEvent<?> event : key.pollEvents()) {
				if (event.context() instanceof Path) {
					final List<FileChangeListener> fileListeners = listeners
							.get(folder.resolve((Path) event.context()));
					if (fileListeners != null) {
						fileListeners.forEach(FileChangeListener::onChange);
					}
				}
			}
			// Without reset the key is not requeued and its folder delivers no further events.
			key.reset();
		}
	}
}
