package com.quarelia;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * The days of one month of a {@link DatePicker}, a week a row: the user picks a day by pressing it, and the
 * picker hears of it as a change of its child panel.
 */
public class DayGrid extends BasePanel {

  private final ButtonGroup group = new ButtonGroup();
  private final JToggleButton[] dayButtons = new JToggleButton[31];
  private int month;
  private int year;
  private int selectedDay = -1;

  public DayGrid(DatePicker owner) {
    super(owner);
    final Calendar now = Calendar.getInstance();
    this.month = now.get(Calendar.MONTH);
    this.year = now.get(Calendar.YEAR);
    setParentForm(owner);
    for (int i = 0; i < dayButtons.length; i++) {
      final JToggleButton button = new JToggleButton(String.valueOf(i + 1));
      button.setActionCommand(String.valueOf(i + 1));
      button.addActionListener(this);
      group.add(button);
      dayButtons[i] = button;
    }
    layoutDays();
  }

  /** The picked day of the month, or -1 when none is picked. */
  public int getSelectedDay() {
    return selectedDay;
  }

  public void setSelectedDay(int day) {
    selectedDay = day < 1 || day > daysInMonth() ? -1 : day;
    if (selectedDay == -1) {
      group.clearSelection();
    } else {
      dayButtons[selectedDay - 1].setSelected(true);
    }
  }

  /** Shows the given month ({@link Calendar#MONTH} numbering) of the shown year. */
  public void setMonth(int month) {
    this.month = month;
    layoutDays();
  }

  public void setYear(int year) {
    this.year = year;
    layoutDays();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() instanceof JToggleButton) {
      selectedDay = Integer.parseInt(e.getActionCommand());
      fireChanged();
    } else {
      super.actionPerformed(e);
    }
  }

  private int daysInMonth() {
    final Calendar calendar = firstOfMonth();
    return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
  }

  private Calendar firstOfMonth() {
    final Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(year, month, 1);
    return calendar;
  }

  /** Lays the days of the shown month out under the names of the week days; a day past its end is dropped. */
  private void layoutDays() {
    removeAll();
    setLayout(new GridLayout(0, 7));
    final Calendar calendar = firstOfMonth();
    final int firstDay = calendar.getFirstDayOfWeek();
    final String[] names = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
    for (int i = 0; i < 7; i++) {
      add(new JLabel(names[(firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER));
    }
    final int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
    for (int i = 0; i < offset; i++) {
      add(new JLabel());
    }
    final int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int day = 1; day <= days; day++) {
      add(dayButtons[day - 1]);
    }
    if (selectedDay > days) {
      setSelectedDay(-1);
    }
    revalidate();
    repaint();
  }
}
