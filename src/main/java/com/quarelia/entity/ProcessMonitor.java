package com.quarelia.entity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Watches the browser process that a {@link BrowserLauncher} started: reads its output so that it never
 * blocks on a full pipe, waits for it to end, and where it fails opens the page with the desktop instead.
 */
class ProcessMonitor extends Thread {

	private final BrowserLauncher launcher;
	private final Process process;
	private final String url;

	ProcessMonitor(BrowserLauncher launcher, ThreadGroup group, String name, Process process, String url) {
		super(group, name);
		this.launcher = launcher;
		this.process = process;
		this.url = url;
		setDaemon(true);
	}

	@Override
	public void run() {
		final Thread errors = new Thread(getThreadGroup(), () -> drain(process.getErrorStream()), getName() + "-err");
		errors.setDaemon(true);
		errors.start();
		drain(process.getInputStream());
		try {
			final int exitCode = process.waitFor();
			if (exitCode != 0) {
				System.err.println("The browser ended with exit code " + exitCode + "; opening " + url + " with the desktop");
				launcher.openWithDesktop(url);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void drain(InputStream in) {
		final byte[] buffer = new byte[4096];
		try (InputStream stream = in) {
			while (stream.read(buffer) >= 0) {
				// the output is not needed
			}
		} catch (IOException e) {
			// the process has closed its output
		}
	}
}
