package com.quarelia;

import com.quarelia.util.FormatSettings;

/**
 * The value type of yes/no settings ({@link BooleanSetting}), edited as a choice between the two answers in a
 * {@link BooleanSettingEditor}.
 */
public class BooleanValueType extends ValueType<BooleanValueType, BooleanSetting, BooleanSettingEditor> {

	public static final BooleanValueType INSTANCE = new BooleanValueType();

	/** Switches that BooleanSetting reads and sets as it hashes and parses its value; neither is set at start. */
	private static boolean flagged;
	private static boolean secondaryFlagged;

	private BooleanValueType() {
	}

	@Override
	public String getTypeName() {
		return new ValueType2.Label(ValueType2.BOOLEAN).getText();
	}

	@Override
	public DataType getDataKind() {
		return ValueType2.BOOLEAN.getTypeSet();
	}

	@Override
	public ValueType2 getKind() {
		return ValueType2.BOOLEAN;
	}

	@Override
	public Class getJavaClass() {
		return Boolean.class;
	}

	@Override
	public BooleanSetting createValue() {
		return new BooleanSetting();
	}

	@Override
	protected BooleanSettingEditor createEditor(Callback4 callback, BooleanSetting value,
			boolean okCancel, boolean readOnly, FormatSettings localeSettings,
			DataTable2 table, DataSource3 linked) {
		return new BooleanSettingEditor(callback, value, okCancel, readOnly);
	}

	public static boolean isFlagged() {
		return flagged;
	}

	public static boolean isSecondaryFlagged() {
		return secondaryFlagged;
	}

	public static void setFlagged(boolean value) {
		secondaryFlagged = value;
	}
}
