package com.quarelia;

import com.quarelia.util.DebugFlags2;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class TextTableParser extends SearchEngine<Cell2> {

    private final static String quoteString;
    private final static String nullString;
    public final static Collection nullValues;
    private static TreeSet trueValues;
    private static TreeSet emptyValues;
    private static HashSet falseValues;

    public static boolean isNullOrEmptyValue(String value, boolean checkRecognisedNames) {
        if (value == null) {
            return true;
        } else if (checkRecognisedNames && trueValues.contains(value)) {
            return true;
        } else if (emptyValues.contains(value)) {
            return true;
        } else {
            return falseValues.contains(value);
        }
    }

    protected FileDataSource options;
    protected Character separator;
    /**
     * Number of leading rows still to be ignored.
     */
    private int rowsToSkip = 0;
    /**
     * Number of header rows still to be read.
     */
    private int headerRows = 1;
    /**
     * Number of data rows still to be skipped.
     */
    private int dataRows = 0;
    /**
     * If null, all columns will be parsed. If non-null, only columns that have an index (base-1) in the corresponding
     * <code>columnIndexes</code> entry will be parsed.
     */
    private boolean[] columnSelected;
    /**
     * When set, rows wider than 500 columns are cut to 500 if {@link AppSettings} allows it.
     */
    private final boolean optimiseForSpeed;
    private boolean skipEmptyRowsDefault = false;
    /**
     * Whether a row was cut to 500 columns.
     */
    private boolean truncated = false;
    private static final String[] strings;

    static {
        // Decodes the string table used by this class.
        String[] decoded = new String[16];
        int stored = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0002';
        int key = 6;
        boolean secondPart = false;
        int index = -1;
        if (dataLength != 0) while (true) {
            index++;
            char[] chars = data.substring(index, index + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            decoded[stored++] = new String(chars).intern();
            index += segmentLength;
            if (index < dataLength) {
                segmentLength = data.charAt(index);
            } else if (!secondPart) {
                data = "";
                dataLength = "".length();
                segmentLength = '\u0007';
                key = 85;
                secondPart = true;
                index = -1;
            } else {
                break;
            }
        }
        strings = decoded;
        nullString = strings[6];
        quoteString = strings[3];
        nullValues = Arrays.asList(new String[]{strings[11], strings[15]});
        trueValues = FileDataSource.recognisedNames;
        emptyValues = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        emptyValues.add(strings[8]);
        emptyValues.add(strings[5]);
        emptyValues.add(strings[12]);
        emptyValues.add(strings[10]);
        emptyValues.add(strings[9]);
        emptyValues.add(strings[2]);
        emptyValues.add(strings[14]);
        emptyValues.add(strings[3]);
        emptyValues.add(strings[6]);
        falseValues = new HashSet<>();
        falseValues.add(strings[1]);
    }

    public TextTableParser(FormatSettings settings) {
        this(true, settings, false);
    }

    /**
     * @param applyDefaultOptions if true, default options are applied through {@link #setOptions(FileDataSource)}
     * @param settings            the format settings used by this parser
     * @param optimiseForSpeed    see {@link #optimiseForSpeed}
     */
    protected TextTableParser(boolean applyDefaultOptions, FormatSettings settings, boolean optimiseForSpeed) {
        super(settings);
        this.optimiseForSpeed = optimiseForSpeed;
        if (applyDefaultOptions) {
            this.setOptions((FileDataSource) null);
        }

    }

    public int getHeaderRows() {
        return this.headerRows;
    }

    @Override
    public boolean hasReachedLimit() {
        return this.options.dataRowsToRead != null && this.count >= this.options.dataRowsToRead ? true : super.hasReachedLimit();
    }

    public void setOptions(FileDataSource newOptions) {
        this.options = newOptions == null ? this.createOptions() : (FileDataSource) newOptions.copy();
        if (this.options.columnIndexes != null) {
            int maxIndex = 0;
            int[] indexes = this.options.columnIndexes;
            int length = indexes.length;
            int i = 0;

            while (true) {
                if (i >= length) {
                    this.columnSelected = new boolean[maxIndex];
                    indexes = this.options.columnIndexes;
                    length = indexes.length;
                    i = 0;

                    while (true) {
                        if (i >= length) {
                            break;
                        }

                        int selectedIndex = indexes[i];
                        this.columnSelected[selectedIndex - 1] = true;
                        ++i;
                    }

                    break;
                }

                int columnIndex = indexes[i];
                maxIndex = Math.max(maxIndex, columnIndex);
                ++i;
            }
        }

        this.setLocale(this.options.getLocale());
        this.rowsToSkip = this.options.skipFirstRowsCount;
        this.separator = this.options.resolveSeparatorChar();
        this.headerRows = this.options.getHeaderRowCount();
        this.dataRows = this.options.dataRowsToSkip;
        if (this.options.skipEmptyRows == null) {
            this.options.skipEmptyRows = this.skipEmptyRowsDefault;
        }

    }

    protected FileDataSource createOptions() {
        FileDataSource newOptions = new FileDataSource();
        newOptions.skipEmptyRows = this.skipEmptyRowsDefault;
        return newOptions;
    }

    @Override
    public void clear() {
        this.setOptions((FileDataSource) null);
        super.clear();
    }

    public String[] getColumnNames() {
        String[] names = new String[this.items.size()];

        for (int i = 0; i < names.length; ++i) {
            names[i] = this.items.get(i).name;
        }

        return names;
    }

    @Override
    protected ChangeSet doSearch(List<Cell2> cells, int rowCount, FieldValue action, FormatSettings settings, boolean finish) {
        for (Iterator<Cell2> iterator = cells.iterator(); iterator.hasNext(); ) {
            Cell2 cell = iterator.next();
            if (cell.store != null) {
                continue;
            }

            if (cell.name == null || cell.name.equals("")) {
                iterator.remove();
            } else {
                TextColumnStore store = new TextColumnStore(rowCount);
                if (rowCount > 0) {
                    store.appendRepeated(rowCount, (String) null);
                }

                cell.store = store;
            }
        }

        int size = cells.size();
        Object[] stores = new Object[size];
        String[] names = new String[size];
        int[] precisions = new int[size];
        char[] decimalSeparators = new char[size];
        char[] groupingSeparators = new char[size];

        for (int i = 0; i < size; ++i) {
            Cell2 cell = cells.get(i);
            stores[i] = cell.store;
            names[i] = cell.name;
            precisions[i] = cell.parser == null ? 0 : cell.parser.getPrecision();
            decimalSeparators[i] = cell.decimalSeparator;
            groupingSeparators[i] = cell.groupingSeparator;
            if (finish) {
                cell.store.trimToSize();
                cell.store.complete();
            }
        }

        ChangeSet changeSet = new ChangeSet(names, stores, action, precisions, settings);
        changeSet.setNames(decimalSeparators, groupingSeparators);

        for (int i = 0; i < size; ++i) {
            Cell2 cell = cells.get(i);
            AbstractVariable variable = changeSet.getVariable(i);
            if (variable instanceof DateFormatProvider) {
                DateFormatProvider provider = (DateFormatProvider) variable;
                if (cell.parser != null) {
                    provider.setPrecision(cell.parser.getPrecision());
                    variable.setFormat(cell.parser.getFormat());
                }
            }
        }

        return changeSet;
    }

    public String convertEmpty(String value) {
        if (value != null && value != nullString) {
            if (this.options.autoConvertToEmpty && trueValues.contains(value)) {
                return nullString;
            } else if (emptyValues.contains(value)) {
                return nullString;
            } else {
                return falseValues.contains(value) ? nullString : value;
            }
        } else {
            return value;
        }
    }

    protected boolean isColumnIncluded(int column) {
        if (this.columnSelected == null) {
            return true;
        } else {
            return column >= this.columnSelected.length ? false : this.columnSelected[column];
        }
    }

    public void addRow(List<String> row) {
        if (this.rowsToSkip > 0) {
            --this.rowsToSkip;
            return;
        }

        List<String> values;
        if (this.columnSelected != null) {
            values = new ArrayList<>(this.columnSelected.length);

            for (int i = 0; i < row.size(); ++i) {
                if (this.isColumnIncluded(i)) {
                    values.add(row.get(i));
                }
            }
        } else {
            values = row;
        }

        if (this.optimiseForSpeed && AppSettings.instance.isColumnLimitEnabled() && values.size() > 500) {
            values = new ArrayList<>(values.subList(0, 500));
            this.truncated = true;
        }

        if (this.headerRows > 0) {
            for (int i = 0; i < values.size(); ++i) {
                String value = this.convertEmpty(values.get(i));
                if (value != null) {
                    value = value.trim();
                }

                if (i < this.items.size()) {
                    Cell2 cell = this.items.get(i);
                    if (value == null) {
                        continue;
                    }

                    if (cell.name != null && cell.name.length() != 0) {
                        if (this.options.multiRowHeaderSeparator != null) {
                            cell.name = cell.name + this.options.multiRowHeaderSeparator;
                        }

                        cell.name = cell.name + value;
                    } else {
                        cell.name = value;
                    }
                } else {
                    Cell2 cell = new Cell2(this);
                    cell.name = value;
                    this.items.add(cell);
                }
            }

            --this.headerRows;
            return;
        }

        if (!this.hasReachedLimit()) {
            if (this.items.size() == 0) {
                for (int i = 0; i < values.size(); ++i) {
                    Cell2 cell = new Cell2(this);
                    cell.name = Messages.format(strings[13], new Object[]{i + 1});
                    this.items.add(cell);
                }
            }

            while (this.items.size() > values.size()) {
                values.add(nullString);
            }

            while (this.items.size() < values.size()) {
                this.items.add(new Cell2(this));
                Errors.enforceNoStall();
            }

            this.addRows(values);
        }
    }

    public final void addRows(List<String> row) {
        if (!this.hasReachedLimit()) {
            Throttle throttle = new Throttle();
            boolean hasContent = false;

            for (int i = 0; i < row.size(); ++i) {
                throttle.tick();
                String value = this.convertEmpty(row.get(i));
                row.set(i, value);
                if (value != null && value != nullString) {
                    String cleaned = TextUtil.clean(value);
                    if (cleaned.length() > 0 && !cleaned.equals("")) {
                        hasContent = true;
                    }
                }
            }

            if (!(!hasContent && this.options.shouldSkipEmptyRows())) {
                if (this.dataRows > 0) {
                    --this.dataRows;
                } else {
                    FormatSettings settings = this.getLocalizedProvider();
                    boolean firstRow = this.count == 0;

                    for (int column = 0; column < row.size(); ++column) {
                        throttle.tick();
                        Cell2 cell;
                        if (column >= this.items.size()) {
                            cell = new Cell2(this);
                            this.items.add(cell);
                        } else {
                            cell = this.items.get(column);
                        }

                        this.resultCache.separators.decimalSeparator = cell.decimalSeparator;
                        this.resultCache.separators.groupingSeparator = cell.groupingSeparator;
                        if (cell.parser == null) {
                            cell.parser = this.createParser(settings);
                        }

                        this.resultCache.parser = cell.parser;
                        Class previousType = null;
                        if (!firstRow && cell.store != null) {
                            if (cell.store instanceof DateColumnCell) {
                                previousType = hasRemoteFile;
                            } else if (cell.store instanceof DateStore) {
                                previousType = LEFT_TAG;
                            } else if (cell.store instanceof ValueColumnStore) {
                                previousType = PROTOCOL_ZIP;
                            } else if (cell.store instanceof TextColumnStore) {
                                previousType = outputFile;
                            }
                        }

                        Class type = this.resultCache.classify(row.get(column), previousType, settings.locale, this.options.autoRecogniseDates, this.options.autoRecogniseNumbers);
                        if (type == hasRemoteFile || type == LEFT_TAG) {
                            if (this.resultCache.separators.decimalSeparator != ' ') {
                                cell.decimalSeparator = this.resultCache.separators.decimalSeparator;
                            }

                            if (this.resultCache.separators.groupingSeparator != ' ') {
                                cell.groupingSeparator = this.resultCache.separators.groupingSeparator;
                            }
                        }

                        // Create, extend or convert the column store to fit the detected value type.
                        if (!firstRow || type != null) {
                            if (firstRow && type == hasRemoteFile) {
                                cell.store = new DateColumnCell(10, this.resultCache);
                            } else if (firstRow && type == LEFT_TAG) {
                                cell.store = new DateStore(10, this.resultCache);
                            } else if (firstRow && type == PROTOCOL_ZIP) {
                                cell.store = new ValueColumnStore(10, this.resultCache);
                            } else if (firstRow && type == outputFile) {
                                cell.store = new TextColumnStore(10, this.resultCache);
                            } else if (firstRow || cell.store != null || type != null) {
                                if (firstRow || cell.store != null || type != hasRemoteFile) {
                                    if (firstRow || cell.store != null || type != LEFT_TAG) {
                                        if (firstRow || cell.store != null || type != PROTOCOL_ZIP) {
                                            if (firstRow || cell.store != null || type != outputFile) {
                                                if (firstRow || !(cell.store instanceof DateColumnCell) || type != null) {
                                                    if (firstRow || !(cell.store instanceof DateStore) || type != null) {
                                                        if (firstRow || !(cell.store instanceof ValueColumnStore) || type != null) {
                                                            if (firstRow || !(cell.store instanceof TextColumnStore) || type != null) {
                                                                if (firstRow || !(cell.store instanceof DateColumnCell) || type != hasRemoteFile) {
                                                                    if (firstRow || !(cell.store instanceof DateStore) || type != LEFT_TAG) {
                                                                        if (firstRow || !(cell.store instanceof ValueColumnStore) || type != PROTOCOL_ZIP) {
                                                                            if (firstRow || !(cell.store instanceof TextColumnStore) || type != outputFile) {
                                                                                if (firstRow || !(cell.store instanceof DateColumnCell) || type != LEFT_TAG) {
                                                                                    if (firstRow || !(cell.store instanceof DateStore) || type != hasRemoteFile) {
                                                                                        if (firstRow || !(cell.store instanceof DateStore) || type != outputFile) {
                                                                                            if (firstRow || !(cell.store instanceof DateColumnCell) || type != outputFile) {
                                                                                                if (firstRow || !(cell.store instanceof ValueColumnStore) || type != outputFile) {
                                                                                                    throw new RuntimeException(strings[4] + column + strings[7] + this.count + strings[0] + row);
                                                                                                }

                                                                                                cell.store = ((ValueColumnStore) cell.store).toTextStore();
                                                                                                ((TextColumnStore) cell.store).append(this.resultCache);
                                                                                            } else {
                                                                                                cell.store = ((DateColumnCell) cell.store).toTextStore();
                                                                                                ((TextColumnStore) cell.store).append(this.resultCache);
                                                                                            }
                                                                                        } else {
                                                                                            cell.store = ((DateStore) cell.store).toTextStore();
                                                                                            ((TextColumnStore) cell.store).append(this.resultCache);
                                                                                        }
                                                                                    } else {
                                                                                        cell.store = ArrayConverters.toVectorFromLongs((DateStore) cell.store);
                                                                                        ((DateColumnCell) cell.store).append(this.resultCache);
                                                                                    }
                                                                                } else {
                                                                                    this.resultCache.numberValue = this.resultCache.integerValue;
                                                                                    ((DateColumnCell) cell.store).append(this.resultCache);
                                                                                }
                                                                            } else {
                                                                                ((TextColumnStore) cell.store).append(this.resultCache);
                                                                            }
                                                                        } else {
                                                                            ((ValueColumnStore) cell.store).append(this.resultCache);
                                                                        }
                                                                    } else {
                                                                        ((DateStore) cell.store).append(this.resultCache);
                                                                    }
                                                                } else {
                                                                    ((DateColumnCell) cell.store).append(this.resultCache);
                                                                }
                                                            } else {
                                                                ((TextColumnStore) cell.store).append((String) null);
                                                            }
                                                        } else {
                                                            ((ValueColumnStore) cell.store).append(null);
                                                        }
                                                    } else {
                                                        ((DateStore) cell.store).append(null);
                                                    }
                                                } else {
                                                    ((DateColumnCell) cell.store).append((NumberClassifier) null);
                                                }
                                            } else {
                                                cell.store = new TextColumnStore(this.count, null, this.resultCache);
                                            }
                                        } else {
                                            cell.store = new ValueColumnStore(this.count, null, this.resultCache);
                                        }
                                    } else {
                                        cell.store = new DateStore(this.count, null, this.resultCache);
                                    }
                                } else {
                                    cell.store = new DateColumnCell(this.count, null, this.resultCache);
                                }
                            }
                        }
                    }

                    ++this.count;
                }
            }
        }
    }

    /**
     * Names the columns of a text without header rows: one column per name, and no row is read as a header.
     */
    public void setFieldNames(List<String> names) {
        this.items.clear();
        for (String name : names) {
            Cell2 cell = new Cell2(this);
            cell.name = name;
            this.items.add(cell);
        }
        this.headerRows = 0;
    }

    public void setSkipEmptyRows(boolean skipEmptyRows) {
        this.skipEmptyRowsDefault = skipEmptyRows;
    }

    protected DebugFlags2 createParser(FormatSettings settings) {
        return DebugFlags2.create(settings);
    }
}
