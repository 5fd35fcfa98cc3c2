package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The value view of a variable that has a range (a number, a whole number or a date): a slider over the option's
 * range with the value beside it. Letting go of the slider sets the option's value in the block source that holds
 * the variable.
 */
public abstract class SliderDataItem extends ValueView implements ChangeListener {

	private static final long serialVersionUID = 1L;

	/** The most positions the slider has; a longer range is spread over them. */
	private static final int MAX_STEPS = 10000;

	protected final BlockSource source;
	protected final JSlider slider = new JSlider();
	protected final JLabel valueLabel = new JLabel();
	private boolean updating;

	protected SliderDataItem(BlockSource source) {
		this.source = source;
		setLayout(new BorderLayout());
		setOpaque(false);
		slider.setOpaque(false);
		slider.addChangeListener(this);
		add(slider, BorderLayout.CENTER);
		add(valueLabel, BorderLayout.EAST);
	}

	/** The lowest value of the option's range. */
	protected abstract long getLow();

	/** The highest value of the option's range. */
	protected abstract long getHigh();

	/** The option's current value. */
	protected abstract long getCurrent();

	/** Sets the option's value; false where the option does not take it. */
	protected abstract boolean setCurrent(long value);

	/** The value as the view shows it. */
	protected abstract String format(long value);

	private int getSteps() {
		long range = getHigh() - getLow();
		return range <= 0 ? 0 : (int) Math.min(range, MAX_STEPS);
	}

	private int toPosition(long value) {
		long range = getHigh() - getLow();
		if (range <= 0) {
			return 0;
		}
		return (int) Math.round((double) (value - getLow()) * getSteps() / range);
	}

	private long toValue(int position) {
		int steps = getSteps();
		if (steps == 0) {
			return getLow();
		}
		return getLow() + Math.round((double) position * (getHigh() - getLow()) / steps);
	}

	@Override
	public void refresh() {
		updating = true;
		try {
			slider.setMinimum(0);
			slider.setMaximum(getSteps());
			slider.setValue(toPosition(getCurrent()));
		} finally {
			updating = false;
		}
		valueLabel.setText(format(getCurrent()));
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (updating) {
			return;
		}
		long value = toValue(slider.getValue());
		valueLabel.setText(format(value));
		if (slider.getValueIsAdjusting()) {
			return;
		}
		if (value != getCurrent() && setCurrent(value) && source != null) {
			source.updateItem((QueryItem) getOption(), null, true);
		}
	}

	/** Puts the option back to its default value and shows it (ViewContext2, when the form lets go of its fields). */
	public void resetSlider() {
		((QueryItem) getOption()).resetToDefault();
		refresh();
	}
}
