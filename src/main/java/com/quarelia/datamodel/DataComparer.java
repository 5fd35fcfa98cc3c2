/*
 * Compares two data sources, each loaded once through an EntryLoader. It first compares their
 * structure: which fields each has, data types, format settings, name case and field order. It can
 * then walk both sources record by record, comparing record counts and selected cell values. The
 * whole comparison runs inside the first call to read, and every read returns the next chunk of
 * the source context with a lazily built summary. Each check has a CheckAction: ERROR throws a
 * MessageException, WARNING adds to mismatchCount and shows a capped number of notice dialogs per
 * problem kind, and NONE skips the check.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataFormatOptions;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.restapi.BeanDiffer;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.OptionDisplayInfo;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.MathUtil;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectUtil;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Compares 2 data sources and reports the outcome.
 */
public class DataComparer extends AbstractReader<CompareBlockOptions> {

  /**
   * Side indexes given to EntryLoader: SIDE_FIRST is the left source and SIDE_SECOND the right.
   */
  private static final int SIDE_FIRST = 0, SIDE_SECOND = 1;

  /**
   * The maximum number of mismatch dialogs to show per problem,
   * to prevent the user getting bombarded with messages.
   * Any further mismatches are just counted for the summary.
   */
  private static final int MAX_LOGGED_ERRORS = 10;

  private final boolean verbose; // Set to show a notice when the comparison completes
  private final FormatSettings formatter; // Used to format values for mismatch warnings
  private final CompareBlockOptions settings;

  // Set once when the comparison runs the first time.
  private boolean initialized = false;

  // The total number of mismatches reported as warnings
  private long mismatchCount = 0;

  // How often each problem has occurred - limits the number of dialogs to show
  private final AtomicInteger missingFieldCount = new AtomicInteger();
  private final AtomicInteger surplusFieldCount = new AtomicInteger();
  private final AtomicInteger dataTypeMismatchCount = new AtomicInteger();
  private final AtomicInteger settingsMismatchCount = new AtomicInteger();
  private final AtomicInteger nameCaseMismatchCount = new AtomicInteger();
  /**
   * Each counter below is passed to report for one problem kind and caps its dialogs across the
   * whole run. For example, all cell mismatches in all records share cellMismatchCount. Field
   * order and record count pass null, so their dialogs are not capped.
   */
  private final AtomicInteger cellMismatchCount = new AtomicInteger();

  /**
   * Set to a fresh two-element array by the static initializer and reachable through the static
   * accessors at the end of the class.
   */
  private static int[] flowFlags;
  /**
   * Filled once by the static initializer. Entries are used by index, either as keys for Messages
   * or as literal fragments joined into messages.
   */
  private static final String[] STRINGS;

  // Decodes the string table
  static {
    // Sized for 29 entries, which covers every STRINGS index used in this class (0 to 28).
    final String[] decoded = new String[29];
    int next = 0;
    setFlowFlags(new int[2]);
    String data = "";
    int dataLength = "".length();
    char chunkLength = '6';
    int key = 88;
    boolean firstPart = true;
    int pos = -1;
    // Reads the data as a sequence of chunks. pos starts one before the first chunk, and each pass
    // first steps over a length character. After a chunk is decoded, the character just past it
    // holds the next chunk's length. When the first part runs out, decoding restarts on a second
    // part with its own data, key and first length. The loop stops once the second part runs out.
    if (data.length() > 0) while (true) {
      pos++;
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        // Each character is XORed with the part key and the positional mask. Applying the same XOR
        // again restores the input, so encoding and decoding are one operation.
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      // Entries are interned, so equal decoded strings share one instance.
      decoded[next++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
      } else if (firstPart) {
        firstPart = false;
        data = "";
        dataLength = "".length();
        chunkLength = '\u001e';
        key = 37;
        pos = -1;
      } else {
        break;
      }
    }
    STRINGS = decoded;
  }

  // Mask applied together with the part key at each position of an encoded chunk
  private static int mask(int position) {
    switch (position % 7) {
      case 0:
        return 59;
      case 1:
        return 93;
      case 2:
        return 27;
      case 3:
        return 57;
      case 4:
        return 19;
      case 5:
        return 126;
      default:
        return 79;
    }
  }

  public DataComparer(ExecutionContext2<CompareBlockOptions> ec, boolean verbose) {
    super(ec);
    this.verbose = verbose;
    // The FormatSettings taken from the context are used later to resolve cell-check fields and to
    // format cells for messages.
    this.formatter = ec.getClock();
    this.settings = ec.getOptions2();
  }

