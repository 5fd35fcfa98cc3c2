package com.quarelia.dm._legacy;

import com.quarelia.util.Charsets;

/**
 * Header of a label in an exported sheet: the length of the label in bytes, its flags (bit 2 set
 * when the text is compressed) and its first byte. The other bytes follow in the label field, see
 * {@link LabelField}.
 */
public class TextValue extends FieldSerializer {

	public short charCount;
	public byte type;
	public byte firstChar;

	public TextValue() {
	}

	public TextValue(String text) {
		byte[] bytes = text.getBytes(Charsets.namedCharset);
		this.charCount = (short) bytes.length;
		this.firstChar = bytes.length > 0 ? bytes[0] : 0;
	}
}
