package com.quarelia;

/**
 * Keeps the device list of a view (the fields and variables whose controls it shows) in the view's settings, one
 * list for each data source.
 */
public final class DeviceListStore
{
	public static final DeviceListStore INSTANCE = new DeviceListStore();

	private final ObjectPreference deviceList = new ObjectPreference("deviceList", null);

	private DeviceListStore()
	{
	}

	/** The preference that the lists are kept under; a change of it is a change of a view's device list. */
	public ObjectPreference getPreference()
	{
		return deviceList;
	}

	/**
	 * The list stored for the source, or the given default where none is stored.
	 */
	public DeviceRefList load(PanelSource config, Key2 source, DeviceRefList defaultList)
	{
		final Object stored = PreferenceAccessor.getValueOrDefault(config, deviceList, source, defaultList);
		return stored instanceof DeviceRefList ? (DeviceRefList) stored : defaultList;
	}

	public void save(PanelSource config, Key2 source, DeviceRefList devices)
	{
		PreferenceAccessor.setValue(config, deviceList, source, devices);
	}

	/**
	 * Stores the list without the field devices whose fields the table no longer has.
	 */
	public void saveWithFields(DataTable2 table, PanelSource config, Key2 source, DeviceRefList devices)
	{
		final DeviceRefList kept = new DeviceRefList(devices, null);
		if (kept.devicesRefs != null)
		{
			kept.devicesRefs.removeIf(ref -> ref.type == ControlType.FIELD && table.getColumnIndex(ref.fieldOrVarName) < 0);
		}
		save(config, source, kept);
	}
}
