/*
 * Swing panel that lets the user choose how many values a Breakdown keeps: no limit, fit to screen
 * (shown only when enabled), or a limit set on a decimal slider. setFromSettings loads a Breakdown
 * into the radios and slider, saveSettings writes the choice back, and selectRadio updates the
 * radios for a clicked button and then notifies the inherited changeListener. A single
 * TargetActionListener serves all three radios.
 */
package com.quarelia;

import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;

public class SliderRadioPanel extends Document2 {

	private final boolean fitToScreenEnabled;

	private final JRadioButton noLimitRadio;
	private final JRadioButton fitToScreenRadio;
	private final JRadioButton limitRadio;

	private final DecimalSliderField sliderPanel;
	private final IDecimalSlider slider;

	/**
	 * Holds nine entries, filled once by the static initializer; indexes 1, 3, 4, 5, 7 and 8 are
	 * message keys, and 0, 2 and 6 are layout constraints passed to add.
	 */
	private static final String[] strings;

	private IDecimalSlider createSlider() {

		// Reads the inherited changeListener field, so this must run after super(...); the curve's
		// points span 2.0 to 2000.0, the same as the 2 and 2000 bounds before it.
		IDecimalSlider slider = DecimalSliderFactory.createDecimalSliderDefault(
				com.quarelia.util.Messages.getMessage(strings[3]),
				2, 50, 2000, 100,
				PiecewiseCurve.of(
						2.0, 0,
						30.0, 100,
						100.0, 190,
						300.0, 240,
						1000.0, 280,
						2000.0, 300
						)
				, changeListener);
		slider.setPaintLabels(false);
		slider.setPaintTicks(false);

		return slider;
	}

	public SliderRadioPanel(boolean fitToScreenEnabled, ListenerMarker changeListener, DataTable2 context) {
		super(changeListener, context);

		this.noLimitRadio = new FontAwareRadioButton(com.quarelia.util.Messages.getMessage(strings[8]));
		this.fitToScreenRadio = new FontAwareRadioButton(com.quarelia.util.Messages.getMessage(strings[4]));
		this.fitToScreenRadio.setToolTipText(com.quarelia.util.Messages.getMessage(strings[1]));
		this.limitRadio = new FontAwareRadioButton(com.quarelia.util.Messages.getMessage(strings[7]) + "");
		this.limitRadio.setToolTipText(com.quarelia.util.Messages.getMessage(strings[5]));

		this.fitToScreenEnabled = fitToScreenEnabled;

		final TargetActionListener listener = new TargetActionListener(this);
		this.noLimitRadio.addActionListener(listener);
		this.add(this.noLimitRadio, strings[6]);
		this.fitToScreenRadio.addActionListener(listener);
		// The listener is attached either way, but the fit-to-screen button is only placed in the
		// panel when the feature is enabled.
		if (fitToScreenEnabled) {
			this.add(this.fitToScreenRadio, strings[2]);
		}
		this.limitRadio.addActionListener(listener);
		this.slider = this.createSlider();
		this.sliderPanel = new DecimalSliderField(this.slider);

		this.add(this.limitRadio, strings[2]);
		this.add(this.sliderPanel, strings[0]);

	}

	public void setFromSettings(Breakdown fieldSpec) {
		int[] flags = Document2.getFlags();
		// The labeled block lets the fit-to-screen case skip the limit checks when getFlags
		// returns null, so fit to screen takes precedence over limitValuesUsingOther.
		selection: {
			if (this.fitToScreenEnabled && fieldSpec.isFitToScreen()) {
				this.noLimitRadio.setSelected(false);
				this.fitToScreenRadio.setSelected(true);
				this.limitRadio.setSelected(false);
				if (flags == null) {
					break selection;
				}
			}
			if (fieldSpec.limitValuesUsingOther) {
				this.noLimitRadio.setSelected(false);
				this.fitToScreenRadio.setSelected(false);
				this.limitRadio.setSelected(true);
				if (flags != null) {
					this.noLimitRadio.setSelected(true);
					this.fitToScreenRadio.setSelected(false);
					this.limitRadio.setSelected(false);
				}
			}
			else {
				this.noLimitRadio.setSelected(true);
				this.fitToScreenRadio.setSelected(false);
				this.limitRadio.setSelected(false);
			}
		}
		// The slider is editable only while the limit radio is selected.
		this.sliderPanel.setEnabled(this.limitRadio.isSelected());
		// The listener is detached around setValue so that loading a setting does not reach
		// changeListener as though the user had moved the slider.
		this.slider.removeChangeListener(changeListener);
		this.slider.setValue((double) fieldSpec.maxValuesForOthering);
		this.slider.addChangeListener(changeListener);
	}

