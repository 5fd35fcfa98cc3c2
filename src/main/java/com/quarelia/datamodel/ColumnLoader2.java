/*
 * Reads tables embedded as text in one column of a cursor's records. For each record whose value
 * in that column is not blank, the text is parsed by a reader from the file options, and its pages
 * are handed out one at a time by grid position, moving on to the next record once a file yields
 * no more. With metadata normalisation on, the record's other values are appended to each row of a
 * page and their fields to its schema. Callers call advance and then read getPage, which is null
 * once the cursor runs out; saveState and restoreState keep the cursor and the position together.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.Charsets;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessException;
import com.quarelia.util.TextUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

class ColumnLoader2
{    
    private final RecordCursor2 reader;
    private final FileReaderOptions factory;
    private final String columnName;
    private final Grid xTopology;
    private final FormatSettings progress;
    private final boolean normalizeMetadata;

    ColumnLoader2(RecordCursor2 r,String columnName, FileReaderOptions factory,Grid s,FormatSettings progress, boolean normalizeMetadata)
    {
        this.reader = Objects.requireNonNull(r);
        this.factory = Objects.requireNonNull(factory);
        this.columnName = columnName;
        this.xTopology = Objects.requireNonNull(s);
        this.progress = Objects.requireNonNull(progress);
        this.normalizeMetadata = normalizeMetadata;
        
        // An index of -1 means the column is not looked up yet; a null position means no embedded
        // file is open, so the first advance starts from the cursor's next record.
        colIndex = -1;
        position = null;
        outputSchemaOverride = null;
    }

    private int colIndex;
    private Position2 position;
    private DataLoaderBase columnStream; 
    private List<FieldMeta> outputSchemaOverride;
    
    final void advance() throws Exception
    {
        // With no file open, records are skipped until one has a non-blank value, which is opened
        // at the grid's origin; the outer loop ends after one pass because the inner loop only
        // exits with a value.
        if (position == null)
        {
            List<String> rec = null;
            String str = null;
            while (str == null)
            {
                // Find the next record with a non-blank column value
                do
                {
                    reader.advance();
                    rec = reader.getValues();
                    
                    if (rec == null) {
                        // The cursor is used up, so there is no page to give.
                        page = null;
                        return;
                    }
                    
                } while (null == (str = nonBlankName(rec)));
    
                position = Position2.atOrigin(xTopology);
                open(str);
            }
        }
        else {
            position = position.next();
        }

        
        // A file that yields nothing at this position is finished: the loop tries the next
        // records, each from the origin, skipping blank ones, until one gives a page; when records
        // run out, page stays null.
        page = columnStream.read(position);
        // While no block is read, move on to the next record
        while (page == null)
        {
            reader.advance();
            List<String> rec = reader.getValues();
            
            if (rec == null) {
                return;
            }
            
            String str = nonBlankName(rec);
            if (str != null)
            {
                position = Position2.atOrigin(xTopology);
                open(str);
                page = columnStream.read(position);
            }
        }
        
        if (normalizeMetadata) {
            dropCurrentColumn();
        }
    }

    /**
     * Appends the record's values other than the embedded one to every row of the page: for a
     * record [a, TEXT, c] with the column at index 1, a page row [x, y] becomes [x, y, a, c].
     */
    private void dropCurrentColumn() {
        assert normalizeMetadata;
        List<String> rec = reader.getValues();
        List<String> row = new ArrayList<>(rec.size() - 1);
        for (int i=0; i<rec.size(); ++i) {
            if (i != colIndex) {
                row.add(rec.get(i));
            }
        }
        List colData = page.getColumnData();
        colData.forEach((Consumer<List>) col -> col.addAll(row));
        page = new DataTable(outputSchema(),colData);
    }
    
    /**
     * The page's own fields, or with normalisation those fields followed by the cursor's fields
     * other than the embedded column, in record order to match the appended values; the list is
     * built from the first page and reused for every later one.
     */
    private List<FieldMeta> outputSchema() {
        assert page != null;
        
        if (!this.normalizeMetadata) {
            return page.getColumns();
        }
        if (outputSchemaOverride == null) {
            outputSchemaOverride = new ArrayList<>(page.getColumns());
            reader.getChildren().stream()
                .filter(rowSch -> !rowSch.getName().equalsIgnoreCase(columnName))
                .forEach(outputSchemaOverride::add);
                
        }
        return Objects.requireNonNull(outputSchemaOverride);
    }

    /**
     * The position goes into the state alongside the cursor's own, so restoreState can return to
     * the same page.
     */
    private void saveState(ValueNode st)
    {
        st.prev = position;
        reader.saveState(st);
    }
    
    final void restoreState(ValueNode st)
    throws Exception
    {
        // The reader of the record is reopened and read forward from the origin up to the saved
        // position; with no record, the open reader is closed and dropped, leaving page null.
        reader.restoreState(st);
        position = st.prev;
        List<String> rec = reader.getValues();
        if (rec != null)
        {
            String str = rec.get(findColumnIndex());
            open(str);
            page = seek(columnStream, position);
        }
        else
        {
            page = null;
            if (columnStream!=null) {
                columnStream.close();
            }
            columnStream = null;
        }
    }
    
    private DataTable page;
    final DataTable getPage() {
        return page;
    }
    
    final void close() {
        try {
            // The cursor is reset first; the open reader is closed even if the reset throws.
            reader.reset();
        }
        finally{
            if (columnStream!=null) {
                columnStream.close();
            }
        }
    }
    
    private void open(final String s) throws ProcessException, IOException {
        // Close the previous reader
        if (columnStream != null) {
            columnStream.close();
        }
        String source = null;
        FieldMeta nodem = reader.getChildren().get(findColumnIndex());
        // The text is parsed from its UTF-8 bytes, with the source of the column's extended
        // metadata where the field has one.
        if (nodem != null && nodem.extendedMeta != null) {
            source = nodem.extendedMeta.source;
        }
        columnStream = factory.createReader()
                      .createReader(factory, new InMemoryDataSource(s.getBytes(Charsets.UTF8Alias), source)
                        ,progress);
    }
    
    private String nonBlankName(List<String> rec) throws ProcessException {
        String str = rec.get(findColumnIndex());
        // A blank value marks a record with no embedded file, which callers skip.
        if (TextUtils.isBlank(str)) {
            return null;
        }
        else {
            return str;
        }
    }

    private DataTable seek(DataLoaderBase r,Position2 target) throws Exception {
        Position2 start = Position2.atOrigin(target.grid);
        Position2 current = start;
        // Every position from the origin to the target is read in turn, failing with the third
        // message if a page before the target is missing; the page at the target itself may be
        // null.
        while (!current.equals(target)) {
            DataTable ds = r.read(current);
            if (ds == null) {
                throw new IllegalStateException(strings[2]);
            }
            current = current.next();
        }
        return r.read(current);
    }
    
    private int findColumnIndex() throws ProcessException {
        // The column is found once, by name in any case, and its index cached; the first matching
        // field is taken, and a field not of string type, or no match at all, fails with a message
        // naming the column.
        if (colIndex >= 0) {
            return colIndex;
        }
        
        List<FieldMeta> rec = reader.getChildren();
        for (int i=0; i<rec.size(); ++i) {
            FieldMeta nodeN = rec.get(i);
            if (nodeN.getName().equalsIgnoreCase(columnName)) {
                if (!nodeN.getConnection().equals(DataType2.STRING)) {
                    throw new ProcessException(Messages.format(strings[1], new Object[]{columnName}));
                }
                colIndex = i;
                break;
            }
        }
        if (colIndex < 0) {
            throw new ProcessException(Messages.format(strings[0], new Object[]{columnName}));
        }
        return colIndex;
    }
    
    /**
     * The three messages used above: the column not found, the column not of string type, and a
     * page missing while seeking.
     */
    private static final String[] strings;

    static {
        // Decode the string table
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = ' ';
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 56;
                        break;
                    case 4:
                        key = 77;
                        break;
                    case 5:
                        key = 30;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (18 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
