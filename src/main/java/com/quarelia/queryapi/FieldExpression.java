package com.quarelia.queryapi;

import com.quarelia.TreeNode2;
import com.quarelia.DataType;
import com.quarelia.ValueTypes;

import org.jooq.Field;

public class FieldExpression extends Expression {

    private final Field field;
    private static final String[] messages;

    static {
        // decodes the string table
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000f';
        int offset = -1;
        if (packedLength == 0) messages = decoded; else
        outer:
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            int seed = 56;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int mask = seed;
                    char[] target = chars;
                    int position = index;
                    while (true) {
                        char c = target[position];
                        int key;
                        switch (index % 7) {
                            case 0:
                                key = 105;
                                break;
                            case 1:
                                key = 71;
                                break;
                            case 2:
                                key = 46;
                                break;
                            case 3:
                                key = 30;
                                break;
                            case 4:
                                key = 17;
                                break;
                            case 5:
                                key = 119;
                                break;
                            default:
                                key = 84;
                                break;
                        }
                        target[position] = (char) (c ^ (mask ^ key));
                        index++;
                        if (seed != 0) {
                            break;
                        }
                        mask = seed;
                        target = chars;
                        position = seed;
                    }
                    state = 1;
                    continue;
                }
                if (length <= index) {
                    decoded[count++] = new String(chars).intern();
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    messages = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }

    public FieldExpression(TreeNode2 context, Field field, DataType type) {
        super(context, type);
        this.field = field;
    }

    @Override public FieldExpression asFieldExpression() {
        return this;
    }

    @Override public ConditionExpression asConditionExpression() {
        if (variables.isDouble2()) {
            return of(context, field.isTrue(), variables);
        }
        throw new IllegalStateException(messages[1] + variables + messages[0]);
    }

    TreeNode2 getContext() { return context; }
    public Field getField() { return field; }
    /** The SQL field that the expression stands for (as {@link #getField()}). */
    public Field<?> unwrapField() { return field; }

    public Expression negate() {
        if (!variables.isSubsetLike()) {
            throw new IllegalStateException();
        } else if (variables.isTopType()) {
            return this;
        } else if (variables.isNonNullConstant()) {
            Object v = variables.getConstantValue();
            if (v instanceof Long) {
                v = -(Long) v;
            } else if (v instanceof Double) {
                v = -(Double) v;
            } else {
                throw new IllegalStateException(messages[2] + v.getClass());
            }
            return of(context, field.neg(), ValueTypes.typeOf(v));
        } else {
            return of(context, field.neg(), variables);
        }
    }

    public String getFieldName() {
        return getField().getName();
    }
}
