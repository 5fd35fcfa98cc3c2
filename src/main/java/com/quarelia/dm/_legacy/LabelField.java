/*
 * Holds a label as text. The string constructor turns newlines into spaces and cuts the text to
 * 4095 characters, then keeps it as a TextValue and, when non-empty, as the label. Reading
 * rebuilds the text from the stored first byte plus bytes pulled from the reader, then consumes
 * one more trailing byte. Writing emits the label without its first character, followed by a zero
 * byte.
 */
package com.quarelia.dm._legacy;

public class LabelField extends FieldSerializer {

	public LabelField() {
	}

	public LabelField(String s) {
		this.source = s;
		String source2 = s.replace('\n', ' ');
		// Example: a 5000-character input keeps its first 4095 characters, while shorter input is
		// unchanged.
		if (source2.length() > 4095) {
			source2 = source2.substring(0, 4095);
		}
		str = new TextValue(source2);
		if (source2.length() > 0) {
			label = source2;
		}
	}

	public TextValue str;
	public transient String source;
	public String label;

	public Object _read_label(RangeReader r) throws Exception {
		int[] t = CellValue.getTableCache();
		// A zero or negative count returns an empty string without reading anything from the
		// reader.
		if (str.charCount <= 0) {
			return "";
		}
		boolean compress = (str.type & 2) == 2;
		byte[] v = new byte[str.charCount];
		v[0] = str.firstChar;
		for (int k = 1; k < str.charCount; k++) {
			byte b = r.asDataInput().readByte();
			if (b == '\n') {
				if (compress) {
					k = k + 4;
				}
			}
			v[k] = b;
			if (t == null)
				break;
		}
		if (r instanceof ExtendedReadContext) {
			((ExtendedReadContext) r).setActive(false);
		}
		r.asDataInput().readByte(); // extra byte
		return new String(v, com.quarelia.util.Charsets.namedCharset.name());
	}

	public void _write_label(ObjectWriter w, Object value) throws Exception {
		if (label != null && label.length() > 1) {
			w.out.write(label.substring(1).getBytes(com.quarelia.util.Charsets.namedCharset.name()));
		}
		w.out.writeByte(0);
	}

	@Override
	public String toString() {
		return prefix + label + "";
	}

	@Override
	public void dump(String prefix) {
		System.err.println(prefix + this);
	}

	// Decodes an obfuscated string constant.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 126;
				break;
			case 4:
				key = 45;
				break;
			case 5:
				key = 13;
				break;
			default:
				key = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ (35 ^ key));
		}
		return new String(chars).intern();
	}

	private static final String prefix = decode("");
}
