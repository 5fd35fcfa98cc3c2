package com.quarelia;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class JsonMessage {

	private final String name;
	private final StringBuilder builder;
	private boolean detailFlag = false;

	private static final String[] keys;
	// Decodes the key table in chunks; each chunk is XOR-masked with a rotating key.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0004';
		int position = -1;
		if (source.length() == 0) keys = decoded; else l1 : for (;;) {
			position++;
			char[] chars = source.substring(
					position, position + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int key = 79;
			int checking = charCount <= 1 ? 0 : 1;
			for (;;) {
				if (checking == 0) {
					int salt = key;
					int target = index;
					for (;;) {
						int mask;
						switch (index % 7) {
						case 0:
							mask = 54;
							break;
						case 1:
							mask = 69;
							break;
						case 2:
							mask = 4;
							break;
						case 3:
							mask = 12;
							break;
						case 4:
							mask = 74;
							break;
						case 5:
							mask = 83;
							break;
						default:
							mask = 55;
							break;
						}
						chars[target] = (char) (chars[target] ^ (salt ^ mask));
						index++;
						if (key != 0)
							break;
						salt = key;
						target = key;
					}
					checking = 1;
					continue;
				}
				if (charCount <= index) {
					String value = new String(chars).intern();
					decoded[count++] = value;
					if ((position += chunkLength) < sourceLength) {
						chunkLength = source.charAt(position);
						break;
					}
					keys = decoded;
					break l1;
				}
				checking = 0;
			}
		}
	}

	JsonMessage(String name) {
		this.name = name;
		builder = new StringBuilder();
	}

	String getName() {
		return name;
	}

	String getBuilderText() {
		return builder.toString();
	}

	String toJson() {
		boolean enabled = FlagGatedFunction.isEnabled();
		ObjectNode node = new ObjectMapper()
				.createObjectNode();
		node.put(keys[0], getName());
		node.put(
				keys[1],
				getBuilderText());
		if (hasDetail())
			node.put(keys[2], hasDetail());
		String json = node.toString();
		if (com.quarelia.bean.Bean.registry() == null)
			FlagGatedFunction.setEnabled(!enabled);
		return json;
	}

	void append(String text) {
		builder.append(text);
	}

	void markDetail() {
		detailFlag = true;
	}

	boolean hasDetail() {
		return detailFlag;
	}

}
