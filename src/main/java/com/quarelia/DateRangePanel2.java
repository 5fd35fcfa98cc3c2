/*
 * A Swing panel for choosing a date period in one of three ways: a single day, a start-to-end
 * range, or a repeating count of days, weeks, months or years. It can also offer a "default"
 * choice that yields no period, and a time zone row that is either editable or a read-only label.
 * initComponents must run first to build the rows, seed them through resetToDefaults and push the
 * shared zone into every picker through updateZones. After that, setSelection writes a
 * DateSelection into the widgets and getSelection reads them back into a validated DatePeriod,
 * checked against any limits. A static state value, shared by all instances, switches some
 * branches.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TimeZoneCache;
import com.quarelia.util.TimeZones;
import com.quarelia.util.ValidationException;

/**
 * Allows selection of a {@link DateSelection} and a TimeZone.
 * 
 * The TimeZone selector is optional and may be controlled by setTimeZone().
 */
public class DateRangePanel2 extends BasePanel {
	/**
	 * Caption shown beside the first row only; every later row gets an empty caption.
	 */
	private final String label;
	
	/** The default TimeZone to view and edit DateRanges in, if the DateSelection does not have one configured */
	final TimeZone defaultZone;
	
	/** The TimeZone for displaying which can be set via {@link #setTimeZone(TimeZone, boolean)} */
	private TimeZone zone;
	
	/**
	 * Optional bounds. When set, getSelection rejects periods outside them, comparing whole days
	 * in the panel's zone; null turns the check off.
	 */
	private DateSelection limits;
	
	/**
	 * Holds the time zone caption and either the chooser or the fixed label. It is created only
	 * for EDITABLE or FIXED_VISIBLE mode or when fixedText is given, and it is shown only while a
	 * single day or range is chosen.
	 */
	private JPanel intervalPanel;
	
	////////////////////////////// TimeZone Chooser ////////////////////////////
	private final EditMode mode;
	/**
	 * Text put into fixedLabel when updateZones gets past both mode branches.
	 */
	private final String fixedText;
	/**
	 * Created only in EDITABLE mode; getSelection reads its zone for day and range periods.
	 */
	private ImageSheetWriter timeZoneChooser;
	private ReadOnlyField fixedLabel;
	
	/////////////////////// Default option ///////////////////////
	private final boolean showDefaultOption;
	/**
	 * Told of every action event after the superclass has handled it.
	 */
	private final List<java.awt.event.ActionListener> editListeners = new ArrayList<java.awt.event.ActionListener>();
	/**
	 * Non-null only when showDefaultOption is true; while it is selected, getSelection returns
	 * null.
	 */
	private RadioOption defaultRadio;
	
	/////////////////////// Single Date Selector ///////////////////////
	private JPanel singleDateRow;
	private RadioOption singleDateRadio;
	private DatePicker singleDateField;
	
	/////////////////////// date range fields ///////////////////////
	private JPanel rangeRow;
	private RadioOption rangeRadio;
	private DatePicker rangeStartField;
	private DatePicker rangeEndField;
	
	//////////////////// repeated timeframe fields ///////////////////
	private JPanel repeatRow;
	private RadioOption repeatRadio;
	private DelayedUpdateValidatedTextField repeatAmountField;
	private BaseSelector repeatUnitBox;

	/**
	 * Static, so one value is shared by every panel. The static initializer sets it to zero;
	 * initComponents, setSelection and activeFlag branch on it.
	 */
	private static int state;
	/**
	 * Nineteen slots, indexed at fixed positions for message keys, layout constraints and error
	 * texts.
	 */
	private static final String[] lookupStrings;

	static {
		// decodes the lookup strings, each chunk prefixed by its length
		String[] decoded = new String[19];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = 31;
		int index = -1;
		setState(0);
		int key = 109;
		boolean secondSource = false;
		// Each pass takes the chunk of chunkLength chars that starts just after index, transforms
		// it, stores it, then reads the char that follows as the next chunk's length.
		if (source.length() != 0) while(true) {
			index++;
			char[] chars = source.substring(index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the chunk, and each one
				// is XORed with the current key.
				switch(position % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 16;
						break;
					case 2:
						mask = 45;
						break;
					case 3:
						mask = 107;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 75;
						break;
					default:
						mask = 67;
						break;
				}
				chars[position] = (char)(chars[position] ^ (key ^ mask));
				position++;
			} while(position < chars.length);

			// Interned, so equal decoded texts share one instance.
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			// More chunks remain in the current source, and their length char has just been read.
			if(index < sourceLength) {
				chunkLength = source.charAt(index);
				continue;
			}
			// After the second source, decoding stops; otherwise the loop switches to the second
			// source with its own key and first chunk length.
			if(secondSource) {
				break;
			}
			source = "";
			sourceLength = "".length();
			chunkLength = 'f';
			index = -1;
			key = 43;
			secondSource = true;
		}
		lookupStrings = decoded;
	}
	
