/*
 * Builds and drives an options panel for a pair of date formats: an input pattern field, a time
 * zone chooser, an output pattern field and a read-only sample row. applyFormats copies a
 * FieldSpec into the fields. updateControlStates relabels the rows and shows or hides the input
 * and time zone rows based on m.sourceFile and the current input pattern. storeFormats reads the
 * trimmed fields back into a FieldSpec and validates them first when asked. buildComponents must
 * run first, because the other methods use the components it creates.
 */
package com.quarelia;

import java.awt.Color;
import java.util.List;

import javax.swing.JPanel;

import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.PrefixedAction;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

class DateFormatPanel extends OptionsPanel {

	private static final String[] STRINGS;

	// Decodes the packed string table used by this panel.
	static {
		// Fills STRINGS chunk by chunk. The first chunk uses the initial chunkLength, and each
		// later chunk reads its length from the char just before it. Each char of a chunk is XORed
		// with the seed and with a mask chosen by its position. When the first table runs out, the
		// loop moves on to a second table with seed 107 and pass 0, and STRINGS is assigned when
		// that table also ends.
		String[] decoded = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0012';
		int offset = -1;
		if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
			int seed = 41;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int mode = pass;
				int modeCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int seedCopy = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int seedCopy2 = seedCopy;
						limit = limitCopy;
						if (limitCopy <= position) {
							String value = new String(buffer).intern();
							int limitCopy2 = limit;
							switch (mode) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}
								STRINGS = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue outer;
								}
								packed = "";
								packedLength = ""
										.length();
								chunkLength = '\u0012';
								offset = -1;
								break;
							}
							seed = 107;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int xorSeed = seedCopy;
					char[] target = buffer;
					int targetIndex = position;
					while (true) {
						char[] targetCopy = target;
						int targetIndexCopy = targetIndex;
						int xorSeedCopy = xorSeed;
						char original = target[targetIndex];
						int mask;
						// The masks repeat every seven chars, so position 9 uses the mask for 9 %
						// 7 = 2, which is 84.
						switch (position % 7) {
						case 0:
							mask = 100;
							break;
						case 1:
							mask = 124;
							break;
						case 2:
							mask = 84;
							break;
						case 3:
							mask = 14;
							break;
						case 4:
							mask = 100;
							break;
						case 5:
							mask = 50;
							break;
						default:
							mask = 114;
							break;
						}
						// With the first table's seed of 41, the char at position 0 is XORed with
						// 41 ^ 100 = 77.
						targetCopy[targetIndexCopy] = (char) (original ^ (xorSeedCopy ^ mask));
						position++;
						if (seedCopy != 0) {
							pending = 1;
							break;
						}
						xorSeed = seedCopy;
						target = buffer;
						targetIndex = seedCopy;
					}
				}
			}
		}
	}

	/**
	 * Taken from the owner. Its sourceFile decides which rows are shown and is passed to FieldSpec
	 * when formatting and storing.
	 */
	private final NameEditor m;
	private final FieldEditorPanel owner;

	DateFormatPanel(final FieldEditorPanel owner) {
		super(owner);
		m = owner.settings;
		this.owner = owner;
	}

	private JPanel inputPanel;
	private CaptionLabel inputLabel;
	BorderedPanel3 inputField;
	private JPanel timeZoneRow;
	private ImageSheetWriter timeZoneCombo;
	BorderedPanel3 outputField;
	private CaptionLabel outputLabel;
	private ITextField sampleField;
	/**
	 * Only its formatTarget() text is used, substituted into the hint at the end of
	 * buildComponents.
	 */
	private final PrefixedAction sampleValue = new AboutAction(this, Messages.get(STRINGS[2]));
	/**
	 * Set only by applyFormats: true when an output format exists and does not equal the input
	 * format.
	 */
	boolean dateFormatDiffers;
	// Off while the output field is synced from the input field, so that only the user's
	// own edits of the output mark the formats as different.
	private boolean listenersEnabled = true;

	void setListenersEnabled(boolean enabled) {
		listenersEnabled = enabled;
	}

	boolean hasChanged() {
		return listenersEnabled;
	}

	@Override
	protected void buildComponents() throws ConfigException {

		inputField = new BorderedPanel3(this);
		// Input edits go to TextSyncListener, kept separate from the DirtyStateListener on the
		// output field.
		inputField.getSource().getPending().addListener(new TextSyncListener(this), false);
		inputField.setFontSize(textSize);
		// Starts empty because updateControlStates sets the text of both labels depending on
		// whether there is an input format.
		inputLabel = createLabel(""); //$NON-NLS-1$
		inputLabel.setLabelFor(inputField);
		inputPanel = addRow(inputLabel, inputField);

		// Time zone panel.
		timeZoneCombo = new FormatException(this, owner.context.getSettings().timeZones);
		timeZoneCombo.setFontSize(textSize);
		// Kept in a field so updateControlStates can hide the row when no time zone applies.
		timeZoneRow = addRow(Messages.get(STRINGS[7]) + "", timeZoneCombo); //$NON-NLS-1$

		outputField = new BorderedPanel3(this);
		outputField.getSource().getPending().addListener(new DirtyStateListener(this), false);
		outputField.setFontSize(textSize);
		outputLabel = createLabel(""); //$NON-NLS-1$
		outputLabel.setLabelFor(outputField);
		addRow(outputLabel, outputField);

		// Sample panel.
		sampleField = createSampleField();
		sampleField.setEditable(false);
		// The sample text is set once here from the project settings' name; no other method here
		// refreshes it.
		String sample = m.project.getSettings().getName(); 
		sampleField.setText(sample);
		sampleField.setFontSize(textSize);
		addRow(Messages.get(STRINGS[5]) + "", sampleField); //$NON-NLS-1$

		/*
		 * Add hint text.
		 */
		addHint(Messages.format(STRINGS[9], new Object[] { sampleValue.formatTarget() }));
	}

	/** The field that shows a sample of the formats (the caller makes it read-only). */
	private ITextField createSampleField() {
		return new ITextField();
	}
	
	/**
	 * Applies date formats to user interface.
	 */
	protected void applyFormats(FieldSpec dateFormats) {
		// Both patterns are formatted against m.sourceFile. The time zone chooser is left as it
		// was when the spec has no input time zone.
		inputField.setText(dateFormats.formatInput(m.sourceFile));
		outputField.setText(dateFormats.formatOutput(m.sourceFile));
		// For example, input "yyyy-MM-dd" with output "dd/MM/yyyy" gives true, while a null output
		// gives false whatever the input is.
		dateFormatDiffers = dateFormats.outputDateFormat != null
				&& !ValueUtils.equalObjects(dateFormats.inputDateFormat, dateFormats.outputDateFormat);
		if (dateFormats.inputTimeZone != null)
			timeZoneCombo.setTimeZone(dateFormats.inputTimeZone);
	}

	@Override
	protected void updateControlStates() {
		String flag = FieldEditorPanel.getFlag();
		super.updateControlStates();
		
		// The row is visible only when there is an input format and the input pattern has no
		// flagged Z or z token.
		timeZoneRow.setVisible(isTimeZoneApplicable());

		// Three cases. A non-empty source file gives an editable input row with one pair of
		// labels. A non-null but empty source file shows the input row disabled, with other
		// labels. A null source file hides the input row.
		if (hasInputFormat()) {
			inputLabel.setText(Messages.get(STRINGS[8]) + ""); //$NON-NLS-1$
			outputLabel.setText(Messages.get(STRINGS[10]) + ""); //$NON-NLS-1$
			inputPanel.setVisible(true);
			inputField.setEnabled(true);
			if (flag == null) {
				refreshLayout();
				return;
			}
		}
		if (m.sourceFile != null) {
			inputLabel.setText(Messages.get(STRINGS[11]) + ""); //$NON-NLS-1$
			outputLabel.setText(Messages.get(STRINGS[1]) + ""); //$NON-NLS-1$
			inputPanel.setVisible(true);
			inputField.setEnabled(false);
			if (flag == null) {
				refreshLayout();
				return;
			}
		}
		outputLabel.setText(Messages.get(STRINGS[10]) + ""); //$NON-NLS-1$
		inputPanel.setVisible(false);
		refreshLayout();
	}

	/**
	 * Highlights the input and output fields whose formats differ between the
	 * two given format sets.
	 */
	protected void updateBackgrounds(FieldSpec defaultFormats, FieldSpec exampleFormats) {
		String flag = FieldEditorPanel.getFlag();

		// Matching formats get a white background and differing ones get
		// Palette.INVALID_BACKGROUND, so the user sees which side departs from the defaults.
		if (ValueUtils.equalObjects(defaultFormats.inputDateFormat, exampleFormats.inputDateFormat)) {
			inputField.setBackground(Color.WHITE);
			if (flag != null)
				inputField.setBackground(Palette.INVALID_BACKGROUND);
		} else
			inputField.setBackground(Palette.INVALID_BACKGROUND);

		if (ValueUtils.equalObjects(defaultFormats.outputDateFormat, exampleFormats.outputDateFormat)) {
			outputField.setBackground(Color.WHITE);
			if (flag == null)
				return;
		}
		outputField.setBackground(Palette.INVALID_BACKGROUND);
	}

	private boolean isTimeZoneApplicable() {
		if (!hasInputFormat())
			return false;
		if (usesZoneDesignator())
			return false;
		return true;
	}

	private boolean usesZoneDesignator() {
		String flag = FieldEditorPanel.getFlag();
		// Tokenizes the live text of the input field, not the stored format, so the time zone row
		// follows unsaved edits.
		List<FormatToken> tokens = PatternTokenizer.tokenize(inputField.getText());
		for (FormatToken token : tokens) {
			if (token.flagged) {
				if (token.getLetter() == 'Z' || token.getLetter() == 'z') {
					return true;
				}
			}
			if (flag != null)
				break;
		}
		return false;
	}

	private boolean hasInputFormat() {
		// A null source file and an empty one both count as having no input format.
		if (m.sourceFile == null)
			return false;
		if (m.sourceFile.isEmpty())
			return false;
		return true;
	}

	/**
	 * Store formats in the given settings model.
	 */
	protected void storeFormats(FieldSpec dateFormats, boolean override) throws ValidationException {

		// The input format is stored only when one applies. Validation runs only when override is
		// true, so with override false the trimmed text is written without being checked.
		if (hasInputFormat()) {
			String inputFormat = inputField.getText().trim();
			try {
				if (false) {
					throw (ValidationException) null;
				}
				if (override)
					DateFormatSpec.validate(inputFormat, Messages.get(STRINGS[4]) + STRINGS[6]);
			} catch (ValidationException validationException) {
				throw rethrow(validationException);
			}
			dateFormats.inputDateFormat = inputFormat;
		}

		// The output format is always read, whatever the source file is.
		String outputFormat = outputField.getText().trim();
		try {
			if (false) {
				throw (ValidationException) null;
			}
			if (override)
				DateFormatSpec.validate(outputFormat, Messages.get(STRINGS[0]) + STRINGS[3]);
		} catch (ValidationException validationException) {
			throw rethrow(validationException);
		}

		try {
			if (false) {
				throw (ValidationException) null;
			}
			// The output format reaches the spec through applySource together with m.sourceFile.
			// The time zone is stored only in the same case in which its row is shown.
			dateFormats.applySource(m.sourceFile, outputFormat);

			if (isTimeZoneApplicable())
				dateFormats.inputTimeZone = timeZoneCombo.getTimeZone();
		} catch (ValidationException validationException) {
			throw rethrow(validationException);
		}
	}

	/**
	 * Returns its argument unchanged, so callers can write throw rethrow(e).
	 */
	private static ValidationException rethrow(ValidationException exception) {
		return exception;
	}
}
