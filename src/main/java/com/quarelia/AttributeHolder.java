/*
 * Keeps named attributes in a map, reached through get, put and flag methods. toString renders the
 * map as text, with extra formatting for some keys, and serialize and deserialize turn the whole
 * map into bytes and back with Java object serialization. Every instance shares one static Bean
 * array and one static table of strings, both filled once when the class loads; toString takes its
 * keys and labels from that table.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter3;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AttributeHolder {

	/**
	 * Starts with an empty HashMap; the other constructor stores the caller's map itself as the
	 * attribute store.
	 */
	public AttributeHolder() {
		this(new HashMap());
	}

	public AttributeHolder(final Map aAttributes) {
		attributes = aAttributes;
	}

	public abstract String getTitle();

	/**
	 * Return the title followed by every attribute; date-valued keys and one
	 * string-valued key get an extra formatted part.
	 */
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("\n" + getTitle() + "");
		final Iterator i = attributes.keySet().iterator();
		String key;
		Object value;
		while (i.hasNext()) {
			key = (String) i.next();
			value = attributes.get(key);
			sb.append(names[1] + key + "" + value);
			// Values under these keys must be Long, or the cast throws ClassCastException;
			// Long.MIN_VALUE marks a missing time and gets a fixed label instead of a Date.
			if (key.equals(names[10]) || key.equals(names[5]) || key.equals(names[0]) ||
				key.equals(names[4]) || key.equals(names[6]) || key.equals(names[9])) {
				if (((Long) value).longValue() != Long.MIN_VALUE) {
					final Date d = new Date(((Long) value).longValue());
					sb.append(names[3] + d + "");
				} else {
					sb.append(names[8]);
				}
			}
			if (key.equals(names[7])) {
				sb.append(names[2] + IntParser.parse((String) value) + "");
			}
		}
		return sb.toString();
	}

	public Object getValue(final String key) {
		return attributes.get(key);
	}

	public void put(final String key, final Object value) {
		attributes.put(key, value);
	}

	public void setFlag(final String flagName, final boolean trueFalse) {
		attributes.put(flagName, new Boolean(trueFalse));
		// A false flag ends up absent from the map, so callers test for the key's presence rather
		// than read the stored Boolean.
		if (!trueFalse) {
			attributes.remove(flagName);
		}
	}

	/**
	 * Returns the map in use, so changes made through it change this holder.
	 */
	public Map getAttributes() {
		return attributes;
	}

	public void setAttributes(final Map a) {
		attributes = a;
	}

	public void clearAttributes() {
		attributes.clear();
	}

	public Set getKeys() {
		return attributes.keySet();
	}

	protected Map attributes = null;

	public byte[] serialize() {
		try {
			final ByteOutputBuffer baos = new ByteOutputBuffer(1024);
			final ObjectOutputStream dos = new ObjectOutputStream(baos);
			dos.writeObject(attributes);
			// Closing the object stream flushes its buffered bytes into the buffer before
			// toByteArray reads them.
			dos.close();
			baos.close();
			return baos.toByteArray();
		} catch (Exception ioe) {
			ErrorReporter3.reportError(ioe);
			throw new RuntimeException(ioe);
		}
	}

	public void deserialize(final byte[] b) throws Exception {
		final ByteInputBuffer baos = new ByteInputBuffer(b);
		final ObjectInputStream dis = new ObjectInputStream(baos);
		// Replaces the whole map with the one read; no entry of the previous map is kept.
		attributes = (Map) dis.readObject();
		try {
			dis.close();
			baos.close();
		} catch (Exception exception) {
			throw exception;
		}
	}

	private static Bean[] beans;

	public static void setBeans(Bean[] beans) {
		AttributeHolder.beans = beans;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	private static final String[] names;

	static {
		final String[] decoded = new String[11];
		setBeans(new Bean[5]);
		final int count = decode("", 10, 96, decoded, 0);
		decode("", 17, 50, decoded, count);
		names = decoded;
	}

	/**
	 * Unpacks length-prefixed, XOR-encoded chunks of packed into target,
	 * starting at count; returns the next free index.
	 */
	private static int decode(final String packed, int chunkLength, final int seed, final String[] target, int count) {
		// The first chunk's length is chunkLength, and each later length is read from the
		// character just after the previous chunk. With chunkLength 3, chars 0 to 2 form one
		// string, char 3 gives the next length, and the next chunk starts at 4. The returned count
		// lets a second call append after the first.
		if (packed.isEmpty()) return count;
		final int packedLength = packed.length();
		int index = -1;
		while (true) {
			index++;
			final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ (seed ^ keyAt(pos)));
				pos++;
			} while (pos < chars.length);
			target[count++] = new String(chars).intern();
			index += chunkLength;
			if (index >= packedLength) {
				return count;
			}
			chunkLength = packed.charAt(index);
		}
	}

	private static int keyAt(final int pos) {
		// Key values repeat every seven positions.
		switch (pos % 7) {
			case 0:
				return 23;
			case 1:
				return 101;
			case 2:
				return 27;
			case 3:
				return 61;
			case 4:
				return 85;
			case 5:
				return 88;
			default:
				return 36;
		}
	}
}
