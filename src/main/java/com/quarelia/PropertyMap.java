package com.quarelia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named values of a request, in the order in which they were put.
 */
public class PropertyMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public PropertyMap() {
		super();
	}

	/** The value under the key as text, or null. */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * What the values describe: the value that was put first (a record of machine data puts its marker first), or
	 * null when the map is empty.
	 */
	public Object getIdentity() {
		return isEmpty() ? null : values().iterator().next();
	}

	/**
	 * Whether the licence whose values these are grants the service features. Only a value true under the key
	 * does; a missing or other value grants nothing.
	 */
	public boolean isServiceEnabled() {
		return isTrue("service");
	}

	/** Whether the licence grants the analytics features; a missing or other value grants nothing. */
	public boolean isAnalyticsEnabled() {
		return isTrue("analytics");
	}

	/** Whether the licence is an evaluation licence (given as true under the key). */
	public boolean isEvaluation() {
		return isTrue("evaluation");
	}

	private boolean isTrue(String key) {
		return Boolean.parseBoolean(getString(key));
	}

	/** The values as bytes, which {@link #deserialize(byte[])} reads back. */
	public byte[] serialize() {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(new LinkedHashMap<String, Object>(this));
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Adds the values that {@link #serialize()} wrote. */
	public void deserialize(byte[] data) throws IOException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;!*"));
			final Object read = in.readObject();
			if (!(read instanceof Map)) {
				throw new StreamCorruptedException();
			}
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) read).entrySet()) {
				put(String.valueOf(entry.getKey()), entry.getValue());
			}
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}
}
