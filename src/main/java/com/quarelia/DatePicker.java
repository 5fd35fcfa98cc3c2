package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import com.quarelia.bean.BeanContext;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.MissingValueException;

public class DatePicker extends BasePanel {

  private final DateMode dateMode;
  
  private TimeZone timeZone;
  
  private final Date initialDate;
  
  private SpinnerListModel monthModel;
  private SpinnerField monthSpinner;
  private SpinnerNumberModel yearModel;
  private SpinnerField yearSpinner;
  private DayGrid dayGrid;
  
  private AnalogClock timeChooser;
  private FontAwareSpinner timeSpinner;
  private SpinnerDateModel timeModel;
  
  private StyledButton nextDayButton;
  private StyledButton previousDayButton;
  private StyledButton todayButton;

  /** The object that the form of the picker edits (see FormPanel's bean). */
  private Object bean;

  public DatePicker(FormPanel parent, DateMode dateMode, TimeZone timeZone) {
    this(parent, dateMode, timeZone, null /* initial date */);
  }
  
  public DatePicker(FormPanel parent, DateMode dateMode, TimeZone timeZone, Date initialDate) {
    super(parent);
    this.dateMode = dateMode;
    this.initialDate = initialDate;
    setTimeZone(timeZone);
  }
  
  /** A picker whose owner (a date panel's owner, which need not be a form) is told of its changes. */
  public DatePicker(Owner2 owner, DateMode dateMode, TimeZone timeZone, Date initialDate) {
    super(owner);
    this.dateMode = dateMode;
    this.initialDate = initialDate;
    setTimeZone(timeZone);
  }

  /** Tells the picker's listeners that its value changed (see {@link #fireChanged()}). */
  public void notifyChanged() {
    fireChanged();
  }

  public void setBean(Object bean) {
    this.bean = bean;
  }

  public void setTimeZone(TimeZone timeZone) {
    this.timeZone = timeZone;
    if (timeChooser != null) {
      timeChooser.setTimeZone(timeZone);
    }
  }

  @Override
  protected void buildComponents() throws BuildException {
    final String flowFlag = TokenHolder.get();
    
    // date
    if (dateMode == DateMode.DATE_ONLY || dateMode == DateMode.DATE_TIME) {
      final JPanel datePanel = createDatePanel();
      if (dateMode == DateMode.DATE_ONLY) {
        add(datePanel, texts[1]);
        if (flowFlag != null) {
          add(datePanel, texts[15]);
        }
      } else {
        add(datePanel, texts[15]);
      }
    }
    
    // time
    if (dateMode == DateMode.TIME_ONLY || dateMode == DateMode.DATE_TIME) {
      final JPanel timePanel = createTimePanel();
      if (dateMode == DateMode.TIME_ONLY) {
        add(timePanel, texts[14]);
        if (flowFlag != null) {
          add(timePanel, texts[5]);
        }
      } else {
        add(timePanel, texts[5]);
      }
    }

    // day step buttons and today button
    JPanel todayButtonPanel = new JPanel(new FlowLayout2());
    todayButtonPanel.setOpaque(false);
    {
      {
        nextDayButton = createButton(com.quarelia.util.Messages.get(""));
        nextDayButton.addActionListener(this);
        nextDayButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      }
      {
        previousDayButton = createButton(com.quarelia.util.Messages.get(""));
        previousDayButton.addActionListener(this);
        previousDayButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      }
      {
        // both day buttons get the width of the wider one
        final int maxButtonWidth = Math.max(nextDayButton.getPreferredSize().width, previousDayButton.getPreferredSize().width);
        nextDayButton.setPreferredSize(new Dimension(maxButtonWidth, nextDayButton.getPreferredSize().height));
        previousDayButton.setPreferredSize(new Dimension(maxButtonWidth, nextDayButton.getPreferredSize().height));
      }
      todayButtonPanel.add(nextDayButton, texts[11]);
      todayButtonPanel.add(previousDayButton, texts[6]);
    }
    {
      todayButton = createButton(com.quarelia.util.Messages.get(texts[2]));
      todayButton.addActionListener(this);
      todayButtonPanel.add(todayButton, texts[6]);
    }
    todayButtonPanel.add(Box.createHorizontalGlue(), texts[10]);
    add(todayButtonPanel, texts[8]);

    if (BeanContext.current() == null) {
      TokenHolder.set("");
    }
  }