  @Override
  protected ImportResult read(String sourceId, Position2 importCtx, TaskNode task) throws Exception {
    if (!initialized) { // Just runs once at start, at the first input reader
      initialized = true;
      runComparison();
    }
    DataTable dt = sourceContext.fields.readChunk(0, importCtx);
    // A missing chunk gives a null result instead of an ImportResult.
    if (dt == null) return null;
    // The summary is a supplier, so it reads mismatchCount when shown rather than now.
    return new ImportResult(dt, null, generateSummary());
  }

  @Override
  public DisplayValue merge(DisplayValue a, DisplayValue b) {
    // Report the last source's summary
    return b;
  }

  /**
   * Chooses between the message for zero mismatches and the message formatted with the count. For
   * example, with three warnings mismatchCount is 3 and goes into STRINGS[8].
   */
  private DisplayValue generateSummary() {
    return DisplayValue.ofSupplier(() ->
        mismatchCount == 0
            ? Messages.get(STRINGS[22])
            : Messages.format(STRINGS[8], mismatchCount));
  }

  /**
   * The order is fixed: validate the settings, load both sources, run the structural checks, then
   * the record pass. An ERROR in a structural check throws before any records are read. The
   * completion notice appears only if nothing threw.
   */
  private void runComparison() throws Exception {
    validateSettings();

    // Load the 2 sources just once
    final EntryLoader left = new EntryLoader(this, SIDE_FIRST);
    final EntryLoader right = new EntryLoader(this, SIDE_SECOND);

    // Do structural comparisons
    checkFields(left, right);

    // Optionally compare actual cell values
    if (settings.onMismatchingRecordCount != CheckAction.NONE
        || settings.onMismatchingCellValues != CheckAction.NONE) {
      checkRecordsAndCells(left, right);
    }

    // Notify the GUI
    if (verbose) MessageDialogs.showNoticeDefault(Messages.get(STRINGS[5]), Messages.get(STRINGS[2]));
  }

  /**
   * Only shows a notice. The comparison still runs afterwards, with every check skipped.
   */
  private void validateSettings() {
    // If no checks are enabled, warn the user
    if (Stream.of(settings.onMissingField,
        settings.onSurplusField,
        settings.onMismatchingFieldDataType,
        settings.onMismatchingFieldSettings,
        settings.onMismatchingFieldNameCase,
        settings.onMismatchingFieldOrder,
        settings.onMismatchingRecordCount,
        settings.onMismatchingCellValues)
        .allMatch(o -> o == CheckAction.NONE)) {
      MessageDialogs.showNoticeDefault(Messages.get(STRINGS[11]), Messages.get(STRINGS[0]));
    }
  }

  /**
   * Checks the schema (fields) of 2 tables.
   */
  private void checkFields(EntryLoader left, EntryLoader right) throws MessageException {
    // All common fields for later processing
    final SortedSet<String> common = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    common.addAll(left.index.keySet());
    common.retainAll(right.index.keySet());

    // Check for missing and surplus fields
    if (settings.onMissingField != CheckAction.NONE) reportMissingFields(right.entries, common);
    if (settings.onSurplusField != CheckAction.NONE) reportSurplusFields(left.entries, common);

    // Compare data types between common fields
    if (settings.onMismatchingFieldDataType != CheckAction.NONE) checkDataTypes(left.index, right.index, common);

    if (settings.onMismatchingFieldSettings != CheckAction.NONE) checkFieldSettings(left.index, right.index, common);
    if (settings.onMismatchingFieldNameCase != CheckAction.NONE) checkNameCase(left, right, common);

    if (settings.onMismatchingFieldOrder != CheckAction.NONE) checkFieldOrder(left.entries, right.entries, common);
  }

  private void reportMissingFields(List<FormattedColumn> entries, SortedSet<String> common) throws MessageException {
    reportFieldIssues(settings.onMissingField, missingFieldCount, entries, common,
        (n, f) -> Messages.format(STRINGS[16], n, "" + f + ""),
        f -> Messages.format(STRINGS[12], "" + f + ""));
  }

  private void reportSurplusFields(List<FormattedColumn> entries, SortedSet<String> common) throws MessageException {
    reportFieldIssues(settings.onSurplusField, surplusFieldCount, entries, common,
        (n, f) -> Messages.format(STRINGS[27], n, "" + f + ""),
        f -> Messages.format(STRINGS[7], "" + f + ""));
  }

