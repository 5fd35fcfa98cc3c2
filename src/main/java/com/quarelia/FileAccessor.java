package com.quarelia;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * A local file with the data of a source, for readers that need a file: the
 * source's own file where it has one, else a temporary copy of its data that
 * is removed again on close.
 */
public class FileAccessor implements Closeable {
	private final Resource resource;
	private final boolean temporary;

	public FileAccessor(DataSource2 source) throws IOException {
		if (source instanceof ResourceDataSource && ((ResourceDataSource) source).resource.hasLocalFile()) {
			this.resource = ((ResourceDataSource) source).resource;
			this.temporary = false;
		} else {
			final String name = source.getFileName();
			final int dot = name == null ? -1 : name.lastIndexOf('.');
			this.resource = ResourceLoader2.createTemp(dot < 0 ? null : name.substring(dot));
			this.temporary = true;
			try (InputStream in = source.openStream(false);
					OutputStream out = new FileOutputStream(resource.getFile())) {
				in.transferTo(out);
			} catch (IOException | RuntimeException e) {
				try {
					Files.deleteIfExists(resource.getFile().toPath());
				} catch (IOException suppressed) {
					e.addSuppressed(suppressed);
				}
				throw e;
			}
		}
	}

	/** The local file with the source's data. */
	public Resource getResource() {
		return resource;
	}

	@Override
	public void close() throws IOException {
		if (temporary) {
			Files.deleteIfExists(resource.getFile().toPath());
		}
	}
}
