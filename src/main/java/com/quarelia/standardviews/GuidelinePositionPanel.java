package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.bean.BeanEditorPanel;

/**
 * The editor of a guideline's position ({@link Guideline#guidelinePosition}): a function of the field's values
 * ({@link FunctionValueGuideline}, the default items), a custom value ({@link CustomValueGuideline}, edited in a
 * dialog) and, where the panel is clickable, the unique values of the field ({@link UniqueValuesGuideline}).
 */
@SuppressWarnings("serial")
abstract class GuidelinePositionPanel extends OptionPanel {

	/** Whether the panel offers the unique values item. */
	protected boolean isClickable() {
		return false;
	}

	@Override
	protected boolean hasCustomItem() {
		return isClickable();
	}

	@Override
	protected boolean matchesType(Object value) {
		return value instanceof FunctionValueGuideline;
	}

	@Override
	protected boolean isValidValue(Object value) {
		return value instanceof CustomValueGuideline;
	}

	@Override
	protected boolean isAcceptable(Object value) {
		return value instanceof UniqueValuesGuideline;
	}

	@Override
	protected String toKey(Object value) {
		if (value instanceof FunctionValueGuideline)
			return ((FunctionValueGuideline) value).functionName;
		if (value instanceof UniqueValuesGuideline)
			return UniqueValuesGuideline.uniqueValuesDescriptor.getText();
		if (value instanceof CustomValueGuideline)
			return text.getText();
		return Constants.MissingValue.getText();
	}

	@Override
	protected String toText(Object value) {
		if (value instanceof FunctionValueGuideline) {
			final String name = ((FunctionValueGuideline) value).functionName;
			final String label = optionMap.get(name);
			return label != null ? label : name;
		}
		return String.valueOf(value);
	}

	@Override
	protected void onDefaultItemSelected(TitledOption option) {
		final FunctionValueGuideline value = new FunctionValueGuideline();
		value.functionName = option.title;
		setValue(value);
	}

	@Override
	protected void onCustomItemSelected(TitledOption option) {
		setValue(new UniqueValuesGuideline());
	}

	@Override
	protected void onOtherItemSelected(TitledOption option) {
		final CustomValueGuideline source = isValidValue(getValue()) ? (CustomValueGuideline) getValue() : new CustomValueGuideline();
		final CustomValueGuideline custom = BeanEditorPanel.editBean(this, source, text.display(), text.display(), binding.context.get(), false);
		setValue(custom.value == null ? getValue() : custom);
	}
}