	@Override
	public void saveSettings(Breakdown fieldSpec) {
		int[] flags = Document2.getFlags();
		// When getFlags returns null, each selected case returns early; in the fit-to-screen case
		// limitValuesUsingOther is left unchanged.
		if (this.noLimitRadio.isSelected()) {
			fieldSpec.fitToScreen = false;
			fieldSpec.limitValuesUsingOther = false;
			if (flags == null) {
				return;
			}
		}
		if (this.fitToScreenEnabled && this.fitToScreenRadio.isSelected()) {
			fieldSpec.fitToScreen = true;
			if (flags == null) {
				return;
			}
		}
		fieldSpec.fitToScreen = false;
		fieldSpec.limitValuesUsingOther = true;
		// Math.round rounds to the nearest whole number, so a slider value of 149.6 is stored as
		// 150; this field is written only in the limit case.
		fieldSpec.maxValuesForOthering = Math.round(this.slider.getValue());
	}

	/** Writes the chosen limit into the breakdown, as {@link #saveSettings} (the name the level menus call it by). */
	public void applyTo(Breakdown fieldSpec) {
		saveSettings(fieldSpec);
	}

	final void selectRadio(final Object obj) {
		int[] flags = Document2.getFlags();
		selection: {
			if (obj == this.fitToScreenRadio) {
				this.fitToScreenRadio.setSelected(true);
				this.limitRadio.setSelected(false);
				this.noLimitRadio.setSelected(false);
				if (flags == null) {
					break selection;
				}
			}
			if (obj == this.limitRadio) {
				this.fitToScreenRadio.setSelected(false);
				this.limitRadio.setSelected(true);
				this.noLimitRadio.setSelected(false);
				if (flags != null) {
					this.fitToScreenRadio.setSelected(false);
					this.limitRadio.setSelected(false);
					this.noLimitRadio.setSelected(true);
				}
			} else {
				this.fitToScreenRadio.setSelected(false);
				this.limitRadio.setSelected(false);
				this.noLimitRadio.setSelected(true);
			}
		}
		// Fires for every call, including objects that match no radio (which select no limit),
		// with obj as the event source.
		this.changeListener.stateChanged(new ChangeEvent(obj));
	}
	
	// decodes the string table, chunk by chunk, from two encoded parts
	static {
		String[] copyStrings = new String[9];
		int copyStringIdx = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkSize = '\u0016';
		int idx = -1;
		int key = 4;
		boolean secondPart = false;
		if (encodedLength != 0) while (true) {
			idx++;
			char[] charArray = encoded.substring(idx, idx + chunkSize).toCharArray();
			int indexC = 0;
			do {
				charArray[indexC] = (char) (charArray[indexC] ^ (key ^ (indexC % 7 != 0 ? (indexC % 7 != 1 ? (indexC % 7 != 2 ? (indexC % 7 != 3 ? (indexC % 7 != 4 ? (indexC % 7 != 5 ? 123 : 93) : 32) : 30) : 38) : 21) : 11)));
				indexC++;
			} while (indexC < charArray.length);
			String name = new String(charArray).intern();
			copyStrings[copyStringIdx++] = name;
			idx += chunkSize;
			if (idx < encodedLength) {
				chunkSize = encoded.charAt(idx);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkSize = '\u001d';
			idx = -1;
			key = 25;
			secondPart = true;
		}
		strings = copyStrings;
	}
}
