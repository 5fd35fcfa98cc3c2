/*
 * Builds a settings panel with three rows of three radio buttons (error, warning, ignore), each
 * row tied to one ActionLevel field of a FieldMapper: unmapped input fields, unmapped output
 * fields and mismatching output fields. initComponents must run first, because it creates the
 * buttons that loadSettings and saveSettings read and write. loadSettings copies the mapper's
 * three levels into the selections, and saveSettings writes the selections back. The header texts
 * and layout constraints come from a static string table that is built when the class loads.
 */
package com.quarelia;

import com.quarelia.util.Messages;

class MappingOptionsPanel extends BaseOptionsPanel {
	
	MappingOptionsPanel(Callback4 callback) {
    	super(callback);
	}
	
    /**
     * Each field stays null until initComponents runs, so calling loadSettings or saveSettings
     * earlier throws NullPointerException.
     */
    private FontAwareRadioButton inputErrorOption;
    private FontAwareRadioButton inputWarningOption;
    private FontAwareRadioButton inputIgnoreOption;
    private FontAwareRadioButton outputErrorOption;
    private FontAwareRadioButton outputWarningOption;
    private FontAwareRadioButton outputIgnoreOption;
    private FontAwareRadioButton mismatchErrorOption;
    private FontAwareRadioButton mismatchWarningOption;
    private FontAwareRadioButton mismatchIgnoreOption;

    @Override
    protected void initComponents() throws ModelException {
    	addHeader(Messages.getMessage(strings[10]) + "");
    	addSpacer(UiScale.scaleDimension(5));
        inputErrorOption = createOption(Messages.getMessage(strings[1]));
        inputWarningOption = createOption(Messages.getMessage(strings[6]));
        inputIgnoreOption = createOption(Messages.getMessage(strings[8]));
        // All three buttons of a group go into one row, which is added with a layout constraint
        // from the string table.
        add(AbstractButtonBar.createButtonRow(new FontAwareRadioButton[]{inputErrorOption, inputWarningOption, inputIgnoreOption}), strings[7]);
    	addSpacer(UiScale.scaleDimension(15));
    	addHeader(Messages.getMessage(strings[0]) + "");
    	addSpacer(UiScale.scaleDimension(5));
        outputErrorOption = createOption(Messages.getMessage(strings[4]));
        outputWarningOption = createOption(Messages.getMessage(strings[2]));
        outputIgnoreOption = createOption(Messages.getMessage(strings[3]));
        add(AbstractButtonBar.createButtonRow(new FontAwareRadioButton[]{outputErrorOption, outputWarningOption, outputIgnoreOption}), strings[5]);
    	addSpacer(UiScale.scaleDimension(15));
    	addHeader(Messages.getMessage(strings[9]) + "");
    	addSpacer(UiScale.scaleDimension(5));
        mismatchErrorOption = createOption(Messages.getMessage(strings[4]));
        mismatchWarningOption = createOption(Messages.getMessage(strings[2]));
        mismatchIgnoreOption = createOption(Messages.getMessage(strings[3]));
        add(AbstractButtonBar.createButtonRow(new FontAwareRadioButton[]{mismatchErrorOption, mismatchWarningOption, mismatchIgnoreOption}), strings[5]);
    }
    
    /**
     * Each comparison uses ==, so a null level does not throw and falls through to the ignore
     * option, as does any level other than ERROR or WARNING.
     */
    void loadSettings(final FieldMapper mapper) {
        if (mapper.unmappedInputFieldsAction == ActionLevel.ERROR) {
            inputErrorOption.setSelected(true);
        }
        else if (mapper.unmappedInputFieldsAction == ActionLevel.WARNING) {
            inputWarningOption.setSelected(true);
        }
        else
            inputIgnoreOption.setSelected(true); //by default
        
        if (mapper.unmappedOutputFieldsAction == ActionLevel.ERROR) {
            outputErrorOption.setSelected(true);
        }
        else if (mapper.unmappedOutputFieldsAction == ActionLevel.WARNING) {
            outputWarningOption.setSelected(true);
        }
        else
            outputIgnoreOption.setSelected(true);
        
        if (mapper.mismatchingOutputFieldsAction == ActionLevel.ERROR) {
            mismatchErrorOption.setSelected(true);
        }
        else if (mapper.mismatchingOutputFieldsAction == ActionLevel.WARNING) {
            mismatchWarningOption.setSelected(true);
        }
        else
            mismatchIgnoreOption.setSelected(true);
    }

