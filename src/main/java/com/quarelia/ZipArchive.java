package com.quarelia;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import com.quarelia.util.res.Resource;

/**
 * A zip file read as an archive of sections (ArchiveEntry): the entries that follow a section's marker entry, up to
 * the next marker, belong to that section (ArchiveExporter writes them so; ZipEntryReader reads the branding files).
 */
final class ZipArchive extends Archive {

	/** The first bytes of every zip file (a local file header). */
	private static final byte[] ZIP_MAGIC = {'P', 'K', 3, 4};

	/** The zip file the archive reads. */
	final Resource resource;

	/** Set where the archive is only read (ArchiveFileSystem.setReadOnly). */
	private boolean readOnly;

	ZipArchive(Resource resource) {
		this.resource = resource;
	}

	/** The archive of the zip file at the location (ArchiveFileSystem); the file is made once an entry is written. */
	static ZipArchive create(File file, int appVersion, int valueCount, long systemTime, boolean verbose) {
		return new ZipArchive(new Resource(file));
	}

	/** The stream of the entry of that name; an error where there is no such entry. */
	@Override
	DataStream resolve(String entryName) throws IOException {
		return open(entryName, 0L, false);
	}

	/** The stream of the entry of that name, or null where there is none. */
	@Override
	DataStream find(String entryName) {
		return exists(entryName) ? new EntryStream(entryName) : null;
	}

	/** The entry of that name as a content source, read through its stream (StreamedFileSource.open). */
	@Override
	ContentSource openStream(String entryName) throws IOException {
		Long length = getEntryLength(entryName);
		if (length == null) {
			throw new FileNotFoundException(resource.getPath() + ": " + entryName);
		}
		return new StreamedFileSource(this, entryName, length, new java.io.FileInputStream[0], new String[0]);
	}

	/** Removes all the entries: the zip file is deleted. */
	@Override
	void clear() throws IOException {
		File file = getFile();
		if (!isWritable() || (file.isFile() && !file.delete())) {
			throw new IOException(resource.getPath());
		}
	}

