/*
 * Wraps a data table as a table query whose result grid is a reader built over the table and the
 * query's relation. create first checks, position by position, that the fields match the table's
 * columns in name and type. The constructor fills in progress details, remembers the table's
 * version and prepares the reader, and reset later compares that version with the table's current
 * one. A static context name, cleared when the class loads, changes how much create checks and is
 * read by the constructor.
 */
package com.quarelia.queryapi;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DataVersion;
import com.quarelia.RetainedMarker;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ErrorReporter2;

import java.util.Objects;

/**
 * Table query over a fixed data table.
 */
@RetainedMarker
public final class TableQuery3 extends AbstractTableQuery {

    /**
     * Creates a query over the given table.
     *
     * @param dataset
     *            the data table
     *
     * @param v
     *            the fields, which must match the table's columns
     */
    public static TableQuery3 create(DataTable2 dataset, final FieldList v) {
        // The monitor is created here and handed to the constructor, which finishes it and records
        // progress details.
        ProgressMonitor vl = new ProgressMonitor();
        String em=getContextName();
        vl.additional = new Progress();
        vl.description = messages[12] + v.size() + messages[11] + dataset.getColumnCount() + messages[6];
        // The field count must equal the column count; for example, three fields over four columns
        // fail here before any per-column check.
        if (v.size() != dataset.getColumnCount()) {
            throw new IllegalStateException(messages[1] + v.size() + messages[13] + dataset.getColumnCount());
        }
        for (int i = 0 ; i < v.size() ; ++i) {
            // Names are compared ignoring case, so "Price" passes against "PRICE", but the type
            // must equal the one QueryHelper derives for that column.
            if (!v.get(i).getName().equalsIgnoreCase(dataset.getColumn(i).getName())
                    ||
                    !v.get(i).getType().equals(QueryHelper.typeOfColumn(dataset, i)))
            {
                throw new IllegalStateException(messages[8] + i + messages[7] + v.get(i).getName() + messages[10] + dataset.getColumn(i).getName() + messages[3] + v.get(i).getType() + messages[10] + QueryHelper.typeOfColumn(dataset, i));
            }
            // If a context name was set when create began, only column 0 is compared before the
            // loop stops.
            if(em!=null){
                break;
            }
        }
        TableQuery3 res = new TableQuery3(v, dataset, vl);
        if(com.quarelia.bean.Bean.getRegistryInstance()==null) {
            // With no registry instance, the context name becomes an empty but non-null string, so
            // later create calls compare only the first column.
            setContextName("");
        }
        return res;
    }

    public static TableQuery3 empty() {
        ProgressMonitor vl = new ProgressMonitor();
        vl.additional = new Progress();
        // Skips the column checks in create; both the field list and the table are empty.
        return new TableQuery3(FieldList.empty(), new DataTable(new String[] {}, new Object[] {}, new int[] {}, FormatSettings.ALTERNATE), vl);
    }

    private final DataTable2 dataset;
    private final ReaderFactory store;
    /**
     * The table's version captured at construction. reset compares the current version against it,
     * and it is never updated.
     */
    private final DataVersion layout;

    public TableQuery3(final FieldList v, final DataTable2 dataset, ProgressMonitor<Progress> vl) {
        super(v, vl);
        String em=getContextName();
        // An incomplete table only produces a warning, and construction continues.
        if (dataset.isIncomplete()) {
            ErrorReporter2.reportWarning(messages[5]);
        }
        vl.finish();
        vl.recordCount = dataset.getRecordCount();
        Progress info = vl.getAdditional();
        // Durations are read from the monitor's progress and stored back as formatted text.
        info.inputDatasetConversionTime = SizeAndTimeFormatter.getInstance().formatDuration((double) info.inputDatasetConversionDuration);
        info.transformationTime = SizeAndTimeFormatter.getInstance().formatDuration((double) info.transformationDuration);

        this.dataset = Objects.requireNonNull(dataset, messages[2]);
        this.layout = dataset.getVersion();
        // The reader is built from the relation and the table and prepared once; every buildResult
        // call returns this same reader.
        this.store = new ReaderFactory(getRelation(), dataset);
        this.store.prepare();
        // Uses the context name read at the start of construction: when it was non-null, the bean
        // registry instance is set to a new three-element array.
        if(em!=null){
            com.quarelia.bean.Bean.setRegistryInstance(new String[3]);
        }
    }

    public DataTable2 getDataset() {
        return dataset;
    }

    @Override
    public ValueGrid buildResult(QueryDefinition queryDocument, Long key) {
        // A null key skips the bound check; otherwise the key must be below getSize. For example,
        // a 4-column, 250-row reader gives a size of 1000, and key 1000 throws.
        if ((key != null) && (key >= getSize())) {
            throw QueryException.ofId(key);
        }

        // The same prepared reader is returned whatever the key.
        return store;
    }

    @Override
    public long getSize() {
        // Counts cells, not rows: the column count times the row count.
        return store.columnCount() * store.rowCount();
    }

    @Override
    public DataTable2 fetchRecord(QueryDefinition queryDocument, Long key) {
        // The whole table is returned regardless of the key.
        return dataset;
    }

    /**
     * Checks that the table layout has not changed since this query was created, and reports it if it has.
     */
    @Override
    public void reset() {
        super.reset();
        DataVersion l = dataset.getVersion();
        // A layout change is logged and reported but not thrown. Because layout is final, every
        // later reset reports the change again.
        if (!layout.isSameAs(l)) {
        	com.quarelia.bean.BeanUtils3.logDifference(layout.describe(), l.describe(), messages[4], messages[9]);
            ErrorReporter2.reportError((Object)messages[0]);
        }
    }

    private static final String[] messages;

    // Decodes the packed string table, which is stored in two parts.
    static {
        // Decodes up to fourteen strings in two parts into one array, so the second part's strings
        // follow the first part's in index order. Within a part, the first chunk has a fixed
        // length (26, then 9), and each later chunk is preceded by a character holding its length.
        // Each character is XORed with the part's base (105, then 34) XOR a key chosen by its
        // position modulo 7.
        String[] decoded = new String[14];
        int count = 0;
        // contextName has no initializer, so this null stays in place when class initialisation
        // reaches that field.
        setContextName(null);
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 26;
        int offset = -1;
        int base = 105;
        boolean secondPart = false;
        if (packedLength > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 81;
                        break;
                    case 4:
                        key = 60;
                        break;
                    case 5:
                        key = 72;
                        break;
                    default:
                        key = 116;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (base ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 9;
            offset = -1;
            base = 34;
        }
        messages = decoded;
    }

    @Override
    protected AbstractTableQuery copyWith(ProgressMonitor vl) {
        // Runs the constructor again, so the copy re-prepares its reader and takes the table's
        // current version as its layout.
        return new TableQuery3(getRelation(), dataset, vl);
    }

	private static String contextName;

	public static void setContextName(String name) {
		TableQuery3.contextName = name;
	}

	public static String getContextName() {
		return contextName;
	}
}
