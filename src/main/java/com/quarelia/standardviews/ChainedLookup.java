package com.quarelia.standardviews;

import java.util.Arrays;
import java.util.List;

public class ChainedLookup extends StyledShape {

	private final List keys;

	public ChainedLookup(Object value, StyleBlender anchor, Object key1) {
		this(value, anchor, new Object[] { key1 });
	}

	public ChainedLookup(Object value, StyleBlender anchor, Object key1, Object key2) {
		this(value, anchor, new Object[] { key1, key2 });
	}

	private ChainedLookup(Object value, StyleBlender anchor, Object[] keys) {
		this(value, anchor, Arrays.asList(keys));
	}

	private ChainedLookup(Object value, StyleBlender anchor, List keys) {
		super(value, anchor);
		this.keys = keys;
	}

	private boolean resolved = false;
	private ShapeItem resolvedValue = null;

	@Override
	public final ShapeItem getGeometry() {
		if (!resolved) {
			resolved = true;
			resolvedValue = resolveTarget();
		}
		return resolvedValue;
	}

	private ShapeItem resolveTarget() {
		NodeTree tree = getModel();
		if (tree == null)
			throw new NullPointerException(strings[0]);

		ViewNode node = tree.getDescendant(keys);
		if (node == null)
			return null;

		if (node instanceof StyledShape)
			return ((StyledShape) node).getGeometry();

		// node is not a StyledShape
		System.err.println(strings[1] + keys + strings[2] + node);
		return null;
	}

	@Override
	protected ShapeItem resolveGeometry() {
		return resolvedValue;
	}

	@Override
	protected ViewNode newInstance() {
		return new ChainedLookup(value, combiner, keys);
	}

	private static final String[] strings;
	static {
		// Decodes the string table: chunks, each preceded by its length
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u000e';
		int offset = -1;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 48;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 67;
					break;
				default:
					mask = 37;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (58 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
