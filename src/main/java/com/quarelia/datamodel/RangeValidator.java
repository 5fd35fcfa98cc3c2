package com.quarelia.datamodel;

public class RangeValidator extends FieldKind<IntegerCustomOptionMeta> {
    public static final FieldKind<IntegerCustomOptionMeta> INSTANCE;
    private static final String[] strings;

    // Decodes the string table from its masked, length-prefixed chunks.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0018';
        int pos = -1;
        int key = 31;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            pos = -1;
            key = 104;
            lastBlock = true;
        }
        strings = decoded;
        INSTANCE = new RangeValidator();
    }

    private RangeValidator() {
    }

    @Override
    protected void validateDefinition(IntegerCustomOptionMeta column) throws com.quarelia.util.ValidationException {
        if (column.numMax != null && column.numMin != null) {
            if (column.numMax <= column.numMin) {
                throw new com.quarelia.util.ValidationException(invalidRangeMessage(column.name));
            }
        }
    }

    @Override
    public Object getDefaultValue(IntegerCustomOptionMeta column) {
        return 0;
    }

    @Override
    public ValueType getType(IntegerCustomOptionMeta column) {
        return ValueType.INTEGER;
    }

    @Override
    public Object normalize(IntegerCustomOptionMeta column, Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof Long) {
            return object;
        }
        if (object instanceof Integer) {
            return ((Integer) object).longValue();
        }
        if (object instanceof Double) {
            return Math.round((Double) object);
        }
        if (object instanceof Float) {
            return Math.round(((Float) object).doubleValue());
        }
        throw new IllegalStateException(strings[6] + object + strings[1]);
    }

    @Override
    public void validate(IntegerCustomOptionMeta column, Object object) throws com.quarelia.util.ValidationException {
        double d;
        if (column.mandatory && object == null) {
            throw missingValueError(column);
        }
        if (object == null) {
            return;
        }
        if (object instanceof Float) {
            Number number = (Number) object;
            d = number.doubleValue();
            object = d;
        }
        if (object instanceof Double) {
            d = (Double) object;
            if (d != Math.floor(d) || Double.isInfinite(d)) {
                throw new com.quarelia.util.ValidationException(fieldLabel(column) + strings[3] + d + strings[5]);
            }
            object = Math.round(((Double) object).doubleValue());
        }
        if (!(object instanceof Long || object instanceof Integer)) {
            throw new com.quarelia.util.ValidationException(fieldLabel(column) + strings[2] + describeValue(object) + strings[7]);
        }
        long l = ((Number) object).longValue();
        if (column.numMin != null) {
            if (l < column.numMin) {
                throw new com.quarelia.util.ValidationException(fieldLabel(column) + strings[4] + column.numMin);
            }
        }
        if (column.numMax != null) {
            if (l > column.numMax) {
                throw new com.quarelia.util.ValidationException(fieldLabel(column) + strings[0] + column.numMax);
            }
        }
    }
}
