/*
 * Builds a settings form whose rows, added top to bottom, show two read-only locale names with
 * hints that link to two actions, then a time zone selector, a calendar type combo and a numeric
 * field. The getters and setters turn those widgets into a TimeZone or WeekRules and back.
 * setMessage creates a subheading the first time it gets text, then updates or hides it on later
 * calls.
 */
package com.quarelia.pub;

import com.quarelia.util.FormatSettings;
import com.quarelia.BasePanel;
import com.quarelia.Flags;
import com.quarelia.FontTextField;
import com.quarelia.ImageSheetWriter;
import com.quarelia.IValidatedTextField;
import com.quarelia.ListComboBox;
import com.quarelia.bean.Bean;
import com.quarelia.CalendarType;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.PrefixedAction;
import com.quarelia.util.TextUtils;
import com.quarelia.util.Version;
import com.quarelia.util.WeekRules;

import java.awt.Color;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;

class CalendarSettingsPanel extends BasePanel {

	// ------------------ FIELDS ------------------

	final ActionContext owner;

	/**
	 * Filled once when the class loads; every label and fragment is read by fixed index, so the
	 * order of entries matters.
	 */
	private final static String[] strings = decodeStrings();

	private final JTextField fromZoneField = new FontTextField(30);
	private final JTextField toZoneField = new FontTextField(30);
	private final ImageSheetWriter timeZoneSelector = new ImageSheetWriter();
	private final ListComboBox calendarCombo = new ListComboBox((Object[]) CalendarType.values());
	/**
	 * Parses a Long using the default locale's number format; strings[6] is passed as its second
	 * argument.
	 */
	private final IValidatedTextField<Long> valueField = new IValidatedTextField<Long>(LocaleNumberFormats.getDefault().dayOfWeekInMonth, strings[6]);

	/**
	 * Stays null until setMessage first receives non-null text.
	 */
	private JTextPane messagePane;
	/**
	 * Each action's label is a localized key followed by a fixed fragment; their formatTarget
	 * output appears in the hints.
	 */
	private final PrefixedAction firstTextSource = new NavigateAction2(this, Messages.localize(strings[25]) + strings[20]);
	private final PrefixedAction secondTextSource = new OpenAction(this, Messages.localize(strings[4]) + strings[5]);


	// -------------------------- STATIC METHODS --------------------------

	// Decodes the packed message keys: two blocks of length-prefixed chunks, each XOR-masked.
	private static String[] decodeStrings() {
		// Indexes 0 to 30 are read elsewhere; any entry the loops do not reach stays null.
		String[] decoded = new String[31];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Only the first chunk's length is preset; each later length is the character that follows
		// the previous chunk.
		int chunkLength = '\u001c';
		int salt = 30;
		int position = -1;
		boolean secondPart = false;
		if (dataLength == 0) return decoded;
		while (true) {
			// Starting at -1, this moves to 0 for the first chunk and later steps past the length
			// character.
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				// The key repeats every 7 characters and is combined with the block's salt, so the
				// mask depends on a character's position in its chunk.
				switch (index % 7) {
					case 0: key = 89; break;
					case 1: key = 56; break;
					case 2: key = 20; break;
					case 3: key = 126; break;
					case 4: key = 6; break;
					case 5: key = 111; break;
					default: key = 65;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
			} else if (!secondPart) {
				data = "";
				dataLength = "".length();
				chunkLength = '\u0014';
				position = -1;
				salt = 32;
				secondPart = true;
			} else {
				return decoded;
			}
		}
	}


	// --------------------- GETTER / SETTER METHODS ---------------------

	public TimeZone getTimeZone() {
		return timeZoneSelector.getTimeZone();
	}

	/**
	 * Returns null when no type is selected or the field's value is invalid; otherwise the Long is
	 * narrowed with intValue.
	 */
	public WeekRules getCalendarValue() {
		WeekRules r;
		final CalendarType calendarType = (CalendarType)calendarCombo.getSelectedItem();
		if (calendarType != null && valueField.isValueValid()) {
			final Long value = valueField.getValue();
			r = new WeekRules(calendarType.javaCalendarConstant, value.intValue());
		} else
			r = null;
		return r;
	}

	/**
	 * calendarValue must not be null. firstDayOfWeek is mapped back to a CalendarType, the reverse
	 * of the constant used by getCalendarValue.
	 */
	public void setCalendarValue(final WeekRules calendarValue) {
		calendarCombo.setSelectedItem(CalendarType.fromCalendarConstant(calendarValue.firstDayOfWeek));
		valueField.setValue(Long.valueOf(calendarValue.minimalDaysInFirstWeek));
	}

