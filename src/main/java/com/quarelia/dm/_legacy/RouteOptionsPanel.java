package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.ComponentException;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.SelectorUtil;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import javax.swing.ButtonGroup;

/**
 * Settings panel for route calculation
 *
 */

class RouteOptionsPanel extends FormSection<ExportType,IsochroneRequest,RequestOptions> {
	
	//
	// Components
	//
	
	private BaseSelector transportModeCombo;
	private FontAwareRadioButton startTimeRadio;
	private FontAwareRadioButton endTimeRadio;
	private DateTimePicker dateTimePicker;
	private DelayedUpdateValidatedTextField travelDurationField;
	private BaseSelector travelDurationUnitCombo;
	
	private BaseSelector resultTypeCombo;
	
	private ThemedCheckBox smoothCheck, simplifyCheck;
	private DelayedUpdateValidatedTextField maxPointsField;
	private java.awt.Component maxPointsRow,simplifyHint;
	
	//
	// Constructor
	//
	
	RouteOptionsPanel(final RequestOptions settings) {
		super(settings);
	}
	
	//
	// Implementation
	//
	
	@Override protected void buildLayout() throws ComponentException {
		final String[] flags = ExportType.getKeys();
		
		// Result type combo box		
		resultTypeCombo = new ResultTypeSelector(this);
		SelectorUtil.populate(resultTypeCombo, ResultType.values(), true);
		final TextLabelDisplay comboLabel = SelectorUtil.createLabel(resultTypeCombo);
		comboLabel.setFontSize(textSize);
		addLabeledRow(Messages.get(labels[0])+"", comboLabel);
		
		// Travel mode
		transportModeCombo = createTransportModeSelector();
		
		// Start/end time
		final ButtonGroup group = new ButtonGroup();
		startTimeRadio = createRadioButton(Messages.get(labels[6]));
		group.add(startTimeRadio);
		endTimeRadio = createRadioButton(Messages.get(labels[12]));
		group.add(endTimeRadio);
		dateTimePicker = new DateTimePicker(this,parentPanel.getConfig().timeZone);
		dateTimePicker.setSection(this);
		dateTimePicker.setFontSize(textSize);
		addLabeledRow(Messages.get(labels[11])+"", createTimeRow(startTimeRadio, endTimeRadio, dateTimePicker));

		// Travel time
		addHint(Messages.get(labels[7]));
		travelDurationField = createNumberField();
		travelDurationField.setFontSize(textSize);
		travelDurationUnitCombo = createSelector(TimeUnit2.values());
		addLabeledRow(Messages.get(labels[1])+"", createRow(travelDurationField, travelDurationUnitCombo));
		
		// Simplify
		smoothCheck = createCheckBox();
		addLabeledRow(Messages.get(labels[9])+"", smoothCheck);
		addHint(Messages.get(labels[10]));
		simplifyCheck = createCheckBox();
		addLabeledRow(Messages.get(labels[4])+"", simplifyCheck);
				
		// Simplify x points
		addHint(Messages.get(labels[2]));
		maxPointsField = new DelayedUpdateValidatedTextField<>(this,LocaleNumberFormats.getDefault().integer,labels[3]);
		maxPointsField.setFontSize(textSize);
		maxPointsRow = addLabeledRow(Messages.get(labels[8])+"", maxPointsField);	
		simplifyHint = addHint(Messages.get(labels[5]));
		
		if (flags != null) {
			Bean.process(new String[2]);
		}
	}
	
	@Override protected void saveFields(final IsochroneRequest out) throws ValidationException {
		final String[] flags = ExportType.getKeys();
		
		// Result type
		out.resultType = getResultType();
		
		out.transportMode = (ChangeSource) transportModeCombo.getSelectedValue();
		out.startTime = startTimeRadio.isSelected();
		
		out.travelDurationUnit = (TimeUnit2) travelDurationUnitCombo.getSelectedValue();
		final Number travelDuration = (Number) travelDurationField.getValue();
		if (travelDuration!=null) {
			out.travelDuration = travelDuration.doubleValue();
			if (flags != null) {
				out.travelDuration = null;
			}
		}
		else {
			out.travelDuration = null;
		}
		
		out.dateTime = dateTimePicker.getDateTime();
		out.timeZoneID = dateTimePicker.getTimeZoneId();
		
		// Advanced options
		out.smooth = smoothCheck.isSelected();
		out.simplify = simplifyCheck.isSelected();
		final Number maxPoints = (Number)maxPointsField.getValue();
		if (maxPoints==null) {
			out.maxPoints = null;
			if (flags != null) {
				out.maxPoints = maxPoints.intValue();
			}
		}
		else {
			out.maxPoints = maxPoints.intValue();
		}		
	}
	
	@Override protected void populateFields(final IsochroneRequest s) {		
		SelectorUtil.select(resultTypeCombo, s.resultType, false);
		final String[] flags = ExportType.getKeys();
		
		SelectorUtil.select(transportModeCombo, s.transportMode, false);
		if (s.startTime) {
			startTimeRadio.setSelected(true);
			if (flags != null) {
				endTimeRadio.setSelected(true);
			}
		}
		else {
			endTimeRadio.setSelected(true);
		}
		travelDurationField.setValue(s.travelDuration);
		SelectorUtil.select(travelDurationUnitCombo, s.travelDurationUnit, false);
		
		dateTimePicker.setValue(s.dateTime, s.timeZoneID);
		
		smoothCheck.setSelected(s.smooth);
		simplifyCheck.setSelected(s.simplify);
		maxPointsField.setValue(s.maxPoints);		
	}
	
	
	//
	// Combo box helper methods
	//
	
	ResultType getResultType() {
		return ResultType.class.cast(resultTypeCombo.getSelectedValue());
	}
	
	@Override public void updateVisibility() {
		super.updateVisibility();
		// Show the max points options only when simplify is selected
		maxPointsRow.setVisible(simplifyCheck.isSelected());
		simplifyHint.setVisible(simplifyCheck.isSelected());
	}

	private static final String[] labels;
	
	static {
		final String[] strings = new String[13];
		int count = 0;
		String encoded = "";
		int key = 14;
		boolean secondPart = false;
		char partLength = '\u000b';
		int position = -1;
		// Each part is preceded by its length; the second literal uses another key
		if (encoded.length() > 0) while (true) {
			position++;
			final char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0: mask = 55; break;
					case 1: mask = 71; break;
					case 2: mask = 63; break;
					case 3: mask = 52; break;
					case 4: mask = 73; break;
					case 5: mask = 6; break;
					default: mask = 6; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += partLength;
			if (position < encoded.length()) {
				partLength = encoded.charAt(position);
			} else if (!secondPart) {
				secondPart = true;
				encoded = "";
				key = 88;
				partLength = '\t';
				position = -1;
			} else {
				break;
			}
		}
		labels = strings;
	}
}