  /**
   * With ERROR, all offending columns are counted first and report throws once with the count and
   * the first name. For example, three absent columns with "B" listed first give multiMsg(3, "B").
   * With WARNING, each column is reported separately, subject to the dialog cap. Any other action
   * does nothing.
   */
  private void reportFieldIssues(CheckAction check, AtomicInteger count,
                                 List<FormattedColumn> cols, SortedSet<String> common,
                                 BiFunction<Integer, String, String> multiMsg,
                                 Function<String, String> singleMsg) throws MessageException {
    if (check == CheckAction.ERROR) {
      int n = 0;
      String first = null;
      for (FormattedColumn c : cols) {
        final String f = c.getName();
        if (!common.contains(f)) {
          n++;
          if (first == null) first = f;
        }
      }
      if (n > 0) {
        final int nFinal = n;
        final String firstFinal = first;
        report(check, () -> multiMsg.apply(nFinal, firstFinal), count);
      }
      return;
    }

    // Otherwise do it one field at a time so that we can report them individually
    if (check != CheckAction.WARNING) return;
    for (FormattedColumn c : cols) {
      final String f = c.getName();
      if (!common.contains(f)) report(check, () -> singleMsg.apply(f), count);
    }
  }

  /**
   * Each name in common is looked up in both indexes. Types are compared with !=, so by reference.
   */
  private void checkDataTypes(SortedMap<String, FormattedColumn> left,
                              SortedMap<String, FormattedColumn> right,
                              SortedSet<String> common) throws MessageException {
    for (String f : common) {
      final FormattedColumn l = left.get(f);
      final FormattedColumn r = right.get(f);
      if (l.getDataType() != r.getDataType()) {
        report(settings.onMismatchingFieldDataType,
            () -> Messages.format(STRINGS[19], "" + f + "", l.getDataType().title, r.getDataType().title),
            dataTypeMismatchCount);
      }
    }
  }

  /**
   * View-only options are removed from both sides before comparing, so differences only there are
   * ignored. The detailed text is built only when report needs it. It gives the number of
   * differences, the first three (each value shortened to 40 characters) and a note when there are
   * more. Five differences, for example, show the count 5, three entries and the note.
   */
  private void checkFieldSettings(SortedMap<String, FormattedColumn> left,
                                  SortedMap<String, FormattedColumn> right,
                                  SortedSet<String> common) throws MessageException {
    for (String name : common) {
      final FormattedColumn l = left.get(name);
      final FormattedColumn r = right.get(name);
      final DataFormatOptions lf = stripViewSettings(l.getFormatOptions());
      final DataFormatOptions rf = stripViewSettings(r.getFormatOptions());
      if (!ObjectUtil.equalObjects(lf, rf)) {
        report(settings.onMismatchingFieldSettings, () -> {
          String diffs = "";
          final List<OptionDisplayInfo> diffList = BeanDiffer.compare(lf, rf,
              (l1, r1) -> Messages.format(STRINGS[1],
                  StringUtil.ellipsize(l1, 40),
                  StringUtil.ellipsize(r1, 40)));
          if (!diffList.isEmpty()) {
            final String countMsg = Messages.format(STRINGS[15], diffList.size());
            final String firstFew = diffList.stream().limit(3)
                .map(d -> d.display)
                .collect(Collectors.joining(STRINGS[17]));
            String moreMsg = "";
            if (diffList.size() > 3) {
              moreMsg = STRINGS[3] + Messages.get(STRINGS[26]) + "";
            }
            diffs = STRINGS[13] + countMsg + STRINGS[6] + firstFew + moreMsg;
          }
          return Messages.format(STRINGS[4], "" + name + "") + diffs;
        }, settingsMismatchCount);
      }
    }
  }

  /**
   * Returns a copy with {@link DataFormatOptions#_dateView}, {@link DataFormatOptions#removeHTMLMarkup},
   * {@link DataFormatOptions#_isImageUrl} and {@link DataFormatOptions#_isLinkUrl} cleared, so these are not compared.
   */
  private static DataFormatOptions stripViewSettings(DataFormatOptions f) {
    DataFormatOptions copy = BeanUtils.copy(f);
    copy._dateView = null;
    copy.removeHTMLMarkup = null;
    copy._isImageUrl = null;
    copy._isLinkUrl = null;
    return copy;
  }

