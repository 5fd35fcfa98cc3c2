/*
 * Singleton converter between ValueSequenceOptions nodes and legacy SequenceSpec records
 * describing numeric or date sequences. createOptions picks number or date options by comparing
 * the spec's type text case-insensitively and maps the date unit name to a CalendarPeriod;
 * createSource goes the other way using instanceof and enum comparisons. A static inverted flag,
 * set to true during class load, decides whether a matched branch returns or breaks early. When
 * the flag is false, control falls through to a notice dialog whose text comes from messageTable,
 * which is built once in the static block.
 */
package com.quarelia.datamodel;

import com.quarelia.DateIncrementUnit;
import com.quarelia.OptionBinder2;
import com.quarelia.SequenceSpec;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValueUtils;

import java.util.Date;

public class SequenceMapper extends ImportNodeConverter<ValueSequenceOptions,SequenceSpec> {

  private static final String[] messageTable;

  static {
    // Six slots, filled in order by count across both sources.
    String[] strings = new String[6];
    int count = 0;

    // Runs before the inverted field's declaration is reached, and since that field has no
    // initializer, it keeps this true value.
    setInverted(true);

    // XOR-decodes the message table from two length-prefixed segment lists
    String[] sources = { "", "" };
    int[] seeds = { 49, 63 };
    for (int part = 0; part < sources.length; part++) {
      String source = sources[part];
      int length = source.length();
      // The first segment is 19 characters long; each later segment's length is the single
      // character that comes just before it.
      char delimiter = '\u0013';
      int offset = -1;
      if (source.length() > 0) while (true) {
        offset++;
        // Example: offset becomes 0 and chars 0 to 18 are read; offset then becomes 19, the length
        // is read from char 19, and the next pass starts at char 20.
        char[] chars = source.substring(offset, offset + delimiter).toCharArray();
        int index = 0;
        do {
          int key;
          switch (index % 7) {
          case 0:
            key = 61;
            break;
          case 1:
            key = 15;
            break;
          case 2:
            key = 75;
            break;
          case 3:
            key = 88;
            break;
          case 4:
            key = 21;
            break;
          case 5:
            key = 67;
            break;
          default:
            key = 119;
            break;
          }
          // Each source has its own seed, combined with the seven-step key chosen by index mod 7.
          chars[index] = (char) (chars[index] ^ (seeds[part] ^ key));
          index++;
        } while (index < chars.length);
        // count runs on across both sources, so no more than six segments in total fit the array.
        strings[count++] = new String(chars).intern();
        if ((offset += delimiter) >= length) break;
        delimiter = source.charAt(offset);
      }
    }

    messageTable = strings;
  }

  /**
   * Created after the static block, so messageTable and the flag are already set.
   */
  public static final SequenceMapper INSTANCE = new SequenceMapper();

  private SequenceMapper() {
  }

  private static boolean inverted;

  public static void setInverted(boolean inverted) {
    SequenceMapper.inverted = inverted;
  }

  public static boolean isInverted() {
    return inverted;
  }

  public static boolean isNotInverted() {
    if (!isInverted()) {
      return true;
    }
    return false;
  }

  @Override
  public BlockDefinition<ValueSequenceOptions> getFactory() {
    return SourceFactories.SEQUENCE;
  }

  @Override
  public Class getModelClass() {
    return OptionBinder2.class;
  }

  @Override
  public ValueSequenceOptions createOptions(SequenceSpec from, FormatSettings fromFormat, Logger2 doLogging) {
    // The flag is read once so the whole call uses one value.
    boolean inverted = isInverted();

    ValueSequenceOptions to = new ValueSequenceOptions();

    // A null spec yields empty options with no field name.
    if (from == null) return to;

    if (ValueUtils.equalIgnoreCase(from.sequenceTypeInternal, SequenceSpec.typeNumeric.getText())) {
      NumberSequenceOptions numberSequenceOptions = new NumberSequenceOptions();
      numberSequenceOptions.start = from.start;
      numberSequenceOptions.end = from.end;
      numberSequenceOptions.increment = from.incrementAmount;
      to.sequenceOptions = numberSequenceOptions;
      // When the flag is false, execution continues to the date test and then reaches the notice
      // below.
      if (inverted) {
        to.fieldName = from.fieldName;
        return to;
      }
    }

    if (ValueUtils.equalIgnoreCase(from.sequenceTypeInternal, SequenceSpec.typeDate.getText())) {
      DateSequenceOptions dateSequenceOptions = new DateSequenceOptions();
      // start and end are taken as epoch milliseconds and truncated; for example, 1500.9 gives a
      // date 1500 ms after the epoch.
      dateSequenceOptions.startDate = new Date((long) from.start);
      dateSequenceOptions.endDate = new Date((long) from.end);
      // The increment is truncated to an int.
      dateSequenceOptions.incrementAmount = (int) from.incrementAmount;
      unit: {
        // Units are matched with equalObjects, unlike the case-insensitive type test; an unmatched
        // unit leaves calendarPeriod at its default.
        if (ValueUtils.equalObjects(from.dateIncrementUnitInternal, DateIncrementUnit.secondUnit.getInternalName())) {
          dateSequenceOptions.calendarPeriod = CalendarPeriod.SECOND;
          if (inverted) break unit;
        }
        if (ValueUtils.equalObjects(from.dateIncrementUnitInternal, DateIncrementUnit.minuteUnit.getInternalName())) {
          dateSequenceOptions.calendarPeriod = CalendarPeriod.MINUTE;
          if (inverted) break unit;
        }
        if (ValueUtils.equalObjects(from.dateIncrementUnitInternal, DateIncrementUnit.hourUnit.getInternalName())) {
          dateSequenceOptions.calendarPeriod = CalendarPeriod.HOUR;
          if (inverted) break unit;
        }
        if (ValueUtils.equalObjects(from.dateIncrementUnitInternal, DateIncrementUnit.dayUnit.getInternalName())) {
          dateSequenceOptions.calendarPeriod = CalendarPeriod.DAY;
          if (inverted) break unit;
        }
        if (ValueUtils.equalObjects(from.dateIncrementUnitInternal, DateIncrementUnit.weekUnit.getInternalName())) {
          dateSequenceOptions.calendarPeriod = CalendarPeriod.WEEK;
          if (inverted) break unit;
        }
        if (ValueUtils.equalObjects(from.dateIncrementUnitInternal, DateIncrementUnit.monthUnit.getInternalName())) {
          dateSequenceOptions.calendarPeriod = CalendarPeriod.MONTH;
          if (inverted) break unit;
        }
        if (ValueUtils.equalObjects(from.dateIncrementUnitInternal, DateIncrementUnit.yearUnit.getInternalName())) dateSequenceOptions.calendarPeriod = CalendarPeriod.YEAR;
      }
      to.sequenceOptions = dateSequenceOptions;
      if (inverted) {
        to.fieldName = from.fieldName;
        return to;
      }
    }

    // Reached for an unrecognised type, or for any type when the flag is false; the message places
    // the type text between two table entries.
    MessageDialogs.showNotice(messageTable[2], messageTable[1] + from.sequenceTypeInternal + messageTable[5]);
    // The field name is still copied, so the options keep their target field even after the
    // notice.
    to.fieldName = from.fieldName;

    return to;
  }

