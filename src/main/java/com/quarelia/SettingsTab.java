/*
 * Settings tab that creates plain TabSettings and reports a fixed source text. After the base
 * defaults run, it turns off editing and the column, search, totals and details options.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

public class SettingsTab extends SettingsTabBase<TabSettings> {
	
	private static final String SOURCE_TEXT;
	
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// each character is XORed with a key that repeats every seven positions
		if (chars.length != 0) do {
			// The mask is 61 XORed with keyAt(index), so the key cycles with index % 7.
			chars[index] = (char) (chars[index] ^ (61 ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		SOURCE_TEXT = new String(chars).intern();
	}
	
	private static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 121;
			case 1:
				return 59;
			case 2:
				return 4;
			case 3:
				return 37;
			case 4:
				return 88;
			case 5:
				return 107;
			default:
				return 23;
		}
	}
	
	public SettingsTab(Callback4 _parent, EditorFactory _editorFactory, SortedValueSource _resources, boolean _enabled) {
		super (_parent, _editorFactory, _resources, _enabled);
	}

	@Override
	protected TabSettings createSettings() {
		return new TabSettings();
	}
	
	@Override
	protected void applyDefaults(TabSettings _settings) {
		// The base defaults run first, so the five assignments below override whatever the base
		// set for those fields.
		super.applyDefaults(_settings);
		_settings.editable = false;
		
		_settings.showColumns = false;
		_settings.showSearch = false;
		_settings.showTotals = false;
		_settings.showDetails = false;
	}
	
	@Override
	public String getSourceText() {
		return SOURCE_TEXT;
	}
}
