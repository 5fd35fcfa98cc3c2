/*
 * An identity whose only state is a free-form debug text. Issuer, user id and tenant id are each
 * built by putting an entry of a static string table in front of debug; email is a table entry
 * alone, and subject is always null. The table is filled once, when the class loads. Equality,
 * hashing and copying all rest on the debug field.
 */
package com.quarelia;

import com.quarelia.bean.VBean;
import com.quarelia.bean.VBeanFilter;
import com.quarelia.bean.VCopyMarker;
import com.quarelia.bean.VGenerated;
import com.quarelia.bean.VVisibleType;

@VVisibleType(group = "CommonApi", value = "UnsupportedIdentity")
public final class UnsupportedIdentity extends Identity {
	
	/**
	 * A static factory that does the same as the public one-argument constructor.
	 */
	public static UnsupportedIdentity create(String debug) {
		return new UnsupportedIdentity(debug);
	}
		
	public UnsupportedIdentity(String debug) {
		this.debug = debug;
	}
	
	public String debug;

	/** Decoded string table, filled by the static initializer below. */
	private static final String[] STRINGS;

	static {
		// Four slots, read by fixed index in the getters; each completed chunk fills the next slot
		// in order.
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int position = -1;
		if (packedLength == 0) STRINGS = decoded; else outer: while (true) {
			int key = 124;
			position++;
			// Each chunk starts one past the current position; the first chunk's length is the
			// initial chunkLength, and each later chunk's length is the char read just before it.
			String chunk = packed.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int unusedMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						int end = limit;
						char[] target = buffer;
						int savedKey = currentKey;
						limit = end;
						if (end <= index) {
							String text = new String(buffer).intern();
							int savedLimit = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = text;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\r';
									position = -1;
									break;
							}
							key = 25;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int keyCopy = currentKey;
					char[] target = buffer;
					int at = index;
					while (true) {
						char[] out = target;
						int outIndex = at;
						int outKey = keyCopy;
						char ch = target[at];
						int mask;
						// Each char is XORed with the key and with a mask chosen by its index
						// modulo 7, so the masks repeat every seven characters.
						switch (index % 7) {
							case 0:
								mask = 78;
								break;
							case 1:
								mask = 71;
								break;
							case 2:
								mask = 114;
								break;
							case 3:
								mask = 115;
								break;
							case 4:
								mask = 107;
								break;
							case 5:
								mask = 81;
								break;
							default:
								mask = 60;
								break;
						}
						out[outIndex] = (char) (ch ^ (outKey ^ mask));
						index++;
						if (currentKey != 0) {
							ready = 1;
							break;
						}
						keyCopy = currentKey;
						target = buffer;
						at = currentKey;
					}
				}
			}
		}
	}

	@Override
	public String getIssuer() {
		// Issuer, user id and tenant id differ only in the table entry used as a prefix (0, 1 and
		// 3); email uses entry 2 by itself.
		return STRINGS[0] + this.debug + "";
	}

	@Override
	public String getSubject() {
		// This identity never reports a subject.
		return null;
	}

	@Override
	public String getUserId() {
		return STRINGS[1] + this.debug + "";
	}

	@Override
	public String getTenantId() {
		return STRINGS[3] + this.debug + "";
	}

	@Override
	public String getEmail() {
		return STRINGS[2];
	}

	/**
	 * Leaves debug null, so string concatenation in the getters inserts the text "null".
	 */
	@Deprecated
	public UnsupportedIdentity() {
	}

	@Override
	@VGenerated
	public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.BeanFilter filterForNested) {
		UnsupportedIdentity other = (UnsupportedIdentity) obj;
		// Compares debug by value with null handling; it is the only field checked, and the filter
		// is not used.
		if (debug != other.debug && (debug == null || other.debug == null || !debug.equals(other.debug))) {
			return false;
		}
		return true;
	}

	@Override
	@VGenerated
	public boolean beanEquals(com.quarelia.bean.Bean obj) {
		UnsupportedIdentity other = (UnsupportedIdentity) obj;
		if (debug != other.debug && (debug == null || other.debug == null || !debug.equals(other.debug))) {
			return false;
		}
		return true;
	}

	@Override
	@VGenerated
	public int hashCode() {
		// Gives 31 when debug is null, otherwise 31 plus the string's hash.
		return 1 * 31 + (debug == null ? 0 : debug.hashCode());
	}

	/** Copy constructor; the marker only distinguishes it from other constructors. */
	public UnsupportedIdentity(UnsupportedIdentity copyFrom, VCopyMarker marker) {
		// Copies the superclass state first, then shares the immutable debug string.
		super(copyFrom, null);
		debug = copyFrom.debug;
	}

	@VGenerated
	protected void assignFrom(UnsupportedIdentity copyFrom) {
		super.assignFrom(copyFrom);
		debug = copyFrom.debug;
	}

	@Override
	@VGenerated
	public com.quarelia.bean.Bean copyBean() {
		// A null marker selects the copy constructor.
		return new UnsupportedIdentity(this, null);
	}
	
}
