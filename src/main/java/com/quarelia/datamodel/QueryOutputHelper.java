package com.quarelia.datamodel;

import com.google.gson.JsonObject;
import com.quarelia.FieldMeta;
import com.quarelia.OutputFormat3;
import com.quarelia.ResourceDataSource;
import com.quarelia.UrlEntry;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ReaderContext;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Shared logic for query output: schema building, field validation, CSV assembly,
 * help text generation and URL entry mapping.
 */
public class QueryOutputHelper {
  public static final String EMPTY = "";

  private static final String[] strings;
  private static final Pattern idPattern;
  private static final Pattern reservedNamePattern;
  static final String noValueMarker;
  static final long MAX_SIZE_BYTES = 1024 * 1024 * 1024; // 1 GB

  // Decodes the string table: length-prefixed chunks of two encoded blocks.
  static {
    String[] decoded = new String[31];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u009b';
    int key = 70;
    boolean lastBlock = false;
    int pos = -1;
    if (dataLength > 0) while (true) {
      pos++;
      decoded[count++] = decode(data.substring(pos, pos + chunkLength).toCharArray(), key);
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) break;
      lastBlock = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0017';
      key = 122;
      pos = -1;
    }
    strings = decoded;
    noValueMarker = strings[5];
    idPattern = Pattern.compile(strings[29]);
    reservedNamePattern = Pattern.compile(strings[25], Pattern.CASE_INSENSITIVE);
  }

  private static String decode(char[] chars, int key) {
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0: mask = 73; break;
        case 1: mask = 10; break;
        case 2: mask = 91; break;
        case 3: mask = 53; break;
        case 4: mask = 73; break;
        case 5: mask = 101; break;
        default: mask = 21; break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  /**
   * Build the output field list from data columns, 
   * proxy metadata, and options. Throws on validation or column-name conflicts.
   */
  public static List<FieldMeta> buildOutputFields(final DataTable rowSet, final AiQueryOptions options) throws ValidationException {
    final List<FieldMeta> columns = new ArrayList<>();
    if (rowSet != null) {
      columns.addAll(rowSet.getColumns());
    }

    if (options.produceMultipleFields) {
      OutputFieldBuilder.addFields(columns, options);
    } else {
      // In single-field mode, reject column names that conflict with the
      // fields that will be appended (check before appending to avoid self-conflict)
      ensureNoColumnNamed(columns, Messages.get(strings[20]), options.responseOutputField);
      columns.add(new FieldMeta(options.responseOutputField, DataType2.STRING, ExtendedMetaUtils.nullItem()));
    }
    if (options.includeReasoningInOutput) {
      ensureNoColumnNamed(columns, Messages.get(strings[18]), options.reasoningOutputFieldName);
      columns.add(new FieldMeta(options.reasoningOutputFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
    }
    if (options.includeMetadataInOutput) {
      ensureNoColumnNamed(columns, Messages.get(strings[23]), options.metadataOutputFieldName);
      columns.add(new FieldMeta(options.metadataOutputFieldName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
    }
    return columns;
  }

  /**
   * Validate field names: trim, check pattern, avoid reserved names, detect duplicates.
   * Mutates the AiPythonSandboxOutputDef objects to set trimmed IDs.
   */
  public static void validateFieldNames(List<AiPythonSandboxOutputDef> fields) throws ValidationException {
    if (fields == null) return;
    Set<String> seen = new HashSet<>();
    for (int i = 0; i < fields.size(); i++) {
      AiPythonSandboxOutputDef f = fields.get(i);
      if (f == null || TextUtil.isEmpty(f.id)) {
        throw new ValidationException(Messages.format(strings[13], i + 1));
      }
      final String trimmed = f.id.trim();
      f.id = trimmed;
      if (!idPattern.matcher(trimmed).matches()) {
        throw new ValidationException(Messages.format(strings[10], i + 1, trimmed));
      }
      if (reservedNamePattern.matcher(trimmed).matches()) {
        throw new ValidationException(Messages.format(strings[4], i + 1, trimmed));
      }
      if (!seen.add(trimmed.toLowerCase(Locales.LOWER_CASE))) {
        throw new ValidationException(Messages.format(strings[27], i + 1, trimmed));
      }
    }
  }

  /**
   * Build index labels for JSON format: index to label.
   */
  static Map<Integer, String> buildIndexLabels(List<?> rows) {
    final Map<Integer, String> labels = new LinkedHashMap<>();
    if (rows == null) return labels;
    for (int i = 1; i < rows.size(); i++) {
      if (rows.get(i) != null) {
        labels.put(i, strings[12] + i + strings[14]);
      }
    }
    return labels;
  }

  /**
   * Format a cell value as a string for CSV/display.
   */
  static String formatValue(Object val, DataType2 type) {
    if (val == null) return EMPTY;
    if (val instanceof Date) {
      return Instant.ofEpochMilli(((Date) val).getTime()).toString();
    }
    if (type == DataType2.DATE && val instanceof Number) {
      return Instant.ofEpochMilli(((Number) val).longValue()).toString();
    }
    return val.toString();
  }

  /**
   * Append a CSV field, quoting if needed.
   */
  static void appendCsvField(StringBuilder row, String value) {
    if (value == null) return;
    boolean needsQuote = false;
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == ',' || c == '"' || c == '\n' || c == '\r') {
        needsQuote = true;
        break;
      }
    }
    if (needsQuote) {
      row.append('"');
      for (int i = 0; i < value.length(); i++) {
        char c = value.charAt(i);
        if (c == '"') row.append('"');
        row.append(c);
      }
      row.append('"');
    } else {
      row.append(value);
    }
  }

  /**
   * Stream a CSV header row (field names joined by commas) to the writer.
   */
  static void writeCsvHeader(Appendable csv, List<FieldMeta> columns) throws IOException {
    StringBuilder row = new StringBuilder(256);
    for (int i = 0; i < columns.size(); i++) {
      if (i > 0) row.append(',');
      appendCsvField(row, columns.get(i).name);
    }
    row.append('\n');
    csv.append(row);
  }

  /**
   * Stream data rows to the writer. No collection materialized between generation and output.
   */
  static void writeCsvRows(Appendable csv, DataTable rowSet) throws IOException {
    List<FieldMeta> columns = rowSet.getColumns();
    int colCount = columns.size();
    StringBuilder row = new StringBuilder(256);
    int rowCount = rowSet.getColumnCount();
    for (int r = 0; r < rowCount; r++) {
      row.setLength(0);
      for (int c = 0; c < colCount; c++) {
        if (c > 0) row.append(',');
        Object val = rowSet.getCell(c, r);
        String str = formatValue(val, columns.get(c).dataType);
        appendCsvField(row, str);
      }
      row.append('\n');
      csv.append(row);
    }
  }

  /**
   * Build the help text describing inputs and outputs.
   */
  static String buildHelpText(Map<Integer, String> indexLabels, List<AiPythonSandboxOutputDef> fields) {
    final StringBuilder help = new StringBuilder();
    help.append(strings[15]);

    if (indexLabels != null && !indexLabels.isEmpty()) {
      help.append(strings[22]);
      for (String label : indexLabels.values()) {
        help.append(strings[8]).append(label).append("\n");
      }
      help.append(strings[30]);
      help.append(strings[1]);
    }

    if (fields != null && !fields.isEmpty()) {
      help.append(strings[17]);
      for (AiPythonSandboxOutputDef field : fields) {
        if (field == null || TextUtil.isEmpty(field.id)) continue;
        String description = TextUtil.isEmpty(field.displayName) ? field.id : field.displayName;
        help.append(strings[28]).append(field.id).append(strings[16]).append(description);
        if (!TextUtil.isEmpty(field.tooltip)) {
          help.append(strings[21]).append(field.tooltip).append("");
        }
        help.append("\n");
      }
      help.append(strings[19]);
    }

    return help.toString();
  }

  /**
   * Build the JSON response and encode it for the given format.
   */
  static String toJsonResponse(double cpuSeconds, OutputFormat3 format,
                                String indexLabelsJson, String contextFieldsJson) {
    final JsonObject response = new JsonObject();
    response.addProperty(strings[3], Math.round(cpuSeconds * 1000000000.0) / 1000000000.0);
    response.addProperty(strings[26], strings[24]);
    if (indexLabelsJson != null) {
      response.addProperty(strings[7], indexLabelsJson);
    }
    if (contextFieldsJson != null) {
      response.addProperty(strings[11], contextFieldsJson);
    }
    return ResponseEncoder.encode(JsonUtil.serialize(response, true, true), format);
  }

  /**
   * Build a fileName-to-UrlEntry map from the entries whose type matches.
   * unmatched collects the other entries.
   */
  static Map<String, UrlEntry> mapByName(List<UrlEntry> entries, List<UrlEntry> unmatched) {
    final Map<String, UrlEntry> map = new LinkedHashMap<>();
    if (entries == null) return map;
    for (UrlEntry entry : entries) {
      final String name = entry == null ? null : entry.getFileName();
      if (name == null) {
        continue;
      }
      if (strings[2].equalsIgnoreCase(entry.type)) {
        map.put(name, entry);
      } else if (unmatched != null) {
        unmatched.add(entry);
      }
    }
    return map;
  }

  /**
   * Check file size and return a warning message if over the 1 GB limit, or null.
   */
  static String sizeWarning(String description, long sizeBytes) {
    if (sizeBytes <= MAX_SIZE_BYTES) return null;
    return Messages.format(strings[0], description, (sizeBytes / (1024 * 1024)), 1024L);
  }

  /**
   * Create the default import options.
   */
  static DelimitedReaderOptions createDefaultOptions() {
    final DelimitedReaderOptions importOptions = new DelimitedReaderOptions();
    importOptions.tableDataOptions.locale = Locales.DEFAULT_LOCALE.toString();
    importOptions.tableDataOptions.autoConvertToEmpty = true;
    importOptions.autoDetect = AutoDetectMode.FULL_DATA;
    return importOptions;
  }

  /**
   * Read rows from an attached file and write them to the output destination.
   * Header is written exactly once; subsequent batches stream rows only.
   */
  static void readRows(DelimitedReaderOptions importOptions, Resource res, ReaderContext outputFormat,
                       RowConsumer outputWriter)
      throws Exception {
    TableDataReader reader = null;
    boolean headerWritten = false;
    try {
      reader = new TableDataReader(importOptions, new ResourceDataSource(res, strings[9]), outputFormat, null);
      Position2 ctx = Position2.atOrigin(Grid.DEFAULT);
      while (true) {
        DataTable rowSet = reader.readBatch(ctx);
        if (rowSet == null) break;
        if (!headerWritten) {
          outputWriter.writeRows(rowSet.getColumns());
          headerWritten = true;
        }
        int rowCount = rowSet.getColumnCount();
        for (int r = 0; r < rowCount; r++) {
          outputWriter.writeHeader(rowSet.getColumnValues(r));
        }
        ctx = ctx.next();
      }
      // Empty file: still write the header once
      if (!headerWritten) {
        final DataTable fieldsRowSet = reader.readBatch(Position2.defaultOrigin());
        outputWriter.writeRows(fieldsRowSet == null ? new ArrayList<FieldMeta>() : fieldsRowSet.getColumns());
      }
    } finally {
      if (reader != null) reader.close();
    }
  }

  /** Reject any existing column whose name collides with a feature field. */
  static void ensureNoColumnNamed(final List<FieldMeta> columns, final String fieldLabel, final String name) throws ValidationException {
    if (columns.stream().anyMatch(c -> c.name.equalsIgnoreCase(name))) {
      throw new ValidationException(Messages.format(
          strings[6], fieldLabel, name));
    }
  }
}
