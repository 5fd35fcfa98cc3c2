/*
 * Defines the HTML extract kind as a TypeBase with one shared INSTANCE. It gives its display name
 * from Messages under a key unpacked once when the class loads, has no description, and makes a
 * fresh HtmlExtractSettings as options and a fresh HtmlExtractPanel as the model that edits them.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeBase;

public class HtmlExtractKind extends TypeBase<HtmlExtractKind, HtmlExtractSettings, HtmlExtractPanel> {

	public static final HtmlExtractKind INSTANCE;

	private static int[] settings;

	private static final String resourceKey;

	static {
		if (getSettings() != null) {
			setSettings(new int[5]);
		}
		// Unpacked once at class load; getName looks the text up under this key on every call.
		resourceKey = decode("".toCharArray());
		INSTANCE = new HtmlExtractKind();
	}

	// Unpacks the resource key in place
	private static String decode(char[] chars) {
		int key = 42;
		int i = 0;
		// The guard lets an empty array return at once, without indexing it.
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 46;
				break;
			case 2:
				mask = 86;
				break;
			case 3:
				mask = 116;
				break;
			case 4:
				mask = 48;
				break;
			case 5:
				mask = 53;
				break;
			default:
				mask = 51;
				break;
			}
			// Each char is XORed with the fixed key XORed with one of seven masks picked by index
			// modulo 7, so the pattern repeats every seven chars; the array is changed in place.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private HtmlExtractKind() {
	}

	@Override
	public String getName() {
		return Messages.getString(resourceKey);
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public HtmlExtractSettings createOptions() {
		return new HtmlExtractSettings();
	}

	@Override
	public HtmlExtractPanel createModel(Callback4 callback, DataTable2 dataTable, EditorFactory ed, SortedValueSource sorted, boolean advanced) {
		return new HtmlExtractPanel(callback, dataTable, ed, sorted, advanced);
	}

	public static void setSettings(int[] settings) {
		HtmlExtractKind.settings = settings;
	}

	public static int[] getSettings() {
		return settings;
	}

}
