package com.quarelia.pub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.quarelia.NamedTheme;
import com.quarelia.Resource2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;

/**
 * A kind of bean store content that is written with its serial id in front: the first byte of the bytes is the serial
 * id, the rest is the bean as XML. A store accepts bytes whose serial id is its own or its serializer's.
 */
public interface BeanSerializer {

	/** The per-user server bookmarks. */
	BeanSerializer SERVER_BOOKMARKS_PER_USER = SettingsKind.SERVER_BOOKMARKS_PER_USER;

	/** The styles (named themes) that a window's document is drawn in. */
	BeanSerializer STYLE = SettingsKind.STYLE;

	/** The branding of a server folder: the files of its branding folders, zipped. */
	BeanSerializer BRANDING_SERVER = SettingsKind.BRANDING_SERVER;

	/** A custom view of the standard views store (an embedded view type), as exported and imported back. */
	BeanSerializer CUSTOM_VIEW = SettingsKind.CUSTOM_VIEW;

	/** A map copied into a store as it stands in its file. */
	BeanSerializer MAP_SCRAMBLED = SettingsKind.MAP_SCRAMBLED;

	/**
	 * The serial id that this kind writes in front of its beans.
	 */
	byte getSerialId();

	/** The type byte that a file of this kind starts with (a map file's kind, MapLoader): its serial id. */
	default byte getCode() {
		return getSerialId();
	}

	/** The key of the kind in a store: its serial id. */
	default byte getKey() {
		return getSerialId();
	}

	/**
	 * Applies a bean of this kind to the window's document. A style bean (a named theme) pushes its style onto the
	 * document's table, and makes it the active style where activate is set; beans of other kinds leave a window as it is.
	 */
	default void apply(final ActionContext window, final Bean<?> bean, final SerializerOptions options, final boolean activate) {
		if (!(bean instanceof NamedTheme) || ((NamedTheme) bean).theme == null || window == null || window.getTable() == null) {
			return;
		}
		((NamedTheme) bean).theme.apply(window.getTable(), activate);
	}

	/**
	 * The kind whose serial id a resource starts with, or null where no kind has the id.
	 */
	static BeanSerializer forType(final byte type) {
		for (final SettingsKind kind : SettingsKind.values()) {
			if (kind.getSerialId() == type) {
				return kind;
			}
		}
		return null;
	}

	/**
	 * Opens a resource of this kind in the window: the bean behind its serial id is read and applied (see
	 * {@link #apply}), and made active. Answers true: the resource is handled.
	 */
	default boolean open(final ActionContext window, final InputStream in, final Resource2 resource) throws IOException {
		try (InputStream content = in) {
			final SerializerOptions options = new SerializerOptions();
			final Object bean = BeanXml.readBeanStream(options, content);
			if (bean instanceof Bean) {
				apply(window, (Bean<?>) bean, options, true);
			}
		}
		return true;
	}

	/**
	 * Writes the files of the folders as a zip behind this kind's serial id (a server's branding, whose folders are
	 * listed nearest first). Each file stands under its path within its folder; where a path stands in more than one
	 * folder, the first folder's file is taken. The files are read under the progress node, which may be null.
	 */
	default byte[] render(final com.quarelia.util.TaskNode task, final java.util.List<com.quarelia.util.res.Resource> folders) throws IOException {
		final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		bytes.write(getSerialId());
		final java.util.Set<String> written = new java.util.HashSet<String>();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
			for (final com.quarelia.util.res.Resource folder : folders) {
				final java.nio.file.Path root = folder.getFile().toPath();
				for (final com.quarelia.util.res.Resource file : folder.list(r -> r.isFile(), r -> true)) {
					final String path = root.relativize(file.getFile().toPath()).toString().replace(java.io.File.separatorChar, '/');
					if (!written.add(path)) {
						continue;
					}
					zip.putNextEntry(new java.util.zip.ZipEntry(path));
					try (InputStream in = file.openInputStream(task)) {
						in.transferTo(zip);
					}
					zip.closeEntry();
				}
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * Writes the bean as XML (with the version header) behind the serial id.
	 */
	static byte[] serialize(final byte serialId, final com.quarelia.bean.BeanSerializer<?> bean, final SerializerOptions options) {
		final byte[] xml = BeanXml.beanToBytes(options, bean, true);
		final byte[] result = new byte[xml.length + 1];
		result[0] = serialId;
		System.arraycopy(xml, 0, result, 1, xml.length);
		return result;
	}

	/**
	 * Writes the bean behind this kind's serial id (see {@link #serialize(byte, com.quarelia.bean.BeanSerializer,
	 * SerializerOptions)}), under the default options where options is null.
	 */
	default byte[] serialize(final SerializerOptions options, final com.quarelia.bean.BeanSerializer<?> bean) {
		return serialize(getSerialId(), bean, options != null ? options : new SerializerOptions());
	}

	/**
	 * Reads back a bean that {@link #serialize} wrote, under the default options (as
	 * {@link #deserialize(byte[], SerializerOptions)}); null where what it holds is no bean of the model.
	 */
	static com.quarelia.bean.Bean<?> deserialize(final byte[] bytes) throws IOException {
		final com.quarelia.bean.BeanSerializer<?> bean = deserialize(bytes, new SerializerOptions());
		return bean instanceof com.quarelia.bean.Bean ? (com.quarelia.bean.Bean<?>) bean : null;
	}

	/**
	 * Reads back a bean that {@link #serialize} wrote, whatever its serial id.
	 */
	static com.quarelia.bean.BeanSerializer deserialize(final byte[] bytes, final SerializerOptions options) throws IOException {
		if (bytes == null || bytes.length < 2) {
			throw new IOException("no bean after the serial id");
		}
		return BeanXml.readBeanStream(options, new ByteArrayInputStream(bytes, 1, bytes.length - 1));
	}
}