  /**
   * common matches names case-insensitively. Here the exact spellings stored on each side are
   * compared, so "Id" against "ID" is reported.
   */
  private void checkNameCase(EntryLoader left, EntryLoader right, SortedSet<String> common) throws MessageException {
    for (String name : common) {
      final String l = left.index.get(name).getName();
      final String r = right.index.get(name).getName();
      if (!ObjectUtil.equalObjects(l, r)) {
        report(settings.onMismatchingFieldNameCase,
            () -> Messages.format(STRINGS[24], "" + l + "", "" + r + ""),
            nameCaseMismatchCount);
      }
    }
  }

  /**
   * Each side's column list is reduced to the common names in source order, and the two lists are
   * compared position by position, ignoring case. For left A,B,C and right A,C,B, index 1 yields B
   * against C. Only that first difference is reported.
   */
  private void checkFieldOrder(List<FormattedColumn> leftEntries, List<FormattedColumn> rightEntries, SortedSet<String> common) throws MessageException {
    // Collect the common field names of each source, in source order
    final List<String> leftNames = intersectNames(leftEntries, common);
    final List<String> rightNames = intersectNames(rightEntries, common);
    assert leftNames.size() == rightNames.size();

    for (int i = 0; i < leftNames.size(); i++) {
      final String l = leftNames.get(i);
      final String r = rightNames.get(i);
      if (!ObjectUtil.equalIgnoreCase(l, r)) {
        report(settings.onMismatchingFieldOrder,
            () -> Messages.format(STRINGS[25], "" + l + "", "" + r + ""),
            null);

        // Only the first difference is reported
        return;
      }
    }
  }

  /**
   * contains uses the set's case-insensitive comparator. Each name keeps its source spelling, and
   * the list follows the order of cols.
   */
  private static List<String> intersectNames(List<FormattedColumn> cols, SortedSet<String> names) {
    final List<String> list = new ArrayList<>(names.size());
    for (FormattedColumn c : cols) {
      final String name = c.getName();
      if (names.contains(name)) list.add(name);
    }
    return list;
  }

  /**
   * Both cursors advance together. While both give records, the selected fields are compared. Once
   * one side ends, the loop keeps reading the other until both are exhausted, and only then are
   * the counts compared. With cell checks off, the loop only consumes records.
   */
  private void checkRecordsAndCells(EntryLoader left, EntryLoader right) throws Exception, MessageException {
    final RecordCursor leftCur = new RecordCursor(left.reader);
    final RecordCursor rightCur = new RecordCursor(right.reader);

    // None means no cell checks, such as if just checking record count
    final ArrayList<String> cellCheckFields = settings.onMismatchingCellValues == CheckAction.NONE
        ? null
        : settings.cellCheckFields.resolveFields(right.entries, true, formatter);

    // Loop over every record in both inputs
    while (true) {
      final List<Object> leftRecord = leftCur.nextRecords();
      final List<Object> rightRecord = rightCur.nextRecords();

      // Compare cell values for 2 non-null records as long as we have checked fields
      if (leftRecord != null && rightRecord != null && cellCheckFields != null) {
        for (String name : cellCheckFields) {
          final FormattedColumn leftFormat = left.index.get(name);
          if (leftFormat == null) continue;
          final FormattedColumn rightFormat = right.index.get(name);
          if (rightFormat == null) continue;

          final Object leftVal = leftRecord.get(leftFormat.columnIndex);
          final Object rightVal = rightRecord.get(rightFormat.columnIndex);
          if (!valuesEqual(leftVal, rightVal, settings.ignoreFpRoundingErrors)) {
            report(settings.onMismatchingCellValues, () -> {
              String leftValStr = formatCell(leftFormat, leftVal);
              String rightValStr = formatCell(rightFormat, rightVal);
              // If the display formatting makes two different values look identical, such as
              // doubles differing beyond the shown decimals, both are reformatted in full
              // precision so the message shows the difference.
              if (ObjectUtil.equalObjects(leftValStr, rightValStr)) {
                // Escalate to full precision if the formatted values appear equal
                leftValStr = formatValue(leftFormat.getDataType(), leftVal);
                rightValStr = formatValue(rightFormat.getDataType(), rightVal);
              }
              // leftCur.getCount() gives the record position reported in the message.
              return Messages.format(STRINGS[20], leftCur.getCount(), "" + name + "", leftValStr, rightValStr);
            }, cellMismatchCount);
          }
        }

        // Keep getting records
        continue;
      }

      // Stop when both inputs have reached their end, otherwise keep reading the longer one
      if (leftRecord == null && rightRecord == null) break;
    }

    // Compare record counts
    if (leftCur.getCheckedCount() < rightCur.getCheckedCount()) {
      report(settings.onMismatchingRecordCount,
          () -> Messages.format(STRINGS[14], leftCur.getCheckedCount(), rightCur.getCheckedCount()),
          null);
    }
    if (leftCur.getCheckedCount() > rightCur.getCheckedCount()) {
      report(settings.onMismatchingRecordCount,
          () -> Messages.format(STRINGS[23], leftCur.getCheckedCount(), rightCur.getCheckedCount()),
          null);
    }
  }

