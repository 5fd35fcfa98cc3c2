package com.quarelia.dm._legacy;

import com.sandp.sdk.schema.Filter;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;

public class LegacyFilterCondition extends Bean<LegacyFilterCondition> {

    public String columnName;

    public String condition;

    public String value;


    public LegacyFilterCondition() {
    }


    public LegacyFilterCondition(String columnName, String condition, String value) {
        this.columnName = columnName;
        this.condition = condition;
        this.value = value;
    }


    public String describe() {
        return LegacyColumns.forName(this.columnName).label + " " + this.condition + " " + this.value;
    }


    public Filter toFilter() {
        return new Filter(this.columnName, this.condition, this.value);
    }


    @Override
    @MethodAnnotation
    public boolean filteredEquals(Bean obj, NestedFilter filterForNested) {
        LegacyFilterCondition other = (LegacyFilterCondition) obj;
        if (columnName != other.columnName
                && (columnName == null || other.columnName == null || !columnName.equals(other.columnName))) {
            return false;
        }
        if (condition != other.condition
                && (condition == null || other.condition == null || !condition.equals(other.condition))) {
            return false;
        }
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        return true;
    }


    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        LegacyFilterCondition other = (LegacyFilterCondition) obj;
        if (columnName != other.columnName
                && (columnName == null || other.columnName == null || !columnName.equals(other.columnName))) {
            return false;
        }
        if (condition != other.condition
                && (condition == null || other.condition == null || !condition.equals(other.condition))) {
            return false;
        }
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        return true;
    }


    @Override
    @MethodAnnotation
    public int hashCode() {
        return ((1 * 31 + (columnName == null ? 0 : columnName.hashCode())) * 31
                + (condition == null ? 0 : condition.hashCode())) * 31 + (value == null ? 0 : value.hashCode());
    }


    public LegacyFilterCondition(LegacyFilterCondition copyFrom, CopyMarker marker) {
        columnName = copyFrom.columnName;
        condition = copyFrom.condition;
        value = copyFrom.value;
    }


    @MethodAnnotation
    protected void assignFrom(LegacyFilterCondition copyFrom) {
        columnName = copyFrom.columnName;
        condition = copyFrom.condition;
        value = copyFrom.value;
    }


    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LegacyFilterCondition(this, null);
    }


    public static String[] texts;

    static {
        String[] decoded = new String[5];
        int count = decode("", '\u0006', 10, decoded, 0);
        decode("", '\u0002', 116, decoded, count);
        texts = new String[]{decoded[1], "", decoded[4], decoded[3], decoded[2], "", "", decoded[0]};
    }


    // Unpacks length-prefixed segments of the packed string table
    private static int decode(String packed, int firstLength, int seed, String[] out, int count) {
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }


    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 21;
            case 1:
                return 24;
            case 2:
                return 95;
            case 3:
                return 43;
            case 4:
                return 22;
            case 5:
                return 101;
            default:
                return 79;
        }
    }

}
