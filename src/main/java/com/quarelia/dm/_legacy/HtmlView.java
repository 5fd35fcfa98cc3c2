/*
 * An HTML view that sets the editor's content type from STRINGS[0] before the base configuration
 * runs. It builds its markup as STRINGS[2], then the message looked up by the key STRINGS[1], then
 * STRINGS[3]. STRINGS is filled once by the static initializer, and setProperty ignores every
 * call.
 */
package com.quarelia.dm._legacy;

import com.quarelia.RenderContext;
import com.quarelia.SortedValueSource;
import com.quarelia.StyledEditorPane;
import com.quarelia.util.Messages;

public class HtmlView extends AbstractHtmlView {
	private static final String[] STRINGS;

	static {
		// Fills STRINGS chunk by chunk. Each chunk's chars are XORed with the current key combined
		// with a salt chosen by position, then interned and stored in order. The char that follows
		// a chunk gives the length of the next chunk. When the first input runs out, a second pass
		// with another key and input continues; an empty input publishes the array as allocated.
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\b';
		int position = -1;
		if (encoded.length() == 0) STRINGS = decoded;
		else outer: while (true) {
			int key = 107;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int state;
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String value = new String(buffer).intern();
							int limitValue = limit;
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '\u001d';
									position = -1;
									break;
							}
							key = 92;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						state = 0;
						continue;
					}
					int mixKey = currentKey;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int mix = mixKey;
						char original = target[targetIndex];
						int salt;
						// The salt cycles through seven values by char index, so positions 0 and 7
						// get the same salt.
						switch (charIndex % 7) {
							case 0:
								salt = 20;
								break;
							case 1:
								salt = 125;
								break;
							case 2:
								salt = 54;
								break;
							case 3:
								salt = 38;
								break;
							case 4:
								salt = 44;
								break;
							case 5:
								salt = 118;
								break;
							default:
								salt = 62;
								break;
						}
						out[outIndex] = (char) (original ^ (mix ^ salt));
						charIndex++;
						// With a non-zero key, each XOR step returns to the outer state, which
						// checks whether the whole chunk has been processed.
						if (currentKey != 0) {
							state = 1;
							break;
						}
						mixKey = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}

	public HtmlView(RenderContext context, SortedValueSource data, float factor, int width, int height) {
		super(context, data, factor, width, height);
	}

	@Override
	protected void configure(StyledEditorPane editor) {
		editor.setContentType(STRINGS[0]);
		super.configure(editor);
	}

	@Override
	protected String buildHtml() {
		final String[] strings = HtmlView.STRINGS;
		// The message is looked up on each build, so the markup always carries the text current at
		// that moment.
		final String loading = Messages.getMessage(strings[1]);
		return strings[2] + loading + strings[3];
	}

	@Override
	public void setProperty(String name, String value) {
	}
}
