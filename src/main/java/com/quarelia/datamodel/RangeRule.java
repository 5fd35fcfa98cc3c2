package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

class RangeRule implements QueryExecutor<RangeQueryCondition> {

	static RangeRule INSTANCE;

	private static final String[] TEXTS;

	// the texts are kept encoded and decoded once when the class is loaded
	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0005';
		int offset = -1;
		int key = 121;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 6;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 103;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 43;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '.';
			offset = -1;
			key = 111;
			lastPart = true;
		}
		TEXTS = decoded;
		INSTANCE = new RangeRule();
	}

	private RangeRule() {

	}

	@Override
	public void execute(RangeQueryCondition node, Record2 l, FormatSettings result) throws ValidationException {
		l.check(result, node.min, node);
		l.check(result, node.max, node);
	}

	@Override
	public JsonNode toJson(RangeQueryCondition node, String fieldPath, Record2 lhs, FormatSettings result, ObjectMapper mapper) {
		ObjectNode params = mapper.createObjectNode();
		if (node.min != null) {
			params.set(TEXTS[1], lhs.toJson(result, node.min, mapper, node));
		}
		if (node.max != null) {
			params.set(TEXTS[3], lhs.toJson(result, node.max, mapper, node));
		}
		ObjectNode response = mapper.createObjectNode();
		response.set(fieldPath, params);
		ObjectNode result2 = mapper.createObjectNode();
		result2.set(TEXTS[0], response);
		return result2;
	}

	@Override
	public void prepare(RangeQueryCondition node) throws ValidationException {
		if (node.min == null && node.max == null) {
			throw new ValidationException(TEXTS[2]);
		}
	}

}
