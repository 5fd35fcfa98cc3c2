package com.quarelia.pub;

import com.quarelia.ByteStream;
import com.quarelia.Resource2;
import com.quarelia.ResourceData;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Reads a stored document as {@link BeanSerializer} writes it: the serial id of its kind in the first byte, its
 * content behind it.
 */
public final class ResourceOpener {

	private ResourceOpener() {
	}

	/** The serial id in the first byte of the resource, or {@link ObfuscatedStrings#TYPE_NONE} when it is empty. */
	static byte getType(final Resource2 resource) throws IOException {
		try (InputStream in = resource.openStream((TaskNode) null)) {
			final int first = in.read();
			return first < 0 ? ObfuscatedStrings.TYPE_NONE : (byte) first;
		}
	}

	/** Whether a resource of the type is left to others: one that holds nothing. */
	static boolean isUnhandled(final byte type) {
		return type == ObfuscatedStrings.TYPE_NONE;
	}

	/** The content of the resource behind its serial id, for the owner to read. */
	static InputStream openStream(final Component owner, final Resource2 resource) throws IOException {
		final InputStream in = resource.openStream((TaskNode) null);
		in.read();
		return in;
	}

	/** The content of the resource, from its first byte, read under the progress node (MapLoader reads a map file). */
	public static InputStream openStream(final Resource resource, final TaskNode task) throws IOException {
		return resource.openStream(task);
	}

	/** The format of a map file's bytes: their first byte ({@link MapFormat}); {@link ObfuscatedStrings#TYPE_NONE} where there are none. */
	public static byte readFormat(final byte[] bytes) {
		return bytes.length == 0 ? ObfuscatedStrings.TYPE_NONE : bytes[0];
	}

	/** A map file's bytes behind its format byte. */
	public static byte[] stripHeader(final byte[] bytes) {
		return bytes.length == 0 ? bytes : java.util.Arrays.copyOfRange(bytes, 1, bytes.length);
	}

	/**
	 * The map behind a scrambled map's header: a scrambled map holds the map file as it stands (StandardViewMenu3
	 * .transferScrambled: the serial id in front, no cipher), so this is that file's content behind its own format byte.
	 */
	public static byte[] unscramble(final byte[] bytes) {
		return stripHeader(bytes);
	}

	/** The whole content of the resources, one after the other, read under the progress node; null where there are none. */
	static ByteStream open(final List<Resource> resources, final TaskNode task) {
		final byte[] bytes = readAll(resources, task);
		return bytes == null ? null : new ByteStream(bytes);
	}

	/** The whole content of the resources, as {@link #open(List, TaskNode)} reads it; null where there are none. */
	static ResourceData load(final List<Resource> resources, final TaskNode task) {
		final byte[] bytes = readAll(resources, task);
		return bytes == null ? null : new ResourceData(bytes);
	}

	private static byte[] readAll(final List<Resource> resources, final TaskNode task) {
		if (resources == null || resources.isEmpty()) {
			return null;
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (final Resource resource : resources) {
				try (InputStream in = resource.openStream(task)) {
					in.transferTo(out);
				}
			}
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** The whole content of the resource, read under the progress node. */
	static ByteStream open(final Resource2 resource, final TaskNode task) throws IOException {
		try (InputStream in = resource.openStream(task)) {
			return new ByteStream(in.readAllBytes());
		}
	}

	/** The serial id in the first byte of the resource (a server's branding file), as {@link BeanSerializer#forType} takes it. */
	public static byte readType(final Resource2 resource) throws IOException {
		return getType(resource);
	}

	/** What the resource holds behind its serial id (the zip of a server's branding). */
	public static byte[] readPayload(final Resource2 resource) throws IOException {
		return readBytes(resource);
	}

	/** A temporary file, removed when the program ends, that holds the bytes. */
	public static com.quarelia.util.res.ResourceFile toResource(final byte[] bytes) throws IOException {
		final java.io.File file = java.io.File.createTempFile("tmp", null);
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), bytes);
		return new com.quarelia.util.res.ResourceFile(file);
	}

	/**
	 * Unpacks the zip file into the folder, each entry under its path there: only the files whose extension is one of
	 * the given ones, and none whose path would lead out of the folder.
	 */
	public static void extract(final com.quarelia.util.res.ResourceFile zipFile, final com.quarelia.util.res.ResourceFile folder, final String[] extensions) throws IOException {
		final java.nio.file.Path root = folder.getFile().toPath().toAbsolutePath().normalize();
		try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zipFile.getFile()))) {
			for (java.util.zip.ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (entry.isDirectory() || !hasExtension(entry.getName(), extensions)) {
					continue;
				}
				final java.nio.file.Path target = root.resolve(entry.getName()).normalize();
				if (!target.startsWith(root)) {
					continue;
				}
				java.nio.file.Files.createDirectories(target.getParent());
				java.nio.file.Files.copy(zip, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Whether the name ends in one of the extensions (each given with or without its dot). */
	private static boolean hasExtension(final String name, final String[] extensions) {
		final int dot = name.lastIndexOf('.');
		if (dot < 0 || extensions == null) {
			return false;
		}
		final String extension = name.substring(dot + 1);
		for (final String e : extensions) {
			if (e != null && (e.equalsIgnoreCase(extension) || e.equalsIgnoreCase("." + extension))) {
				return true;
			}
		}
		return false;
	}

	/** The bytes of the resource behind its serial id. */
	static byte[] readBytes(final Resource2 resource) throws IOException {
		try (InputStream in = openStream(null, resource)) {
			return in.readAllBytes();
		}
	}

	/** The bytes of the file at the path. */
	public static byte[] readBytes(final String path) throws IOException {
		return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
	}

	/** The content behind the serial id of a kind: the id in the first byte, the content after it. */
	public static byte[] convert(final byte key, final byte[] content) {
		final byte[] bytes = new byte[content.length + 1];
		bytes[0] = key;
		System.arraycopy(content, 0, bytes, 1, content.length);
		return bytes;
	}
}
