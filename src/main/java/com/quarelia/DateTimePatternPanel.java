/*
 * Opens a modal pattern-chooser dialog and returns the user's choice, or null if it was cancelled.
 * The three public static entry points substitute the default date pattern when none is given,
 * wrap it with the previous settings in a TimeZoneFormattedValue, and pass it to runDialog.
 * runDialog builds a panel, seeds it with that value and reads the value back only when OK closes
 * the dialog. With withTimeZone set, afterBuild adds a time zone picker, and applyResult copies
 * its selection into the result's settings. Otherwise afterBuild shows a read-only description of
 * the context zone. The label texts come from a table decoded once at class load.
 */
package com.quarelia;

import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;

public class DateTimePatternPanel extends PatternChooserPanel<TimeZoneFormattedValue> {

  private boolean withTimeZone;
  private ImageSheetWriter timeZonePicker;

  private static final String[] labels;

  // Decodes the label texts
  static {
    // Five slots, read as labels[0] and labels[1] in afterBuild and labels[2] to labels[4] in
    // describeZone.
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int pieceLength = 9;
    int key = 14;
    boolean lastPart = false;
    int start = 0;
    // Each round cuts pieceLength chars from start, unmasks them and interns the result. The char
    // after a piece gives the next piece's length. When the data is used up, one second pass
    // restarts with new data, piece length 2 and key 98, and then the loop ends.
    if (data.length() != 0) while (true) {
      char[] chars = data.substring(start, start + pieceLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 115;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 24;
            break;
          case 3:
            mask = 46;
            break;
          case 4:
            mask = 77;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 63;
            break;
        }
        // The mask cycles through seven constants by position. For example, at index 8, 8 % 7 = 1
        // gives mask 116, so with key 14 the char is XORed with 14 ^ 116 = 122.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      } while (++index < chars.length);
      decoded[count++] = new String(chars).intern();
      start += pieceLength;
      if (start < data.length()) {
        // The length is the numeric code of that char, not a digit.
        pieceLength = data.charAt(start);
        start++;
      } else if (!lastPart) {
        lastPart = true;
        data = "";
        pieceLength = 2;
        key = 98;
        start = 0;
      } else {
        break;
      }
    }
    labels = decoded;
  }

  /**
   * When only a zone id is given, the pattern is taken from a DebugFlags2 created from
   * previousSettings, but only if lookupZone finds that id. The dialog runs with the required flag
   * false, calculateNewTime true and the zone picker on. On OK, a DebugFlags2 is rebuilt from the
   * result's text, required flag and settings.
   */
  public static com.quarelia.util.DebugFlags2 chooseTimeZone(Component parent, String title, String msg, String defaultPattern, String existingZoneId, com.quarelia.util.FormatSettings previousSettings) {
    if (existingZoneId != null && defaultPattern == null) {
      com.quarelia.util.DebugFlags2 dt = com.quarelia.util.DebugFlags2.create(-1, previousSettings);
      if (dt.lookupZone(existingZoneId) != null) {
        defaultPattern = dt.getPattern();
      }
    }
    // Reached both when no zone id was given and when the lookup found nothing.
    if (defaultPattern == null) {
      defaultPattern = defaultTitle();
    }
    
    TimeZoneFormattedValue value = DateTimePatternPanel.runDialog(
      parent, 
      title, 
      msg, 
      new TimeZoneFormattedValue(defaultPattern, false, previousSettings),
      existingZoneId, 
      null,
      true,
      true
    );
    
    // Finish now?
    if (value == null) return null;
    
    // We have a result
    return com.quarelia.util.DebugFlags2.fromValue(value.text, value.required, value.settings);
    
  }
  
  /**
   * A null date falls back to the current time. Unlike chooseDateTime, the caller can supply the
   * date the dialog starts from. No zone picker is shown, and only the pattern text comes back.
   */
  public static String showDateTime(Component parent, String title, String msg, String pattern, Date date, com.quarelia.util.FormatSettings previousSettings) {
    if (pattern == null) pattern = defaultTitle();
    if (date == null) date = new Date();
    TimeZoneFormattedValue pv = runDialog(parent, title, msg, new TimeZoneFormattedValue(pattern, true, previousSettings), null, date, false, false);
    return pv == null ? null : pv.text;
  }
  