	/**
	 * Same as the full constructor with no fixed text.
	 */
	public DateRangePanel2(Callback4 callback, final String label, final boolean showDefaultOption, final TimeZone defaultZone, final EditMode mode) {
		this(callback, label, showDefaultOption, defaultZone, mode, null);
	}

	/**
	 * Builds no components; initComponents does that. Both zone fields start as defaultZone, which
	 * must not be null.
	 */
	public DateRangePanel2(Callback4 callback, final String label, final boolean showDefaultOption, final TimeZone defaultZone, final EditMode mode, final String fixedText) {
		super(callback);

		if(defaultZone == null) throw new IllegalArgumentException();
		this.label = label;

		this.showDefaultOption = showDefaultOption;

		this.defaultZone = defaultZone;
		this.zone = defaultZone;
		this.mode = mode;
		this.fixedText = fixedText;
	}

	/**
	 * Sets the TimeZone to be used when displaying DateRanges.
	 * @param zone - TimeZone to be used when displaying DateRanges.
	 * @param alterSelection - Whether to refresh the display afterwards
	 */
	public void setTimeZone(final TimeZone zone, final boolean alterSelection) {
		// A null zone is refused because updateZones would hand it to the pickers and the chooser.
		if(zone == null) throw new IllegalArgumentException();

		this.zone = zone;
		
		// The zone is pushed out before any refresh, so the pickers show dates in the new zone.
		// Callers that refresh later pass false.
		updateZones();
		if(alterSelection) refreshDisplay();
	}
	
	/**
	 * Null checks on each widget allow this to run before initComponents has built anything. In
	 * EDITABLE mode it returns after updating the chooser while activeFlag is nonzero;
	 * FIXED_VISIBLE shows the zone's display text; other paths fall through to the fixed text.
	 */
	private void updateZones() {
		final int flag = activeFlag();
		if(singleDateField != null) singleDateField.setTimeZone(zone);
		if(rangeStartField != null) rangeStartField.setTimeZone(zone);
		if(rangeEndField != null) rangeEndField.setTimeZone(zone);

		if(mode == EditMode.EDITABLE) {
			if(timeZoneChooser == null) return;
			timeZoneChooser.setTimeZone(zone);
			if(flag != 0) return;
		}
		if(mode == EditMode.FIXED_VISIBLE) {
			if(fixedLabel == null) return;
			fixedLabel.setText(TimeZoneCache.getFor(zone).getDisplayText());
			if(flag != 0) return;
		}
		if(fixedLabel != null) fixedLabel.setText(fixedText);
	}

	/**
	 * Takes effect on the next getSelection call.
	 */
	public void setLimits(DateSelection limits) {
		this.limits = limits;
	}
	
