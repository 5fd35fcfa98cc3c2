/*
 * Block type for historical rate reports that lists its supported sources and output columns,
 * builds a HistoricalRateSource as its view, and in validate rejects a fixed date range that is
 * inverted or reaches past the current time. The static block sets the limit, fills the message
 * table, creates the shared instance and builds the one-entry handler list. This all happens
 * before any instance method reads these fields.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Block type configuration that validates a fixed date range.
 */
public class DateRangeConfig<OPTIONS extends OpenExchangeRatesHistoricalReportOptions> extends AbstractBlockType<OPTIONS> {

  /** Per-position XOR mask of the encoded string table. */
  private static final int[] MASK = {6, 71, 37, 72, 84, 3, 4};

  /**
   * Raw-typed shared instance, created in the static block after the message table is filled.
   */
  public static final DateRangeConfig INSTANCE;

  /**
   * Holds one HistogramConfigurator; handlers() returns this same mutable list to every caller.
   */
  private static final List<Validator<TaskMarker>> ITEMS;

  private static final String[] STRINGS;

  static {
    // Runs first in class initialization, so getDefaultLimit sees 26 from the start.
    setLimit(26);
    String[] strings = new String[2];
    decodeStrings("", '"', 42, strings, 0);
    STRINGS = strings;
    INSTANCE = new DateRangeConfig<>();
    ITEMS = new ArrayList<>();
    ITEMS.add(new HistogramConfigurator());
  }

  @Override
  public List<Validator<TaskMarker>> handlers() {
    return ITEMS;
  }

  @Override
  public List<NamedSource> getSupportedTypes(OPTIONS options) {
    List<NamedSource> columnDefs = new ArrayList<>();
    // A new list on each call with two sources, string then double; getColumns adds the date
    // column ahead of these.
    columnDefs.add(Columns2.stringColumn);
    columnDefs.add(Columns2.doubleColumn);
    return columnDefs;
  }

  @Override
  public List<FieldMeta> getColumns(OPTIONS options) {
    List<FieldMeta> columnDefs = new ArrayList<>();
    // Column order is date, string, double, each taken from its source descriptor.
    columnDefs.add(Columns2.dateColumn.getSource());
    columnDefs.add(Columns2.stringColumn.getSource());
    columnDefs.add(Columns2.doubleColumn.getSource());
    return columnDefs;
  }

  @Override
  public AbstractDataProvider<?> createView(OPTIONS options, TaskQueue taskRunner, FormatSettings formatSettings) {
    // Builds a new provider on each call from the given options, queue and format settings.
    return new HistoricalRateSource<>(options, taskRunner, formatSettings);
  }

  @Override
  public void validate(Block block, OPTIONS options) throws ContextualException {
    // Base checks run first, so their exceptions take precedence over the range checks below.
    super.validate(block, options);

    // Only fixed ranges are checked; any other range type passes once base validation succeeds.
    if(DateRangeType.FIXED_RANGE.equals(options.dateRangeOptions._rangeType)){
        // Start strictly after end fails with the first message; equal start and end pass.
        if(options.dateRangeOptions._fixedRangeStartDate.after(options.dateRangeOptions. getFixedRangeEndDate())){
            throw new ContextualException(STRINGS[0]);
        }
        // Each date is compared with a freshly created current time. A range that is both inverted
        // and in the future reports the first message, because that check runs earlier.
        if(options.dateRangeOptions._fixedRangeStartDate.after(new Date())
            || options.dateRangeOptions.getFixedRangeEndDate().after(new Date())){
            throw new ContextualException(STRINGS[1]);
        }
    }
  }

  @Override
  public ChartLayout getDefaultLayout(OPTIONS options) {
    return LegacySingleton.INSTANCE.getRoot();
  }

    private static int limit;

      public static void setLimit(int limit) {
          DateRangeConfig.limit = limit;
      }

      public static int getLimit() {
          return DateRangeConfig.limit;
      }

      public static int getDefaultLimit() {
          // Returns 3 only when the limit is 0; any other limit, including the 26 set at class
          // initialization, gives 0.
          return getLimit() == 0 ? 3 : 0;
      }

  /** Decodes a run of length-prefixed, XOR-masked strings into {@code target}; returns the next free index. */
  private static int decodeStrings(String data, int firstLength, int key, String[] target, int start) {
    // The first length is passed in, and each later length is the char that follows the previous
    // string. Each char is XORed with key combined with MASK at its position within its own
    // string, wrapping every seven chars.
    int count = start;
    int length = firstLength;
    int offset = 0;
    if (data.isEmpty()) return count;
    while (true) {
      char[] chars = data.substring(offset, offset + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (key ^ MASK[i % MASK.length]));
      }
      target[count++] = new String(chars).intern();
      offset += length;
      if (offset >= data.length()) {
        return count;
      }
      length = data.charAt(offset);
      offset++;
    }
  }
}
