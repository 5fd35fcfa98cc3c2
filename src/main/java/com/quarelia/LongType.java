package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

/**
 * The value type of whole-number settings ({@link LongSetting}), edited as a range in an
 * {@link IntRangePanel}.
 */
public class LongType extends ValueType<LongType, LongSetting, IntRangePanel> {

	public static final LongType INSTANCE = new LongType();

	private static Bean[] beans;

	private LongType() {
	}

	@Override
	public String getTypeName() {
		return new ValueType2.Label(ValueType2.LONG).getText();
	}

	@Override
	public DataType getDataKind() {
		return ValueType2.LONG.getTypeSet();
	}

	@Override
	public ValueType2 getKind() {
		return ValueType2.LONG;
	}

	@Override
	public Class getJavaClass() {
		return Long.class;
	}

	@Override
	public LongSetting createValue() {
		return new LongSetting();
	}

	@Override
	protected IntRangePanel createEditor(Callback4 callback, LongSetting value,
			boolean okCancel, boolean readOnly, FormatSettings localeSettings,
			DataTable2 table, DataSource3 linked) {
		return new IntRangePanel(callback, value, okCancel, readOnly);
	}

	/** Loads the class, and with it {@link #INSTANCE}. */
	public static void initialize() {
	}

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(Bean[] value) {
		beans = value;
	}
}
