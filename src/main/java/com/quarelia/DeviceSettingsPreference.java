package com.quarelia;

/**
 * The settings of the device panels of a sidebar, as one preference: the {@link DeviceSettings} (the settings of each
 * panel, by its device reference) kept on a report's defaults under the report's key. SettingsHelper reads and writes
 * them; a report context hears their change as {@link DeviceSettings#DEVICE_STATE}.
 */
public class DeviceSettingsPreference extends NodeProperty<DeviceSettings> {

	public static final DeviceSettingsPreference INSTANCE = new DeviceSettingsPreference();

	private DeviceSettingsPreference() {
		super("sidebar.devices", null, 0);
	}

	/** The settings kept on the node under the key; else the given default. */
	public DeviceSettings getValue(Object node, Object key, DeviceSettings defaultValue) {
		final DeviceSettings value = peekOrDefault(node, key);
		return value != null ? value : defaultValue;
	}

	/** Keeps the settings on the node under the key, and gives the change that tells the table's listeners of it. */
	public ChangeEvent2 setValue(DataTable2 source, PanelSource node, Key2 key, DeviceSettings settings) {
		setValue(node, key, settings);
		final ChangeEvent2 change = ChangeEvent2.create(source);
		change.addChange(this, source, key);
		return change;
	}
}