	/**
	 * Writes the source's content as the entry of that name: the zip file is written afresh with its other entries and
	 * this one. False where it couldn't be written.
	 */
	@Override
	boolean writeEntry(String entryName, DataStream source) {
		if (!isWritable() || !isValidPath(entryName)) {
			return false;
		}
		String name = normalizePath(entryName);
		File file = getFile();
		File fresh = new File(file.getPath() + ".tmp");
		try {
			try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(fresh))) {
				if (file.isFile()) {
					try (ZipFile zip = new ZipFile(file)) {
						for (ZipEntry e : Collections.list(zip.entries())) {
							if (e.getName().equals(name)) {
								continue;
							}
							out.putNextEntry(new ZipEntry(e.getName()));
							try (InputStream in = zip.getInputStream(e)) {
								in.transferTo(out);
							}
							out.closeEntry();
						}
					}
				}
				out.putNextEntry(new ZipEntry(name));
				try (InputStream in = source.openInput(8192)) {
					in.transferTo(out);
				}
				out.closeEntry();
			}
			java.nio.file.Files.move(fresh.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException | UncheckedIOException e) {
			PROTOCOL_ZIP.error(name, e);
			fresh.delete();
			return false;
		}
	}

	/** The zip file itself. */
	File getFile() {
		return resource.toFile();
	}

	/** The names of all the archive's entries, in their order in the file; none where the file is not there yet. */
	List<String> listNames() {
		File file = getFile();
		if (file == null || !file.isFile()) {
			return Collections.emptyList();
		}
		List<String> names = new ArrayList<>();
		try (ZipFile zip = new ZipFile(file)) {
			zip.stream().forEach(e -> names.add(e.getName()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return names;
	}

	/** The archive's entries as paths. */
	List<Path> listPaths() {
		List<Path> paths = new ArrayList<>();
		for (String name : listNames()) {
			paths.add(Paths.get(name));
		}
		return paths;
	}

	/** The entry of that name (a folder entry also under its name with a slash), or null. */
	private ZipEntry findEntry(String name) {
		File file = getFile();
		if (file == null || !file.isFile()) {
			return null;
		}
		try (ZipFile zip = new ZipFile(file)) {
			ZipEntry e = zip.getEntry(name);
			return e != null || name.endsWith("/") ? e : zip.getEntry(name + "/");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	boolean exists(String entryName) {
		return findEntry(entryName) != null;
	}

	boolean isDirectory(String entryName) {
		ZipEntry e = findEntry(entryName);
		return e != null && e.isDirectory();
	}

	boolean isFile(String entryName) {
		ZipEntry e = findEntry(entryName);
		return e != null && !e.isDirectory();
	}

	/** The length of the entry's content, or null where there is no such entry or its length is not recorded. */
	Long getEntryLength(String entryName) {
		ZipEntry e = findEntry(entryName);
		return e == null || e.getSize() < 0 ? null : e.getSize();
	}

	/** The length of all the entries' content. */
	long getSize() {
		long size = 0;
		for (String name : listNames()) {
			Long length = getEntryLength(name);
			size += length == null ? 0 : length;
		}
		return size;
	}

	/** The length of the zip file, in which the entries are kept compressed. */
	long getCompressedSize() {
		File file = getFile();
		return file == null ? 0 : file.length();
	}

	boolean isWritable() {
		File file = getFile();
		return !readOnly && file != null && (file.isFile() ? file.canWrite() : file.getParentFile() != null && file.getParentFile().canWrite());
	}

	void setReadOnly(boolean readOnly) throws IOException {
		File file = getFile();
		if (file != null && file.isFile() && !file.setWritable(!readOnly)) {
			throw new IOException(file.getPath());
		}
		this.readOnly = readOnly;
	}

	/** Whether the name can stand as an entry's path: relative, with forward slashes and no step up. */
	static boolean isValidPath(String entryName) {
		if (entryName == null || entryName.isEmpty() || entryName.startsWith("/") || entryName.indexOf('\\') >= 0) {
			return false;
		}
		for (String part : entryName.split("/")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}

	/** The entry's path with forward slashes, without a leading slash or "." steps. */
	static String normalizePath(String entryName) {
		StringBuilder sb = new StringBuilder();
		for (String part : entryName.replace('\\', '/').split("/")) {
			if (part.isEmpty() || part.equals(".")) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('/');
			}
			sb.append(part);
		}
		if (entryName.endsWith("/") && sb.length() > 0) {
			sb.append('/');
		}
		return sb.toString();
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

	/**
	 * The entry of that name as a stream (StreamedFileSource.open): read from the zip file; an archive's entry is not
	 * written in place, so writing it fails.
	 */
	@Override
	DataStream open(String name, long length, boolean flag) throws IOException {
		if (findEntry(name) == null) {
			throw new FileNotFoundException(resource.getPath() + ": " + name);
		}
		return new EntryStream(name);
	}

	/** One entry of the zip file, read through a zip file held open until the stream is closed or rewound. */
	private final class EntryStream implements DataStream {

		private final String name;
		private ZipFile zip;

		EntryStream(String name) {
			this.name = name;
		}

		@Override
		public synchronized InputStream openInput(int bufferSize) {
			try {
				rewind();
				zip = new ZipFile(getFile());
				return new BufferedInputStream(zip.getInputStream(zip.getEntry(name)), bufferSize);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		@Override
		public OutputStream openOutput(int bufferSize) throws IOException {
			throw new IOException(resource.getPath() + ": " + name);
		}

		@Override
		public void writeFile(int bufferSize, File diskFile) throws IOException {
			throw new IOException(resource.getPath() + ": " + name);
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
			rewind();
		}

		@Override
		public void reset() {
			rewind();
		}

		@Override
		public synchronized void rewind() {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					PROTOCOL_ZIP.warn(name, e);
				}
				zip = null;
			}
		}

		@Override
		public String getName() {
			return name;
		}
	}
}
