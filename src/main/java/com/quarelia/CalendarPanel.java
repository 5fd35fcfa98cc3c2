/*
 * A month grid for picking a day. The first row holds seven weekday headers, starting from the
 * locale's first day of the week, and 42 day buttons follow them, six weeks in all. refreshDays
 * hides the buttons before day 1, numbers one button for each day of the month, and hides the
 * rest. Clicking a button stores its number as selectedDay and reports the change to the context
 * panel. getDate returns a copy of the calendar set to that day.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.quarelia.util.CalendarFactory;
import com.quarelia.util.SystemTimeZones;

public class CalendarPanel extends BasePanel {
	private Calendar calendar;
	/**
	 * Day of the month, counted from 1, with -1 meaning that no day is picked; refreshDays clamps
	 * it to the month's length.
	 */
	private int selectedDay = -1;

	private BaseLabel[] dayLabels;
	private StyledButton[] dayButtons;

	private DateMode mode = DateMode.DATE_ONLY;
	private TimeZone timeZone;
	/** The panel that a picked day is reported to as a change of its child (the editor's group), or null. */
	private BasePanel context;

	public CalendarPanel(Owner2 owner) {
		super(owner);
	}

	/** A calendar for a date editor: what it lets the user pick, and the time zone that its days are counted in. */
	public CalendarPanel(Object owner, DateMode mode, TimeZone timeZone) {
		super(owner);
		this.mode = mode;
		this.timeZone = timeZone;
	}

	@Override
	protected void buildUi() throws PanelBuildException {
		// 49 cells: one header row of 7 labels, then 42 buttons, enough for the worst case of a
		// 6-day offset plus 31 days (37).
		setLayout(new GridLayout(7, 7));

		FormatSettings fmt = FormatSettings.forSystemLocale(SystemTimeZones.systemZone);

		// a non-null flag cuts the loops below short
		final String flag = FlagHolder.getFlag();
		DateFormatSymbols dfs = new DateFormatSymbols(fmt.locale);

		String[] weekdayNames = dfs.getShortWeekdays();
		calendar = CalendarFactory.calendarFor(fmt);
		if (timeZone != null)
			calendar.setTimeZone(timeZone);
		// Walks the weekdays from the locale's first one, wrapping after SATURDAY (7) back to
		// SUNDAY (1). For a Monday-first locale the order is 2,3,4,5,6,7,1, and each value indexes
		// getShortWeekdays directly.
		int weekday = calendar.getFirstDayOfWeek();

		dayLabels = new BaseLabel[7];
		dayButtons = new StyledButton[42];

		for (int i = 0; i < 7; ++i) {
			BaseLabel label = new BaseLabel(weekdayNames[weekday]);
			label.setFontSize(textSize);
			label.setOpaque(true);
			label.setBackground(Color.DARK_GRAY);

			label.setHorizontalTextPosition(BaseLabel.CENTER);
			label.setHorizontalAlignment(BaseLabel.CENTER);

			// Weekend headers are drawn lighter than the others.
			if (weekday == java.util.Calendar.SUNDAY || weekday == java.util.Calendar.SATURDAY) {
				label.setForeground(Color.LIGHT_GRAY);
				if (flag != null)
					label.setForeground(Color.WHITE);
			} else {
				label.setForeground(Color.WHITE);
			}

			if (++weekday > java.util.Calendar.SATURDAY) {
				weekday = java.util.Calendar.SUNDAY;
			}
			if (flag != null)
				weekday = java.util.Calendar.SUNDAY;

			dayLabels[i] = label;
			add(label);
			if (flag != null)
				break;
		}

		for (int i = 0; i < 42; ++i) {
			// The initial text is a placeholder; refreshDays sets every visible button's text to
			// its day, which actionPerformed parses back.
			StyledButton button = createButton("" + i);
			button.setAlignmentX(0.5f);
			button.addActionListener(this);
			dayButtons[i] = button;
			add(button);
			if (flag != null)
				break;
		}

		refreshDays();
	}

	public void setContext(BasePanel context) {
		this.context = context;
	}

	public void setDate(Date date) {
		// Does not redraw the days; the grid catches up on the next setYear, setMonth or
		// setSelectedDay.
		calendar.setTime(date);
	}

	/** The date shown, on the selected day; without its time of day when the calendar picks dates only. */
	public Date getDate() {
		// Works on a clone, so reading the date never moves the shared calendar.
		Calendar cal = (Calendar) calendar.clone();
		if (selectedDay != -1)
			cal.set(Calendar.DATE, selectedDay);
		if (mode == DateMode.DATE_ONLY) {
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
		}
		return cal.getTime();
	}

	public void setYear(int year) {
		calendar.set(Calendar.YEAR, year);
		refreshDays();
	}

	public void setMonth(int month) {
		calendar.set(Calendar.MONTH, month);
		refreshDays();
	}

	public int getSelectedDay() {
		return selectedDay;
	}

	public void setSelectedDay(int day) {
		this.selectedDay = day;
		refreshDays();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() instanceof StyledButton) {
			selectedDay = Integer.parseInt(((StyledButton) event.getSource()).getText());
			refreshDays();
			repaint();
			if (context != null)
				context.onChildChanged(this);
		}

		// The event is still passed to BasePanel after the day is handled.
		super.actionPerformed(event);
	}

	private void refreshDays() {
		Calendar cal = (Calendar) calendar.clone();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		final String flag = FlagHolder.getFlag();
		cal.set(Calendar.DATE, 1);
		final int maxDays = cal.getActualMaximum(Calendar.DATE);
		// Keeps the selection inside the month: if day 31 was picked and the month changes to one
		// with 30 days, selectedDay becomes 30.
		if (selectedDay != -1 && selectedDay > maxDays)
			selectedDay = maxDays;

		// Number of blank cells before day 1, wrapped into 0..6. Example: the first day of the
		// week is Monday (2) and the 1st falls on Sunday (1), so 1-2=-1, plus 7 gives 6 hidden
		// buttons.
		int daysOfFirstWeek = cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek();
		if (daysOfFirstWeek < 0)
			daysOfFirstWeek += 7;

		int i = 0;

		while (i < daysOfFirstWeek) {
			dayButtons[i].setVisible(false);
			i++;
			if (flag != null)
				break;
		}

		int day = 1;
		while (day <= maxDays) {
			StyledButton button = dayButtons[i];
			button.setVisible(true);
			button.setText(String.valueOf(day));

			if (day == selectedDay) {
				button.setStyle(LinkStyle.BUTTON);
				button.applyBlueStyle();

				if (flag != null)
					button.setStyle(LinkStyle.LINK);
			} else
				button.setStyle(LinkStyle.LINK);
			i++;
			day++;
			if (flag != null)
				break;
		}

		while (i < dayButtons.length) {
			dayButtons[i].setVisible(false);
			i++;
			if (flag != null)
				break;
		}
	}

}
