package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

public class FieldTypeDescriptor extends FilterType2<FieldFilterSettings> {
	
	public static final FieldTypeDescriptor INSTANCE;
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0002';
		int offset = -1;
		if (encoded.length() == 0) { STRINGS = decoded; INSTANCE = new FieldTypeDescriptor(); } else outer: while (true) {
			offset++;
			char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] chars = chunk;
			int key = 109;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyCopy = key;
					char[] target = chars;
					int targetPos = pos;
					while (true) {
						char[] out = target;
						int outPos = targetPos;
						int mask = keyCopy;
						char ch = target[targetPos];
						int salt;
						switch (pos % 7) {
							case 0:
								salt = 50;
								break;
							case 1:
								salt = 14;
								break;
							case 2:
								salt = 90;
								break;
							case 3:
								salt = 63;
								break;
							case 4:
								salt = 27;
								break;
							case 5:
								salt = 120;
								break;
							default:
								salt = 108;
								break;
						}
						out[outPos] = (char) (ch ^ (mask ^ salt));
						pos++;
						if (key != 0) {
							break;
						}
						keyCopy = key;
						target = chars;
						targetPos = key;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] sameChars = chars;
				int sameKey = key;
				limit = remaining;
				if (remaining <= pos) {
					String text = new String(chars).intern();
					int lastLimit = limit;
					decoded[index++] = text;
					if ((offset += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					STRINGS = decoded;
					INSTANCE = new FieldTypeDescriptor();
					break outer;
				}
				state = 0;
			}
		}
	}

	private FieldTypeDescriptor() {}

	@Override
	public String getKeyPrefix() {
		return STRINGS[1]; 
	}

	@Override
	public FieldFilterSettings newValue() {
		return new FieldFilterSettings();
	}

	@Override
	public String toKey(FieldFilterSettings value) {
		return getKeyPrefix() + STRINGS[0] + value.fieldType.title;
	}	

	@Override
	public BaseFilter createFilter(FieldFilterSettings value, DataType2 parent, FormatSettings ps) {
		return new StringFieldFilter(value, ps);
	}
	
	@Override
	public OperationHandler getModelType() {
		return FilterConverter.INSTANCE;
	}

}
