/*
 * Maps a NumericOption's double range onto the long steps of a slider. Each value is multiplied by
 * 10 raised to the option's decimal places and rounded, and it is divided back when the slider
 * sets or shows a value. The option is read again on each call, so changes to its bounds or
 * decimal places apply at the next read.
 */
package com.quarelia;

/**
 * The {@link ValueView} of a number variable; its option is a {@link NumericOption}. The slider moves in steps of
 * the option's decimal places.
 */
public class NumericValueView extends SliderDataItem {
	private static final long serialVersionUID = 1L;

	private final NumericOption option;

	public NumericValueView(BlockSource source, NumericOption option) {
		super(source);
		this.option = option;
		refresh();
	}

	@Override
	public Object getOption() {
		return option;
	}

	private double getScale() {
		// Negative decimal places count as zero. Two places give a scale of 100, so a minimum of
		// 0.125 becomes step 13, since Math.round(12.5) is 13.
		return Math.pow(10, Math.max(0, option.decimalPlaces));
	}

	@Override
	protected long getLow() {
		return Math.round(option.minimumValue * getScale());
	}

	@Override
	protected long getHigh() {
		return Math.round(option.maximumValue * getScale());
	}

	@Override
	protected long getCurrent() {
		return Math.round(option.currentValue * getScale());
	}

	@Override
	protected boolean setCurrent(long value) {
		// With a scale of 100, step 250 hands 2.5 to the option, and the option's answer is
		// returned unchanged.
		return option.setValue(Double.valueOf(value / getScale()));
	}

	@Override
	protected String format(long value) {
		java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(Math.max(0, option.decimalPlaces));
		format.setMaximumFractionDigits(Math.max(0, option.decimalPlaces));
		String text = format.format(value / getScale());
		// The percent sign is only appended and the number is not multiplied by 100, so 0.5 shows
		// as "0.5%" at one place.
		return option.showAsPercentage ? text + "%" : text;
	}
}
