/*
 * Shows a single localized message in a top-aligned panel for the table-data step, with no
 * controls of its own. Loading and saving settings do nothing, so this step never changes or
 * rejects the import settings.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ImportDialog;
import com.quarelia.FileDataSource;
import com.quarelia.PanelAlignment;
import com.quarelia.PanelMode;
import com.quarelia.dm._legacy.ImportException;
import com.quarelia.util.Messages;

public class TableDataPanel extends MessageOptionsPanel {
	
	/**
	 * Message key decoded once when the class loads and shown by buildPanel.
	 */
	private static final String  s;
  static {
		s = decode("", 97);
	}
	
	/**
	 * Decodes the packed message string.
	 */
	private static String decode(String seed, int key) {
		char[] chars = seed.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int c3;
			switch (i%7) {
			case 0: c3 = 92; break;
			case 1: c3 = 77; break;
			case 2: c3 = 104; break;
			case 3: c3 = 28; break;
			case 4: c3 = 80; break;
			case 5: c3 = 78; break;
			default: c3 = 6; break;
			}
			// XOR with the key combined with a position mask on a seven-char cycle, so the same
			// call reverses itself.
			chars[i] = (char) (chars[i] ^ (key ^ c3));
		}
		return new String(chars).intern();
	}
	
	public TableDataPanel(ImportDialog frame, boolean editMode) {
		super(frame, editMode);
	}

	@Override
	public PanelMode getMode() {
		return PanelMode.TABLE_DATA;
	}
	
	@Override
	public PanelAlignment getAlignment() {
		return PanelAlignment.TOP;
	}
	
	@Override
	protected void buildPanel() {
		showMessage(Messages.get(s));
	}

	@Override
	protected void loadSettings(FileDataSource settings) {
	}

	@Override
	protected void refreshControls() {
		super.refreshControls();
	}

	@Override
	public void saveSettings(FileDataSource settings) throws ImportException {
	}
}
