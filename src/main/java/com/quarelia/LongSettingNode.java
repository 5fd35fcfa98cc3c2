package com.quarelia;

/**
 * The settings panel of a whole-number parameter whose default and bounds may each be unset
 * ({@link NullableLongSetting}). The panel shows the description and the optional flag that every parameter panel
 * shows; the parameter's range and default value are kept as they were loaded.
 */
public class LongSettingNode extends MetaConfigPanel<SettingKind, NullableLongSetting, LongSettingNode, Long, RangeValueEditor> {

	private Long minimumValue;
	private Long maximumValue;
	private Long defaultValue;

	public LongSettingNode(DataSetOwner context, NullableLongSetting meta) {
		super(context, meta);
	}

	@Override
	public SettingKind createDefinition() {
		return SettingKind.LONG;
	}

	@Override
	protected void loadSpecific(NullableLongSetting meta) {
		this.minimumValue = meta.minimumValue;
		this.maximumValue = meta.maximumValue;
		this.defaultValue = meta.defaultValue;
	}

	@Override
	protected void saveSpecific(NullableLongSetting meta) {
		meta.minimumValue = this.minimumValue;
		meta.maximumValue = this.maximumValue;
		meta.defaultValue = this.defaultValue;
	}
}
