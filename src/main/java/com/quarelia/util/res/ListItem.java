package com.quarelia.util.res;

import java.io.File;

/**
 * The entries of an archive as resources (ResourceArchive.getBundle): each a new temporary file under the entry's
 * name that holds the entry's bytes.
 */
final class ListItem {

	private ListItem() {
	}

	/** The archive's entries, in their order, each as a resource that holds its bytes. */
	static Resource[] toResources(final ResourceArchive archive) throws Exception {
		final Resource[] resources = new Resource[archive.names.length];
		for (int i = 0; i < archive.names.length; i++) {
			final String name = archive.names[i];
			final Resource entry = ResourceLoader2.createNew(name);
			final File parent = entry.getFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			entry.setBytes(archive.read(name));
			resources[i] = entry;
		}
		return resources;
	}
}
