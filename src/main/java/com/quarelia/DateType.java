/*
 * Implements a one-argument function that yields a Date. Type resolution accepts a string, a date
 * or an unknown (null) argument type and reports any other type through the resolver. Evaluation
 * passes null and Date values through unchanged and parses strings with a NumberClassifier under
 * the session's format settings and locale. Name, syntax and message keys are looked up by index
 * in the texts table built by the static initializer, and createDescriptor bundles them with the
 * arity and the single text argument into a FunctionMeta.
 */
package com.quarelia;

import com.quarelia.queryapi.FormatFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeClasses;

import java.util.Date;
import java.util.List;

public class DateType implements Function2 {

    @Override
    public Class resolveType(List items, ExpressionNode classResolver) throws ResolutionException {
        // Only the first item is inspected, because acceptsArgCount admits exactly one argument.
        TreeNode2 itemA = (TreeNode2) items.get(0);
        Class classA = itemA.getMespType();
        if (ValueType2.STRING.accepts(classA)) {
            return Date.class;
        }
        // A null class means the argument's type is not yet known, so it is accepted and resolved
        // as a date.
        if (ValueType2.DATE.accepts(classA) || classA == null) {
            return Date.class;
        }
        // After the failure is reported, Date.class is still returned so the method yields a type.
        classResolver.failWithNode(itemA, Messages.get(texts[2]));
        return Date.class;
    }

    @Override
    public Object evaluate(Object[] values, ExpressionNode classResolver) throws ConversionException {
        Object originalValue = values[0];
        // A null input yields null rather than an error.
        if (originalValue == null) {
            return null;
        }
        if (originalValue instanceof Date) {
            return originalValue;
        }
        if ((originalValue instanceof String) == false) {
            classResolver.failWithValues(values, 0, Messages.format(DateType.texts[4], new Object[]{String.valueOf(originalValue)}));
        }
        String s = (String) originalValue;
        Class classType = TypeClasses.DATE_CLASS;
        FormatSettings settings = classResolver.context.getSession();
        // A fresh classifier is built on each call, and its parser must be set from the session
        // settings before classify runs.
        NumberClassifier classifier = new NumberClassifier();
        classifier.parser = com.quarelia.util.DebugFlags2.create(settings);
        // The returned class picks the branch below. On a date result, the parsed value is read
        // from the classifier's dateValue field rather than from the return value.
        Class classParsedType = classifier.classify(s, classType, settings.locale, true, false);
        // A string that cannot be classified yields null.
        if (classParsedType == null) {
            return null;
        }
        if (classParsedType == TypeClasses.DATE_CLASS) {
            return classifier.dateValue;
        }
        // Strings classified as numbers or as text are rejected with different messages. Any other
        // class falls through to the same message used for text.
        if (classParsedType == TypeClasses.NUMBER_CLASS) {
            return classResolver.failWithValues(values, 0, Messages.format(DateType.texts[9], new Object[]{String.valueOf(originalValue)}));
        }
        if (classParsedType == TypeClasses.STRING_CLASS) {
            return classResolver.failWithValues(values, 0, Messages.format(DateType.texts[8], new Object[]{String.valueOf(originalValue)}));
        }
        return classResolver.failWithValues(values, 0, Messages.format(DateType.texts[8], new Object[]{String.valueOf(originalValue)}));
    }

    @Override
    public boolean acceptsArgCount(int i) {
        return (i == 1);
    }

    @Override
    public String getName() {
        return texts[0];
    }

    @Override
    public String getDescription(boolean addSyntax) {
        return Messages.format(texts[1], new Object[]{getName()});
    }

    @Override
    public String getSyntax(boolean addSyntax) {
        return Messages.get(texts[5]) + " " + Messages.get(texts[3]);
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo argumentInfo) {
        // The minimum and maximum argument counts are both 1, which matches acceptsArgCount.
        return new FunctionMeta(getName(), 1, 1,

            getSyntax(true), getDescription(false), getDescription(true),
            false, isApplicable(argumentInfo), FunctionCategory.DATE,

            texts[7], FunctionArg.listOf(new FunctionArg[] {
                FunctionArg.ofTypeAndName(ValueKind.TEXT, texts[6]),

            }), ValueKind.DATE);
    }


    /**
     * An indexed lookup table for the name, syntax and message keys, filled once in the static
     * initializer.
     */
    private static final String[] texts;

    // Decodes the packed string table
    static {
            String[] decoded = new String[10];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            int chunkLength = 9;
            int key = 25;
            int position = -1;
            boolean lastPass = false;
            // Each chunk's characters are XORed with key XOR a mask chosen by index mod 7. The
            // character just after a chunk gives the next chunk's length. When the input runs out,
            // a second pass restarts on another packed string with a new key and chunk length, and
            // the loop ends after that pass.
            if (packed.length() != 0) while (true) {
                    position++;
                    char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                    int index = 0;
                    do {
                            int mask;
                            switch (index % 7) {
                                    case 0:
                                            mask = 15;
                                            break;
                                    case 1:
                                            mask = 6;
                                            break;
                                    case 2:
                                            mask = 46;
                                            break;
                                    case 3:
                                            mask = 18;
                                            break;
                                    case 4:
                                            mask = 119;
                                            break;
                                    case 5:
                                            mask = 12;
                                            break;
                                    default:
                                            mask = 40;
                                            break;
                            }
                            chars[index] = (char) (chars[index] ^ (key ^ mask));
                            index++;
                    } while (index < chars.length);
                    // Entries are stored in decoding order, so their positions are the indices
                    // used elsewhere in the class.
                    decoded[count++] = new String(chars).intern();
                    position += chunkLength;
                    if (position < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue;
                    }
                    if (lastPass) {
                            break;
                    }
                    packed = "";
                    packedLength = packed.length();
                    chunkLength = 40;
                    position = -1;
                    key = 79;
                    lastPass = true;
            }
            texts = decoded;
    }
}
