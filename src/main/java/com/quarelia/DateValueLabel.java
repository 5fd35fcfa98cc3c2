package com.quarelia;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.quarelia.util.FormatSettings;

/** The label of a date slider (DateSliderPanel) that shows the date the slider stands at, in the panel's format (made in the panel's format settings). */
class DateValueLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private final DateFormat format;

	DateValueLabel(final DateSliderPanel owner, final DateFormat format, final FormatSettings settings) {
		this.format = format;
		final IDecimalSlider slider = owner.getSlider();
		showDate(slider);
		slider.addChangeListener(e -> showDate(slider));
	}

	private void showDate(final IDecimalSlider slider) {
		setText(format.format(new Date(Math.round(slider.getDecimalValue()))));
	}

	/** Centres the date (aligned with the slider's middle), else writes it from the leading edge. */
	public void setAligned(final boolean aligned) {
		setHorizontalAlignment(aligned ? SwingConstants.CENTER : SwingConstants.LEADING);
	}

	/** The component that shows the date: the label itself. */
	public JComponent getComponent() {
		return this;
	}
}
