/*
 * Edits a numeric option as three text fields for minimum, maximum and default, added after the
 * inherited layout. loadDescriptor formats the option's values into the fields. createValue parses
 * them back into a new NumericOption and throws a ValidationException unless the range and the
 * default are consistent.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class NumericRangeEditor extends NamedItemEditor<DoubleValueType, NumericOption, NumericRangeEditor>  {

	private BorderedPanel3 minimumField, maximumField, defaultField;

	public NumericRangeEditor(final Callback4 owner, final NumericOption option, final boolean readOnly,
			final boolean requireUniqueName) {
		super(owner, option, readOnly, requireUniqueName);
	}

	@Override
	public DoubleValueType getDefinition() {
		return DoubleValueType.INSTANCE;
	}

	@Override
	protected void buildLayout() throws EditorException {
		super.buildLayout();

		// Each of the three fields is locked according to the inherited validateOnSave flag.
		minimumField = new BorderedPanel3(this, 10);
		minimumField.setLocked(validateOnSave);
		DoubleValueType.getCachedBeans();
		addLabeled(Messages.getString(keys[2]) + "", minimumField);

		maximumField = new BorderedPanel3(this, 10);
		maximumField.setLocked(validateOnSave);
		addLabeled(Messages.getString(keys[4]) + "", maximumField);

		defaultField = new BorderedPanel3(this, 10);
		defaultField.setLocked(validateOnSave);
		addLabeled(Messages.getString(keys[3]) + "", defaultField);

		if (Bean.getTags() == null) {
			DoubleValueType.setCachedBeans(new Bean[3]);
		}
	}

	@Override
	protected void loadDescriptor(final NumericOption option) {
		// The inherited part of the descriptor is loaded first. The three fields must already
		// exist from buildLayout.
		super.loadDescriptor(option);

		minimumField.setText(NumberText.format(option.minimumValue));
		maximumField.setText(NumberText.format(option.maximumValue));

		defaultField.setText(NumberText.format(option.defaultValue));
	}

	@Override
	protected NumericOption createValue() throws ContextException {
		final NumericOption tmpOption = new NumericOption();

		tmpOption.minimumValue = NumberText.parse(Messages.getString(keys[6]), minimumField.getText());
		tmpOption.maximumValue = NumberText.parse(Messages.getString(keys[5]), maximumField.getText());

		tmpOption.defaultValue = NumberText.parse(Messages.getString(keys[1]), defaultField.getText());

		// Check range
		if (tmpOption.minimumValue >= tmpOption.maximumValue) {
			throw new ValidationException(keys[0]);
		}

		// Check default
		if (tmpOption.defaultValue < tmpOption.minimumValue || tmpOption.defaultValue > tmpOption.maximumValue) {
			throw new ValidationException(keys[7]);
		}

		return tmpOption;
	}
	private static final String[] keys = { "", "", "", "", "", "",
			"", "" };

}
