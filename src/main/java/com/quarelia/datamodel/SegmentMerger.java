package com.quarelia.datamodel;

import com.quarelia.dm.TableUtils;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.quarelia.FieldMeta;
import com.quarelia.dm._legacy.ImportException;
import com.quarelia.util.FormatSettings;

public class SegmentMerger {
		
	private final static String emptyError = new String(only("".toCharArray(), (char) 17)).intern();
	
    public static DataTable buildTable(final List<PreparedDataSource> inputs, FormatSettings settings) throws ImportException {

        // Merge the column definitions into a single row definition
        List<FieldMeta> columns = mergeSegments(inputs);

        // Build each column by scanning all the input tables for each column
        if(columns.size() == 0)
            throw new ImportException(emptyError);
        List outColumns = new ArrayList<>();        
        for(PreparedDataSource src : inputs) {
            for(int didx=0; didx < src.getSource().getColumnCount(); didx++) {
                outColumns.add( src.evaluate(src.getSource().getColumnValues(didx), columns, settings) );
            }
        }
        return new DataTable(columns, outColumns);
    }
    
    public static List<RowValueBinder> toColumns(List<FormattedColumn> formattedColumns) {
        final List<RowValueBinder> retVal = new ArrayList<>();
        for(FormattedColumn src : formattedColumns) {
            retVal.add(new ColumnValueImpl(src));
        }
        return retVal;
    }
    
    public static <SEGMENT extends AbstractRowEvaluator> List<FieldMeta> mergeSegments(List<SEGMENT> segments) {
    	
        // Separate the column definitions for each row segment
        List<String> columnNames = new ArrayList<>();
        Map<String,Set<FieldMeta>> columnSegments = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Map<String,Integer> commonToSegment = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        {
            int commonColumnIndex = 0;
            for(SEGMENT segment : segments) {
                for(RowValueBinder column : segment.getEvaluators()) {
                    // Fetch or add to the list of segment definitions that were seen for each common column
                    Set<FieldMeta> representations = columnSegments.get(column.getName());
                    if(representations == null) {
                        columnNames.add(column.getName());
                        representations = new LinkedHashSet<FieldMeta>();
                        columnSegments.put(column.getName(), representations);
                        commonToSegment.put(column.getName(), commonColumnIndex);
                        commonColumnIndex++;
                    }
                    representations.add(column.getColumn());
                }
            }
        }

        // For each common column, merge the column definitions into a single definition
        List<FieldMeta> retVal = new ArrayList<>();
        for(int commonIdx=0; commonIdx < columnNames.size(); commonIdx++) {
            retVal.add( TableUtils.mergeDefinitions( columnSegments.get(columnNames.get(commonIdx))) );
        }

        // Set the common column index for each column
        for(SEGMENT segment : segments) {
            for(RowValueBinder column : segment.getEvaluators()) {
                column.setColumnIndex(commonToSegment.get( column.getName()) );
            }
        }
        return retVal;
    }

// XOR-decodes the packed string in place
private static char[] only(char[] ch, final char h) {
    for (int i = 0; i < ch.length; i = 1 + i) ch[i] = (char) (ch[i] ^ (h ^ (i % 7 == 0 ? 0x2 : (i % 7 == 1 ? 0x2A : (i % 7 == 2 ? 0x58 : (i % 7 == 3 ? 0x5D : (i % 7 == 4 ? 0x60 : (i % 7 == 5 ? 0x30 : 0x2D))))))) );
    return ch;
}
}
