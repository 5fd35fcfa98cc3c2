package com.quarelia;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.quarelia.util.res.Resource;

/**
 * A zip file read as an archive of sections (ArchiveEntry): the entries that follow a section's marker entry, up to
 * the next marker, belong to that section (ArchiveExporter writes them so; ZipEntryReader reads the branding files).
 */
final class ZipArchive {

	/** The first bytes of every zip file (a local file header). */
	private static final byte[] ZIP_MAGIC = {'P', 'K', 3, 4};

	/** The zip file the archive reads. */
	final Resource resource;

	ZipArchive(Resource resource) {
		this.resource = resource;
	}

	/** Whether the resource is a zip file that can be read as an archive. */
	static boolean isArchive(Resource resource) throws IOException {
		if (resource == null || !resource.isFile()) {
			return false;
		}
		try (InputStream in = resource.openStream()) {
			for (byte b : ZIP_MAGIC) {
				if (in.read() != (b & 0xff)) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Whether an entry ends the section being read: the marker entry of the next section. Callers read a section's
	 * entries until the stream ends or they meet such an entry.
	 */
	static boolean isIgnored(ZipEntry e) {
		return ArchiveEntry.forEntryName(e.getName()) != null;
	}

	/**
	 * Opens the archive positioned after the marker entry of the section, so that the next entries read are the
	 * section's. An archive without the section fails where it is required, and otherwise gives a stream with no
	 * entries.
	 */
	ZipInputStream openStream(ArchiveEntry section, boolean required) throws IOException {
		ZipInputStream in = new ZipInputStream(new BufferedInputStream(resource.openStream()));
		try {
			for (;;) {
				ZipEntry e = in.getNextEntry();
				if (e == null) {
					break;
				}
				if (e.getName().equals(section.entryName())) {
					return in;
				}
			}
		} catch (IOException ex) {
			in.close();
			throw ex;
		}
		in.close();
		if (required) {
			throw new FileNotFoundException(resource.getPath() + ": " + section.entryName());
		}
		return new ZipInputStream(new ByteArrayInputStream(new byte[0]));
	}

	/** The names of the entries in the section, in their order in the archive. */
	Set<String> listNames(ArchiveEntry section) throws IOException {
		Set<String> names = new LinkedHashSet<>();
		try (ZipInputStream in = openStream(section, false)) {
			for (;;) {
				ZipEntry e = in.getNextEntry();
				if (e == null || isIgnored(e)) {
					break;
				}
				names.add(e.getName());
			}
		}
		return names;
	}
}
