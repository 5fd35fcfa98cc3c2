package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.NumberFormatter;

public class StringValueType extends ValueType<StringValueType, EnumSetting, ListValuesPanel> {
	
	public static final StringValueType INSTANCE;
	
	private StringValueType() {}

	@Override
	public String getTypeName() { return Messages.translate(nameKey); }
	
	@Override
	public DataKindSet getDataKind() { return DataKinds.string(); }
	
	@Override
	public ValueType2 getKind() { return ValueType2.STRING; }
	
	@Override
	public Class getJavaClass() { return String.class; }
	
	@Override
	public EnumSetting createValue() { return new EnumSetting(); }
	
	@Override
	public ListValuesPanel createEditor(Callback4 callback, EnumSetting v, boolean dataReadOnly, boolean readOnly, NumberFormatter numFormat, DataTable2 dataTable, DataSource3 dataSource) {
		return new ListValuesPanel(callback, v, dataReadOnly, readOnly, dataTable, dataSource); }
	
	@Override
	protected boolean allowsNull() { return true; }
	
	
	private static final String nameKey;

	
	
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
		int key = 18;
		int pending;
		if (length <= 1) {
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
				nameKey = new String(chars).intern();
				INSTANCE = new StringValueType();
				break;
			}
			pending = 0;
		}
	}
	
	
}
