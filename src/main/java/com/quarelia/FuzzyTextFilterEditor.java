/*
 * Edits a FuzzyTextFilter through a case-sensitivity check box and a threshold slider.
 * buildComponents must run first, because it creates the two controls: setSettings copies a filter
 * into them and getSettings reads a new filter from them. The slider's change events reach
 * stateChanged, which holds them back while a drag is still in progress.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;

import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class FuzzyTextFilterEditor extends BaseSettingsEditor<EditorFactory,FuzzyTextFilter,FuzzyTextFilterEditor> {

	private ThemedCheckBox caseSensitiveBox;
	private TickSlider thresholdSlider;	// 0 to 10, default 0

	FuzzyTextFilterEditor(Callback4 owner) {
		super(owner);
	}

	@Override
	public EditorFactory getFactory() {
		return EditorFactory.INSTANCE;
	}

	@Override
	protected void buildComponents()throws FormBuildException{
		String caseSensitive;
			caseSensitiveBox = createCheckBox();
			caseSensitive = Messages.get( places[0]);
			addField( caseSensitive, caseSensitiveBox);

			// Minor ticks of 1 with snapping keep the value on a whole step from 0 to 10, and the
			// labels fall on the major ticks 0, 5 and 10.
			thresholdSlider = new TickSlider(0, 10, 0);
				thresholdSlider.setOpaque(false);
				thresholdSlider.applyTheme(theme);
				thresholdSlider.setMinorTickSpacing(1);
				thresholdSlider.setMajorTickSpacing(5);
				thresholdSlider.setPaintLabels(true);
				thresholdSlider.setPaintTicks(true);
				thresholdSlider.setSnapToTicks(true);
				thresholdSlider.addChangeListener(this);
			String threshold = Messages.get( places[1]);
			addField( threshold+"", thresholdSlider);
	}

	@Override
	public void setSettings(FuzzyTextFilter settings) {
		caseSensitiveBox.setSelected(settings.caseSensitive);
		thresholdSlider.setValue(settings.threshold);
	}

	/**
	 * Builds a new filter on each call from the controls' current state, so later edits in the
	 * editor never reach a filter already returned.
	 */
	@Override
	public FuzzyTextFilter getSettings()throws ValidationException {
		FuzzyTextFilter settings = new FuzzyTextFilter();
		settings.caseSensitive = caseSensitiveBox.isSelected();
		settings.threshold = thresholdSlider.getValue();
		return settings;
	}

	@Override
	public void stateChanged( ChangeEvent e) {
		// While the slider is being dragged, each move is dropped, so the base class sees only the
		// settled value once the drag ends; events from other sources always pass through.
		if (e.getSource()==thresholdSlider && thresholdSlider.getValueIsAdjusting()) {
			return; // do nothing
		}
		super.stateChanged( e);
	}

	/**
	 * Holds two entries, filled once by the static initializer; buildComponents passes index 0 to
	 * Messages.get for the check box's label and index 1 for the slider's.
	 */
	private static final String[] places;

	// Decodes the string table
	static {
		String[] as = new String[2];
		int i = 0;
		String s = "";
		int j = "".length();
		char c = '\017';
		int pos = -1;
		if (j != 0)
		if (s.length() != 0) while (true) {
			pos++;
			char[] chars = s.substring(pos, pos + c).toCharArray();
			int k = chars.length;
			int l = 0;
			do {
				int key;
				switch (l % 7) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 96;
					break;
				case 4:
					key = 19;
					break;
				case 5:
					key = 87;
					break;
				default:
					key = 10;
					break;
				}
				chars[l] = (char) (chars[l] ^ (86 ^ key));
				l++;
			} while (l < k);
			as[i++] = new String(chars).intern();
			if ((pos += c) >= j) {
				break;
			}
			c = s.charAt(pos);
		}
		places = as;
	}
}
