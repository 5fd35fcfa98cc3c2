/*
 * Edits a LegacyFile's source and target by handing both to one SourceAndTargetPanel. buildContent
 * creates that subpanel and a left-aligned button row. applyValue pushes a value into the
 * subpanel, and getValue reads a fresh value back from it. The subpanel field stays null until
 * buildContent runs, so applyValue, getValue, getResourceRoot and the selection and enable
 * callbacks all rely on it having been called first. Layout constraint strings come from a table
 * built in the static initializer.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class FileTargetPanel extends AbstractFileSelector<FileDataModel, LegacyFile, FileTargetPanel> {

    private SourceAndTargetPanel sourceAndTargetPanel;

    public FileTargetPanel(Owner2 parent, com.quarelia.pub.EditorFactory factory, SortedValueSource formatter, boolean enabled) {
        super(parent, factory, formatter, enabled);
    }

    @Override
    public FileDataModel getDataModel() {
        // Every instance returns the same shared model rather than creating its own.
        return FileDataModel.INSTANCE;
    }

    @Override
    protected void buildContent() throws DefaultsException {
        int flags = FileDataModel.getFlags();

        setLayout(new BorderLayout());

        sourceAndTargetPanel = new SourceAndTargetPanel(this, project, settings, readOnly);
        sourceAndTargetPanel.attach(this);
        sourceAndTargetPanel.bind(this);


        // Under BorderLayout the constraint string chooses the region: table entry 0 places the
        // subpanel and entry 1 places the button row.
        add(sourceAndTargetPanel, lookupStrings[0]);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, horizontalGap, verticalGap));
        p.setOpaque(false);
        p.add(createBrowseButton());

        setButtonVisible(false);

        add(p, lookupStrings[1]);
        
        if (flags != 0) {
        	com.quarelia.bean.Bean.initialize(new String[3]);
        }
    }

    @Override
    protected void applyValue(LegacyFile view) {
        sourceAndTargetPanel.setValue(view.fileSource);

        sourceAndTargetPanel.setValue(view.target);
    }

    @Override
    public com.quarelia.util.res.Resource getResourceRoot() {
        return sourceAndTargetPanel.getResource();
    }

    @Override
    protected void onSelected(boolean selected) {
        // The superclass handles the change first, then the state is forwarded so the subpanel
        // follows its host.
        super.onSelected(selected);
        sourceAndTargetPanel.onSelected(selected);
    }

    @Override
    protected void onEnabled(boolean enabled) {
        super.onEnabled(enabled);
        sourceAndTargetPanel.onEnabled(enabled);
    }

    @Override
    public LegacyFile getValue() throws com.quarelia.util.ContextException {
        // A new object is built on each call, so a caller can keep or change it without touching
        // the panel; a ContextException from the subpanel's getters passes straight out.
        LegacyFile getter = new LegacyFile();
        getter.target = sourceAndTargetPanel.getTarget();
        getter.fileSource = sourceAndTargetPanel.getFileSource();
        return getter;
    }
    
	private static final String[] lookupStrings;
	// Decodes the string table once at class load.
	static {
		String[] imported_strings = new String[2];
		int imported_strings_index = 0;
		String lookupString = "";
		int string_size = lookupString.length();
		char seed = 6;
		int string_part = -1;
		// Each segment's length comes from the character just before it, and the first length
		// comes from seed: with seed 6, characters 0 to 5 form the first string, character 6 gives
		// the next length, and the next segment starts at 7. Each character is XORed with a
		// seven-entry key, cycled by position and mixed with 5. The result is interned and stored
		// in order, and the loop stops once the read position reaches the end.
		if (lookupString.length() == 0) lookupStrings = imported_strings; else while (true) {
			string_part = string_part + 1;
			char[] xor_chars = lookupString.substring(string_part, string_part + seed).toCharArray();
			int xor_count = 0;
			do {
				int xor_int;
				switch (xor_count % 7) {
				case 0:
					xor_int = 94;
					break;
				case 1:
					xor_int = 9;
					break;
				case 2:
					xor_int = 87;
					break;
				case 3:
					xor_int = 114;
					break;
				case 4:
					xor_int = 28;
					break;
				case 5:
					xor_int = 126;
					break;
				default:
					xor_int = 50;
				}
				xor_chars[xor_count] = (char) (xor_chars[xor_count] ^ (5 ^ xor_int));
				xor_count++;
			} while (xor_count < xor_chars.length);
			String decrypted_string = new String(xor_chars);
			decrypted_string = decrypted_string.intern();
			imported_strings[imported_strings_index++] = decrypted_string;
			string_part = string_part + seed;
			if (string_part >= string_size) {
				lookupStrings = imported_strings;
				break;
			}
			seed = lookupString.charAt(string_part);
		}
	}
}
