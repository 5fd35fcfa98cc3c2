/*
 * Singleton value type for strings, which also serves as a one-argument text function. As a value
 * type it supplies a String kind, an EnumSetting value and a ListValuesPanel editor, and it
 * permits null. As a function it returns the displayed name of the runtime type of its argument.
 * The static blocks decode nameKey and the labels table before any member can use them.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import java.util.Date;
import java.util.List;

public class StringValueType extends ValueType<StringValueType, EnumSetting, ListValuesPanel> implements ValueFunction<String>, BooleanFunction<String> {
	
	public static final StringValueType INSTANCE;
	
	StringValueType() {}

	@Override
	public String getTypeName() { return Messages.translate(nameKey); }
	
	@Override
	public DataType getDataKind() { return TypeFactory.string(); }
	
	@Override
	public ValueType2 getKind() { return ValueType2.STRING; }
	
	@Override
	public Class getJavaClass() { return String.class; }
	
	@Override
	public EnumSetting createValue() { return new EnumSetting(); }
	
	@Override
	public ListValuesPanel createEditor(Callback4 callback, EnumSetting v, boolean dataReadOnly, boolean readOnly, FormatSettings numFormat, DataTable2 dataTable, DataSource3 dataSource) {
		return new ListValuesPanel(callback, v, dataReadOnly, readOnly, dataTable, dataSource); }
	
	/**
	 * Returning true allows null for this type.
	 */
	@Override
	protected boolean allowsNull() { return true; }
	
	
	private static final String nameKey;

	
	
	/**
	 * Plain static accessor pair with no copying or checks.
	 */
	public static void setExtra(String extra) {
		StringValueType.extra = extra;
	}

	public static String getExtra() {
		return extra;
	}
	
	private static String extra;

	
	// Decodes the type name key, then creates the instance.
	static
	{
		if (getExtra() != null) {
			setExtra("");
		}
		char[] chars = "".toCharArray();
		int length = chars.length;
		int position = 0;
		// Each character is XORed with key ^ salt, where salt cycles through seven values by
		// position % 7. For example, position 0 uses 18 ^ 27 = 9, and position 1 uses 18 ^ 87 =
		// 69.
		int key = 18;
		int pending;
		// Only a one-character array starts with a decode step; otherwise the end check runs
		// first, so each character is still decoded once.
		if (length != 0 && length <= 1) {
			pending = 0;
		} else {
			pending = 1;
		}
		while (true) {
			if (pending == 0) {
				int xorKey = key;
				int target = position;
				while (true) {
					char original = chars[target];
					int salt;
					switch (position % 7) {
						case 0:
							salt = 27;
							break;
						case 1:
							salt = 87;
							break;
						case 2:
							salt = 27;
							break;
						case 3:
							salt = 10;
							break;
						case 4:
							salt = 80;
							break;
						case 5:
							salt = 127;
							break;
						default:
							salt = 90;
							break;
					}
					chars[target] = (char) (original ^ (xorKey ^ salt));
					position++;
					// The key is non-zero, so each pass of this inner loop decodes one character.
					if (key != 0) {
						break;
					}
					xorKey = key;
					target = key;
				}
				pending = 1;
				continue;
			}
			if (length <= position) {
				// INSTANCE is created only after nameKey is assigned, so getTypeName never sees it
				// unset.
				nameKey = new String(chars).intern();
				INSTANCE = new StringValueType();
				break;
			}
			pending = 0;
		}
	}
	
	

	// The members below were joined from a second copy of this class.

    private static final String[] labels;

    @Override
    public Class resolveType(List args, ExpressionNode resolver) throws ResolutionException {
        return String.class;
    }

    @Override
    public String evaluate(Object[] args, ExpressionNode resolver) throws EvaluationException {
        // Checks run in a fixed order: null first, then the built-in Java types, and only then
        // script unwrapping. A Date, for example, returns DATE's displayed name without any
        // unwrapping.
        Object arg = args[0];
        if (arg == null) return ValueType2.NULL.displayedName.getText();
        if (arg instanceof String) return ValueType2.STRING.displayedName.getText();
        if (arg instanceof Date) return ValueType2.DATE.displayedName.getText();
        if (arg instanceof Long) return ValueType2.LONG.displayedName.getText();
        if (arg instanceof Double) return ValueType2.DOUBLE.displayedName.getText();
        if (arg instanceof Boolean) return ValueType2.BOOLEAN.displayedName.getText();

        // Script wrappers are unwrapped before the subset test, so a wrapped AbstractHandler2
        // still reports SUBSET.
        final Object unwrappedArg = ScriptValueConverter.unwrapValue(arg);
        if (unwrappedArg instanceof AbstractHandler2) return ValueType2.SUBSET.displayedName.getText();

        // Any other value is reported against argument 1 with a message formatted from labels[3]
        // and the value's text; null is returned only if failWithValues returns.
        resolver.failWithValues(args, 1, Messages.format(labels[3], new Object[]{String.valueOf(unwrappedArg)}));
        return null;
    }

    @Override
    public boolean acceptsArgCount(int index) {
        return index == 1;
    }

    @Override
    public String getName() {
        return labels[6];
    }

    @Override
    public String describe(boolean shorterDescription) {
        return ErrorReporter.describeSource(this);
    }

    @Override
    public String getDescription(boolean shorterDescription) {
        return Messages.get(labels[5]);
    }

    @Override
    public String[] getArgumentNames() {
        return new String[]{labels[2]};
    }

    @Override
    public String getLabel() {
        return labels[1];
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo argumentInfo) {
        // Minimum and maximum argument counts are both the length of getArgumentNames, which is 1.
        // The function is marked not cacheable, takes one argument of kind ANY and returns TEXT.
        return new FunctionMeta(
                getName(),
                getArgumentNames().length,
                getArgumentNames().length,
                getDescription(true),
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
        // Labels are read from length-prefixed chunks: the first chunk length is 19, and each
        // later length is the character just before its chunk. Each character is XORed with mask ^
        // keyByte; for example, position 0 of the first part uses 26 ^ 48 = 42.
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0013';
        int offset = -1;
        int mask = 26;
        boolean secondPart = false;
        // When the first packed string has no characters, every slot in the table stays null.
        if (packedLength == 0) labels = decoded; else while (true) {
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
            // After the first string is used up, decoding moves to the second one with an initial
            // chunk length of 33 and mask 77. The table is published only after that second part
            // is finished.
            packed = "";
            packedLength = "".length();
            chunkLength = '!';
            offset = -1;
            mask = 77;
            secondPart = true;
        }
    }
}
