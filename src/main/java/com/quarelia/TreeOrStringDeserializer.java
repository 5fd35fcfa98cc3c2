package com.quarelia;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.UntypedObjectDeserializer;
import com.quarelia.bean.JsonText;
import com.quarelia.util.ErrorReporter2;

import java.io.IOException;

class TreeOrStringDeserializer extends UntypedObjectDeserializer {
	
	// Keeps one named field as unparsed JSON text (or a plain string) instead of Java data objects
	@Override
	public Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		if (stringTable[1].equals(jp.getCurrentName())) {
			ObjectCodec oc = jp.getCodec();
			JsonToken t = jp.getCurrentToken();
			if (t.equals(JsonToken.START_OBJECT)) { // search for StartObject token
				JsonNode node = jp.readValueAsTree();
				return node == null ? null : new JsonText(node.toString());
			} else if (t.equals(JsonToken.VALUE_STRING)) {
				return jp.readValueAs(String.class);
			} else {
				String message = stringTable[3] + t + stringTable[4];
				ErrorReporter2 e = new ErrorReporter2(message);
				TreeNode tree = oc.readTree(jp);
				e.addDetail((Object) (stringTable[2] + tree));
				e.report();
				throw new IllegalStateException(message);
			}
		} else {
			return super.deserialize(jp, ctxt);
		}
	}

	private static final String key;
	private static final String[] stringTable;

	static {
		String[] t = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		int xorKey = 2;
		boolean secondPart = false;
		if (dataLength != 0) while (true) {
			char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
			int index = 0;
			// each character is xor-ed with the part key and a mask cycling over seven values
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 59;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 118;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 76;
					break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			} while (index < chars.length);
			t[count++] = new String(chars).intern();

			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0013';
			pos = -1;
			xorKey = 46;
			secondPart = true;
		}

		stringTable = t;
		key = stringTable[0];
	}

	/**
	 * Returns the given exception unchanged.
	 */
	private static IOException unwrapIOException(IOException e) {
		return e;
	}
}
