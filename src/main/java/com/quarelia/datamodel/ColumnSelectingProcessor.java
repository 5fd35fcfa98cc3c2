package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.MessageException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This processor receives rows, extracts a (possibly reordered) subset of
 * columns from each row and passes the rows on to a field mapping.
 */
public class ColumnSelectingProcessor extends AbstractRecordProcessor
{
    /**
     * Construct a ColumnSelectingProcessor.
     * 
     * @param warnOnEmpty
     *            True if an error message should be shown if source data is
     *            missing.
     * @param columns
     *            The columns to use.
     * @param listener
     *            Listener that receives the output columns.
     * @param fields
     *            The field mapping that receives each row.
     */
    public ColumnSelectingProcessor(final boolean warnOnEmpty,
            final List<String> columns,
            final Output2 listener, final ColumnLoader fields)
    {
        this.warnOnEmpty = warnOnEmpty;
        this.columnNames = columns;
        this.listener = listener;
        this.dataSink = fields;
        
        if (Bean.getRegistryInstance() == null)
        {
            setStringTable(new String[1]);
        }
    }
    
    private boolean warnOnEmpty;
    private List<String> columnNames;
    private final Output2 listener;
    private final ColumnLoader dataSink;
    
    private int[] columnIndexes;
    
    private List previousRows = null;
    
    @Override
    protected void onRecordsSet(List<FieldMeta> fields) throws Exception
    {
        fields = RecordIdBlock.dropLastColumnDef(fields);
        
        this.columnIndexes = resolveColumnIndexes(fields, this.columnNames);
        this.listener.setRecords(this.dataSink.getColumns());
    }
    
    private static int[] resolveColumnIndexes(final List<FieldMeta> fields,
            final List<String> selectedColumnNames) throws MessageException
    {
        final int[] result;
        if (selectedColumnNames == null)
        {
            // Use all columns:
            result = new int[fields.size()];
            for (int i = 0; i < fields.size(); i++)
                result[i] = i;
        }
        else
        {
            // Use selected columns, in order:
            result = new int[selectedColumnNames.size()];
            
            // Map input column names to indexes:
            final Map<String, Integer> inputNameToIndex = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < fields.size(); i++)
                inputNameToIndex.put( fields.get(i).name, i);
            
            // For each selected column name, get corresponding index:
            for (int i = 0; i < selectedColumnNames.size(); i++)
            {
                final String columnName = selectedColumnNames.get(i);
                final Integer index = inputNameToIndex.get(columnName);
                if (index == null)
                	throw new MessageException(messages[1] + columnName + messages[0]);
                
                result[i] = index;
            }
        }

        return result;
    }
    
    /** Passes each row on to the field mapping, flagging whether the selected
     * columns are equal to those of the previous row. */
    @Override
    protected void doWrite(final List businessFields) throws Exception
    {
        final List incomingEachRow = RecordIdBlock.dropLastElement(businessFields);
        final List selectedEachCol = selectColumns(incomingEachRow);

        final boolean erase = ValueUtils.equalObjects(previousRows, selectedEachCol);
        
        try         {
            this.dataSink.load(incomingEachRow, erase, this.listener);
            previousRows = selectedEachCol;
        } catch (final Exception e)
        {
            throw e;
        }
    }

    /**
     * @param eachRow
     *            Each row from block.
     * @return List of selected columns.
     */
    private List selectColumns(final List eachRow)
    {
        // Initialise accumulator:
        final List row = new ArrayList(this.columnIndexes.length);
        
        boolean allColumnsEffectivelyEmpty = true;

        // For each selected column:
        for (final int rowIndex : this.columnIndexes)
        {
            // Copy cell from row to selected output row:
            final Object cell = eachRow.get(rowIndex);
            if (cell != null)
                allColumnsEffectivelyEmpty = false;
            row.add((cell instanceof String) ? ((String)cell).toUpperCase(Locales.getLocale()) : cell);
        }
        
        if (this.warnOnEmpty && allColumnsEffectivelyEmpty)
            MessageDialogs.showNotice(messages[3], messages[2]);
        
        return row;
    }
    
    @Override
    public void doClose() throws Exception
    {
        // No action.
    }

    @Override
    public void onStop()
    {
        // No action.
    }
    
    private static String[] stringTable;

    private static final String[] messages;

    public static void setStringTable(String[] stringTable) {
        ColumnSelectingProcessor.stringTable = stringTable;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    // Decodes the message strings, first from one encoded text, then from a second one.
    static {
        String[] strings = new String[4];
        setStringTable(new String[4]);
        int stringTableName = 0;
        String stringTableString = "";
        int stringTableNameEnd = stringTableString.length();
        char k = '$';
        int i = -1;
        int stringTableOffset = 24;
        if (stringTableString.length() > 0) while (true) {
            i++;
            char[] stringTableChars = stringTableString.substring(i, i + k).toCharArray();
            int j = 0;
            do {
                stringTableChars[j] = (char) (stringTableChars[j] ^ (stringTableOffset ^ (j % 7 == 0 ? 17 : j % 7 == 1 ? 101 : j % 7 == 2 ? 86 : j % 7 == 3 ? 21 :
                        j % 7 == 4 ? 64 : j % 7 == 5 ? 70 : 48)));
                j++;
            } while (j < stringTableChars.length);
            strings[stringTableName++] = new String(stringTableChars).intern();
            if ((i += k) < stringTableNameEnd) {
                k = stringTableString.charAt(i);
                continue;
            }
            if (stringTableOffset != 24) {
                break;
            }
            stringTableString = "";
            stringTableNameEnd = stringTableString.length();
            k = '>';
            i = -1;
            stringTableOffset = 57;
        }
        messages = strings;
    }
}
