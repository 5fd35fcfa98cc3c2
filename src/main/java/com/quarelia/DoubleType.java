/*
 * Singleton value type for Double numbers. It reports the DOUBLE kind, creates DoubleChoice values
 * and DoubleListEditor editors, and reads its display name through a message key set when the
 * class loads. Because allowsNull is true, ValueType.editValue offers the dialog's null choice and
 * getHelpTopic returns a topic for it.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;

public class DoubleType extends ValueType<DoubleType, DoubleChoice, DoubleListEditor> {
    
	/**
	 * Private, so that INSTANCE stays the only object.
	 */
	private DoubleType() {
	}

	@Override
	public String getTypeName() {
		return Messages.lookup(nameKey);
	}

	@Override
	public DataType getDataKind() {
		return ValueType2.DOUBLE.getTypeSet();
	}
	
	@Override
	public ValueType2 getKind() {
		return ValueType2.DOUBLE;
	}

	@Override
	public Class getJavaClass() {
		return Double.class;
	}

	@Override
	public DoubleChoice createValue() {
		return new DoubleChoice();
	}

	@Override
	public DoubleListEditor createEditor(Callback4 callback, DoubleChoice value,
			boolean okCancel, boolean readOnly, FormatSettings localeSettings,
			DataTable2 table, DataSource3 linked) {
		// Only the callback, value and the two flags reach the editor; the locale settings, table
		// and linked source are not passed on.
		return new DoubleListEditor(callback, value, okCancel, readOnly);
	}
	
	@Override
	protected boolean allowsNull() {
		return true;
	}

    public static void setAllowNull(boolean allowNull) {
        DoubleType.allowNull = allowNull;
    }

    public static boolean isAllowNull() {
        return allowNull;
    }

	public static boolean isNullable() {
		return !isAllowNull();
	}

	/** The number as a Double, or null for none. */
	public static Double toDouble(Number value) {
		// Converts any Number, so Integer 3 becomes 3.0. Null stays null instead of failing on
		// doubleValue().
		return value == null ? null : Double.valueOf(value.doubleValue());
	}
	
	public final static DoubleType INSTANCE;
	private static boolean allowNull;
	private static final String nameKey;
    
    static {
        if (DoubleType.isAllowNull()) {
            DoubleType.setAllowNull(true);
        }
        // XOR-encoded message key
        char[] chars = "".toCharArray();
        // nameKey is assigned before INSTANCE is built, so the singleton never sees it unset. Each
        // character is XORed with a value chosen by its position modulo 7.
        int index = 0;
        if (chars.length != 0) do {
            int key;
            switch (index % 7) {
            case 0:
                key = 30;
                break;
            case 1:
                key = 83;
                break;
            case 2:
                key = 100;
                break;
            case 3:
                key = 94;
                break;
            case 4:
                key = 105;
                break;
            case 5:
                key = 2;
                break;
            default:
                key = 51;
                break;
            }
            chars[index] = (char) (chars[index] ^ (65 ^ key));
            index++;
        } while (index < chars.length);
        nameKey = new String(chars).intern();
        INSTANCE = new DoubleType();
    }
}