  @Override
  public SequenceSpec createSource(ValueSequenceOptions from, FormatSettings fromFormat) {
    String message;
    // Snapshot of the flag; breaks below happen only when it is true.
    boolean notInverted = isNotInverted();

    SequenceSpec to = new SequenceSpec();

    convert: {
      if (from.sequenceOptions instanceof NumberSequenceOptions) {
        NumberSequenceOptions numberSequenceOptions = (NumberSequenceOptions) from.sequenceOptions;
        to.sequenceTypeInternal = SequenceSpec.typeNumeric.getText();
        to.start = numberSequenceOptions.start;
        to.end = numberSequenceOptions.end;
        to.incrementAmount = numberSequenceOptions.increment;
        if (!notInverted) break convert;
      }
      if (from.sequenceOptions instanceof DateSequenceOptions) {
        DateSequenceOptions dateSequenceOptions = (DateSequenceOptions) from.sequenceOptions;
        to.sequenceTypeInternal = SequenceSpec.typeDate.getText();
        // A null date leaves the corresponding start or end at the SequenceSpec default; getTime
        // gives epoch milliseconds, the reverse of createOptions.
        if (dateSequenceOptions.startDate != null) to.start = dateSequenceOptions.startDate.getTime();
        if (dateSequenceOptions.endDate != null) to.end = dateSequenceOptions.endDate.getTime();
        to.incrementAmount = dateSequenceOptions.incrementAmount;
        unit: {
          if (dateSequenceOptions.calendarPeriod == CalendarPeriod.SECOND) {
            to.dateIncrementUnitInternal = DateIncrementUnit.secondUnit.getInternalName();
            if (!notInverted) break unit;
          }
          if (dateSequenceOptions.calendarPeriod == CalendarPeriod.MINUTE) {
            to.dateIncrementUnitInternal = DateIncrementUnit.minuteUnit.getInternalName();
            if (!notInverted) break unit;
          }
          if (dateSequenceOptions.calendarPeriod == CalendarPeriod.HOUR) {
            to.dateIncrementUnitInternal = DateIncrementUnit.hourUnit.getInternalName();
            if (!notInverted) break unit;
          }
          if (dateSequenceOptions.calendarPeriod == CalendarPeriod.DAY) {
            to.dateIncrementUnitInternal = DateIncrementUnit.dayUnit.getInternalName();
            if (!notInverted) break unit;
          }
          if (dateSequenceOptions.calendarPeriod == CalendarPeriod.WEEK) {
            to.dateIncrementUnitInternal = DateIncrementUnit.weekUnit.getInternalName();
            if (!notInverted) break unit;
          }
          if (dateSequenceOptions.calendarPeriod == CalendarPeriod.MONTH) {
            to.dateIncrementUnitInternal = DateIncrementUnit.monthUnit.getInternalName();
            if (!notInverted) break unit;
          }
          // An unmatched period leaves dateIncrementUnitInternal unset.
          if (dateSequenceOptions.calendarPeriod == CalendarPeriod.YEAR) to.dateIncrementUnitInternal = DateIncrementUnit.yearUnit.getInternalName();
        }
        if (!notInverted) break convert;
      }
      // Reached for sequence option types other than number and date, or when the flag is false;
      // the notice names the sequence that the options would create.
      message = from.sequenceOptions.createSequence().getName();
      MessageDialogs.showNotice(messageTable[3], messageTable[4] + message + messageTable[0]);
    }

    // Copied on every path that reaches here, including after the notice.
    to.fieldName = from.fieldName;

    // Without a Bean registry instance, the flag is written back with the value read at the start
    // of this call.
    if (Bean.getRegistryInstance() == null) setInverted(!notInverted);
    return to;
  }

}
