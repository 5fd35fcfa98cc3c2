/*
 * Provides an abstract form panel for editing a format pattern, with an optional "required"
 * checkbox and a colored status line that reports whether the pattern works. buildUi creates the
 * widgets. getValue builds a fresh value object from them through createValue and populate.
 * updateStatus validates that value, builds its Format and round-trips either a sample object or
 * the initial text, then records the outcome in the flag read by isFormatValid. A static test-mode
 * flag is shared by all instances and read by other classes through isLive and isTestMode.
 */
package com.quarelia;

import java.awt.Color;
import java.text.Format;

import javax.swing.JCheckBox;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EditContext;
import com.quarelia.util.Labelled2;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ValidationException;

/**
 * Subclasses choose the concrete value type, supply new instances through createValue and may add
 * widgets in afterBuild.
 */
public abstract class FormattedValueField<I extends FormattedValue>
		extends
			FormPanel {

	private final String initialText;
	private final Labelled2 loader;
	protected final EditContext context;
	private final String initialValueText;
	/**
	 * Sample object that updateStatus formats and parses back; when it is null, initialValueText
	 * is checked instead.
	 */
	private final Object value;
	/**
	 * Decides only whether the checkbox row is shown, because the checkbox itself is always
	 * created.
	 */
	private final boolean checkable;

	/**
	 * Holds the result of the last updateStatus call and stays false until one succeeds.
	 */
	private boolean valid = false;
	private BorderedPanel3 textField;
	private JCheckBox checkBox;
	private FontAwareComponent statusLabel;

	/**
	 * Filled once by the static initializer and indexed by buildUi, updateStatus and showMessage.
	 */
	private static final String[] STRINGS;

	// decodes the string table from two packed parts
	static {
		final String[] decoded = new String[17];
		int count = 0;
		// Runs at class initialization, so the shared flag starts in live mode before any instance
		// exists.
		setTestMode(false);
		final int[] mask = {69, 73, 65, 82, 74, 87, 55};
		String data = "";
		int dataLength = "".length();
		int segmentLength = 2;
		int position = -1;
		int key = 23;
		boolean lastPart = false;
		// Walks the packed text in two passes, each with its own key and first segment length, and
		// stores each decoded segment in order.
		if (data.length() != 0) while (true) {
			position++;
			final char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				// Each char is XORed with key ^ mask[index % 7], so the mask repeats every seven
				// chars.
				chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				// The char after a segment gives the length of the next one, and position++ then
				// skips past it; for example, a segment read at 0..2 leaves position at 2, and the
				// char there sets the next length, read from position 3.
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = 4;
			position = -1;
			key = 13;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	protected FormattedValueField(String initialText,
			Labelled2 loader,
			EditContext context,
			String initialValueText,
			final Object value,
			boolean checkable) {
		this.initialText = initialText;
		this.loader = loader;
		this.context = context;
		this.initialValueText = initialValueText;
		this.value = value;
		this.checkable = checkable;
		// With no registry instance, each construction flips the shared flag, so two such
		// constructions in a row restore it.
		if (Bean.getRegistryInstance() == null) {
			setTestMode(!isTestMode());
		}
	}

	@Override
	protected final void buildUi() throws FormBuildException {
		// Read before building, so the flag as it stood at the start decides whether Bean.init
		// runs at the end.
		final boolean live = isLive();

		if (initialText != null) {
			addDescription(initialText);
		}

		textField = new BorderedPanel3(this, 25);
		textField.getTextModel().getListeners().add(new ValueType7(this), false);
		// A loader is attached only when it is present and enabled.
		if (loader != null && loader.isEnabled()) {
			loader.attachTo(textField);
		}
		addRow(Messages.get(STRINGS[14]) + "", textField);

		// Created even when it is not shown, so setValue and populate can always use it.
		checkBox = createCheckBox();

		if (checkable) {
			addRow(Messages.get(STRINGS[1]) + "", checkBox);
			addNote(Messages.get(STRINGS[6]));
		}

		// The subclass hook runs after the standard rows and before the status label is added.
		afterBuild();

		this.statusLabel = LabelFactory.create(UiStyle.getDefault());
		this.statusLabel.setFocusable(false);
		// Layout constraints place the label on the current row using the panel's gap.
		add(statusLabel, STRINGS[7] + currentRow + STRINGS[15] + currentRow + STRINGS[12] + gap
				+ STRINGS[8] + gap);

		if (!live) {
			Bean.init(new String[3]);
		}
	}

	protected void afterBuild() {

	}

	/**
	 * The value must not be null; note that populate trims the text, so surrounding spaces are
	 * lost when the value is read back.
	 */
	public void setValue(I value) {
		textField.setText(value.text);
		checkBox.setSelected(value.required);
	}

	protected void updateStatus() {

		// Cleared first so every early return below leaves the field marked invalid.
		this.valid = false;

		final boolean live = isLive();
		final FormattedValue value = getValue();
		try {
			value.validate();
		} catch (ValidationException e) {
			showMessage(e.getMessage(), Palette.ERROR);
			return;
		}
		Format format;
		try {
			format = value.createFormat();
		} catch (Exception e) {
			showMessage(Messages.format(STRINGS[4], new Object[]{e.getMessage()}), Palette.ERROR);
			return;
		}
		// A failure to format the sample returns without changing the label; only a successful
		// format-then-parse marks the field valid.
		if (this.value != null) {
			final String sample;
			try {
				sample = format.format(this.value);
			} catch (Exception e) {
				return;
			}
			try {
				format.parseObject(sample);
			} catch (Exception e) {
				showMessage(Messages.format(STRINGS[10], new Object[]{sample}), Palette.ERROR);
				return;
			}
			showMessage(Messages.format(STRINGS[11], new Object[]{sample}), Color.DARK_GRAY);
			this.valid = true;
			return;
		}
		// Set before the initial text is checked, so parse or format errors below are shown but
		// still leave the field valid.
		valid = true;
		if (initialValueText == null) {
			// Set directly rather than through showMessage, so no color prefix is added.
			statusLabel.setText(Messages.get(STRINGS[5]));
			statusLabel.setForeground(Color.darkGray);
			return;
		}
		final Object initialValue;
		try {
			initialValue = format.parseObject(initialValueText);
		} catch (Exception e) {
			showMessage(Messages.format(STRINGS[13], new Object[]{initialValueText}), Palette.ERROR);
			return;
		}
		final String formattedInitialValue;
		try {
			formattedInitialValue = format.format(initialValue);
		} catch (Exception e) {
			showMessage(Messages.format(STRINGS[3], new Object[]{e.getMessage()}), Palette.ERROR);
			return;
		}
		// A round trip can change the text; for example, a number format parses "007" and formats
		// it as "7", so the branch below shows both.
		if (formattedInitialValue.equals(initialValueText)) {
			showMessage(Messages.format(STRINGS[16], new Object[]{initialValueText}), Color.DARK_GRAY);
			// In test mode this message is overwritten by the one below.
			if (live) {
				statusLabel.setForeground(Color.darkGray);
				return;
			}
		}
		showMessage(Messages.format(STRINGS[2], new Object[]{initialValueText}) + formattedInitialValue + "",
				Color.DARK_GRAY);
		statusLabel.setForeground(Color.darkGray);

	}

	/**
	 * The color is encoded as a hex string inside the label text rather than set as the
	 * foreground.
	 */
	private void showMessage(String message, Color color) {
		final String hex = ColorUtil.toHex(color);
		statusLabel.setText(STRINGS[9] + hex + STRINGS[0] + message);
	}

	protected boolean isFormatValid() {
		return valid;
	}

	/**
	 * Each call returns a new instance filled from the current widgets.
	 */
	public final I getValue() {
		final I value = createValue();
		populate(value);
		return value;
	}

	protected void populate(I value) {
		// Trimming keeps surrounding whitespace out of validate and createFormat.
		value.text = textField.getText().trim();
		value.required = checkBox.isSelected();
	}

	protected abstract I createValue();

	/**
	 * Static, so one flag governs every instance and is also read by ZoneInfoListView.
	 */
	private static boolean testMode;

	public static void setTestMode(boolean testMode) {
		FormattedValueField.testMode = testMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isLive() {
		return !isTestMode();
	}
}
