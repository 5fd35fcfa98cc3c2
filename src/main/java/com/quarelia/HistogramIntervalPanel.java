/*
 * Lets the user choose how a histogram's intervals are sized: fit to screen (laid out only when
 * auto-fit is allowed), a maximum number of ranges set on a slider, or a fixed interval size typed
 * into a spinner. updateFromSettings copies a Breakdown into the controls, and saveSettings writes
 * the controls back into a Breakdown. The three radio buttons are kept exclusive by hand in
 * selectRadio, which then fires changeListener. The interval spinner's model is swapped to suit
 * the date, integer or decimal kind of the breakdown's field.
 */
package com.quarelia;

import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;

import com.quarelia.util.Messages;
import com.quarelia.util.NiceNumber;
import com.quarelia.util.TimeInterval;

public class HistogramIntervalPanel extends Document2 {

	/**
	 * When false, the fit button is never laid out, and settings are read and written as if
	 * fit-to-screen were off.
	 */
	private final boolean autoFitAllowed;

	private final JRadioButton fitButton;
	private final JRadioButton rangeCountButton;
	private final IDecimalSlider rangeCountSlider;
	private final DecimalSliderField rangeCountSpinner;
	private final JRadioButton fixedSizeButton;
	private final SpinnerField intervalSizeField;

	/**
	 * Filled by the static block. Indices 2, 4, 5 and 8 are used as message keys, and the others
	 * are used as layout constraints for add.
	 */
	private static final String[] strings;

