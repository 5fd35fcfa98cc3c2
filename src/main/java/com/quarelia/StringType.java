/*
 * Singleton value type for String values. It reports the STRING kind, takes its data kind from
 * TypeFactory, creates StringOption values and StringEditor2 editors, and reads its display name
 * through a message key set when the class loads. It keeps ValueType's default allowsNull of
 * false.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;

public class StringType extends ValueType<StringType, StringOption, StringEditor2> {
	/**
	 * Private, so that INSTANCE stays the only object.
	 */
	private StringType() {
	}

	@Override
	public String getTypeName() {
		return Messages.lookup(nameKey);
	}

	@Override
	public DataType getDataKind() {
		return TypeFactory.getStringType();
	}
	
	@Override
	public ValueType2 getKind() {
		return ValueType2.STRING;
	}

	@Override
	public Class getJavaClass() {
		return String.class;
	}

	@Override
	public StringOption createValue() {
		return new StringOption();
	}

	@Override
	public StringEditor2 createEditor(Callback4 callback, StringOption value,
			boolean okCancel, boolean readOnly, FormatSettings localeSettings,
			DataTable2 table, DataSource3 linked) {
		// Only the callback, value and the two flags reach the editor; the locale settings, table
		// and linked source are not used.
		return new StringEditor2(callback, value, okCancel, readOnly);
	}

    public static void setCachedNames(String[] cachedNames) {
        StringType.cachedNames = cachedNames;
    }

    public static String[] getCachedNames() {
        return cachedNames;
    }

	public final static StringType INSTANCE;
	private static String[] cachedNames;
	private static final String nameKey;

	static {
		// The cached names array is created only if none is set, with four empty slots.
		if (StringType.getCachedNames() == null) {
			StringType.setCachedNames(new String[4]);
		}
		// XOR-encoded message key
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int key;
			switch (index % 7) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 97;
				break;
			case 4:
				key = 21;
				break;
			case 5:
				key = 38;
				break;
			default:
				key = 20;
				break;
			}
			chars[index] = (char) (chars[index] ^ (97 ^ key));
			index++;
		} while (index < chars.length);
		nameKey = new String(chars).intern();
		INSTANCE = new StringType();
	}
}