	@Override
	protected void initComponents() throws PanelInitException {
		final int currentState = getState();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		final List<JComponent> rowItems = new ArrayList<JComponent>();

		// The time zone row exists for EDITABLE or FIXED_VISIBLE mode, or whenever fixedText is
		// given, even when the mode is neither.
		if(mode == EditMode.EDITABLE || mode == EditMode.FIXED_VISIBLE || fixedText != null) {
			String[] strings = lookupStrings;
			final BaseLabel tzLabel = super.createCaption(Messages.get(strings[14]));
			rowItems.add(tzLabel);
			this.intervalPanel = new JPanel(new StringGridBagLayout());
			intervalPanel.setOpaque(false);
			intervalPanel.add(tzLabel, strings[15]);

			if(mode == EditMode.EDITABLE) {
				timeZoneChooser = new TimeZoneChooserImpl(this);
				timeZoneChooser.setBean(bean);
				
				intervalPanel.add(timeZoneChooser, strings[16]);

				if(currentState != 0) {
					com.quarelia.bean.Bean.processArgs(new String[3]);
					this.fixedLabel = createFixedField();
					intervalPanel.add(fixedLabel, strings[5]);
				}
			} else {
				this.fixedLabel = createFixedField();
				
				intervalPanel.add(fixedLabel, strings[5]);
			}
		} 
		
		if(showDefaultOption) {
			this.defaultRadio = createRadio(Messages.get(lookupStrings[8]));
			rowItems.add(defaultRadio);
		}

		String[] strings = lookupStrings;
		this.singleDateRadio = createRadio(Messages.get(strings[7]) + strings[2]);
		rowItems.add(singleDateRadio);
		this.rangeRadio = createRadio(Messages.get(strings[11]) + strings[6]);
		rowItems.add(rangeRadio);
		this.repeatRadio = createRadio(Messages.get(strings[12]) + strings[6]);
		rowItems.add(repeatRadio);
		final ButtonGroup buttonGroup = new ButtonGroup();
		// One common width, taken from the caption and all the radios, so the radios line up
		// across rows.
		final int neededWidth = maxPreferredWidth(rowItems.toArray(new Component[0]), true);

		// Grouping the radios lets only one be selected. When state is nonzero, the loop stops
		// after the first item.
		for(JComponent rowItem : rowItems) {
			rowItem.setPreferredSize(new Dimension(neededWidth, rowItem.getPreferredSize().height));
			if(rowItem instanceof JRadioButton) {
				buttonGroup.add((JRadioButton) rowItem);
			}

			if(currentState != 0) {
				break;
			}
		}

		// only the first row carries the label
		int firstRow = 1;
		// The label goes on the default row when it is shown, and otherwise on the single-day row.
		if(showDefaultOption) {
			this.addRow(firstRow == 0 ? "" : label, defaultRadio);
			firstRow = 0;
		}

		singleDateRow = new JPanel(new StringGridBagLayout());
		singleDateRow.setOpaque(false);

		// The pickers start in the current zone; updateZones later keeps them in step with
		// setTimeZone.
		this.singleDateField = new DatePicker(this, DateMode.DATE_ONLY, this.zone);
		singleDateField.setBean(bean);

		singleDateRow.add(singleDateRadio);
		singleDateRow.add(singleDateField, lookupStrings[5]);
		this.addRow(firstRow == 0 ? "" : label, singleDateRow);

		this.rangeRow = new JPanel(new StringGridBagLayout());
		this.rangeRow.setOpaque(false);
		this.rangeStartField = new DatePicker(this, DateMode.DATE_ONLY, this.zone);
		this.rangeEndField = new DatePicker(this, DateMode.DATE_ONLY, this.zone);
		this.rangeRow.add(rangeRadio);
		this.rangeRow.add(this.rangeStartField, lookupStrings[9]);
		this.rangeRow.add(createCaption(Messages.format(lookupStrings[13], 1)));
		this.rangeRow.add(this.rangeEndField, lookupStrings[18]);
		this.addRow("", rangeRow);

		this.repeatRow = new JPanel(new StringGridBagLayout());
		repeatRow.setOpaque(false);
		this.repeatAmountField = new DelayedUpdateValidatedTextField(this, LocaleNumberFormats.getDefault().integer, lookupStrings[10]);
		repeatAmountField.setColumns(3);
		repeatAmountField.setBean(bean);
		
		// Offers day, week, month and year units; getSelection casts the chosen value to String.
		this.repeatUnitBox = createUnitSelector(new SortableName[]{DateSelection.dayUnit, DateSelection.weekUnit, DateSelection.monthUnit, DateSelection.yearUnit});
		final WrappedSelector unitWidget = createUnitWidget(repeatUnitBox);
		repeatRow.add(repeatRadio);
		repeatRow.add(repeatAmountField);
		repeatRow.add(Box.createHorizontalStrut(horizontalGap));
		repeatRow.add(unitWidget, lookupStrings[18]);
		this.addRow("", repeatRow);

		if(intervalPanel != null) {
			this.addRow("", intervalPanel);
		}

		// Runs after every widget exists, so each picker and label gets the zone before the
		// defaults are seeded.
		updateZones();

		resetToDefaults();
	}

	/**
	 * The end date is set before init is moved back a month, because init is changed in place. For
	 * example, if today is 31 March in the zone, the range runs from 28 or 29 February to 31
	 * March, since Calendar.add clamps the day. Finishes by selecting the single-day choice and
	 * refreshing.
	 */
	private void resetToDefaults() {
		//initial section (using today's date)
		Calendar init = CalendarFactory.calendarIn(zone);

		this.singleDateRadio.setSelected(true);
		this.singleDateField.setDate(init.getTime());

		//range section from one month ago until today
		this.rangeEndField.setDate(init.getTime());
		init.add(Calendar.MONTH, -1);
		this.rangeStartField.setDate(init.getTime());

		// The repeat choice defaults to one month.
		this.repeatAmountField.setText(String.valueOf(1));
		this.repeatUnitBox.setSelectedValue(DateSelection.monthUnit);

		refresh();
	}