  private JPanel createDatePanel() throws BuildException {
    final JPanel datePanel = new JPanel();
    {
      datePanel.setOpaque(false);
      datePanel.setLayout(new BorderLayout());
      
      {
        final Calendar calendar = com.quarelia.util.CalendarFactory.calendarIn(timeZone);
          
        {
          final JPanel monthYearPanel = new JPanel(new FlowLayout2());
          monthYearPanel.setOpaque(false);
          datePanel.add(monthYearPanel, texts[9]);

          {
            final BaseValueItem months = new ItemSelector(Month2.values());
            months.setSelectedValue(Month2.MAY);
            
            // stub used to size the month spinner
            final CheckBoxWidget monthsStub = createSizeStub(months);
            months.setFontSize(textSize);
            
            // month of the calendar's date, zero based
            final int month = calendar.get(Calendar.MONTH);
            monthModel = new SpinnerListModel(Month2.values());
            monthModel.setValue(Month2.fromCalendarMonth(month));
                          
            // create month spinner and add it to the date panel
            monthSpinner = new WidthMatchedSpinner(this, monthModel, monthsStub);
            monthSpinner.addChangeListener(this);
            monthSpinner.setFontSize(textSize);
            monthYearPanel.add(monthSpinner, texts[4]);
          }
          
          {
            // year of the calendar's date, the initial value of the year spinner (0 to 2100, step 1)
            final int year = calendar.get(Calendar.YEAR);
            yearModel = new SpinnerNumberModel(year, 0 /*min*/, 2100 /*max*/, 1 /*step*/);

            // create year spinner and add it to the date panel
            yearSpinner = new SpinnerField(yearModel);
            yearSpinner.addChangeListener(this);
            yearSpinner.setFontSize(textSize);
            final JSpinner.NumberEditor editor = new JSpinner.NumberEditor(yearSpinner, "");
            yearSpinner.setEditor(editor);
            monthYearPanel.add(yearSpinner, texts[7]);
          }
        }
        {
          dayGrid = new DayGrid(this);
          dayGrid.setListener(this);
          dayGrid.setParentComponent((Component) this);
          dayGrid.setBorder(BorderFactory.createEmptyBorder(hasRemoteFile, gap, hasRemoteFile, gap));
          datePanel.add(dayGrid, texts[3]);
        }
      }
      
      if (initialDate != null) {
        setDate(initialDate);
      }
    }
    return datePanel;
  }

  /**
   * A button, not shown, that holds the item's selected value as its text: a spinner sized by it is at least as wide
   * as that value shown in a drop-down.
   */
  private CheckBoxWidget createSizeStub(BaseValueItem item) {
    final CheckBoxWidget button = new CheckBoxWidget();
    button.setCaption(String.valueOf(item.getSelectedValue()));
    return button;
  }

