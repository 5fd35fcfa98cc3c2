/*
 * Defines a dataset type with a single shared instance, built in the static initializer once its
 * string table is decoded. The table supplies the translated name and long description and the
 * untranslated key, tooltip and icon path. Each dataset of this type needs exactly one entry and
 * gets a fresh ActionNode model and a FilterPanel2 view.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;

public class PageViewType extends AbstractDataset<PageViewType, ActionNode, FilterPanel2> {
	public static final PageViewType INSTANCE;
	private static String[] guard;
	private static final String[] strings;

	// Decodes the string table: two encoded lines, each split into chunks whose lengths follow each chunk
	static {
		String[] decoded = new String[5];
		int stringIndex = 0;
		String encodedLines = "";
		int encodedLength = encodedLines.length();
		char lineOffset = '\f';
		setGuard((String[]) null);
		int currentLineIndex = -1;
		int key = 77;
		boolean secondLine = false;
		// After each chunk of lineOffset characters, the next char gives the length of the
		// following chunk. Each char is XORed with key ^ mapKey, where mapKey cycles by position
		// mod 7 within the chunk.
		if (encodedLength > 0) while (true) {
			currentLineIndex++;
			char[] chars = encodedLines.substring(currentLineIndex, currentLineIndex + lineOffset).toCharArray();
			int i = 0;
			do {
				int mapKey;
				switch (i % 7) {
				case 0:
					mapKey = 73;
					break;
				case 1:
					mapKey = 1;
					break;
				case 2:
					mapKey = 40;
					break;
				case 3:
					mapKey = 100;
					break;
				case 4:
					mapKey = 101;
					break;
				case 5:
					mapKey = 109;
					break;
				default:
					mapKey = 95;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mapKey));
				i++;
			} while (i < chars.length);

			String string = new String(chars).intern();
			decoded[stringIndex++] = string;

			if ((currentLineIndex += lineOffset) < encodedLength) {
				lineOffset = encodedLines.charAt(currentLineIndex);
				continue;
			}
			// The loop ends only at the end of the second line. At the end of the first, it
			// reloads with the second line's own starting length and key. decoded has room for
			// five strings.
			if (secondLine) {
				break;
			}
			// the second line has its own first chunk length and key
			secondLine = true;
			encodedLines = "";
			encodedLength = encodedLines.length();
			lineOffset = '\u001a';
			currentLineIndex = -1;
			key = 94;
		}
		strings = decoded;
		INSTANCE = new PageViewType();
	}

	private PageViewType() {}
	
	@Override
	public String getName() {
		return Messages.translate(strings[0]);
	}
	
	@Override
	public String getDescription() {
		return Messages.translateLong(strings[1]);
	}
	
	@Override
	public String getTooltip(ActionNode dataset) {
		return strings[3];
	}
	
	@Override
	public String getIconPath(ActionNode dataset) {
		return strings[4];
	}
	
	@Override
	public String getKey(ActionNode dataset) {
		return strings[2];
	}
	
	@Override
	public int getMinCount() {
		return 1;
	}
	
	@Override
	public int getMaxCount() {
		return 1;
	}
	
	@Override
	public FilterPanel2 createView(Owner2 owner, EditorFactory editorFactory, List<LoadableSpec> specs, SortedValueSource valueFormatter, boolean editable) {
		return new FilterPanel2(owner, editorFactory, specs, valueFormatter, editable);
	}
	
	@Override
	protected boolean isSupported() {
		return true;
	}
	
	/**
	 * prepopulate is ignored: each call returns a new, empty ActionNode.
	 */
	@Override
	public ActionNode createModel(boolean prepopulate) {
		return new ActionNode();
	}
	
	@Override
	public boolean isHidden() {
		return false;
	}

	public static void setGuard(String[] guard) {
		PageViewType.guard = guard;
	}

	public static String[] getGuard() {
		return guard;
	}

	/** The same guard as {@link #getGuard()}, under the name ValueFilterPanel reads it. */
	public static String[] getStringCache() {
		return guard;
	}
}
