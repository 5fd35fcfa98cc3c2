package com.quarelia;

/**
 * The settings panel of a parameter kind that loads and saves its own settings in {@link #onLoad} and
 * {@link #onSave} (StringSettingEditor): a {@link MetaConfigPanel} whose specific load and save hand on to them.
 */
public abstract class SettingEditor<
		Definition extends DataSetItem<Definition, Meta, MetaConfig, Value, ValueConfig>,
		Meta extends ParameterDefinition<Definition, Meta, MetaConfig, Value, ValueConfig>,
		MetaConfig extends MetaConfigPanel<Definition, Meta, MetaConfig, Value, ValueConfig>,
		Value,
		ValueConfig extends FieldEditor<Definition, Meta, MetaConfig, Value, ValueConfig>>
		extends MetaConfigPanel<Definition, Meta, MetaConfig, Value, ValueConfig> {

	public SettingEditor(DataSetOwner owner, Meta setting) {
		super(owner, setting);
	}

	/** Shows the settings of the parameter that are its kind's own. */
	protected abstract void onLoad(Meta setting);

	/** Stores the settings shown that are the kind's own in the parameter. */
	protected abstract void onSave(Meta setting) throws SettingException;

	@Override
	protected void loadSpecific(Meta meta) {
		onLoad(meta);
	}

	@Override
	protected void saveSpecific(Meta meta) {
		onSave(meta);
	}
}
