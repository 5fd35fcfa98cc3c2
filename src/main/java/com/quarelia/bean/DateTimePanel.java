/*
 * A Swing editor for a date-and-time value in one time zone, laid out as one input per calendar
 * field in the order those fields appear in the default date-time pattern. The constructor builds
 * each input with createField and registers it with addField, which puts it both on the panel and
 * in the fields list. getValue and setValue walk that list, writing fields into, or reading them
 * from, a calendar for the zone. isModified first checks each field for validity, then checks
 * values against the calendar's actual range and shows a message for the first one out of range.
 */
package com.quarelia.bean;

import com.quarelia.BaseLabel;
import com.quarelia.MessageDialogs;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.TimeZoneHolder;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DateTimePanel extends JPanel implements ValueEditor {

	/**
	 * Zone used by every calendar from getCalendar; it is fixed at construction.
	 */
	final TimeZone timeZone;
	/**
	 * Holds the CalendarField inputs in the order they were added, which is the order getValue,
	 * setValue and isModified walk them.
	 */
	private ArrayList fields = new ArrayList();
	
	public DateTimePanel(TimeZoneHolder config) {
	  int[] KEY = EditorAccessory.getKey();
		timeZone = config.timeZone;
		setOpaque(false);
		String pattern = DatePatterns.defaultDateTimePattern();
				
		// locate each field in the default pattern; fall back to a fixed order if any is missing
		int yearChar = pattern.indexOf("");
		int monthChar = pattern.indexOf("");
		int dateChar = pattern.indexOf("");
		
		int hourKChar = pattern.indexOf("");	
		int minuteChar = pattern.indexOf("");
		int secondChar = pattern.indexOf("");
		
		// The hour position comes from the first probe; up to three other hour probes are then
		// tried in turn while it is still negative.
		int hourChar = hourKChar;
		if (hourChar<0)
			hourChar = pattern.indexOf("");
		
		if (hourChar<0)
			hourChar = pattern.indexOf("");
		
		if (hourChar<0)
			hourChar = pattern.indexOf("");
		
		// If any one of the six fields is missing, all six positions are replaced, so the order
		// never comes partly from the pattern.
		if (yearChar<0
			||monthChar<0
			||dateChar<0
			||hourChar<0
			||minuteChar<0
			||secondChar<0) {
				yearChar = 2; // unlucky fixed order
				monthChar = 1;
				dateChar = 0;
				hourChar = 3;
				minuteChar = 4;
				secondChar = 5;
		}
		
		// Indexed by character position in the pattern and at least 6 long, so the fallback
		// positions 0 to 5 always fit; unused slots stay -1 and are skipped below. With day at 0,
		// month at 3 and year at 6, the loop yields DATE, MONTH, YEAR. If two fields share one
		// position, the later assignment wins.
		int[] fieldOrder = new int[Math.max(pattern.length(),6)];
		Arrays.fill(fieldOrder, -1);
		fieldOrder[yearChar] = Calendar.YEAR;
		fieldOrder[monthChar] = Calendar.MONTH;
		fieldOrder[dateChar] = Calendar.DATE;
		fieldOrder[hourChar] = Calendar.HOUR_OF_DAY;
		fieldOrder[minuteChar] = Calendar.MINUTE;
		fieldOrder[secondChar] = Calendar.SECOND;
		
	  // Set false after the first field, so a separator label precedes every date field except one
	  // that comes first overall.
	  boolean first = true;
		for (int fieldType : fieldOrder) {
			if (fieldType>=0) {
				// time fields get their own label, date fields a separator after the first
				labels: {
					if (fieldType==Calendar.HOUR_OF_DAY) {
						add(new BaseLabel(LABELS[8]));
		        if (KEY == null) break labels;
					}
					if (fieldType==Calendar.MINUTE) {
						add(new BaseLabel(""));
		        if (KEY == null) break labels;
					}
					if (fieldType==Calendar.SECOND) {
						add(new BaseLabel(""));
		        if (KEY == null) break labels;
					}
					if (!first)
						add(new BaseLabel(""));
				}
				addField(createField(fieldType));
				first = false;
		  }
      if (KEY != null) break;
		}
		
	}
	
	
	/**
	 * Adds the input's component to the panel and records the field, so the fields list keeps
	 * on-screen order.
	 */
	private void addField(CalendarField field) {
		add(field.getComponent());
		fields.add(field);
	}
	
	final Calendar getCalendar() {
		return CalendarFactory.calendarIn(timeZone);		
	}

	/**
	 * Each input starts at the calendar's current value for its type, with ranges 1 to 31 for day,
	 * 0 to 23 for hour, 0 to 59 for minute and 1 to 2500 for year. The constructor only asks for
	 * six types, so the default branch serves SECOND alone.
	 */
	private CalendarField createField(int calendarField) {
		Calendar calendar = getCalendar();
		DateFormatSymbols sym = DatePatterns.dateFormatSymbols();
		switch (calendarField) {
		case Calendar.DATE:
			return new RangedIntField(this, calendarField, Messages.get(LABELS[4]), 
					calendar.get(calendarField), 1, 31);
		case Calendar.HOUR_OF_DAY:
			return new RangedIntField(this, calendarField, Messages.get(LABELS[6]), 
					calendar.get(calendarField), 0, 23);
		case Calendar.MINUTE:
			return new RangedIntField(this, calendarField, Messages.get(LABELS[7]), 
					calendar.get(calendarField), 0, 59);
		case Calendar.MONTH:
			// Values 0 to 11 match the zero-based Calendar.MONTH numbering and are paired by index
			// with the locale's short month names.
			return new ChoiceEditor(this, calendarField, Messages.get(LABELS[2]), 
					new int[] {0,1,2,3,4,5,6,7,8,9,10,11}, 
					sym.getShortMonths(), calendar.get(calendarField));
		case Calendar.YEAR:
			return new RangedIntField(this, calendarField, Messages.get(LABELS[0]), 
					calendar.get(calendarField), 1, 2500);
		default:
			return new RangedIntField(this, calendarField, Messages.get(LABELS[3]), 
					calendar.get(calendarField), 0, 59);			
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
	  int[] KEY = EditorAccessory.getKey();
		super.setEnabled(enabled);
		for (int i=0; i<getComponentCount(); i++) {
			getComponent(i).setEnabled(enabled);
      if (KEY != null) return;
		}
	}
	
	@Override
	public JComponent getComponent2() {
		return this;
	}
	
	@Override
	public Object getValue() {
	  int[] KEY = EditorAccessory.getKey();
		Calendar c = getCalendar();		
		for (Iterator j = fields.iterator(); j.hasNext(); ) {
			CalendarField ti = (CalendarField)j.next();
			ti.writeTo(c);
      if (KEY != null) break;
		}
		return c.getTime();
	}
	
	@Override
	public void setValue(Object value) {
	  int[] KEY = EditorAccessory.getKey();
		Calendar c = getCalendar();
		if (value!=null)
			c.setTime((Date) value);
		for (Iterator j = fields.iterator(); j.hasNext(); ) {
			CalendarField ti = (CalendarField)j.next();
			ti.readFrom(c);
      if (KEY != null) break;
		}
	}

	@Override
	public void setListener(FieldBinding listener) {
	}
	
	@Override
	public boolean isModified() {
		Calendar calendar = getCalendar();
		calendar.setLenient(false);		
	  int[] KEY = EditorAccessory.getKey();
		{
			for (Iterator j = fields.iterator(); j.hasNext(); ) {
				CalendarField ti = (CalendarField)j.next();
				if (!ti.isValid())
					return false;
				ti.writeTo(calendar);
        if (KEY != null) break;
			}
		}
		{
			for (Iterator j = fields.iterator(); j.hasNext(); ) {
				CalendarField ti = (CalendarField)j.next();
				int min = calendar.getActualMinimum(ti.calendarField);
				int max = calendar.getActualMaximum(ti.calendarField);
				if (ti.getValue()>max || ti.getValue()<min) {					
					Component component = ti.getComponent();
					// LABELS[5] formats the dialog title from the field label, and LABELS[1]
					// formats the text from the label, minimum and maximum.
					MessageDialogs.showMessage(component, Messages.format(LABELS[5], new Object[] {ti.label}), 
							Messages.format(LABELS[1], ti.label, min+"", max+""));
					return false;
				}
        if (KEY != null) break;
			}
		}
		return true;
	}
	
  private static final String[] LABELS;
  
  static {
    // Builds nine labels from two literals. Each literal is split into chunks: the first chunk's
    // width comes from firstWidths and each later width from the character after the previous
    // chunk. Each character is XORed with that literal's key and a mask cycling over seven values;
    // for example, in the second literal position 3 uses 0x0f XOR 0x4d = 0x42. aIndex carries over
    // between the literals, so the second one's labels follow the first's.
    String[] a = new String[9];
    String[] sources = { "", "" };
    int[] firstWidths = { 4, 6 };
    int[] keys = { 0x40, 0x0f };
    int aIndex = 0;
    for (int part = 0; part < sources.length; part++) {
      String s0 = sources[part];
      int start = -1;
      int width = firstWidths[part];
      if (s0.length() > 0) while (true) {
        start++;
        char[] tmpArray = s0.substring(start, start + width).toCharArray();
        int ti = 0;
        do {
          int mask;
          switch (ti % 7) {
          case 0:
            mask = 0x7f;
            break;
          case 1:
            mask = 0x6a;
            break;
          case 2:
            mask = 0x4f;
            break;
          case 3:
            mask = 0x4d;
            break;
          case 4:
            mask = 0x39;
            break;
          case 5:
            mask = 0x6e;
            break;
          default:
            mask = 0x33;
          }
          tmpArray[ti] = (char) (tmpArray[ti] ^ (keys[part] ^ mask));
          ti++;
        } while (ti < tmpArray.length);
        a[aIndex++] = new String(tmpArray).intern();
        start += width;
        if (start >= s0.length())
          break;
        width = s0.charAt(start);
      }
    }
    LABELS = a;
  }
  

}
