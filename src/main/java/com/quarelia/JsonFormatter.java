/*
 * Re-indents JSON text by feeding it one character at a time into a streaming parser and writing
 * each token it emits back out with line breaks and indentation. format wraps formatStream around
 * an in-memory reader and writer. formatStream tracks nesting depth and holds back each opening
 * bracket until the next token arrives, so an immediately closed {} or [] stays on one line. The
 * indentation strings come from a static table that decode fills when the class loads.
 */
package com.quarelia;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import com.quarelia.util.Indentation;

/**
 * Pretty-prints JSON text.
 * 
 */
public class JsonFormatter {

	public static String format(String jsonString) {
		
		try {
			
			Reader r = new StringReader(jsonString);		
			// Capacity is the input length plus ten percent to leave room for the added
			// whitespace, so a 200-character input starts with room for 220.
			StringWriter w = new StringWriter(jsonString.length() + (jsonString.length() / 10));
			formatStream(r, w);
			return w.toString();
		} 
		
		catch (IOException e) {
			// Rethrown unchecked so callers of format need not declare IOException.
			throw new RuntimeException(e);
		} 
		// The text could not be parsed
		catch (JsonException e) {
			// Return original:
			return jsonString;
		}
	}
	
	public static void formatStream(Reader input, Writer output) throws IOException, JsonException {
		
		// Current nesting depth, used as the indentation count for every new line.
		int curlyLeveL = 0;

		// Holds an opening bracket that has not been written yet, so the next token can decide
		// whether it is an empty pair.
		TypedValue previousToken = null;
		
		TypedValue token = null;
		
		JsonStreamParser p = new JsonStreamParser(false, false, false, false);
		
		// The loop ends at end of input or, when isStreaming is false, after the first non-opening
		// token has been written.
		for (boolean isStreaming = JsonStreamParser.defaultStreaming() ; true ; ) {
			
			int i = input.read();
			
			// End of stream?
			if (i < 0) {
				break;
			}
			
			p.feed(Character.toString((char) i));
			
			// Returns null until the characters fed so far complete a token, so most iterations
			// write nothing.
			token = p.next();			
			
			if (token != null) {
				
				// An empty object is written as one unit with no newline, and the depth is left
				// unchanged.
				if ((previousToken != null) && (previousToken.getType() == JsonTokenType.START_OBJECT) && (token.getType() == JsonTokenType.END_OBJECT)) {
					output.write(previousToken.asString());
					output.write(token.asString());

					previousToken = null;
					continue;
				}
				
				else if ((previousToken != null) && (previousToken.getType() == JsonTokenType.START_ARRAY) && (token.getType() == JsonTokenType.END_ARRAY)) {
					output.write(previousToken.asString());
					output.write(token.asString());

					previousToken = null;
					continue;
				}

				// A pending opening bracket that is not directly closed starts a new level
				if (previousToken != null) {
					output.write(previousToken.asString());

					// Depth rises only once the bracket is known to have content, which keeps
					// empty pairs from shifting later indentation.
					curlyLeveL++;

					output.write("\n" + Indentation.indent(decodedStrings[0], curlyLeveL));
					previousToken = null;
				}
				
				if ((token.getType() == JsonTokenType.START_OBJECT) || (token.getType() == JsonTokenType.START_ARRAY)) {
					previousToken = token;
					
					if (isStreaming) {
						continue;
					}
				}	

				else if ((token.getType() == JsonTokenType.END_OBJECT) || (token.getType() == JsonTokenType.END_ARRAY)) {
					// Depth drops before the newline is written, so the closer lines up with the
					// line that held its opener.
					curlyLeveL--;
					output.write("\n" + Indentation.indent(decodedStrings[1], curlyLeveL));
				}
				
				output.write(token.asString());

				if (token.getType() == JsonTokenType.COLON) {
					output.write(" ");
				}
				
				if (token.getType() == JsonTokenType.COMMA) {
					// Each comma ends the line, and the next value starts at the current depth.
					output.write("\n" + Indentation.indent(decodedStrings[1], curlyLeveL));
				}
				
				if (isStreaming) {
					continue;
				}
				
				break;
			}
		}
		
		// An opening bracket still pending at end of input is written along with an indented new
		// line.
		if (previousToken != null) {
			
			output.write(previousToken.asString());
			
			curlyLeveL++;
			
			output.write("\n" + Indentation.indent(decodedStrings[1], curlyLeveL));
		}
	}

	private static final String[] decodedStrings;

	static {
		String[] decoded = new String[2];
		decode("", 2, 52, decoded, 0);
		decodedStrings = decoded;
	}

	/**
	 * Decodes length-prefixed, XOR-masked chunks of data into target, starting at offset.
	 * Returns the index after the last decoded string.
	 */
	private static int decode(String data, int firstLength, int key, String[] target, int offset) {
		final int[] mask = { 118, 108, 81, 8, 73, 14, 65 };
		int length = data.length();
		int chunkLength = firstLength;
		int index = -1;
		// Chunks sit back to back, and each later chunk's length is stored as one char just after
		// the previous chunk; with firstLength 2, chars 0 to 1 form the first chunk, char 2 holds
		// the next length, and the next chunk starts at 3. Each char is XORed with key XOR mask[i
		// % 7].
		if (data.length() != 0) while (true) {
			index++;
			char[] cs = data.substring(index, index + chunkLength).toCharArray();
			for (int i2 = 0; i2 < cs.length; i2++) {
				cs[i2] = (char) (cs[i2] ^ (key ^ mask[i2 % 7]));
			}
			target[offset++] = new String(cs).intern();
			index += chunkLength;
			if (index >= length) {
				return offset;
			}
			chunkLength = data.charAt(index);
		}
		return offset;
	}
}