	/**
	 * Null text hides the pane; source is read only when text is non-null.
	 */
	public void setMessage(final String text, final PrefixedAction source) {
		final boolean flag = Flags.isPrimarySet();
		String s = null;
		if (text != null) {
			s = strings[29] + Palette.displayName + strings[30] + Messages.localize(strings[23]) + ' ' + text + strings[21] + source.formatTarget();
			s = TextUtils.wrap(s);
		}

		// The first non-null message creates the pane from the unformatted text. If the primary
		// flag is clear, the call returns before formatMessage and setVisible run.
		if (messagePane == null) {
			if (s == null)
				return;
			messagePane = addSubheading(s);
			if (!flag)
				return;
		}
		if (s != null)
			messagePane.setText(formatMessage(s));
		// Later null messages hide the pane rather than remove it.
		messagePane.setVisible(s != null);
	}

	public void setTimeZone(final TimeZone timeZone) {
		timeZoneSelector.setTimeZone(timeZone);
	}


	// -------------------------- OTHER METHODS --------------------------

	CalendarSettingsPanel(final ActionContext owner) {
		// Read first but used only at the end, to choose whether Bean.process runs.
		final boolean flag = Flags.isSecondarySet();
		this.owner = owner;

		fromZoneField.setEditable(false);
		toZoneField.setEditable(false);
		valueField.setAllowEmpty(false);

		// One border instance is shared by all three fields.
		final CompoundBorder fieldBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(0x999999)), BorderFactory.createEmptyBorder(1, 1, 1, 1));
		fromZoneField.setBorder(fieldBorder);
		toZoneField.setBorder(fieldBorder);
		valueField.setBorder(fieldBorder);

		// Shows the display locale's name rendered in the system locale; the next line shows the
		// system locale's name in itself.
		fromZoneField.setText(Locales.displayLocale().getDisplayName(Locales.systemLocale()));
		toZoneField.setText(Locales.systemLocale().getDisplayName(Locales.systemLocale()));

		// Rows appear in call order, and the spacers are multiples of gap.
		addHeading(Messages.localize(strings[17]));
		addEmptyRow(2 * gap);
		addSectionTitle(Messages.localize(strings[18]));
		addEmptyRow(5 * gap);
		addLabeledRow(Messages.localize(strings[15]) + "", toZoneField);
		addEmptyRow(1 * gap);
		addHint(Messages.localize(strings[11]) + "\n" + firstTextSource.formatTarget());
		addEmptyRow(3 * gap);
		addLabeledRow(Messages.localize(strings[12]) + "", fromZoneField);
		addEmptyRow(1 * gap);
		addHint(Messages.localize(strings[16]) + strings[13] + secondTextSource.formatTarget());
		addEmptyRow(1 * gap);
		addEmptyRow(6 * gap);
		addHeading(Messages.localize(strings[27]));
		addEmptyRow(2 * gap);
		addSectionTitle(Messages.localize(strings[10]));
		addEmptyRow(5 * gap);
		addLabeledRow(Messages.localize(strings[28]) + "", timeZoneSelector);
		addEmptyRow(1 * gap);
		// The hint includes the system time zone name, inserted into the strings[0] pattern.
		addHint(Messages.localize(strings[2]) + "\n" + Messages.format(strings[0], new Object[]{FormatSettings.system().getZoneName()}));
		addEmptyRow(3 * gap);
		addLabeledRow(Messages.localize(strings[26]) + "", calendarCombo);
		addEmptyRow(1 * gap);
		addHint(Messages.localize(strings[14]));
		addEmptyRow(3 * gap);
		addLabeledRow(Messages.localize(strings[19]) + "", valueField);
		addEmptyRow(1 * gap);
		addHint(Messages.localize(strings[9]));
		addEmptyRow(6 * gap);
		addSectionTitle(Messages.localize(strings[24]));
		addEmptyRow(1 * gap);
		addSectionTitle(Messages.localize(strings[7]));
		// This extra title is added only when the current version is below 3.0.
		if (!Version.current().isAtLeast(3, 0)) {
			addEmptyRow(1 * gap);
			addSectionTitle(strings[22] + Palette.displayName + strings[1] + Messages.localize(strings[8]) + strings[3]);
		}
		// Runs only when the secondary flag was clear at construction, passing an array of four
		// null entries.
		if (!flag) {
			Bean.process(new String[4]);
		}
	}
}
