package com.quarelia;

/**
 * The settings of the device panel of one field, as a preference kept on the field's reference (see
 * FieldSettingsHandler.resolveFieldRef) under a report's key. SettingsHelper reads and writes them; their change is a
 * change of the state of the sidebar's devices ({@link DeviceSettings#DEVICE_STATE}), which a report context hears.
 */
public class FieldSettingsPreference extends NodeProperty<DeviceSettings2> {

	public static final FieldSettingsPreference INSTANCE = new FieldSettingsPreference();

	private FieldSettingsPreference() {
		super("sidebar.fieldDevices", null, 0);
	}

	/** Gives the field's reference the preference's default where it holds no value of its own, before one is written. */
	public static void prepare(CaseInsensitiveName field) {
		if (field != null) {
			INSTANCE.applyTo(field);
		}
	}

	/** The settings kept on the field under the key; else the given default. */
	public DeviceSettings2 getValue(Object field, Object key, DeviceSettings2 defaultValue) {
		final DeviceSettings2 value = peekOrDefault(field, key);
		return value != null ? value : defaultValue;
	}

	/** Keeps the settings on the field under the key, and gives the change that tells the table's listeners of it. */
	public ChangeEvent2 setValue(DataTable2 source, CaseInsensitiveName field, Key2 key, DeviceSettings2 settings) {
		setValue(field, key, settings);
		final ChangeEvent2 change = ChangeEvent2.create(source);
		change.addChange(this, source, key);
		change.addChange(DeviceSettings.DEVICE_STATE, source, key);
		return change;
	}
}
