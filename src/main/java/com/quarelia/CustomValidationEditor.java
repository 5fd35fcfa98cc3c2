package com.quarelia;

import java.awt.event.ActionEvent;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class CustomValidationEditor extends AbstractButtonBar<CustomValidation, CustomValidationEditor> {

	FontAwareButton2 editFormulaButton;

	private final ChangeSet formulaContext;
	private LinkTextPane formulaField;
	private FontAwareRadioButton errorRadio;
	private FontAwareRadioButton warningRadio;
	private static int[] flags;
	private static final String[] STRINGS;

	static {
		final String[] decoded = new String[9];
		setFlags(null);
		final int count = decodeInto("", '\u0007', 60, decoded, 0);
		decodeInto("", '\u0007', 108, decoded, count);
		STRINGS = decoded;
	}

	// Splits the packed data into length-prefixed chunks and unmasks each chunk into out
	private static int decodeInto(final String data, char chunkLength, final int key, final String[] out, int count) {
		if (data.isEmpty()) return count;
		final int length = data.length();
		int pos = -1;
		while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length)
				return count;
			chunkLength = data.charAt(pos);
		}
	}

	private static int mask(final int index) {
		switch (index % 7) {
		case 0:
			return 42;
		case 1:
			return 72;
		case 2:
			return 72;
		case 3:
			return 16;
		case 4:
			return 44;
		case 5:
			return 37;
		default:
			return 85;
		}
	}

	public CustomValidationEditor(final PanelContext context, final ChangeSet formulaContext) {
		super(context);

		this.formulaContext = formulaContext;
	}

	@Override
	protected void buildComponents() throws BuildException {
		final int[] activeFlags = getFlags();

		// Row
		final LineTextField border = new LineTextField(30);
		formulaField = new LinkTextPane(this);
		formulaField.setChangeListener(changeListener);
		final TallWrapperComponent formulaFieldWrapper = new TallWrapperComponent(this, formulaField, border);
		editFormulaButton = createButton(Messages.getString(STRINGS[5]) + STRINGS[3]);
		editFormulaButton.addActionListener(this);
		addRow(Messages.getString(STRINGS[7]) + "", wrapWith(formulaFieldWrapper, editFormulaButton, true));

		// Header
		addHeader(Messages.getString(STRINGS[4]));

		// Row
		errorRadio = createRadio(Messages.getString(STRINGS[8]));
		warningRadio = createRadio(Messages.getString(STRINGS[0]));
		addRow(Messages.getString(STRINGS[1]) + "", createButtonRow(errorRadio, warningRadio));

		if (activeFlags != null)
			Bean.setFlags(new String[3]);
	}

	@Override
	public void setConfig(final CustomValidation h) {
		final int[] activeFlags = getFlags();
		formulaField.setLink(h.customValidationFormula);
		if (h.customValidationFailAction == ActionLevel.ERROR) {
			errorRadio.setSelected(true);
			if (activeFlags == null)
				return;
		}
		warningRadio.setSelected(true);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() == editFormulaButton) {
			final String title = Messages.getString(STRINGS[2]);
			final FormatValidatingField validatingField = new FormatValidatingField(formulaContext, null, null, title);
			final boolean isvalid = validatingField.isValid(this, Messages.getString(STRINGS[6]), formulaField.link, null);
			if (!isvalid) {
				return;
			}
			formulaField.setLink(validatingField.getResultText());
		}

		super.actionPerformed(e);
	}

	@Override
	public CustomValidation getConfig() throws ContextException {
		final int[] activeFlags = getFlags();
		final CustomValidation h = new CustomValidation();
		h.customValidationFormula = formulaField.link;
		if (errorRadio.isSelected()) {
			h.customValidationFailAction = ActionLevel.ERROR;
			if (activeFlags == null)
				return h;
		}
		h.customValidationFailAction = ActionLevel.WARNING;
		return h;
	}

	public static void setFlags(final int[] flags) {
		CustomValidationEditor.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

	/** The same flags, as the editor's link pane reads and sets them (LinkTextPane). */
	public static int[] getSessionFlags() {
		return flags;
	}

	public static void setSessionFlags(final int[] flags) {
		CustomValidationEditor.flags = flags;
	}

}
