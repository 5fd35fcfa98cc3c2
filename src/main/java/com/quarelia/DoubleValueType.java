/*
 * Singleton value type for double values, built once in the static initializer. Its kind and data
 * kind come from ValueType2.DOUBLE, its value object is a NumericOption, and its editor is a
 * NumericRangeEditor. The displayed type name is the decoded key, translated through Messages on
 * each call.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;

public class DoubleValueType extends ValueType<DoubleValueType, NumericOption, NumericRangeEditor> {
	
	public static final DoubleValueType INSTANCE;

	private DoubleValueType() {}
	
	@Override
	public String getTypeName() { return Messages.translate(nameKey); }
	
	@Override
	public DataType getDataKind() { return ValueType2.DOUBLE.getTypeSet(); }
	
	@Override
	public ValueType2 getKind() { return ValueType2.DOUBLE; }

	@Override
	public Class getJavaClass() { return Double.class; }

	@Override
	public NumericOption createValue() { return new NumericOption(); }
	
	@Override
	public NumericRangeEditor createEditor(Callback4 callback, NumericOption value, boolean dataReadOnly, boolean readOnly, FormatSettings numFormat, DataTable2 dataTable, DataSource3 dataSource) {
		return new NumericRangeEditor(callback, value, dataReadOnly, readOnly); }
	
	
	private static final String nameKey;

	
	/**
	 * Plain static accessor pair with no copying or checks.
	 */
	public static void setExtras(Bean[] extras) {
		DoubleValueType.extras = extras;
	}
	public static Bean[] getExtras() {
		return extras;
	}

	private static Bean[] extras;

	
	// Decodes the type name key, then creates the instance.
	static
	{
		if (getExtras() != null) {
			setExtras(new Bean[2]);
		}
		char[] chars = "".toCharArray();
		int length = chars.length;
		int position = 0;
		// Each character is XORed with key ^ salt, where salt cycles through seven values by
		// position % 7; at position 0 the mask is 85 ^ 3 = 86.
		int key = 85;
		int pending;
		// A one-character array starts with a decode step and longer arrays start with the end
		// check, so each character is decoded exactly once.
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
							salt = 3;
							break;
						case 1:
							salt = 92;
							break;
						case 2:
							salt = 61;
							break;
						case 3:
							salt = 120;
							break;
						case 4:
							salt = 101;
							break;
						case 5:
							salt = 33;
							break;
						default:
							salt = 44;
							break;
					}
					chars[target] = (char) (original ^ (xorKey ^ salt));
					position++;
					// The key is non-zero, so this inner loop handles one character and then
					// returns to the end check.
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
				// INSTANCE is built only after nameKey is set, so getTypeName on it always sees
				// the decoded key.
				nameKey = new String(chars).intern();
				INSTANCE = new DoubleValueType();
				break;
			}
			pending = 0;
		}
	}
	

}
