package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The kind of a whole-number parameter whose default and bounds may each be unset: it makes the parameter's
 * settings ({@link NullableLongSetting}), their panel ({@link LongSettingNode}) and the editor of its value
 * ({@link RangeValueEditor}).
 */
public class SettingKind extends DataSetItem<SettingKind, NullableLongSetting, LongSettingNode, Long, RangeValueEditor> {

	public static final SettingKind LONG = new SettingKind();

	private static Bean[] hooks;
	private static Bean[] beans;

	private SettingKind() {
	}

	@Override
	public String getName() {
		return LongType.INSTANCE.getTypeName();
	}

	@Override
	public NullableLongSetting newValue() {
		return new NullableLongSetting();
	}

	@Override
	public LongSettingNode createNode(DataSetOwner dataSet, NullableLongSetting value) {
		return new LongSettingNode(dataSet, value);
	}

	@Override
	public RangeValueEditor createNodeWithValue(EditorGroupPanel panel, NullableLongSetting setting, Long value) {
		return new RangeValueEditor(panel, setting, value);
	}

	public static Bean[] getHooks() {
		return hooks;
	}

	public static void setHooks(Bean[] values) {
		hooks = values;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	/** The number as a long, or null where there is none. */
	public static Long toLong(Number value) {
		return value == null ? null : Long.valueOf(value.longValue());
	}
}