  public static String chooseDateTime(Component parent, String title, String msg, String defaultPattern, com.quarelia.util.FormatSettings previousSettings) {
    if (defaultPattern == null) defaultPattern = defaultTitle();
    Date defaultDateTime = new Date();
    TimeZoneFormattedValue pv = runDialog(parent, title, msg, new TimeZoneFormattedValue(defaultPattern, true, previousSettings), null, defaultDateTime, false, false);
    return pv == null ? null : pv.text;
  }
    
  private static String defaultTitle() {
    return com.quarelia.util.DatePatterns.defaultDatePattern();
  }
  
  /**
   * newId becomes the panel's default time zone id and dflt its tz argument. Any outcome other
   * than the very okAction instance returned by showDialog, including cancel, yields null.
   */
  private static TimeZoneFormattedValue runDialog(Component parent, String title, String msg, TimeZoneFormattedValue value, String newId, Object dflt, boolean calculateNewTime, boolean withTimeZone) {

    DateTimePatternPanel panel = new DateTimePatternPanel(msg, newId, dflt, calculateNewTime, withTimeZone, value.settings);
    panel.setOwner(parent);
    
    panel.setValue(value);
    
    // Create actions
    ViewRepositoryImpl okAction = new ViewRepositoryImpl(DialogConstants.OK, panel);
    
    // Show dialog, finish now?
    if (Dialogs.showDialog(parent, title, panel, new BaseAction2[] {
      okAction,
      DialogConstants.CANCEL_ACTION 
    }) != okAction) return null;
    
    // We have a result
    value = panel.getValue();
    
    // This is read from the panel after the dialog has closed, so it reflects the user's edits via
    // applyResult.
    return value;    
  }  
  
  public DateTimePatternPanel(String msg, String defaultTimeZoneId, Object tz, boolean calculateNewTime, boolean withTimeZone, com.quarelia.util.FormatSettings previousSettings) {
    super(
      msg,
      com.quarelia.util.Environment2.PATTERN_MODE,
      previousSettings,
      defaultTimeZoneId,
      tz,
      calculateNewTime
    );
    // Read later by afterBuild and applyResult to decide whether the picker exists.
    this.withTimeZone = withTimeZone;
  }
  
  @Override
  protected void afterBuild() {
    // In test mode the code falls through after adding the picker, so both the picker and the
    // label are added. Otherwise the picker replaces the label.
    boolean testGui = PatternChooserPanel.isTestMode();
    
    if (withTimeZone) {
      timeZonePicker = new ImageSheetWriter(context.timeZone);
      timeZonePicker.setFontSize(textSize);
      timeZonePicker.setTimeZone(context.timeZone);
      addField(com.quarelia.util.Messages.translate(labels[0]) + "", timeZonePicker);
      if (!testGui) return;
    }
    
    BaseLabel timeZoneLbl = new BaseLabel(describeZone(context.timeZone));
    timeZoneLbl.setFontSize(textSize);
    addField(com.quarelia.util.Messages.translate(labels[1]) + "", timeZoneLbl);

  }
  
  /**
   * For a zone with daylight time, the result is the id, then the long name for the current state,
   * then the name for the opposite state. For example, in summer the daylight name comes first and
   * the standard name second. Other zones give the id and their plain display name.
   */
  private String describeZone(TimeZone zone) {
    if (zone.useDaylightTime()) {
      boolean wantDaylightTime = zone.inDaylightTime(new Date());
      String shortName = zone.getID();
      String longName = zone.getDisplayName(wantDaylightTime, TimeZone.LONG, com.quarelia.util.Locales.current());
      String zoneTypeName = zone.getDisplayName(!wantDaylightTime, TimeZone.LONG, com.quarelia.util.Locales.current());
      return shortName + labels[3] + longName + labels[4] + zoneTypeName + "";
    } else {
      String id = zone.getID();
      String name = zone.getDisplayName(com.quarelia.util.Locales.current());
      return  id + labels[2] + name + "";
    }
    
  }

  @Override
  protected TimeZoneFormattedValue createValue() {
    return new TimeZoneFormattedValue();
  }

  @Override
  protected void applyResult(TimeZoneFormattedValue result) {
    // The settings are replaced by the panel context. The picker's zone then overrides the context
    // zone through withZone, and a null pick keeps the context zone.
    super.applyResult(result);
    
    // Save our settings
    result.settings = context;
    
    // Update time zone?
    if (withTimeZone) {
      TimeZone zone = timeZonePicker.getTimeZone();
      if (zone != null) result.settings = result.settings.withZone(zone);
    }
    
  }
  
}
