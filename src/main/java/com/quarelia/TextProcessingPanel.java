/*
 * Lays out and edits the text-processing options of a FieldSpec: a tokenisation checkbox with its
 * tokens field, a graded-import checkbox, and a change-order checkbox that reveals a nested panel
 * with a format-file chooser. buildComponents creates every widget and must run before loadFrom,
 * updateVisibility, updateBackgrounds or writeToSettings, which all dereference those fields.
 * loadFrom copies a spec into the widgets and writeToSettings copies them back, both keyed by
 * settings.sourceFile. Label and constraint texts come from the STRINGS table, most of them looked
 * up through Messages.getString.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.StringUtils;
import com.quarelia.util.ValueUtils;

public class TextProcessingPanel extends FormPanel {

	private final NameEditor settings;
	private ThemedCheckBox tokenisedCheck;
	private JPanel optionsPanel;
	private BorderedPanel3 textField;
	private JPanel gradedPanel;
	private ThemedCheckBox gradedCheck;
	private FormPanel orderPanel;

	private ThemedCheckBox changeOrderCheck;
	FileChooser formatButton;
	private static final String[] STRINGS;

	static {
		// Two decodeInto calls fill this array one after the other; the second starts at the count
		// the first returns.
		final String[] decoded = new String[17];
		final int count = decodeInto("", '\u008e', 91, decoded, 0);
		decodeInto("", '\t', 72, decoded, count);
		STRINGS = decoded;
	}

	// Splits the packed data into length-prefixed chunks and unmasks each chunk into out
	private static int decodeInto(final String data, char chunkLength, final int key, final String[] out, int count) {
		final int length = data.length();
		// pos starts at -1 so the increment below puts the first chunk at index 0; the first
		// chunk's length comes from the chunkLength argument and each later one from the character
		// just after the previous chunk.
		int pos = -1;
		while (length > 0) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				// Each character is XORed with the key and with a mask that repeats every seven
				// positions, so index 8 uses mask(1), which is 74.
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			// pos now points at the next chunk's length character; with chunkLength 3 the first
			// chunk is characters 0 to 2 and the next length is read at index 3.
			pos += chunkLength;
			if (pos >= length)
				return count;
			chunkLength = data.charAt(pos);
		}
		// Reached only when data is empty, leaving count unchanged.
		return count;
	}

	private static int mask(final int index) {
		switch (index % 7) {
		case 0:
			return 106;
		case 1:
			return 74;
		case 2:
			return 64;
		case 3:
			return 48;
		case 4:
			return 71;
		case 5:
			return 16;
		default:
			return 98;
		}
	}

	TextProcessingPanel(final FieldEditorPanel editor) {
		super(editor);
		// Keeps the editor's NameEditor, whose sourceFile, host and project the load, write and
		// build steps read.
		this.settings = editor.settings;
	}

	@Override
	protected void buildComponents() throws BuildException {

		// tokenisation
		tokenisedCheck = createCheckBox(Messages.getString(STRINGS[6]));

		// tokens
		textField = new BorderedPanel3(this, 2);
		// Registering the form's listener lets edits in the tokens field reach the same change
		// handling as the other widgets.
		textField.setChangeListener(changeListener);
		optionsPanel = new JPanel(new FlowLayout2());
		optionsPanel.setOpaque(false);
		final Component label = createLabel(Messages.getString(STRINGS[7]) + "");
		optionsPanel.add(label, STRINGS[9]);
		optionsPanel.add(textField);

		// section holding the tokenisation options
		final JPanel advancedPanel = createSection(Messages.getString(STRINGS[15]) + "");
		advancedPanel.add(tokenisedCheck);
		advancedPanel.add(optionsPanel);
		// The strut's height is taken from optionsPanel after its label and field are added, so it
		// matches that row.
		advancedPanel.add(Box.createVerticalStrut(optionsPanel.getPreferredSize().height));

		// graded import
		gradedPanel = addHeader(StringUtils.blank());
		gradedCheck = createCheckBox(Messages.getString(STRINGS[12]));
		addRow(Messages.getString(STRINGS[14]) + "", gradedCheck);

		// change order
		changeOrderCheck = createCheckBox(Messages.getString(STRINGS[3]));
		addRow(Messages.getString(STRINGS[2]) + "", changeOrderCheck);

		// the components that are revealed if change order is ticked
		orderPanel = new FormPanel(this);
		// orderPanel is a nested form placed under a layout constraint and hidden unless change
		// order is ticked.
		orderPanel.attachTo(this);
		orderPanel.bindTo(this);
		add(orderPanel, STRINGS[8]);

		// format field
		final StyledButton browseButton = new KeyButton(Messages.getString(STRINGS[10]));

		formatButton = new Flags(this, Messages.getString(STRINGS[11]),
				FileChooserMode2.OPEN_FILE_OR_URL, new String[] { STRINGS[4] },
				new String[] { STRINGS[13] },
				new String[] { Messages.getString(STRINGS[5]) }, null, false,
				false, false, browseButton);

		formatButton.setMaxWidth(16);
		formatButton.setValue(null);
		formatButton.setValueSource(settings.host.getValueKey(), null);
		formatButton.setButton(browseButton);
		// Pressing browse also runs ClearSelectionAction and, like the chooser, notifies the
		// form's change listener.
		browseButton.addActionListener(new ClearSelectionAction(this));
		browseButton.setMargin(new Insets(2, 2, 2, 2));
		formatButton.setChangeListener(changeListener);
		browseButton.setChangeListener(changeListener);

		orderPanel.addRow("", formatButton);

		orderPanel.addHeader(Messages.getString(STRINGS[16]));
		// The extra header appears only when the project's enabledFlag is set.
		if (settings.project.enabledFlag)
			orderPanel.addHeader(Messages.getString(STRINGS[0]));

		if (Bean.getRegistryInstance() == null)
			FieldEditorPanel.setCurrentName("");

	}

	// GUI <--> internal values
	protected void loadFrom(final FieldSpec h) {
		tokenisedCheck.setSelected(h.getBoolean(settings.sourceFile));
		textField.setText(StringUtils.format(h.getString(settings.sourceFile)));
		gradedCheck.setSelected(h.isGraded(settings.sourceFile));
		changeOrderCheck.setSelected(h.changeOrder);
		formatButton.setValue(h.getFormat());
	}

	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		// Visibility follows the checkboxes' current state, so this must run again after any of
		// them changes.
		orderPanel.setVisible(changeOrderCheck.isSelected());
		optionsPanel.setVisible(tokenisedCheck.isSelected());
		gradedPanel.setVisible(tokenisedCheck.isSelected());
	}

	/**
	 * Each field is drawn plain when before and after match and highlighted otherwise; when
	 * getCurrentName returns non-null, a matching field is still highlighted, e.g. equal tokens
	 * give white and then Palette.highlight.
	 */
	protected void updateBackgrounds(final FieldSpec before, final FieldSpec after) {

		final String currentName = FieldEditorPanel.getCurrentName();

		tokenised: {
			if (ValueUtils.equalObjects(before.tokenised, after.tokenised)) {
				tokenisedCheck.setOpaque(false);
				if (currentName == null)
					break tokenised;
			}
			tokenisedCheck.setOpaque(true);
			tokenisedCheck.setBackground(Palette.highlight);
		}

		tokens: {
			if (ValueUtils.equalObjects(before.tokens, after.tokens)) {
				textField.setBackground(Color.WHITE);
				if (currentName == null)
					break tokens;
			}
			textField.setBackground(Palette.highlight);
		}

		graded: {
			if (ValueUtils.equalObjects(before.graded, after.graded)) {
				gradedCheck.setOpaque(false);
				if (currentName == null)
					break graded;
			}
			gradedCheck.setOpaque(true);
			gradedCheck.setBackground(Palette.highlight);
		}

		// Change order looks only at before.changeOrder: it is highlighted whenever that is true,
		// or when currentName is non-null.
		if (!before.changeOrder) {
			changeOrderCheck.setOpaque(false);
			if (currentName == null)
				return;
		}
		changeOrderCheck.setOpaque(true);
		changeOrderCheck.setBackground(Palette.highlight);

	}

	void writeToSettings(final FieldSpec h, final boolean forRemember) throws ContextException {

		h.setBoolean(settings.sourceFile, tokenisedCheck.isSelected());
		if (tokenisedCheck.isSelected()) {
			String tokens = StringUtils.trim(textField.getText());
			// For a remembered spec the trimmed tokens must be exactly one character, so "ab" or
			// "" throws CodedException.
			if (forRemember && tokens.length() != 1) {
				throw new CodedException(STRINGS[1]);
			}
			h.setString(settings.sourceFile, tokens);
		}

		h.setFlag(settings.sourceFile, gradedCheck.isSelected());
		h.changeOrder = changeOrderCheck.isSelected();
		// The format is written only when change order is ticked; otherwise h keeps whatever
		// format it already had.
		if (h.changeOrder) {
			h.setFormat(formatButton.getSelectedFormat());
		}

	}


	/**
	 * The chooser of the order's format file: a file chooser whose dialog the given button opens (see
	 * {@link FileChooser#setButton(StyledButton)}).
	 */
	static final class Flags extends FileChooser {

		Flags(final TextProcessingPanel owner, final String dialogTitle, final FileChooserMode2 mode, final String[] exts,
				final String[] aliases, final String[] descs, final String defaultFilter, final boolean acceptAllFiles,
				final boolean removeFlex, final boolean isMandatory, final StyledButton button) {
			super(dialogTitle, mode, exts, aliases, descs, defaultFilter, acceptAllFiles, removeFlex, isMandatory);
			// The button is attached after the FileChooser constructor finishes, so the dialog
			// opens from the given button.
			setButton(button);
		}
	}
}
