package com.quarelia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.quarelia.util.res.Resource;

/**
 * The zip archive that a stored block's resource file is, read entry by entry: the server serves a block's files
 * from it (entity.ResourceHandler2).
 */
public final class ResourceArchive {

	private final ZipArchive archive;

	private ResourceArchive(ZipArchive archive) {
		this.archive = archive;
	}

	/**
	 * The archive of the resource file. The decoded value and the flag are those that the block's disk location
	 * opens its storage with (DiskQuotaDependency.openQuota); reading the archive's entries needs neither.
	 */
	public static ResourceArchive open(Resource resource, String decodedValue, boolean create) throws IOException {
		if (!ZipArchive.isArchive(resource)) {
			throw new IOException(resource == null ? null : resource.getPathText());
		}
		return new ResourceArchive(new ZipArchive(resource));
	}

	/** The bytes of the entry of the given name; an entry that the archive does not hold is not found. */
	public byte[] read(String entryName) throws IOException {
		try (ZipFile zip = new ZipFile(archive.getFile())) {
			final ZipEntry entry = zip.getEntry(entryName);
			if (entry == null || entry.isDirectory()) {
				throw new FileNotFoundException(entryName);
			}
			try (InputStream in = zip.getInputStream(entry)) {
				return in.readAllBytes();
			}
		}
	}
}
