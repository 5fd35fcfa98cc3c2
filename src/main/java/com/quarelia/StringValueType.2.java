package com.quarelia;

import com.quarelia.util.Messages;

import java.util.Date;
import java.util.List;

/**
 * Function returning the displayed name of its argument's value type
 */
public class StringValueType implements ValueFunction<String>, BooleanFunction<String> {
    private static final String[] labels;

    @Override
    public Class getValueClass(List args, ClassResolver resolver) throws ResolutionException {
        return String.class;
    }

    @Override
    public String getTypeName(Object[] args, ClassResolver resolver) throws EvaluationException {
        Object arg = args[0];
        if (arg == null) return ValueType.NULL.displayedName.getText();
        if (arg instanceof String) return ValueType.STRING.displayedName.getText();
        if (arg instanceof Date) return ValueType.DATE.displayedName.getText();
        if (arg instanceof Long) return ValueType.LONG.displayedName.getText();
        if (arg instanceof Double) return ValueType.DOUBLE.displayedName.getText();
        if (arg instanceof Boolean) return ValueType.BOOLEAN.displayedName.getText();

        final Object unwrappedArg = ScriptValueConverter.unwrapValue(arg);
        if (unwrappedArg instanceof ScriptObject) return ValueType.SUBSET.displayedName.getText();

        resolver.failWithValues(args, 1, Messages.format(labels[3], new Object[]{String.valueOf(unwrappedArg)}));
        return null;
    }

    @Override
    public boolean acceptsArgument(int index) {
        return index == 1;
    }

    @Override
    public String getName() {
        return labels[6];
    }

    @Override
    public String describe(boolean shorterDescription) {
        return Resolver.describeSource(this);
    }

    @Override
    public String getHint(boolean shorterDescription) {
        return Messages.get(labels[5]);
    }

    @Override
    public String[] getAliases() {
        return new String[]{labels[2]};
    }

    @Override
    public String getLabel() {
        return labels[1];
    }

    @Override
    public FunctionMeta createSpec(ArgumentInfo argumentInfo) {
        return new FunctionMeta(
                getName(),
                getAliases().length,
                getAliases().length,
                getHint(true),
                describe(false),
                describe(true),
                false,
                isApplicable(argumentInfo),
                FunctionCategory.DATA,
                labels[0],
                FunctionArg.listOf(
                        FunctionArg.ofTypeAndName(ValueKind.ANY,
                                labels[4])
                ),
                ValueKind.TEXT
        );
    }

    // Decodes the label table from two packed strings, each with its own mask
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0013';
        int offset = -1;
        int mask = 26;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int keyByte;
                switch (pos % 7) {
                    case 0:
                        keyByte = 48;
                        break;
                    case 1:
                        keyByte = 64;
                        break;
                    case 2:
                        keyByte = 93;
                        break;
                    case 3:
                        keyByte = 109;
                        break;
                    case 4:
                        keyByte = 34;
                        break;
                    case 5:
                        keyByte = 25;
                        break;
                    default:
                        keyByte = 114;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (mask ^ keyByte));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                labels = decoded;
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '!';
            offset = -1;
            mask = 77;
            secondPart = true;
        }
    }
}