	/** The period that the panel shows, as the settings forms read it (see {@link #getSelection()}). */
	public DatePeriod getPeriod() throws ValidationException {
		return getSelection();
	}

	/** The period that the panel shows (see {@link #getSelection()}). */
	public DatePeriod getDatePeriod() throws ValidationException {
		return getSelection();
	}

	/** Shows the period in the panel (see {@link #setSelection(DateSelection)}). */
	public void setPeriod(DatePeriod period) {
		setSelection(period);
	}

	/**
	 * The zone is settled first because the start date is computed in it. Only day and range
	 * selections change the zone, and only when a chooser exists; an unknown zone ID falls back to
	 * defaultZone. A null selection picks the default radio if one is shown and otherwise leaves
	 * the widgets unchanged.
	 */
	public void setSelection(DateSelection selection) {
		//sets the selection to force the UI to match the provided selection
		final int currentState = getState();
		if(selection != null) {
			if(usesTimeZone(selection)) {
				if(selection.timezoneID != null) {
					TimeZone zone = TimeZones.findTimeZone(selection.timezoneID);
					if(zone == null) zone = defaultZone;
					setTimeZone(zone, false);
					if(currentState != 0) setTimeZone(defaultZone, false);
				} else {
					setTimeZone(defaultZone, false);
				}
			}

			final Date startDate = new Date(selection.getStartTime(zone));
			final Date endDate = new Date(selection.getEndTime());

			if(selection.selectionType == DateSelection.dayType) {
				this.singleDateRadio.setSelected(true);
				this.singleDateField.setDate(startDate);

				//range selection
			} else if(selection.selectionType == DateSelection.rangeType) {
				this.rangeRadio.setSelected(true);
				this.rangeStartField.setDate(startDate);
				this.rangeEndField.setDate(endDate);

				//repeat selection
			} else if(selection.selectionType == DateSelection.relativeType) {
				this.repeatRadio.setSelected(true);
				this.repeatAmountField.setText(String.valueOf(selection.timeframeUnitAmount));
				this.repeatUnitBox.setSelectedValue((Object) selection.timeframeUnit);
			}

			// The chooser is synced for every selection type, relative ones included; an unknown
			// or missing ID shows defaultZone.
			if(timeZoneChooser != null) {
				if(selection.timezoneID != null) {
					final TimeZone zone = TimeZones.findTimeZone(selection.timezoneID);
					timeZoneChooser.setTimeZone(zone != null? zone: defaultZone);
				} else {
					timeZoneChooser.setTimeZone(defaultZone);
					if(currentState != 0) {
						final TimeZone zone = TimeZones.findTimeZone(selection.timezoneID);
						timeZoneChooser.setTimeZone(zone != null? zone: defaultZone);
					}
				}
			}
		} else {
			if(showDefaultOption) {
				this.defaultRadio.setSelected(true);
			}
		}

		refresh();
	}

	/**
	 * True only with a chooser present and a day or range selection, since repeat periods ignore
	 * the chosen zone.
	 */
	private boolean usesTimeZone(DateSelection selection) {
		return timeZoneChooser != null && (selection.selectionType == DateSelection.rangeType || selection.selectionType == DateSelection.dayType);
	}

	/**
	 * Radio clicks refresh first so the row enabling is current before the superclass and the edit
	 * listeners see the event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		//refreshes when a radio button changes and forwards the event to the superclass
		if(e.getSource() == defaultRadio || e.getSource() == singleDateRadio || e.getSource() == rangeRadio ||
				e.getSource() == repeatRadio) {
			this.refresh();
		}
		super.actionPerformed(e);
		// A copy is iterated, so a listener may add listeners during dispatch without a
		// ConcurrentModificationException.
		for (java.awt.event.ActionListener l : new ArrayList<java.awt.event.ActionListener>(editListeners)) {
			l.actionPerformed(e);
		}
	}

	/** Adds a listener that hears of the user's own edits of the range (as LoaderPanel's). */
	public void addEditListener(java.awt.event.ActionListener l) {
		// There is no duplicate check: a listener added twice is called twice.
		editListeners.add(l);
	}

	/** Whether the chosen period holds changes not yet taken (as {@link #isModified()}). */
	public boolean hasChanges() {
		return isModified();
	}

	@Override
	protected void updateEnabledState() {
		super.updateEnabledState();

		if(this.intervalPanel != null) {
			this.intervalPanel.setVisible(singleDateRadio.isSelected() || rangeRadio.isSelected());
		}

		ComponentUtil.setEnabledTree((Component) singleDateRow, singleDateRadio.isSelected());
		singleDateRadio.setEnabled(true);

		ComponentUtil.setEnabledTree((Component) rangeRow, rangeRadio.isSelected());
		rangeRadio.setEnabled(true);

		ComponentUtil.setEnabledTree((Component) repeatRow, repeatRadio.isSelected());
		repeatRadio.setEnabled(true);
	}

