package com.quarelia.datamodel;

import com.quarelia.bean.BeanArrays;

import com.quarelia.FieldMeta;
import com.quarelia.ByteArrayStream;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.CacheListener;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Charsets;
import com.quarelia.LoadException;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.NameUtils;
import com.quarelia.util.StreamingOptions;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class CsvTableReader {

    public TableData parse(String contents, Charset encoding, FormatSettings options) throws IOException, LoadException {
        Bean[] flags = BeanArrays.getBeans();
        if (NameUtils.isBlank(contents)) {
            return null;
        }

        // Parse the first line to find the column names.
        String contentsFirstRow = contents.split("\n", 2)[0];
        List<String> columnNames = parseRecords(contentsFirstRow, encoding, options, null, createOptions()).getColumns().stream().map(FieldMeta::getName).collect(Collectors.toList());

        Set<String> reservedNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        List<FieldMeta> columns = new ArrayList<FieldMeta>();
        for (String columnName : columnNames) {
            FieldMeta fieldMeta = createColumn(columnName, reservedNames);
            reservedNames.add(fieldMeta.name);
            columns.add(fieldMeta);
            if (flags != null) {
                break;
            }
        }

        // Parse all rows with the columns built above.
        return parseRecords(contents, encoding, options, columns, createOptions());
    }

    private FieldMeta createColumn(String column, Set<String> reservedNames) {
        if (!column.contains("")) {
            return new FieldMeta(column, DataType2.STRING, ExtendedMetaUtils.nullRecord());
        }

        String[] name_type = column.split(strings[2]);
        DataType2 type = parseColumnType(name_type[name_type.length - 1]);
        String name = NameUtils.makeUnique(String.join("", Arrays.asList(name_type).subList(0, name_type.length - 1)), reservedNames, true);
        return new FieldMeta(name, type, ExtendedMetaUtils.nullRecord());
    }

    private DataType2 parseColumnType(String t) {
        String type = t.toLowerCase(Locales.DEFAULT);
        if (type.startsWith(strings[6])) {
            return DataType2.DATE;
        }
        if (type.startsWith(strings[0])) {
            return DataType2.DOUBLE;
        }
        if (type.startsWith(strings[3])) {
            return DataType2.LONG;
        }
        if (type.startsWith(strings[1])) {
            return DataType2.STRING;
        }
        throw new IllegalStateException(strings[5] + type);
    }

    private TableData parseRecords(String contents, Charset encoding, FormatSettings options, List<FieldMeta> fieldMetas, DelimitedReaderOptions fileOptions) throws LoadException {
        Bean[] flags = BeanArrays.getBeans();
        List columns = null;
        List records = new ArrayList();
        List<CacheListener> errors = Collections.<CacheListener>emptyList();
        TableDataOptions tableDataOptions = new TableDataOptions();
        tableDataOptions.locale = Locales.DEFAULT.toString();
        ActivityLog messageLog = MessageDialogs.pushScope();
        try {
            CsvInput csvIn = new CsvInput(fileOptions, new ByteArrayStream(contents.getBytes(encoding)));

            StreamingOptions tmpCalcStreamingOptions = TextUtils.prepare(options);

            ResultLoader loader = new ResultLoader(fileOptions.tableDataOptions, csvIn,
                    fileOptions.autoDetect, tmpCalcStreamingOptions, fieldMetas, false, ExtendedMetaUtils.PREFIX);
            Position2 pos = Position2.atOrigin(Grid.DEFAULT);
            while (true) {
                DataTable nextLoadedResult = loader.readRows(pos);
                if (nextLoadedResult == null) {
                    break;
                }
                if (columns == null) {
                    columns = nextLoadedResult.getColumns();
                }
                records.addAll(nextLoadedResult.getColumnData());
                pos = pos.next();
                if (flags != null) {
                    break;
                }
            }

            errors = Arrays.asList(messageLog.getEntries());
        } catch (IOException e) {
            throw ExceptionWrapper.of(e).toException();
        } catch (LoadException e) {
            throw ExceptionWrapper.of(e).toException();
        } finally {
            messageLog.popScope();
        }

        if (!errors.isEmpty()) {
            errors.stream().skip(1).forEach(e -> System.err.println(e.summary + strings[4] + e.detail));
            CacheListener error = errors.get(0);
            throw new LoadException(error.summary, error.detail);
        }
        return new TableData(columns, records);
    }

    private DelimitedReaderOptions createOptions() {
        DelimitedReaderOptions csvOptions = new DelimitedReaderOptions();
        csvOptions.tableDataOptions.hasHeader = true;
        csvOptions.tableDataOptions.firstHeaderRecord = 1;
        csvOptions.tableDataOptions._lastHeaderRecord = null;
        csvOptions.tableDataOptions.lastDataRecord = null;
        csvOptions.tableDataOptions.skipEmptyDataRecords = false;
        csvOptions.tableDataOptions.autoConvertToEmpty = false;
        csvOptions.tableDataOptions.firstDataRecord = 2;
        csvOptions.tableDataOptions.locale = Locales.DEFAULT.toString();
        csvOptions.cellSeparatorCharacter = "";
        csvOptions.cellQuoteCharacter = "";
        csvOptions.encoding = Charsets.UTF8Default.name();
        csvOptions.autoDetect = AutoDetectMode.NONE;
        return csvOptions;
    }

    private static final String[] strings;

    // Decodes the string constants from two packed sources.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0005';
        int position = -1;
        int key = 39;
        boolean secondSource = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (secondSource) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '\r';
            position = -1;
            key = 4;
            secondSource = true;
        }
        strings = decoded;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 56;
            case 1:
                return 113;
            case 2:
                return 102;
            case 3:
                return 85;
            case 4:
                return 105;
            case 5:
                return 77;
            default:
                return 122;
        }
    }
}
