package com.quarelia;

/**
 * The model of an option whose value is a text.
 */
public class ModelBinding2 extends AbstractValueModel<StringListModeItemValue, String> {

	public ModelBinding2(OptionValue<String> option, BoundPreference binding, boolean trackHidden) {
		super(option, binding, trackHidden);
	}

	@Override
	public StringListModeItemValue convert(String value) {
		StringListModeItemValue item = new StringListModeItemValue();
		item.setValue(value);
		return item;
	}
}
