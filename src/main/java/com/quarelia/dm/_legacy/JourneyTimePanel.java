/*
 * Builds and binds the journey-time form section. buildLayout makes the transport mode selector, a
 * start/end radio pair, a date-time picker, and a duration field with its unit selector, adding
 * each row with an empty label. populateFields copies a JourneyTimeOptions into these controls and
 * saveFields reads them back, so buildLayout has to run before either one.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.ComponentException;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.SelectorUtil;
import com.quarelia.util.ValidationException;

import javax.swing.ButtonGroup;

/**
 * The page of a journey times request ({@link JourneyTimeOptions}): how the traveller moves, the start or end time and
 * the travel time - the time rows of {@link RouteOptionsPanel}, whose twin it is. Its row labels are hidden, as the
 * route page's are.
 */
@SuppressWarnings("serial")
class JourneyTimePanel extends FormSection<ServiceKind, JourneyTimeOptions, ServiceSettings> {

	private BaseSelector transportModeCombo;
	private FontAwareRadioButton startTimeRadio;
	private FontAwareRadioButton endTimeRadio;
	private DateTimePicker dateTimePicker;
	private DelayedUpdateValidatedTextField<Number> travelDurationField;
	private BaseSelector travelDurationUnitCombo;

	JourneyTimePanel(final ServiceSettings settings) {
		super(settings);
	}

	@Override
	protected void buildLayout() throws ComponentException {
		transportModeCombo = createTransportModeSelector();
		// Sharing one group makes the two radios exclusive, so saveFields only needs
		// startTimeRadio: false means the end time was chosen.
		final ButtonGroup group = new ButtonGroup();
		startTimeRadio = createRadioButton("");
		group.add(startTimeRadio);
		endTimeRadio = createRadioButton("");
		group.add(endTimeRadio);
		dateTimePicker = new DateTimePicker(this, parentPanel.getConfig().timeZone);
		dateTimePicker.setSection(this);
		dateTimePicker.setFontSize(textSize);
		addLabeledRow("", createTimeRow(startTimeRadio, endTimeRadio, dateTimePicker));
		travelDurationField = createNumberField();
		travelDurationField.setFontSize(textSize);
		travelDurationUnitCombo = createSelector(TimeUnit2.values());
		addLabeledRow("", createRow(travelDurationField, travelDurationUnitCombo));
	}

	@Override
	protected void saveFields(final JourneyTimeOptions out) throws ValidationException {
		out.transportMode = (ChangeSource) transportModeCombo.getSelectedValue();
		out.startTime = startTimeRadio.isSelected();
		out.travelDurationUnit = (TimeUnit2) travelDurationUnitCombo.getSelectedValue();
		final Number travelDuration = travelDurationField.getValue();
		// An empty duration field is saved as null, not zero; a typed 15 is stored as 15.0.
		out.travelDuration = travelDuration == null ? null : travelDuration.doubleValue();
		out.dateTime = dateTimePicker.getDateTime();
		out.timeZoneID = dateTimePicker.getTimeZoneId();
	}

	@Override
	protected void populateFields(final JourneyTimeOptions s) {
		SelectorUtil.select(transportModeCombo, s.transportMode, false);
		// Selecting one radio clears the other through the shared group, so only one call is
		// needed per branch.
		if (s.startTime) {
			startTimeRadio.setSelected(true);
		} else {
			endTimeRadio.setSelected(true);
		}
		travelDurationField.setValue(s.travelDuration);
		SelectorUtil.select(travelDurationUnitCombo, s.travelDurationUnit, false);
		// The time zone id is restored together with the date so that the values saveFields read
		// last come back as a pair.
		dateTimePicker.setValue(s.dateTime, s.timeZoneID);
	}
}
