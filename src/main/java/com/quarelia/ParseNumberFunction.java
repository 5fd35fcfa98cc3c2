/*
 * Implements a formula function that turns text into a number, with an optional locale name as
 * second argument. resolveType checks the first argument's type when a formula is checked,
 * evaluate parses the value at run time with a NumberClassifier, and createDescriptor describes
 * the one-or-two text arguments and number result for the function catalog. The function's name,
 * messages and argument labels come from the static string table.
 */
package com.quarelia;

import java.util.List;
import java.util.Locale;

public class ParseNumberFunction implements Function2 {

    static final private String[] strings;

    static {
        // Decode the string table
        String[] temp = new String[12];
        int temp_idx = 0;
        String encoded = "";
        int encoded_len = "".length();
        char part_len = 42;
        int pos = -1;
        int key = 22;
        boolean last_block = false;
        if (encoded_len > 0) for (; ; ) {
            pos++;
            char[] dat = encoded.substring(pos, pos + part_len).toCharArray();
            int dat_len = dat.length;
            int dat_idx = 0;
            do {
                dat[dat_idx] = (char) (dat[dat_idx] ^
                        (key ^ (dat_idx % 7 == 0 ? 7 : dat_idx % 7 == 1 ? 16 :
                                dat_idx % 7 == 2 ? 124 :
                                        dat_idx % 7 == 3 ? 112 : dat_idx % 7 == 4 ? 40 :
                                                dat_idx % 7 == 5 ? 37 : 76)));
                dat_idx++;
            } while (dat_idx < dat_len);
            temp[temp_idx++] = new String(dat).intern();
            pos += part_len;
            if (pos < encoded_len) {
                part_len = encoded.charAt(pos);
            } else if (!last_block) {
                encoded = "";
                encoded_len = "".length();
                part_len = ',';
                pos = -1;
                key = 25;
                last_block = true;
            } else {
                break;
            }
        }
        strings = temp;
    }

    @Override
    public Class resolveType(List args, ExpressionNode engine) throws TypeCheckException {
        TreeNode2 arg1 = (TreeNode2) args.get(0);
        Class type1 = arg1.getMespType();
        // A numeric first argument keeps its own type, so an already typed number passes through
        // unchanged.
        if (ValueType2.NUMBER_REQUIREMENT.accepts(type1)) {
            return type1;
        }
        // Text, or a type not yet known, parses to Double; any other type is reported against the
        // argument node.
        if (ValueType2.STRING.accepts(type1) || type1 == null) {
            return Double.class;
        }
        engine.failWithNode(arg1, com.quarelia.util.Messages.get(strings[10]));
        return Double.class;
    }

    @Override
    public Object evaluate(Object[] args, ExpressionNode engine) throws EvaluationException {
        Object value = args[0];
        if (value == null) {
            return null;
        }
        // Numbers are returned as they are, so the function can be applied to an already numeric
        // value.
        if (value instanceof Number) {
            return value;
        }
        if (!(value instanceof String)) {
            engine.failWithValues(args, 0, com.quarelia.util.Messages.format(
                    strings[9], new Object[]{String.valueOf(value)}));
        }
        String text = (String) value;
        Class expect_type = com.quarelia.util.TypeTokens.NUMBER;
        // The session locale is the default; a non-null second argument must be text naming a
        // locale that LocaleNames can find.
        Locale locale = engine.context.getSession().locale;
        if (args.length == 2) {
            Object arg2_value = args[1];
            if (arg2_value != null) {
                if (!(arg2_value instanceof String)) {
                    engine.failWithValues(args, 1, com.quarelia.util.Messages.format(strings[7], new Object[]{
                            String.valueOf(arg2_value)
                    }));
                }
                locale = com.quarelia.util.LocaleNames.findLocale((String) arg2_value);
                if (locale == null) {
                    engine.failWithValues(args, 1, com.quarelia.util.Messages.format(strings[5], new Object[]{
                            String.valueOf(arg2_value)
                    }));
                }
            }
        }
        NumberClassifier numcl = new NumberClassifier();
        Class class1;
        // After classify returns a NUMBER or DECIMAL class, the classifier's numberValue holds the
        // parsed value.
        class1 = numcl.classify(text, expect_type, locale, false,
                true);
        if (class1 == null) {
            return null;
        } else if (class1 == com.quarelia.util.TypeTokens.INTEGER) {
            return engine.failWithValues(args, 0, com.quarelia.util.Messages.format(strings[0], new Object[]{
                    String.valueOf(value)
            }));
        } else if (class1 == com.quarelia.util.TypeTokens.NUMBER) {
            return new Double(numcl.numberValue);
        } else if (class1 == com.quarelia.util.TypeTokens.DECIMAL) {
            return new Double(numcl.numberValue);
        } else {
            // Any other classification is reported against the first argument.
            return engine.failWithValues(args, 0, com.quarelia.util.Messages.format(
                    strings[3], new Object[]{String.valueOf(value)}));
        }
    }

    @Override
    public boolean acceptsArgCount(int arg_count) {
        // Matches the arity of 1 to 2 in createDescriptor and its optional second argument.
        return arg_count == 1 || arg_count == 2;
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public String getDescription(boolean html) {
        return com.quarelia.util.Messages.format(strings[8], new Object[]{getName()});
    }

    @Override
    public String getSyntax(boolean html) {
        return com.quarelia.util.Messages.get(strings[6]);
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo global) {
        // The syntax is passed in HTML form, followed by the plain and HTML descriptions, then the
        // TEXT category and a NUMBER result.
        return new FunctionMeta(getName(),
                1, 2,
                getSyntax(true),
                getDescription(false),
                getDescription(true),
                false,
                isApplicable(global),
                FunctionCategory.TEXT,
                ParseNumberFunction.strings[11],
                FunctionArg.listOf(new FunctionArg[]{
                        FunctionArg.ofTypeAndName(ValueKind.TEXT, strings[2]),
                        FunctionArg.ofTypeAndName(ValueKind.TEXT, strings[4]).setOptional()
                }),
                ValueKind.NUMBER);
    }

}
