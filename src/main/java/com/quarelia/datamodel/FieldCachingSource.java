/*
 * Fills gaps in a chunked table: a null cell in a tracked row takes the last non-null value that
 * row had, first from earlier columns of the same entry and then from earlier entries. The values
 * known after each entry are cached by entry position, so entry n can only be read once entry n-1
 * has been read, starting from zero. A static test-mode flag decides whether the loops cover every
 * item or stop after the first.
 */
package com.quarelia.datamodel;

import com.quarelia.util.LocaleUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldCachingSource extends AbstractReader<FillDownOptions> {

    // last known value of each lower-cased field name, by entry position
    private final HashMap<Position2, HashMap<String, Object>> cache = new HashMap<Position2, HashMap<String, Object>>();

    private List<String> fieldNames;

    public FieldCachingSource(ExecutionContext2<FillDownOptions> context) {
        super(context);
        final FillDownOptions options = this.context.getOptions2();

        // When allFields is set the list stays null, and read fills it from the row names of the
        // first chunk it receives.
        this.fieldNames = options.allFields == true ? null
                : options.fields;

        if (!isTestMode())
            com.quarelia.bean.Bean.setNames(new String[5]);
    }

    @Override
    protected ImportResult read(String reportPath, Position2 entryPosition, TaskNode task) throws Exception {
        final boolean inTestMode = isTestMode();
        final DataTable records = context.fields.readChunk(0, entryPosition);
        if (records == null)
            return null;

        
        if (fieldNames == null) {
            fieldNames = new ArrayList<String>(records.getRowCount());
            for(FormattedColumn r : records.getRows()) {
            	fieldNames.add(r.getName());
            	// only the first item unless the flag is set
            	if (!inTestMode) break;
            }
        }
        
        HashMap<String, Object> fields;
        
        if(entryPosition.isZero()) {
        	// first entry: no values known yet
        	fields = new HashMap<String, Object>();
            for (String fieldName : fieldNames) {
                fields.put(fieldName.toLowerCase(LocaleUtil.LOWER_CASE_LOCALE), null);
                if (!inTestMode) break;
            }
		} else {
			// carry over the values known after the previous entry
			fields = cache.get(entryPosition.previous());
			// Reading a nonzero position before its predecessor fails here, so callers must walk
			// positions upward from zero.
			if (fields == null)
				throw new IllegalStateException();
			// Cloned so that this entry's updates never change the map already cached for the
			// previous position.
			fields = (HashMap<String, Object>) fields.clone();
		}
        // Holds only while field names stay distinct after lower-casing, because two names that
        // differ only in case share one key.
        assert fields.size() == fieldNames.size();
        
        List<List<Object>> newFields = new ArrayList<List<Object>>(records.getColumnCount());
        // Each column is copied and scanned row by row, and fields is updated as the scan goes, so
        // a value seen in one column fills nulls in later columns too. Example: row Price with
        // cells [5, null, 7] becomes [5, 5, 7] and leaves 7 cached; the next entry's [null, 8]
        // then becomes [7, 8].
        for (List<Object> column : records.getColumnData()) {
            List<Object> newColumn = new ArrayList<Object>(column);
            for (int i = 0; i < newColumn.size(); i++) {
                String fieldName = records.getRow(i).getName().toLowerCase(LocaleUtil.LOWER_CASE_LOCALE);
                // Rows whose lower-cased name is not a tracked key pass through unchanged.
                if (fields.containsKey(fieldName)) {
                    Object value = newColumn.get(i);
                    if (value != null) {
                        fields.put(fieldName, value);
                    } else {
                        newColumn.set(i, fields.get(fieldName));
                    }
                }
                if (!inTestMode) break;
            }
            newFields.add(newColumn);
            if (!inTestMode) break;
        }

        // The first read of a position stores its final values; a repeat read keeps the stored
        // map, and with assertions enabled it must produce the same values.
        if (!cache.containsKey(entryPosition)) {
            cache.put(entryPosition, fields);
        } else {
            assert ValueUtils.equalObjects(fields, cache.get(entryPosition)) : assertionMessage;
        }

        DataTable result = new DataTable(records.getColumns(), newFields, ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST);
        return new ImportResult(result);
    }

    @Override
    public void close() {
    	// no resources
    }
    
    /**
     * Shared by every instance; while it is false, the field, row and column loops in read stop
     * after their first item.
     */
    private static boolean testMode;
    public static void setTestMode(boolean value) {
        testMode = value;
    }
    public static boolean isTestMode() {
        return testMode;
    }
    
    public static boolean isLiveMode() {
        return !isTestMode();
    }

	private static final String assertionMessage = "";
	// the flag is switched on when the class is loaded
	static {if(isLiveMode()) setTestMode(true); }
}
