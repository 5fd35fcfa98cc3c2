/*
 * Pairs a polymorphic SequenceOptions, one of the number or date classes listed on the property,
 * with a field name. New instances take their field name from a constant computed once in the
 * static initializer. Both contentEquals overloads require the two sequence options to have the
 * same runtime class before comparing contents, and hashCode combines the same two fields. Copies
 * get their own SequenceOptions from deepCopy and share the name. Here the copy helper is
 * copyValues, which chains to the superclass's copyValues.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "DataManagerApi", value = "ValueSequenceOptions" )

public class ValueSequenceOptions extends BlockOptions {

    @ColumnSpec(label = "Sequence type")
    @RestFieldOptions({NumberSequenceOptions.class, DateSequenceOptions.class})
    public SequenceOptions sequenceOptions;

    @ColumnSpec(label = "Field name")
    public String fieldName;

    /**
     * This is computed once at class initialization and assigned to fieldName by every instance
     * made with the no-argument constructor.
     */
    private static final String defaultFieldName;

    static {
        // Each character of the array is transformed in place, then the whole buffer is turned
        // into an interned String. An array with no characters skips the loop.
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seed = 74;
        int state;
        if (charCount <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        if (chars.length == 0) defaultFieldName = new String(buffer).intern(); else while (true) {
            if (state == 0) {
                int seedCopy = seed;
                char[] target = buffer;
                int targetPos = pos;
                while (true) {
                    char[] out = target;
                    int outPos = targetPos;
                    int key = seedCopy;
                    char current = target[targetPos];
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 15;
                            break;
                        case 1:
                            mask = 13;
                            break;
                        case 2:
                            mask = 51;
                            break;
                        case 3:
                            mask = 53;
                            break;
                        case 4:
                            mask = 89;
                            break;
                        case 5:
                            mask = 96;
                            break;
                        default:
                            mask = 124;
                            break;
                    }
                    // The character is XORed with the seed (74) and a mask picked by its position
                    // modulo 7.
                    out[outPos] = (char) (current ^ (key ^ mask));
                    pos++;
                    if (seed != 0) {
                        break;
                    }
                    seedCopy = seed;
                    target = buffer;
                    targetPos = seed;
                }
                state = 1;
                continue;
            }
            int limitCopy = limit;
            char[] bufferRef = buffer;
            int seedRef = seed;
            limit = limitCopy;
            // When pos reaches the array length, every character has been processed and the result
            // is stored.
            if (limitCopy <= pos) {
                String value = new String(buffer).intern();
                int limitRef = limit;
                defaultFieldName = value;
                break;
            }
            state = 0;
        }
    }

    public ValueSequenceOptions() {
        // All default instances share the same interned name, and sequenceOptions stays null until
        // set. The comparisons and hashCode handle a null value on either side.
        this.fieldName = defaultFieldName;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
        if (!super.contentEquals(obj, filterForNested)) {
            return false;
        }
        ValueSequenceOptions other = (ValueSequenceOptions) obj;
        // Different sequence kinds are unequal outright, so the nested comparison only ever sees
        // two objects of one class.
        if (sequenceOptions != other.sequenceOptions && (sequenceOptions == null || other.sequenceOptions == null
                || sequenceOptions.getClass() != other.sequenceOptions.getClass()
                || !BeanUtils3.nestedEquals(sequenceOptions, other.sequenceOptions, filterForNested))) {
            return false;
        }
        if (fieldName != other.fieldName
                && (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        ValueSequenceOptions other = (ValueSequenceOptions) obj;
        if (sequenceOptions != other.sequenceOptions && (sequenceOptions == null || other.sequenceOptions == null
                || sequenceOptions.getClass() != other.sequenceOptions.getClass()
                || !sequenceOptions.contentEquals((Bean) other.sequenceOptions))) {
            return false;
        }
        if (fieldName != other.fieldName
                && (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The sequence kind is not hashed separately, so the result depends on
        // sequenceOptions.hashCode. A null value adds 0.
        return (super.hashCode() * 31 + (sequenceOptions == null ? 0 : sequenceOptions.hashCode())) * 31
                + (fieldName == null ? 0 : fieldName.hashCode());
    }

    public ValueSequenceOptions(ValueSequenceOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // deepCopy returns Bean, so the result is cast back, and a null source stays null.
        sequenceOptions = (SequenceOptions) (copyFrom.sequenceOptions == null ? null : copyFrom.sequenceOptions.deepCopy());
        fieldName = copyFrom.fieldName;
    }

    @MethodAnnotation
    protected void copyValues(ValueSequenceOptions copyFrom) {
        // Copies the same fields as the copy constructor, with the superclass values copied first.
        super.copyValues(copyFrom);
        sequenceOptions = (SequenceOptions) (copyFrom.sequenceOptions == null ? null : copyFrom.sequenceOptions.deepCopy());
        fieldName = copyFrom.fieldName;
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        // Copies through the copy constructor, so the sequence options are duplicated and the name
        // is shared.
        return new ValueSequenceOptions(this, null);
    }
}
