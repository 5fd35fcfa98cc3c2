/*
 * Export settings panel that adds a row with a selector of installed file extensions above the
 * inherited rows. It restores that selection from a spec by matching the stored extension name,
 * and reports the selected extension's name as its source text. addExtraTop must run before
 * applySettings or getSourceText, since both use the selector it creates.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseExportPanel;
import com.quarelia.BaseSelector;
import com.quarelia.ExportSpec;
import com.quarelia.SortedValueSource;
import com.quarelia.FileExtensions;
import com.quarelia.FormPanel;
import com.quarelia.ComponentException;
import com.quarelia.SelectorHelper;
import com.quarelia.NameFilter3;
import com.quarelia.ExportSettings;
import com.quarelia.Owner2;

// Settings panel with a selector for the file extension used when no location is given
public class ExtensionSettingsPanel extends BaseExportPanel<ExportSettings> {
	
	public ExtensionSettingsPanel(Owner2 c, com.quarelia.pub.EditorFactory editorType, SortedValueSource formatter, boolean scrollBar) {
		super(c, editorType, formatter, scrollBar);
	}

	@Override
	protected ExportSettings createSettings() {
		return new ExportSettings();
	}

	private BaseSelector formatList;

	@Override
	protected void addExtraTop(FormPanel popupLocation) throws ComponentException {
		// The selector is created in this hook rather than in the constructor, so formatList stays
		// null until this method runs.
		formatList = new FormatSelector(this);
		// Items come from listInstalled, the same source that applySettings scans when restoring a
		// selection.
		SelectorHelper.populate(formatList, FileExtensions.listInstalled().toArray(), true);
		com.quarelia.TextLabelDisplay formatDisplay = wrapSelector(formatList);
		popupLocation.addRow(com.quarelia.util.Messages.getString(labelKey) + "", formatDisplay);
		super.addExtraTop(popupLocation);
	}
	
	@Override
	protected void applySettings(ExportSpec c) {
		super.applySettings(c);
		// A null extension leaves the selector unchanged. Each installed extension whose name
		// matches is selected in turn, so if several match, the last one in the list stays
		// selected.
		if (c.extensionWhenNoLocation != null)
			for (NameFilter3 ext : FileExtensions.listInstalled()) {
				if (ext.matchesName(c.extensionWhenNoLocation))
					formatList.select(ext);
			}
	}

	@Override
	public String getSourceText() {
		// The cast assumes the selector holds only the NameFilter3 items added in addExtraTop.
		return ((NameFilter3) formatList.getSelected()).name;
	}
	
	
	private static final String labelKey;

	// decodes the label key; a string of at most one character is decoded before the length check
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		boolean decodeFirst = length <= 1;
		if (length > 0) while (decodeFirst || index < length) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 67;
					break;
				default:
					mask = 38;
					break;
			}
			chars[index] = (char) (chars[index] ^ (20 ^ mask));
			index++;
			decodeFirst = false;
		}
		labelKey = new String(chars).intern();
	}
	
}