	// Decodes the packed message keys and layout constraints
	static {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 22;
		int pos = -1;
		int salt = 2;
		boolean lastBlock = false;
		// Reads the packed text as chunks. The first chunk has a fixed length, and each later
		// chunk's length is the character just after the previous chunk, which pos++ then skips.
		// Each chunk goes through decode with the block's salt. When the first block ends, a
		// second block with its own chunk length and salt is read, and then the loop stops.
		if (packed.length() != 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), salt);
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = 20;
			pos = -1;
			salt = 100;
		}
		strings = decoded;
	}

	/**
	 * XORs each character with the salt XORed with a key that cycles through seven values by
	 * position, then interns the result. The do-while reads chars[0] before it checks the length,
	 * so the input must not be empty.
	 */
	private static String decode(String encoded, int salt) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 6;
				break;
			case 4:
				key = 65;
				break;
			case 5:
				key = 20;
				break;
			default:
				key = 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ (salt ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public HistogramIntervalPanel(boolean autoFitAllowed, ListenerMarker listener, DataTable2 model) {
		super(listener, model);

		this.fitButton = new FontAwareRadioButton(Messages.getString(strings[2]));
		this.rangeCountButton = new FontAwareRadioButton(Messages.getString(strings[5]) + ""); //$NON-NLS-1$
		this.fixedSizeButton = new FontAwareRadioButton(Messages.getString(strings[4]) + ""); //$NON-NLS-1$
		this.intervalSizeField = new SpinnerField();

		// Set up the ActionForwarder7 so the radio buttons notify when selected
		this.autoFitAllowed = autoFitAllowed;
		ActionForwarder7 forwarder = new ActionForwarder7(this);
		this.fitButton.addActionListener(forwarder);
		// The fit button always gets the forwarder, but it is added to the panel only when
		// auto-fit is allowed.
		if (autoFitAllowed)
			add(fitButton, strings[7]);

		this.rangeCountButton.addActionListener(forwarder);
		this.rangeCountSlider = createRangeSlider();
		this.rangeCountSpinner = new DecimalSliderField(rangeCountSlider);
		add(rangeCountButton, strings[6]);
		add(rangeCountSpinner, strings[0]);

		this.fixedSizeButton.addActionListener(forwarder);
		this.intervalSizeField.addChangeListener(listener);
		add(fixedSizeButton, strings[3]);
		add(intervalSizeField, strings[1]);
	}

	private IDecimalSlider createRangeSlider() {
		IDecimalSlider slider = DecimalSliderFactory.createDecimalSliderDefault(
				Messages.getString(strings[8]),
				1, 50, 20000, 15, PiecewiseCurve
						.of(1.0, 0, 30.0, 100, 200.0, 190, 800.0, 240, 5000.0, 280, 20000.0, 300), changeListener);
		slider.setPaintLabels(false);
		slider.setPaintTicks(false);
		return slider;
	}

	/**
	 * Pushes spec into the controls, detaching changeListener around each programmatic value
	 * change. The mode is chosen in this order: fixed size, then fit (only when allowed), then
	 * range count, which matches saveSettings. The interval field is filled only when the spec has
	 * a field and indexIn finds it in context.
	 */
	public void updateFromSettings(Breakdown spec) {
		// Update the radio buttons
		if (spec.fixedIntervalSize) {
			fitButton.setSelected(false);
			rangeCountButton.setSelected(false);
			fixedSizeButton.setSelected(true);
		} else if (autoFitAllowed && spec.isFitToScreen()) {
			fitButton.setSelected(true);
			rangeCountButton.setSelected(false);
			fixedSizeButton.setSelected(false);
		} else {
			fitButton.setSelected(false);
			rangeCountButton.setSelected(true);
			fixedSizeButton.setSelected(false);
		}

		// Enable sliders
		rangeCountSpinner.setEnabled(rangeCountButton.isSelected());

		// Refresh slider position preventing events from throwing back
		rangeCountSlider.removeChangeListener(changeListener);
		rangeCountSlider.setDecimalValue((double) spec.maxHistogramRanges);
		rangeCountSlider.addChangeListener(changeListener);

		// Set the interval size options
		this.intervalSizeField.setEnabled(spec.fixedIntervalSize);
		int fieldIndex;
		if (!spec.hasField())
			fieldIndex = -1;
		else
			fieldIndex = spec.field.indexIn(context);
		if (fieldIndex >= 0) {
			// Only changeListener is detached here; the listener added in the constructor stays
			// attached while the value is set.
			intervalSizeField.removeChangeListener(changeListener);
			Double fixedIntervalSize = spec.intervalSize;
			DataTable2 data = context.getTable();
			AbstractStatistics field = data.getStatistics(data.columnOf(context, fieldIndex));
			if (context.isDateField(fieldIndex)) {
				// put in a date spinner
				if (!(intervalSizeField.getModel() instanceof ValueSpinnerModel))
					intervalSizeField.setModel(new ValueSpinnerModel());
				Integer dateUnit = spec.intervalSizeDateUnit;
				// If either the unit or the size is missing, both are recomputed from the field's
				// time span. A series without values gets a size of 1 with unit 1.
				if (dateUnit == null || fixedIntervalSize == null) {
					DateRangeSeries series = (DateRangeSeries) field;
					if (!series.hasValues()) {
						dateUnit = 1;
						fixedIntervalSize = 1D;
					} else {
						// work out a sensible default interval size
						long range = series.getMaxTime() - series.getMinTime();
						TimeInterval choice = com.quarelia.util.DateRangeSeries.choosePeriod(range, 8);
						// Steps back through previous() until the range holds at least 7 intervals
						// of the chosen size, or until no previous interval exists. For example,
						// if range / choice.toMillis() is 4, the previous interval is tried next.
						// With a zero range every test fails, so the loop runs until previous()
						// returns null.
						while (!((double) range / choice.toMillis() >= 7.0)) {
							TimeInterval possible = choice.previous();
							if (possible == null)
								break;
							choice = possible;
						}
						dateUnit = choice.unit;
						fixedIntervalSize = (double) choice.count;
					}
				}
				intervalSizeField.setValue(new TimeInterval(dateUnit, fixedIntervalSize.intValue()));
			} else if (context.isIntegerField(fieldIndex)) {
				// The model is replaced when it is not a NumberSpinnerModel or when its signed
				// flag is true; decimal fields use the opposite test below.
				if (!(intervalSizeField.getModel() instanceof NumberSpinnerModel)
						|| ((NumberSpinnerModel) intervalSizeField.getModel()).signed)
					intervalSizeField.setModel(new NumberSpinnerModel(false));
				if (fixedIntervalSize == null) {
					NumericStatistics field_ = (NumericStatistics) field;
					if (!field_.hasValues()) {
						fixedIntervalSize = 1D;
					} else {
						// Uses about a seventh of the value range, rounded down by NiceNumber; a
						// range of 700 passes 100 to it.
						fixedIntervalSize = new NiceNumber(field_.getRange().doubleValue() / 7, false).floor();
					}
				}
				// longValue drops any fraction stored in the spec.
				intervalSizeField.setValue(fixedIntervalSize.longValue());
			} else if (context.isDecimalField(fieldIndex)) {
				if (!(intervalSizeField.getModel() instanceof NumberSpinnerModel)
						|| !((NumberSpinnerModel) intervalSizeField.getModel()).signed)
					intervalSizeField.setModel(new NumberSpinnerModel(true));
				if (fixedIntervalSize == null) {
					DescriptiveStatistics field_ = (DescriptiveStatistics) field;
					if (!field_.hasValues()) {
						fixedIntervalSize = 1D;
					} else {
						fixedIntervalSize = new NiceNumber(field_.getRange().doubleValue() / 7, true).floor();
					}
				}
				intervalSizeField.setValue(fixedIntervalSize);
			}
			// Reattached in every case where it was removed, including a field that is none of the
			// three kinds.
			intervalSizeField.addChangeListener(changeListener);
		}
	}

	/**
	 * Writes the mode from the selected button. The interval size is stored only when the field is
	 * found and the spinner value's type matches the field kind, and maxHistogramRanges is stored
	 * only in range-count mode; any other values in spec are left as they were.
	 */
	@Override
	public void saveSettings(Breakdown spec) {
		if (fixedSizeButton.isSelected()) {
			spec.fitToScreen = false;
			spec.fixedIntervalSize = true;
			int fieldIndex;
			if (!spec.hasField())
				fieldIndex = -1;
			else
				fieldIndex = spec.field.indexIn(context);
			if (fieldIndex >= 0) {
				Object value = intervalSizeField.getValue();
				if (context.isDateField(fieldIndex) && value instanceof TimeInterval) {
					TimeInterval relative = (TimeInterval) value;
					spec.intervalSize = new Double(relative.count);
					spec.intervalSizeDateUnit = relative.unit;
				} else if (context.isNumericField(fieldIndex) && value instanceof Number) {
					spec.intervalSize = ((Number) value).doubleValue();
					spec.intervalSizeDateUnit = null;
				}
			}
		} else if (autoFitAllowed && fitButton.isSelected()) {
			spec.fitToScreen = true;
			spec.fixedIntervalSize = false;
		} else {
			// Max ranges
			spec.fitToScreen = false;
			spec.fixedIntervalSize = false;
			// Rounds the slider's decimal value, so 14.6 becomes 15.
			spec.maxHistogramRanges = (int) Math.round(rangeCountSlider.getDecimalValue());
		}
	}

	// Handle selection of buttons
	final void selectRadio(Object source) {
		// No button group is used, so exclusivity is enforced here.
		if (source == fitButton) {
			fitButton.setSelected(true);
			rangeCountButton.setSelected(false);
			fixedSizeButton.setSelected(false);
		} else if (source == rangeCountButton) {
			fitButton.setSelected(false);
			rangeCountButton.setSelected(true);
			fixedSizeButton.setSelected(false);
		} else {
			// Reached for any source other than the fit or range button.
			fitButton.setSelected(false);
			rangeCountButton.setSelected(false);
			fixedSizeButton.setSelected(true);
		}

		// Fire a change that reloads the panel
		changeListener.stateChanged(new ChangeEvent(source));
	}

}
