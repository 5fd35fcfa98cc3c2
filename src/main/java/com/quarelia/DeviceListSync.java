package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;


/**
 * Keeps the stored list of devices ({@link DeviceRefList}) of a report context
 * in step with its variables, charts and fields.
 */
public class DeviceListSync
{
	private final Key2 dataSource;
	private final DefaultValue configRef;
	private final PersistentItemList fileSync;
	private final ReportContext gateway;
	
	public DeviceListSync(ReportContext gateway)
	{
		this.gateway = gateway;
		this.dataSource = gateway.itemFilter;
		this.configRef = gateway.defaultValue;
		this.fileSync = WrapperFactory.wrap(gateway);
	}

	/** The devices of the default device list (see {@link #createDevices()}): what the list holds before any change is stored. */
	public List<DeviceRef> getDefaultRefs()
	{
		return createDevices().devicesRefs;
	}

	public List<DeviceRef> getMatchingDevices()
	{
		List<DeviceRef> devices = new ArrayList<DeviceRef>();
		for (DeviceRef drf : getDevices().devicesRefs)
		{
			if (SettingsHelper.getBooleanSettingOrDefault(drf, gateway))
				devices.add(drf);
		}
		return devices;
	}

	
	
	
	/**
	 * Returns a copy of the device list, brought up to date (and stored) first if needed.
	 */
	public DeviceRefList getDevices()
	{
		// get the devices; make sure they're up to date..
		DeviceRefList deviceRefs = loadDevices();
		if (syncWithSettings(deviceRefs))
		{
			saveDevices(deviceRefs, false, false);
		}
		return (DeviceRefList) deviceRefs.copy();
	}

	/**
	 * Loads the stored device list, creating a default one if none is stored.
	 */
	private DeviceRefList loadDevices()
	{
		DeviceRefList deviceRefs = DeviceListStore.INSTANCE.load((PanelSource) configRef, dataSource, (DeviceRefList) null);
		if (deviceRefs == null)
			deviceRefs = this.createDevices();
		
		return deviceRefs;
	}

	
	/**
	 * Returns true if the device list is out of sync with the settings
	 */
	public boolean needsSync()
	{
		DeviceRefList deviceRefs = loadDevices();
		return syncWithSettings(deviceRefs);
	}

	
	/**
	 * Ensures the given list of devices is in sync with current settings.
	 * 
	 * @return true if the given list was changed
	 */
	private boolean syncWithSettings(DeviceRefList dl)
	{
		// sanity checks
		if (dl == null)
			return false;

		// flag we've had to modify the list
		boolean hasChanged = false;
		
		// check user variables are up to date as well

		if (gateway.includeVariables)
		{
			ItemModel v = gateway.dataSource.getVariableModel();
			List<String> newVariableNames = new ArrayList<String>(v.getVariableNames());
			
			// look for variables that no longer exist in model
			List<DeviceRef> variablesRemoved = new ArrayList<DeviceRef>();
			for (DeviceRef drf : dl.devicesRefs)
			{
				if (drf.type != ControlType.VARIABLE)
					continue;
				
				// if the variable doesn't exist
				if (!newVariableNames.contains(drf.fieldOrVarName))
					variablesRemoved.add(drf);
				else
					newVariableNames.remove(drf.fieldOrVarName);
			}
			
			// remove the dead
			if (!variablesRemoved.isEmpty())
			{
				dl.devicesRefs.removeAll(variablesRemoved);
				hasChanged = true;
			}
			
			// at this point the newVariableNames contain those we need to add.. so add them
			int newChildIndex = 0;
			for (String name : newVariableNames)
			{
				dl.devicesRefs.add(newChildIndex++, FieldFactory2.create(ControlType.VARIABLE, name));
			}
		}
		
		// look at charts
		List<DeviceRef> chartables = ReportContext.buildRefs(this.gateway);
		List<DeviceRef> chartablesToRemove = new ArrayList<DeviceRef>();
		for (DeviceRef drf : dl.devicesRefs)
		{
			if (!drf.isSequenced())
				continue;

			// drop it unless it is a valid chartable
			if (!chartables.contains(drf))
				chartablesToRemove.add(drf);
		}

		// remove the dead charts
		if (!chartablesToRemove.isEmpty())
			dl.devicesRefs.removeAll(chartablesToRemove);
		
		for (DeviceRef drf : chartables)
		{
			if (!dl.devicesRefs.contains(drf))
			{
				ReportContext.Slot newIndex = ReportContext.findSlot(drf.type, dl.devicesRefs);
				hasChanged = true;
				dl.devicesRefs.add(newIndex.index, drf);
			}
		}

		// nothing more to do unless fields are included
		if (!gateway.includeFields)
			return hasChanged;
		
		// the fields available in the data source
		final String[] fields = gateway.dataSource.getColumnNames().toArray(new String[0]);
		List<String> newFieldNames = new ArrayList<String>(Arrays.asList(fields));
		List<String> visibleFieldNames = gateway.listVisibleFields();
		
	
		// look for listed fields that are to be dropped or no longer exist
		List<DeviceRef> fieldsRemoved = new ArrayList<DeviceRef>();
		for (DeviceRef drf : dl.devicesRefs)
		{
			if (drf.type != ControlType.FIELD)
				continue;

			if (visibleFieldNames.contains(drf.fieldOrVarName))
			{
				fieldsRemoved.add(drf);
				continue;
			}
			
			boolean fieldStillExists = false;
			for (Iterator<String> it=newFieldNames.iterator(); it.hasNext();)
			{
				// if we have an existing field
				String modelFieldName = it.next();
				if (com.quarelia.util.ValueUtils.equalIgnoreCase(modelFieldName, drf.fieldOrVarName))
				{
					fieldStillExists = true;
					it.remove(); // remove from our 'to-add' list as it already exists
					break;
				}
			}
			
			// if field no longer exists in model we can remove
			if (!fieldStillExists)
				fieldsRemoved.add(drf);
		}

		// remove dead fields
		if (!fieldsRemoved.isEmpty())
		{
			dl.devicesRefs.removeAll(fieldsRemoved);
			hasChanged = true;
		}

		boolean hasAdded = false;
		
		// get out now if no new fields; fast exit
		if (newFieldNames.isEmpty())
			return hasChanged; // no fields to add at bottom
		
		// add the remaining fields, skipping those the context excludes
		DataTable2 ds = this.gateway.dataSource;
		for (String s : newFieldNames)
		{
			final String name = s;
			if (gateway.isExcluded(name, ds))
				continue;

			final DeviceRef newField = FieldFactory2.create(ControlType.FIELD, name);
			if (dl.devicesRefs.contains(newField))
				continue;
			
			hasAdded = true;
			dl.devicesRefs.add(newField);
		}

		if (dl.removeDuplicates(true))
		{
			String[] transmessages = DeviceListSync.messages;
			com.quarelia.util.ErrorReporter2.report((Object) transmessages[0]);
			com.quarelia.util.ObjectDescriber.printLabeled(transmessages[2], newFieldNames);
		}

		return hasAdded;
	}
	
