/*
 * Puts a LongSetting behind the slider item: the low, high and current values read the setting's
 * fields, and a move writes back through its setValue.
 */
package com.quarelia;

/** The {@link ValueView} of a whole-number variable; its option is a {@link LongSetting}. */
public class LongValueView extends SliderDataItem {
	private static final long serialVersionUID = 1L;

	private final LongSetting option;

	public LongValueView(BlockSource source, LongSetting option) {
		super(source);
		this.option = option;
		refresh();
	}

	@Override
	public Object getOption() {
		return option;
	}

	@Override
	protected long getLow() {
		return option.minimumValue;
	}

	@Override
	protected long getHigh() {
		return option.maximumValue;
	}

	@Override
	protected long getCurrent() {
		return option.currentValue;
	}

	@Override
	protected boolean setCurrent(long value) {
		// The value is boxed to a Long, and the setting's own result is passed back.
		return option.setValue(Long.valueOf(value));
	}

	@Override
	protected String format(long value) {
		// With showAsPercentage set, 25 shows as "25%"; otherwise as "25".
		return option.showAsPercentage ? value + "%" : String.valueOf(value);
	}
}