	/** Whether the period may be left unchosen: {@link #getSelection()} then answers null while no kind of period is picked. */
	private boolean optional;

	/**
	 * Takes effect on the next getSelection call.
	 */
	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	/**
	 * The checks run in order: the default radio yields null, then "nothing chosen" yields null
	 * when optional, then the period is built. Missing or unparsable fields throw
	 * InvalidValueException, and a period outside the limits throws ValidationException.
	 */
	public DatePeriod getSelection() throws ValidationException {
		final int flag = activeFlag();
		if(showDefaultOption && defaultRadio.isSelected()) {
			return null;
		}
		if(optional && !singleDateRadio.isSelected() && !rangeRadio.isSelected() && !repeatRadio.isSelected()) {
			return null;
		}

		DatePeriod selection;

		// In EDITABLE mode, day and range periods take the chooser's zone (defaultZone if it has
		// none), and other periods take defaultZone. While activeFlag is zero, the period is
		// rebuilt with no zone.
		if(mode == EditMode.EDITABLE) {
			TimeZone selectionZone;
			if(singleDateRadio.isSelected() || rangeRadio.isSelected()) {
				selectionZone = timeZoneChooser.getTimeZone();
				if(selectionZone == null) {
					selectionZone = defaultZone;
				}
			} else {
				selectionZone = defaultZone;
			}

			selection = periodIn(selectionZone);
			if(flag == 0) {
				selection = periodIn(null);
			}
		} else {
			selection = periodIn(null);
		}

		if(singleDateRadio.isSelected()) {
			final Date date = singleDateField.getDate();

			if(date == null) {
				throw new InvalidValueException(lookupStrings[4]);
			}

			// The day is resolved in the panel's zone field, not in selectionZone.
			selection.selectDay(date, zone);
		} else if(rangeRadio.isSelected()) {
			final Date startDate = rangeStartField.getDate();

			if(startDate == null) {
				throw new InvalidValueException(lookupStrings[0]);
			}

			final Date endDate = rangeEndField.getDate();

			if(endDate == null) {
				throw new InvalidValueException(lookupStrings[1]);
			}

			selection.selectRange(startDate.getTime(), endDate.getTime());
		} else if(repeatRadio.isSelected()) {
			final int amount;

			try {
				// Blank text, non-digits and values beyond int range all fail here; a leading
				// minus sign parses.
				amount = Integer.parseInt(repeatAmountField.getText());
			} catch(NumberFormatException e) {
				throw new InvalidValueException(lookupStrings[3]);
			}

			selection.selectRelative(amount, (String) repeatUnitBox.getSelectedValue());
		}

		// Both sides are cut to the start of their day in the zone. For example, a limit ending at
		// 09:00 on a day still admits a selection ending at 17:00 that same day, since both
		// truncate to the same midnight.
		if(limits != null) {
			final long minStart = toLocalTime(limits.getStartTime(zone));
			final long maxEnd = toLocalTime(limits.getEndTime());

			final long selectionStart = toLocalTime(selection.getStartTime(zone));
			final long selectionEnd = toLocalTime(selection.getEndTime());

			if(!(selectionStart >= minStart) || !(selectionEnd <= maxEnd)) {
				// The message shows the untruncated limits in date-time form for the system locale
				// in the panel's zone.
				DateFormat format = DateFormatCache.forKey(FormatSettings.forSystemLocale(zone)).getDateTimeFormat();

				throw new ValidationException(Messages.format(lookupStrings[17], format.format(new Date(limits.getStartTime(zone))), format.format(new Date(limits.getEndTime()))));
			}
		}

		return selection;
	}

	/** A period with no selection yet, kept in the given time zone (in none where the zone is null). */
	private static DatePeriod periodIn(TimeZone zone) {
		final DatePeriod period = new DatePeriod();
		period.timezoneID = zone == null ? null : zone.getID();
		return period;
	}

	/**
	 * The start of the day that contains value, in the panel's current zone.
	 */
	private long toLocalTime(long value) {
		return DateTimeUtil.truncateToDay(zone, value);
	}

	public static void setState(int value) {
		state = value;
	}

	public static int getState() {
		return state;
	}

	// 125 while the state is zero, otherwise 0
	public static int activeFlag() {
		// Read by updateZones and getSelection to choose their branches.
		return getState() == 0?'}':0;
	}
}
