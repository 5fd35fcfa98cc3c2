/*
 * Builds a form with three numeric text fields for a minimum, a maximum and a default value, and
 * checks that they are consistent with each other. All three fields share the one validator
 * returned by the subclass's createValidator. buildFields must run before setValues,
 * validateValues or the getters, because those methods use the fields it assigns. Row labels,
 * hints and error message keys are read by position from the static labels table.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.ValidationException;

public abstract class AbstractRangePanel extends FormPanel {

	private DelayedUpdateValidatedTextField<Number> minimumField;
	private DelayedUpdateValidatedTextField<Number> maximumField;
	private DelayedUpdateValidatedTextField<Number> defaultField;

	public AbstractRangePanel( Callback4 workspaceController ) {
		super(workspaceController);
	}

	@Override
	protected void buildFields() throws EditorException {
		String[] labels11 = AbstractRangePanel.labels;
		ThreadLocalFormat validator = createValidator();
		this.minimumField = new DelayedUpdateValidatedTextField<Number>(this, validator, null);
		minimumField.addFieldListener(fieldListener);
		addRow(Messages.getString(labels11[5]) + "", minimumField);
		String[] stringTable = RangedNumberEditor.getStringTable();
		addHint(Messages.getString(labels11[2]));
		this.maximumField = new DelayedUpdateValidatedTextField<Number>(this, validator, null);
		maximumField.addFieldListener(fieldListener);
		addRow(Messages.getString(labels11[3]) + "", maximumField);
		addHint(Messages.getString(labels11[4]));
		this.defaultField = new DelayedUpdateValidatedTextField<Number>(this, validator, null);
		defaultField.addFieldListener(fieldListener);
		addRow(Messages.getString(labels11[11]) + "", defaultField);
		addHint(Messages.getString(labels11[0]));
		if ( stringTable != null ) Bean.initialize(new String[3]);
	}

	protected abstract ThreadLocalFormat createValidator();

	/**
	 * A null argument leaves that field's current content unchanged; it does not clear the field.
	 */
	public void setValues( Number minimumValue, Number maximumValue, Number defaultValue ) {
		if ( minimumValue != null ) minimumField.setValue(minimumValue);
		if ( maximumValue != null ) maximumField.setValue(maximumValue);
		if ( defaultValue != null ) defaultField.setValue(defaultValue);
	}

	public void validateValues() throws ValidationException {
		String[] labels = AbstractRangePanel.labels;
		// Each field's own validity is checked before any cross-field comparison, in the order
		// minimum, maximum, default, so the first invalid field decides which message is thrown.
		if ( !minimumField.isEmptyOrValid() ) throw new InvalidInputException(labels[7]);
		Number minimunValue = minimumField.getValue();
		if ( !maximumField.isEmptyOrValid() ) throw new InvalidInputException(labels[1]);
		Number maximumValue = maximumField.getValue();
		if ( !defaultField.isEmptyOrValid() ) throw new InvalidInputException(labels[6]);
		Number defaultValue = defaultField.getValue();
		// Empty fields give null and skip every comparison that involves them. For example,
		// minimum 5 with an empty maximum and default 3 fails only the default-below-minimum
		// check. A minimum equal to the maximum is rejected, but the default may equal either
		// bound.
		if ( minimunValue != null && maximumValue != null && minimunValue.doubleValue() >= maximumValue.doubleValue() ) throw new InvalidInputException(labels[10]);
		if ( defaultValue != null && minimunValue != null && defaultValue.doubleValue() < minimunValue.doubleValue() ) throw new InvalidInputException(labels[9]);
		if ( defaultValue != null && maximumValue != null && defaultValue.doubleValue() > maximumValue.doubleValue() ) throw new InvalidInputException(labels[8]);
	}

	public Number getMinimum() {
		return minimumField.getValue();
	}

	public Number getMaximum() {
		return maximumField.getValue();
	}

	public Number getDefault() {
		return defaultField.getValue();
	}
	static private final String[] labels;
	static {
		String[] strings = new String[12];
		int count = 0;
		// Two blobs of length-prefixed entries, each decoded with its own key
		String blob = "";
		int blobLength = blob.length();
		int entryLength = '(';
		int index = -1;
		int key = 40;
		boolean secondBlob = false;
		// Entries are length-prefixed: after an entry is read, the character at index gives the
		// next entry's length, and index++ steps past that prefix.
		if (blob.length() > 0) while (true) {
			index++;
			char[] chars = blob.substring(index, index + entryLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0: mask = 41; break;
					case 1: mask = 114; break;
					case 2: mask = 89; break;
					case 3: mask = 125; break;
					case 4: mask = 29; break;
					case 5: mask = 66; break;
					default: mask = 93; break;
				}
				// Each character is XORed with the current key combined with a mask that repeats
				// every seven positions.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// count is not reset between blobs, so entries from both blobs fill strings in one
			// continuous order.
			strings[count++] = new String(chars).intern();
			index += entryLength;
			if (index < blobLength) {
				entryLength = blob.charAt(index);
				continue;
			}
			// When the first blob is used up, the loop switches to the second blob with its own
			// starting length and key; when the second blob is used up, it stops.
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			entryLength = '.';
			index = -1;
			key = 16;
			secondBlob = true;
		}
		labels = strings;
	}

}
