package com.quarelia.dm._legacy;

import java.net.URL;

import javax.swing.JComponent;

/** Imports the address dropped on a {@link FileDropHandler}'s component, once the drop is over. */
class UrlImport implements Runnable {

	final FileDropHandler handler;

	final JComponent component;

	final URL url;

	UrlImport(FileDropHandler handler, JComponent component, URL url) {
		this.handler = handler;
		this.component = component;
		this.url = url;
	}

	@Override
	public void run() {
		handler.importUrl(component, url);
	}
}
