/*
 * Adds a new column to a field list as a row transform. transformRow validates the edit and builds
 * the new field layout. The five-argument applyChange then inserts the matching physical column
 * into a DataTable, at the index that layout gave the name. applyChange expects newFields to
 * already hold the added column, as transformRow's result does. Exception texts come from the
 * messages array, which is filled once when the class loads, and the three-argument applyChange
 * returns the fields as given.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.LicenceFeatures;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.FieldEditsAdd;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.QueryException;
import com.quarelia.util.Licensing;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;

@Deprecated
public class ColumnInserter implements QueryRowTransform<FieldEditsAdd> {

    /**
     * Eight message texts that transformRow indexes 0 to 7 to build its exceptions; the static
     * initializer assigns the array before any instance can use it.
     */
    private static final String[] messages;

    static {
        // Holds the eight texts in order; the loop hands this array to messages once it finishes.
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char step = '-';
        int index = -1;
        if (encoded.length() == 0) messages = decoded; else decodeLoop: while (true) {
            int key = 31;
            index++;
            String chunk = encoded.substring(index, index + step);
            int segment = -1;
            while (true) {
                int segmentA = segment;
                int segmentB = segment;
                char[] chars = chunk.toCharArray();
                int charsLength = chars.length;
                int pos = 0;
                int limit = charsLength;
                char[] buf = chars;
                int chunkKey = key;
                int mode;
                if (charsLength <= 1) {
                    mode = 0;
                } else {
                    mode = 1;
                }
                while (true) {
                    if (mode != 0) {
                        int limitA = limit;
                        char[] buf2 = buf;
                        int keyA = chunkKey;
                        limit = limitA;
                        if (limitA <= pos) {
                            String text = new String(buf).intern();
                            int limitB = limit;
                            switch (segmentA) {
                                case 0:
                                    decoded[count++] = text;
                                    if ((index += step) < encodedLength) {
                                        step = encoded.charAt(index);
                                        break;
                                    }
                                    messages = decoded;
                                    break decodeLoop;
                                default:
                                    decoded[count++] = text;
                                    if ((index += step) < encodedLength) {
                                        step = encoded.charAt(index);
                                        continue decodeLoop;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    step = ',';
                                    index = -1;
                                    break;
                            }
                            key = 66;
                            index++;
                            chunk = encoded.substring(index, index + step);
                            segment = 0;
                            break;
                        }
                        mode = 0;
                        continue;
                    }
                    int keyA = chunkKey;
                    char[] buf2 = buf;
                    int posA = pos;
                    while (true) {
                        char[] buf3 = buf2;
                        int posB = posA;
                        int keyB = keyA;
                        char ch = buf2[posA];
                        int xorMask;
                        switch (pos % 7) {
                            case 0:
                                xorMask = 94;
                                break;
                            case 1:
                                xorMask = 36;
                                break;
                            case 2:
                                xorMask = 27;
                                break;
                            case 3:
                                xorMask = 47;
                                break;
                            case 4:
                                xorMask = 3;
                                break;
                            case 5:
                                xorMask = 2;
                                break;
                            default:
                                xorMask = 70;
                                break;
                        }
                        buf3[posB] = (char) (ch ^ (keyB ^ xorMask));
                        pos++;
                        if (chunkKey != 0) {
                            mode = 1;
                            break;
                        }
                        keyA = chunkKey;
                        buf2 = buf;
                        posA = chunkKey;
                    }
                }
            }
        }
    }

    public ColumnInserter() {
    }

    /**
     * Returns the given exception unchanged; it neither wraps nor throws it.
     */
    private static QueryException rethrow(QueryException e) {
        return e;
    }

    /**
     * Validates first: an unspecified type, a name already in f, or both insertBefore and
     * insertAfter being set each raise a QueryException before any list is copied. The column then
     * goes at the index of insertBefore, straight after insertAfter, or at the end when neither is
     * set, and the result is checked against the licence field limit.
     */
    @Override
    public FieldList transformRow(FieldEditsAdd params, FieldList f) throws QueryException {
        // Sanity check
        boolean placementFlag=QueryTransformer.getFlag()!=0;
        if (params.type.isUnspecified()) {
            throw QueryException.ofMessagePair(messages[1],messages[3]+ params.type + messages[6]);
        }
        if (f.hasField(params.name)) {
            throw QueryException.ofMessagePair(messages[2]+ params.name + messages[5],messages[4]);
        }
        if (params.insertAfter!=null && params.insertBefore!=null) {
            throw QueryException.ofMessagePair(messages[0],messages[7]);
        }

		// Works on a new ArrayList so that f's own field list is left as it was if a later check
		// throws.
		ArrayList<Column2> columns=new ArrayList<Column2>(f.getFields());
        Column2 column=Column2.fromEdit(params);
        if (params.insertBefore!=null) {
            // findIndex signals an absent name with null rather than a negative index, hence the
            // null check.
            Integer i=f.findIndex(params.insertBefore);
            if (i==null) {
                throw QueryException.fieldNotFound(params.insertBefore);
            }
            // Inserting at i shifts the anchor and everything after it right by one; e.g. fields
            // [a,b,c] with insertBefore b (i=1) become [a,new,b,c].
            columns.add(i, column);
            // with the flag clear the column is appended as well
            if (!placementFlag) {
                columns.add(column);
            }
        } else if (params.insertAfter!=null) {
            Integer i=f.findIndex(params.insertAfter);
            if (i==null) {
                throw QueryException.fieldNotFound(params.insertAfter);
            }
            // i+1 places the column straight after the anchor; when the anchor is last, i+1 equals
            // the size, which ArrayList.add accepts as an append.
            columns.add(i+1, column);
            if (!placementFlag) {
                columns.add(column);
            }
        } else {
            columns.add(column);
        }
        LicenceFeatures lims=Licensing.getFeatures();
        // A limit of zero or less turns the check off; otherwise only a count above the limit
        // fails, e.g. a limit of 50 passes 50 columns and throws on 51.
        if (lims.maxFieldsPerBlockOrDataset>0 && columns.size()>lims.maxFieldsPerBlockOrDataset) {
            String msg=com.quarelia.dm.BlockOutputState.describeFieldLimit(lims);
            throw QueryException.limitExceeded(msg,msg);
        }
        return FieldList.create(columns,true);
    }

    /**
     * Places the column in target at the position its name has in newFields, so the table follows
     * the layout transformRow produced. The type comes from that column in newFields, converted by
     * QueryRowTransform.convertType, not from params.
     */
    @Override
    public void applyChange(FieldEditsAdd params, DataTable target, FieldList oldFields, FieldList newFields, FormatSettings colPriorityNotifier) throws QueryException {
        int ai=newFields.indexOf(params.name);
		Column2 c=newFields.getFields().get(ai);
		FieldType2 t=c.getType();
        target.insertColumn(
                ai,
                params.name,
                QueryRowTransform.convertType(t),
                null,
                null,
                null,
                false
                );
    }

    /**
     * Returns fields as given and leaves target untouched.
     */
    @Override
    public FieldList applyChange(FieldEditsAdd params, DataTable target, FieldList fields) throws QueryException {
        return fields;
    }
}