	/**
	 * Builds a default device list: the chart references, followed by every
	 * field that the context doesn't exclude.
	 */
	private DeviceRefList createDevices()
	{
		DataTable2 ds = this.gateway.dataSource;
		
		DeviceRefList deviceList = new DeviceRefList();
		deviceList.devicesRefs.addAll(ReportContext.buildRefs(gateway));

		final String[] fields = gateway.dataSource.getFieldNameList().toArray(new String[0]);
		for (String s : fields)
		{
			if (gateway.isExcluded(s, ds))
				continue;
			deviceList.devicesRefs.add(FieldFactory2.create(ControlType.FIELD, s));
		}
		return deviceList;
	}

	
	

	/**
	 * Stores the given device list.
	 */
	public void saveDevices(DeviceRefList deviceRefList, boolean stripOrphans, boolean warn)
	{
		// make sure there's no duplicates
		if (warn && deviceRefList.removeDuplicates(true))
			com.quarelia.util.ErrorReporter2.report((Object) messages[1]);
		
		pushDevices(deviceRefList);
		
		if (stripOrphans)
			DeviceListStore.INSTANCE.saveWithFields(this.gateway.dataSource, configRef, this.dataSource, deviceRefList);
		else
			DeviceListStore.INSTANCE.save(configRef, dataSource, deviceRefList);
	}

	private void pushDevices(DeviceRefList deviceRefList)
	{
		final List<String> qualifiedNames = new ArrayList<String>(deviceRefList.devicesRefs.size());
		for (DeviceRef drf: deviceRefList.devicesRefs)
			qualifiedNames.add(drf.qualifiedName());
		fileSync.setItems(qualifiedNames.toArray(), false);
	}
	
	
	/**
	 * Stores a device list built from the item list of the given context.
	 */
	public static final void syncDevices( DefaultValue configRef, Key2 filter, ReportContext gateway)
	{
		List<String> qualifiedNames = WrapperFactory.wrap(gateway).getItemList();
		DeviceRefList deviceRefList = buildDevices(qualifiedNames);
		DeviceListStore.INSTANCE.save(configRef, filter, deviceRefList);
	}



	
	private static DeviceRefList buildDevices(List<String> itemList)
	{
		final boolean continueAfterError = DeviceSelectionList.isUninitialized();
			
		DeviceRefList deviceRefList = new DeviceRefList();
		HashSet<String> found = new HashSet<String>();
		boolean fixedRefs = false;
		for (String qualifiedItemName: itemList)
		{
			if (found.contains(qualifiedItemName))
			{
				fixedRefs = true;
				System.err.println(messages[3] + qualifiedItemName);
				if (continueAfterError)
					continue;
			}
			found.add(qualifiedItemName);
			
			DeviceRef drf = FieldFactory2.parse(qualifiedItemName);
			deviceRefList.devicesRefs.add(drf);
			if (!continueAfterError)
				break;
		}

		if (fixedRefs)
			com.quarelia.util.ObjectDescriber.printValue(itemList);

		return deviceRefList;
	}
	
	
	private static final String[] messages;
	
	static
	{
		// decode the message table; the length of each further segment is stored inline
		final int[] masks = { 56, 51, 22, 101, 8, 42, 118 };
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int key = 37;
		int segmentLength = '\u001f';
		int pos = -1;
		boolean secondPart = false;
		if (data.length() != 0) while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do
			{
				chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < data.length())
			{
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			secondPart = true;
			data = "";
			segmentLength = '\u000b';
			key = 35;
			pos = -1;
		}
		messages = decoded;
	}
	

}
