/*
 * Pairs a decimal slider with a validated text field so that editing either one updates the other.
 * Before one side is written, the other side's listeners are removed, and they are added back
 * afterwards. This stops a write from echoing back through the other listener. bind attaches a
 * ValueMapper2, which converts between the field's value objects and slider doubles, and sets the
 * slider's range. validateField checks the typed text and clamps it into that range, marking bad
 * input with a red border. updateFromSlider writes the slider's value back into the field.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadLocalFormat;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * A control consisting of a slider and a text field, each of which updates
 * the other.
 */
@SuppressWarnings("serial")
public class SliderFieldPanel extends JPanel {
	public final IDecimalSlider slider;
	private final IValidatedTextField field;
	/**
	 * Null until bind is called; validateField and updateFromSlider do nothing while it is null.
	 */
	public ValueMapper2 model;
	/**
	 * The field's original border, put back whenever a value checks out after a red error border.
	 */
	private final Border defaultBorder;
	private final ChangeListener sliderListener = new SliderChangeListener(this);
	private final ActionListener actionListener = new AdjustingResetListener(this);
	private final DocumentListener documentListener = new DocumentChangeListener2(this);
	boolean adjusting = true;
	private static final String[] TEXTS;

	// decodes the packed string constants
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int seed = 85;
		boolean secondPart = false;
		int chunkLength = 3;
		int index = -1;
		if (packed.length() != 0) while (true) {
			index++;
			decoded[count++] = decodeChunk(packed.substring(index, index + chunkLength), seed);
			index += chunkLength;
			if (index < packed.length()) {
				chunkLength = packed.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			seed = 63;
			chunkLength = 3;
			index = -1;
		}
		TEXTS = decoded;
	}

	private static String decodeChunk(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 63;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 74;
					break;
				case 4:
					key = 72;
					break;
				case 5:
					key = 57;
					break;
				default:
					key = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Constructor.
	 */
	public SliderFieldPanel(double maxPrecision) {
		super(new StringGridBagLayout());
		boolean flag = IDecimalSlider.getFlag();
		setOpaque(false);
		
		slider = new IDecimalSlider(null, 0.0, 1.0, 2.0, Messages.getMessage(TEXTS[4]), Messages.getMessage(TEXTS[0]), Messages.getMessage(TEXTS[3]), 0.0, maxPrecision);
		slider.setLocked(true);
		slider.setPaintLabels(false);
		add(slider, TEXTS[1]);

		// The anonymous subclass turns on rich text in the field's input helper after the default
		// configuration has run.
		field = new IValidatedTextField(null, null) {
			@Override
			protected void configureInputHelper(IInputHelper2 pane) {
				super.configureInputHelper(pane);
				pane.setRichText(true);
			}
		};
		field.setHighlightErrors(false);
		// Captured before any error border is set, so it holds the field's own look-and-feel
		// border.
		defaultBorder = field.getBorder();
		add(field, TEXTS[2]);
		field.setColumns(5);
		field.setIgnoreChanges(true);
		
		field.addFocusListener(new SliderFieldFocusListener(this));
		
		addFieldListeners();
		addSliderListeners();
		
		if (Bean.getRegistryInstance() == null) {
			IDecimalSlider.setFlag(!flag);
		}
	}

	public void setAdjusting(boolean adjusting) {
		this.adjusting = adjusting;
	}

	public void bind(ValueMapper2 model, Object min, Object max, Object newValue, ThreadLocalFormat format) {
		// Both sets of listeners come off first, so that configuring the field and moving the
		// slider below send no updates back through them.
		removeSliderListeners();
		boolean flag = IDecimalSlider.getFlag();
		removeFieldListeners();
		
		this.model = model;
		
		String description = model.getColumnStats().describe(false);
		field.configure(format, description, newValue);
		
		// A missing bound collapses the slider to a range of 0 to 0, with a value of 0.
		if (min == null || max == null) {
			slider.setMinimum(0.0);
			slider.setMaximum(0.0);
			slider.setValue(0.0);

			if (flag) {
				addSliderListeners();
				addFieldListeners();
				return;
			}
		}
		slider.setMinimum(model.toFloat(min));
		slider.setMaximum((double) model.toFloat(max));
		// With no value given, the slider starts at the minimum.
		if (newValue == null) {
			slider.setValue(model.toFloat(min));
			if (!flag) {
				slider.setValue(model.toFloat(newValue));
			}
		} else {
			slider.setValue(model.toFloat(newValue));
		}
		
		addSliderListeners();
		addFieldListeners();
	}

	/**
	 * Sets the number of columns in the field.
	 * 
	 * @param columns the desired number of columns
	 * @see JTextField#setColumns(int)
	 */
	public void setColumns(int columns) {
		field.setColumns(columns);
	}

	private void addSliderListeners() {
		// Removing first means repeated calls never register the listener twice.
		removeSliderListeners();
		slider.addChangeListener(sliderListener);
	}

	private void removeSliderListeners() {
		slider.removeChangeListener(sliderListener);
	}
	
	private void addFieldListeners() {
		removeFieldListeners();
		field.getDocument().addDocumentListener(documentListener);
		field.addActionListener(actionListener);
	}

	private void removeFieldListeners() {
		field.getDocument().removeDocumentListener(documentListener);
		field.removeActionListener(actionListener);
	}
	
	public double getValue() {
		return slider.getCurrentValue();
	}

	public void setValue(double value) {
		// Both sides are written with their listeners detached, so neither write triggers
		// validation or a field update.
		removeFieldListeners();
		removeSliderListeners();
		
		field.setValue(new Double(value));
		slider.setValue(value);
		
		addFieldListeners();
		addSliderListeners();
	}

	boolean valid = true;

	/**
	 * Populates the slider from the field box.
	 */
	final void validateField() {
		boolean flag = IDecimalSlider.getFlag();
		double val;
		if (model == null) {
			return;
		}
		// valid stays false when the field's text fails validation and the method returns below.
		this.valid = false;
		if (!field.isValueValid()) {
			field.setBorder(BorderFactory.createLineBorder(Color.red));
			return;
		}
		val = model.toFloat(field.getValue());
		
		// Clamps into the slider's range: with a range of 0 to 10, a typed 12 gives 10 and a typed
		// -3 gives 0.
		double newVal = Math.min(Math.max(val, slider.getMinimum()), slider.getMaximum());
		if (val != newVal) {
			// out of range
			field.setBorder(BorderFactory.createLineBorder(Color.red));
			if (!flag) {
				this.valid = true;
				field.setBorder(defaultBorder);
			}
		} else {
			this.valid = true;
			field.setBorder(defaultBorder);  // range ok -> unerror
		}

		// The slider moves to the clamped value whether or not the input was in range.
		removeSliderListeners();
		slider.setValueIsAdjusting(true);
		slider.setValue(newVal);  // clamp
		addSliderListeners();
	}

	/**
	 * Populates the field box from the slider.
	 */
	final void updateFromSlider() {
		if (model == null) {
			return;
		}
		// Narrowed to float before model.toNumber turns it back into the field's number type.
		float val = (float)slider.getCurrentValue();
		Object number = model.toNumber(val);
		// The field's listeners are detached during the write, so it does not reach its document
		// and action listeners.
		removeFieldListeners();
		field.setValue(number);
		this.valid = true;
		addFieldListeners();
		field.setBorder(defaultBorder);
	}

	public IValidatedTextField getField() {
	    return field;
    }
}