  /**
   * Returns true for the same reference or two nulls, and false when only one side is null. The
   * rounding tolerance applies only when both values are Double. A Double and a Long are equal
   * only if both their long and double values match: 3.0 and 3L are equal, but 3.5 and 3L are not,
   * since their long values agree and their double values differ. Any other pair falls back to
   * equals, so a Long and an Integer are never equal.
   */
  static boolean valuesEqual(Object left, Object right, boolean ignoreRounding) {
    // Check for nulls first
    if (left == right) return true;
    if (left == null || right == null) return false;
    // Fuzzy comparison of two doubles if rounding errors are ignored
    if (ignoreRounding && left instanceof Double && right instanceof Double) {
      return MathUtil.approxEquals((double) left, (double) right);
    }
    // Handle mixed-type doubles
    if ((left instanceof Double && right instanceof Long)
        || (left instanceof Long && right instanceof Double)) {
      Number lv = (Number) left;
      Number rv = (Number) right;
      return rv.longValue() == lv.longValue() && rv.doubleValue() == lv.doubleValue();
    }
    return left.equals(right);
  }

  private String formatCell(FormattedColumn c, Object cell) {
    // A null cell shows a message text instead of going through the column formatter.
    if (cell == null) return "" + Messages.get(STRINGS[10]) + "";
    final String text = c.formatValue(cell, true, formatter);
    return cell instanceof String ? "" + text + "" : text;
  }

  /**
   * Gives the full-precision form used when the column's own formatting hides a difference. A DATE
   * value is read as a Long of epoch milliseconds. Doubles use the precise number format, Longs
   * use the plain alternative format, and anything else uses toString.
   */
  private String formatValue(DataType2 type, Object cell) {
    String cellStr;
    if (type == DataType2.DATE) {
      cellStr = DateFormatCache.getSystemDateTimeFormat().format(new Date((Long) cell));
    } else if (cell instanceof Double) {
      cellStr = com.quarelia.util.FormatUtil.formatWith(SizeAndTimeFormatter.getCurrent().getPreciseFormat(), ((Number) cell).doubleValue());
    } else if (cell instanceof Long) {
      cellStr = SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(((Number) cell).longValue());
    } else {
      cellStr = "" + cell.toString() + "";
    }
    return cellStr;
  }

  @Override
  protected void release() {
  }

  /**
   * Messages come from suppliers, so they are built only when a dialog is shown or an exception
   * thrown. ERROR throws at once. WARNING always increments mismatchCount, even when no dialog is
   * shown. Any other action does nothing.
   */
  private void report(CheckAction check, Supplier<String> msg, AtomicInteger count) throws MessageException {
    if (check == CheckAction.ERROR) throw new MessageException(msg.get());

    if (check == CheckAction.WARNING) {
      mismatchCount++;

      // Limit the number of dialogs shown, but still count all errors for the summary
      if (count == null) {
        MessageDialogs.showNoticeDefault(Messages.get(STRINGS[21]), msg.get());
      } else {
        // With the cap of 10, counter values 0 to 8 show a normal dialog and value 9 shows the
        // final dialog with the extra note. From then on the method returns before incrementing,
        // so each problem kind shows at most ten dialogs and its counter stops at 10.
        if (count.get() < MAX_LOGGED_ERRORS - 1) {
          MessageDialogs.showNoticeDefault(Messages.get(STRINGS[21]), msg.get());
        } else if (count.get() < MAX_LOGGED_ERRORS) {
          // The last dialog shown for this problem
          MessageDialogs.showNoticeDefault(Messages.get(STRINGS[28]), msg.get()
              + STRINGS[9] + Messages.get(STRINGS[18]));
        } else {
          return;
        }

        count.incrementAndGet();
      }
    }
  }

  public static void setFlowFlags(int[] flags) {
    DataComparer.flowFlags = flags;
  }

  public static int[] getFlowFlags() {
    return flowFlags;
  }
}
