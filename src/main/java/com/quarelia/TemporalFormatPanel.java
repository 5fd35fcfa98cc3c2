package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JPanel;

import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.StringUtils;
import com.quarelia.util.ValueUtils;

/**
 * The date tab of the field editor ({@link FieldEditorPanel}): the format that the field's dates are read in, the
 * format they are shown in and, for dates with a time, the time zone they are read in.
 */
public class TemporalFormatPanel extends FormPanel {

	/** The time zone item that stands for the default time zone (a null {@link FieldSpec#inputTimeZone}). */
	private static final String DEFAULT_ZONE = "";

	private BorderedPanel3 inputFormatField;
	private BorderedPanel3 outputFormatField;
	private ListComboBox timeZoneCombo;
	private JPanel timeZoneRow;
	private boolean dateOnly;

	TemporalFormatPanel(final FieldEditorPanel editor) {
		super(editor);
	}

	@Override
	protected void buildComponents() throws Exception {
		inputFormatField = new BorderedPanel3(this, 20);
		inputFormatField.setChangeListener(changeListener);
		addRow(Messages.get("temporalFormatPanel.inputFormat"), inputFormatField);

		outputFormatField = new BorderedPanel3(this, 20);
		outputFormatField.setChangeListener(changeListener);
		addRow(Messages.get("temporalFormatPanel.outputFormat"), outputFormatField);

		final List<String> zones = new ArrayList<String>();
		zones.add(DEFAULT_ZONE);
		zones.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
		timeZoneCombo = createListCombo(zones.toArray());
		timeZoneRow = addRow(Messages.get("temporalFormatPanel.timeZone"), timeZoneCombo);
	}

	/** Shows the time zone only for dates with a time: a date alone is read in no time zone. */
	void configureFor(final boolean dateOnly) {
		this.dateOnly = dateOnly;
		updateVisibility();
	}

	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		if (timeZoneRow != null) {
			timeZoneRow.setVisible(!dateOnly);
		}
	}

	// GUI <--> internal values
	protected void loadFrom(final FieldSpec h) {
		inputFormatField.setText(h.inputDateFormat == null ? "" : h.inputDateFormat);
		outputFormatField.setText(h.outputDateFormat == null ? "" : h.outputDateFormat);
		timeZoneCombo.setSelectedItem(h.inputTimeZone == null ? DEFAULT_ZONE : h.inputTimeZone.getID());
	}

	protected void updateBackgrounds(final FieldSpec before, final FieldSpec after) {
		inputFormatField.setBackground(ValueUtils.equalObjects(before.inputDateFormat, after.inputDateFormat) ? Color.WHITE : Palette.highlight);
		outputFormatField.setBackground(ValueUtils.equalObjects(before.outputDateFormat, after.outputDateFormat) ? Color.WHITE : Palette.highlight);
		final boolean zoneChanged = !ValueUtils.equalObjects(before.inputTimeZone, after.inputTimeZone);
		timeZoneCombo.setOpaque(zoneChanged);
		if (zoneChanged) {
			timeZoneCombo.setBackground(Palette.highlight);
		}
	}

	void saveTo(final FieldSpec h, final boolean initializing, final boolean dateOnly) {
		h.inputDateFormat = blankToNull(inputFormatField.getText());
		h.outputDateFormat = blankToNull(outputFormatField.getText());
		final Object zone = timeZoneCombo.getSelectedItem();
		h.inputTimeZone = dateOnly || zone == null || DEFAULT_ZONE.equals(zone) ? null : TimeZone.getTimeZone((String) zone);
	}

	private static String blankToNull(final String text) {
		final String trimmed = StringUtils.trim(text);
		return trimmed == null || trimmed.length() == 0 ? null : trimmed;
	}
}
