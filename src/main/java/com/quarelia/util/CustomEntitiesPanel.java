/*
 * Settings panel where the user types custom entities one per line, copied to and from a
 * CustomEntityExtractor. buildContent creates the text area inside a scroll pane and adds it with
 * a label and a description. It must run before showSettings or applySettings, because both use
 * that area. showSettings joins the stored array with newlines, and applySettings splits the text
 * back into lines, lowercases them and stores them sorted and de-duplicated.
 */
package com.quarelia.util;

import com.quarelia.BorderedPanel2;
import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.FormPanel;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;

import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class CustomEntitiesPanel extends
		AbstractSettingsPanel<ChartKind, CustomEntityExtractor, CustomEntitiesPanel> {

	/**
	 * Holds the typed text; assigned in buildContent and read by showSettings and applySettings.
	 */
	private BorderedPanel2 entryArea;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[2];
		unpack("", 84, 40, strings, 0);
		STRINGS = strings;
	}

	// Splits the packed text into chunks; the first chunk has the given length,
	// every later chunk is preceded by a char holding its length.
	private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return index;
		while (true) {
			target[index++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			// Stops once the chunk just read reaches the end of the text and returns the next free
			// slot in target.
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			// Each char is XORed with the key combined with a mask that repeats every seven
			// positions, and the result is interned.
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 20;
			case 1:
				return 29;
			case 2:
				return 47;
			case 3:
				return 93;
			case 4:
				return 88;
			case 5:
				return 34;
			default:
				return 2;
		}
	}


	public CustomEntitiesPanel(Callback4 parent, DataTable2 layout,
			EditorFactory previewProvider, SortedValueSource currentTable,
			boolean batch) {
		super(parent, layout, previewProvider, currentTable, batch);
	}

	@Override
	public ChartKind createEmptySettings() {
		return ChartKind.INSTANCE;
	}

	@Override
	protected void buildContent(FormPanel topBox) {

		// create panel to contain text area
		entryArea = new BorderedPanel2(this, 5, 20);
		entryArea.setOpacity(opacity);
		entryArea.setBorder(BorderFactory.createEmptyBorder());
		JScrollPane scrollPane = new ScrollPaneWithFont(entryArea);
		// The vertical bar stays visible even when the list is short.
		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		Bean[] presets = ChartKind.getPresets();
		topBox.addComponent(createLabel(Messages
				.get(STRINGS[1])
				+ "", scrollPane, true), scrollPane);

		topBox.addDescription(Messages.get(STRINGS[0]), 300);

		// mode-dependent extra step
		if (presets != null) {
			Bean.load(new String[5]);
		}

	}

	@Override
	protected void showSettings(CustomEntityExtractor settings) {
		// A null array leaves whatever text the area already holds.
		if (settings.customEntities != null) {
			entryArea.setText(StringUtil.join(settings.customEntities, "\n"));
		}
	}

	@Override
	protected void applySettings(CustomEntityExtractor settings)
			throws InvalidValueException {
		Bean[] presets = ChartKind.getPresets();
		
		// create sorted set of custom words
		String all = entryArea.getText().trim();
		// Blank or whitespace-only text leaves the stored array untouched.
		if (all.length() > 0) {
			TreeSet<String> unique = new TreeSet<String>();
			StringTokenizer st = new StringTokenizer(all, "\n");
			while (st.hasMoreElements()) {
				// StringTokenizer yields no empty tokens for consecutive newlines. The TreeSet
				// sorts and drops duplicates, and lowercasing first merges lines that differ only
				// in case, so Foo and foo become one entry.
				unique.add(st.nextToken().toLowerCase(Locales.DEFAULT));
				if (presets != null) {
					break;
				}
			}
	
			// store it
			settings.customEntities = unique.toArray(new String[0]);
		}
	}

}
