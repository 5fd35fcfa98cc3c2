package com.quarelia.dm._legacy;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

import java.io.IOException;

class CompactPrettyPrinter extends DefaultPrettyPrinter {
	final GsonJacksonConverter printerConfig;
	
	CompactPrettyPrinter(final GsonJacksonConverter printerConfig) {
		super();
		this.printerConfig = printerConfig;
	}
	
	@Override
	public void writeStartObject(final JsonGenerator g) throws IOException, JsonGenerationException {
		super.writeStartObject(g);
		g.writeRaw(CompactPrettyPrinter.strings[1]);
		g.writeRaw(CompactPrettyPrinter.strings[0]);
	}
	
	@Override
	public void writeObjectEntrySeparator(final JsonGenerator jg) throws IOException, JsonGenerationException {
		super.writeObjectEntrySeparator(jg);
		jg.writeRaw(CompactPrettyPrinter.strings[1]);
	}
	
	@Override
	public void writeEndObject(final JsonGenerator g, final int i) throws IOException, JsonGenerationException {
		g.writeRaw(CompactPrettyPrinter.strings[3]);
		g.writeRaw(CompactPrettyPrinter.strings[2]);
		super.writeEndObject(g, i);
	}
	
	private static final String[] strings;
	
	// Decodes the packed string table: pieces are length-prefixed and xored with a key and a rolling mask.
	static {
		final String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char pieceLength = '\u0004';
		int key = 126;
		boolean secondBlock = false;
		int position = -1;
		if (packed.length() > 0) while (true) {
			position++;
			final char[] chars = packed.substring(position, position + pieceLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 47;
						break;
					case 2:
						mask = 111;
						break;
					case 3:
						mask = 73;
						break;
					case 4:
						mask = 58;
						break;
					case 5:
						mask = 94;
						break;
					default:
						mask = 9;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += pieceLength) < packedLength) {
				pieceLength = packed.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			packed = "";
			packedLength = "".length();
			pieceLength = '\u0005';
			key = 20;
			position = -1;
		}
		strings = decoded;
	}
}
