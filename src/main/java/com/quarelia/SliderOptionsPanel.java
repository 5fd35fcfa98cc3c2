package com.quarelia;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * The base of a breakdown options panel that is led by a labelled decimal slider
 * (ParetoOptionsPanel): a transparent panel laid out by a {@link StringGridBagLayout},
 * the label and slider on the first row; subclasses add their controls below.
 */
public class SliderOptionsPanel extends JPanel {

	/** The listener that the slider and the controls of the panel report to. */
	protected final ChangeListener changeListener;

	/** The slider of the panel. */
	protected final IDecimalSlider slider;

	private final JLabel label;
	private final DecimalSliderField sliderField;

	protected SliderOptionsPanel(ChangeListener changeListener, String label, IDecimalSlider slider) {
		super(new StringGridBagLayout());
		setOpaque(false);
		this.changeListener = changeListener;
		this.slider = slider;
		this.label = new BaseLabel(label);
		this.sliderField = new DecimalSliderField(slider);
		add(this.label, "gridx=0 gridy=0 anchor=WEST insets=2,2,2,4");
		add(this.sliderField, "gridx=1 gridy=0 gridwidth=REMAINDER weightx=1 fill=HORIZONTAL insets=2,2,2,2");
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.label.setEnabled(enabled);
		this.sliderField.setEnabled(enabled);
	}
}