    /**
     * Checks run error first, then warning, so error wins if both are selected. Anything else,
     * including no selection, stores NONE, so a level loaded as null comes back as NONE.
     */
    void saveSettings(final FieldMapper mapper) {
        if (inputErrorOption.isSelected()) {
            mapper.unmappedInputFieldsAction = ActionLevel.ERROR;
        }
        else if (inputWarningOption.isSelected()) {
            mapper.unmappedInputFieldsAction = ActionLevel.WARNING;
        }
        else
            mapper.unmappedInputFieldsAction = ActionLevel.NONE;
        
        if (outputErrorOption.isSelected()) {
            mapper.unmappedOutputFieldsAction = ActionLevel.ERROR;
        }
        else if (outputWarningOption.isSelected()) {
            mapper.unmappedOutputFieldsAction = ActionLevel.WARNING;
        }
        else
            mapper.unmappedOutputFieldsAction = ActionLevel.NONE;
        
        if (mismatchErrorOption.isSelected()) {
            mapper.mismatchingOutputFieldsAction = ActionLevel.ERROR;
        }
        else if (mismatchWarningOption.isSelected()) {
            mapper.mismatchingOutputFieldsAction = ActionLevel.WARNING;
        }
        else
            mapper.mismatchingOutputFieldsAction = ActionLevel.NONE;
    }

	private static ModelException badImplementation(ModelException e) {
		return e;
	}

	private static final String[] strings;

	// decodes the string table from two encoded blocks of length-prefixed segments
	static {
		// The table holds 11 segments, and a twelfth segment would throw
		// ArrayIndexOutOfBoundsException.
		String[] strs = new String[11];
		int i = 0;
		String s = "";
		int n = s.length();
		char delim = 'O';
		int key = 58;
		// start begins at -1 because the loop increments it before each read, which also steps
		// past the length character of every later segment.
		int start = -1;
		boolean last = false;
		if (n > 0) for (;;) {
			start++;
			// delim is the current segment's length in characters: the initial value for the first
			// segment, then the character that precedes each later one.
			char[] token = s.substring(start, start + delim).toCharArray();
			int t = 0;
			do {
				int mask;
				// The mask depends on the character's position modulo 7, so the same seven masks
				// repeat along each segment.
				switch (t % 7) {
				case 0: 
					mask = 13;
					break;
				case 1: 
					mask = 4;
					break;
				case 2: 
					mask = 107;
					break;
				case 3: 
					mask = 10;
					break;
				case 4: 
					mask = 43;
					break;
				case 5: 
					mask = 41;
					break;
				default: 
					mask = 102;
					break;
				}
				// XOR with key ^ mask is its own inverse, so applying the same key and mask to the
				// encoded character restores the original one.
				token[t] = ((char)(token[t] ^ (key ^ mask)));
				t++;
			} while (t < token.length);
			// Segments are stored in the order they are read, so an index into strings is a
			// segment's position across both blocks.
			strs[(i++)] = new String(token).intern();
			start += delim;
			if (start < n) {
				delim = s.charAt(start);
				continue;
			}
			// The first block runs out once, which switches to the second block with its own
			// starting length and key. The second run out ends the loop.
			if (last) {
				break;
			}
			last = true;
			s = "";
			n = s.length();
			delim = 'z';
			key = 58;
			start = -1;
		}
		strings = strs;
	}
}
