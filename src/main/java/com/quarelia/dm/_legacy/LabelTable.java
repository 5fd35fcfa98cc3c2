/*
 * Holds a table of LabelField entries and three counters. The table is filled either by apply from
 * a DataTable2 or by reading entries from a RangeReader. apply collects the distinct column names
 * and the non-null values of the string columns. indexOfLabel maps a value to its position, and
 * getLabelNames lists the label texts. The texts used by toString and by the lookup error come
 * from STRINGS, which the static block builds once.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.ArrayFormat;
import com.quarelia.util.TypeTokens;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class LabelTable extends ElementTypeRegistry {
    /**
     * Entry count: _read_labels reads this many entries, indexOfLabel scans this many, and apply
     * sets it to labels.length.
     */
    public int lengthOf_labels;
    public int totalUsed;
    public int spaceSaved;
    public LabelField labels[];

    /**
     * Three slots: toString uses indices 0 and 1, and indexOfLabel uses index 2.
     */
    private static final String[] STRINGS;

    // decodes the obfuscated message texts
    static {
        // Packed layout: the first segment is 2 characters long. After each segment, one character
        // gives the length of the next segment, and offset++ steps past that length character.
        String packed = "";
        String[] decoded = new String[3];
        int count = 0;
        int segmentLength = 2;
        int offset = -1;
        // The guard is needed because an empty packed string would make substring throw.
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 67;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 62;
                        break;
                    case 4:
                        key = 61;
                        break;
                    case 5:
                        key = 43;
                        break;
                    default:
                        key = 109;
                        break;
                }
                // The mask is 54 ^ key, with the key chosen by position modulo 7. At i = 0 the key
                // is 28, so the mask is 42.
                chars[i] = (char) (chars[i] ^ (54 ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            // Stops when the offset passes the end. Otherwise the character at the offset gives
            // the next segment's length.
            if ((offset += segmentLength) >= packed.length()) {
                break;
            }
            segmentLength = packed.charAt(offset);
        }
        STRINGS = decoded;
    }

    public LabelTable(){
    }

    public LabelTable(DataTable2 dataTable) {
        super(dataTable);
    }
    
    @Override
    public String toString() {
        
        final int lengthOf_labels2 = lengthOf_labels;
        final int totalUsed2 = totalUsed;
        final int spaceSaved2 = spaceSaved;
        final String labels2 = ArrayFormat.describe(labels);
        
        // The three counts are joined with empty strings and no separator, so counts of 3, 3 and 0
        // print as 330.
        return STRINGS[1] + lengthOf_labels2 + "" + totalUsed2 + "" + spaceSaved2 + STRINGS[0] + labels2;
    }
    

    /**
     * return all labels in a string array 
     */
    public String[] getLabelNames() {
        // labels must already be set, for example by apply, or the length check throws
        // NullPointerException.
        String labelNames[] = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            labelNames [i] = labels[i].label;
        }
        
        return labelNames;
    }
    
    
    public Object _read_labels(RangeReader reader) throws IOException {
        // lengthOf_labels must be set before reading, because it fixes both the array size and the
        // number of entries read.
        LabelField labelsRead[] = new LabelField[lengthOf_labels];
        for (int i = 0; i < lengthOf_labels; i++) {            
            LabelField item = new LabelField();
            item.readFrom(reader);
            
            // Reading into the same item again replaces its contents, so a blank entry uses up no
            // slot.
            while ( item.label.equals("")) { // skip blank labels
                item.readFrom(reader);
            }
            
            // When bit 2 of the entry's type is set, one extra LabelField is read and thrown away
            // only to move the reader forward.
            if ((item.str.type & 2) == 2) {
                new LabelField().readFrom(reader);
            }
            labelsRead[i] = item;
        }
        
        // The array is returned to the caller and is not stored in the labels field.
        return labelsRead;
    }
    
    /**
     * Creates a label table based on a datatable. Based on the column names and all strings of the string columns of the datatable.
     * @param table2
     */
    @Override
    public void apply(DataTable2 table2) {        
        // 1. extract all the possible labels in the input table;
        final Set<String> labels_in_table = new HashSet<String>();
        // The HashSet removes duplicates, so a column name that is also a cell value gives a
        // single label.
        for ( int i=0; i<table2.getColumnCount(); i++) {
            labels_in_table.add(table2.getColumnName(i));
            if ( table2.getColumnType(i) == TypeTokens.STRING_TYPE) { // all values in this column should be added  to the set
                for ( int j=0; j<table2.getRowCount(); j++) {
                    String val = table2.getStringValue(i,j);
                    if (val!= null) {
                        labels_in_table.add(val);
                    }
                }
            }
        }
        // remove nulls for labels
        boolean nullChecker = labels_in_table.contains(null);
        // The only way a null can get into the set is as a column name, because null cell values
        // are skipped.
        labels = new LabelField[nullChecker ? labels_in_table.size()-1 : labels_in_table.size()];        
        
        int ix = 0;
        // HashSet iteration order decides each label's position, so positions do not follow column
        // order.
        for (String label : labels_in_table) {
            if (label!=null) {
                LabelField entry = new LabelField(label);
                labels[ix++] = entry;
            }
        }        

        // A freshly built table reports every entry as used and no space saved.
        lengthOf_labels = labels.length;
        totalUsed = labels.length;
        spaceSaved = 0;
    }
    

    public int indexOfLabel(String value) {        
        for (int k = 0; k < lengthOf_labels; k++ ) {
            LabelField label = labels[k];
            // The match is made on the entry's source field, not on its label field.
            if (label.source.equals(value)) {
                // For example, a value held by labels[0] returns 1.
                return k+1; // indices are 1-based
            }
        }
        // A value with no matching entry throws a RuntimeException that carries the value in its
        // message.
        throw new RuntimeException(STRINGS[2] + value);
    }
   


    
}