  private JPanel createTimePanel() {
    final JPanel timePanel = new JPanel();
    {
      timePanel.setOpaque(false);
      timePanel.setLayout(new BorderLayout());
      {
        timeChooser = new AnalogClock(timeZone);
        timePanel.add(timeChooser, texts[16]);
      }
      {
        final JPanel timeSpinnerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, gap, hasRemoteFile));
        timeSpinnerPanel.setOpaque(false);
        timePanel.add(timeSpinnerPanel, texts[13]);
        final Date initialDate = new Date();
        timeModel = new SpinnerDateModel(initialDate, null /*start*/, null /*end*/, Calendar.HOUR_OF_DAY);
        timeSpinner = new SpinnerField(timeModel);
        timeSpinner.addChangeListener(this);
        timeSpinner.setFontSize(textSize);
        final JSpinner.DateEditor editor = new JSpinner.DateEditor(timeSpinner, texts[12]);
        timeSpinner.setEditor(editor);
        timeSpinnerPanel.add(timeSpinner);
      }
    }
    return timePanel;
  }
  
  @Override public void actionPerformed(ActionEvent e) {               
    if (e.getSource() == nextDayButton) {
      try {
        setDate(com.quarelia.util.DateTimeUtil.addField(timeZone, getDate(), Calendar.DAY_OF_MONTH, -1));
      } catch (InvalidInputException ex) {
        // no valid date selected; leave unchanged
      }
      
    } else
    if (e.getSource() == previousDayButton) {
      try {
        setDate(com.quarelia.util.DateTimeUtil.addField(timeZone, getDate(), Calendar.DAY_OF_MONTH, +1));
      } catch (InvalidInputException ex) {
        // no valid date selected; leave unchanged
      }
      
    } else
    if (e.getSource() == todayButton) {                                            // today button
      setDate(new Date());                                                            
    } else {
      super.actionPerformed(e);
    }
  }
  
  public Date getDate() throws InvalidInputException {
    final String flowFlag = TokenHolder.get();
    final Calendar calendar = com.quarelia.util.CalendarFactory.calendarIn(timeZone);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    if (dateMode == DateMode.DATE_TIME || dateMode == DateMode.TIME_ONLY) {
      calendar.setTime(timeModel.getDate());
      if (flowFlag != null) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
      }
    } else {
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
    }
    if (dateMode == DateMode.DATE_TIME || dateMode == DateMode.DATE_ONLY) {
  
      // set the month of the date
      calendar.set(Calendar.MONTH, ((Month2)monthModel.getValue()).javaCalendarMonthConstant);
      
      // set the year of the date
      calendar.set(Calendar.YEAR, yearModel.getNumber().intValue());
      
      // set the day of the date; -1 means no day is selected
      final int selectedDay = dayGrid.getSelectedDay();
      if (selectedDay == -1) {
        throw new MissingValueException(texts[0]);
      }
      calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
      if (flowFlag != null) {
        throw new MissingValueException(texts[0]);
      }
    }
    return calendar.getTime();
  }
  
  public void setDate(final Date date) {
    final Calendar calendar = com.quarelia.util.CalendarFactory.calendarInAt(timeZone, date.getTime());
    if (dateMode == DateMode.DATE_TIME || dateMode == DateMode.DATE_ONLY) {
      
      final int month = calendar.get(Calendar.MONTH);
      monthModel.setValue(Month2.fromCalendarMonth(month));
      
      final int year = calendar.get(Calendar.YEAR);
      yearModel.setValue(year);
                
      final int dayInMonth = calendar.get(Calendar.DAY_OF_MONTH);
      dayGrid.setSelectedDay(dayInMonth);
      
    }
    if (dateMode == DateMode.DATE_TIME || dateMode == DateMode.TIME_ONLY) {
      
      timeModel.setValue(calendar.getTime());
      timeChooser.setTime(calendar.getTime());
    }
  }
  
  @Override public void stateChanged(final ChangeEvent e) {
    if (e.getSource() == monthSpinner) /* month */{
      final Month2 selectedMonth = (Month2)monthModel.getValue();
      dayGrid.setMonth(selectedMonth.javaCalendarMonthConstant);
    }
    if (e.getSource() == yearSpinner) /* year */{
      final int selectedYear = yearModel.getNumber().intValue();
      dayGrid.setYear(selectedYear);
    }
    if (e.getSource() == timeSpinner) /* time */{
      timeChooser.setTime(timeModel.getDate());
    }
    super.stateChanged(e);
  }

  @Override
  public void onChildChanged(FormPanel c) {
    super.onChildChanged(c);
    if (c == dayGrid) {
      onValueChanged();
    }
  }
  
  protected void onValueChanged() {
    // subclasses can override
  }
  

    
  private static final String texts[];

  // decodes the packed, XOR-masked text table
  static {
    String[] decoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\u0010';
    int position = -1;
    int key = 112;
    boolean lastPart = false;
    if (packed.length() != 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 1;
            break;
          case 1:
            mask = 28;
            break;
          case 2:
            mask = 119;
            break;
          case 3:
            mask = 122;
            break;
          case 4:
            mask = 99;
            break;
          case 5:
            mask = 65;
            break;
          default:
            mask = 87;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      position = -1;
      key = 62;
      lastPart = true;
    }
    texts = decoded;
  }

}
