/*
 * Before a String value is finished or replaced, clears visibility settings that name the item,
 * then passes the value on unchanged. The name matched is the item's own name, taken from a
 * CaseInsensitiveName or AbstractNode (otherwise null), not the new value. clearVisibleFields
 * first nulls matching FIELD entries in the source, shared or default visibility maps via
 * clearFieldIn and clearFieldValue. It then nulls the visible state of additional visible items
 * carrying that name in Yes/No device settings.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;
import java.util.Iterator;
import java.util.Map;

/**
 * Clears device visibility settings that refer to the item's field name when its value is finished or replaced.
 */
final class FieldVisibilityCleaner extends HandlerBase<String> {
	
	/**
	 * When true, the default source's visibility map is also cleared, and the shared/default pass
	 * is skipped if ControlFlags.isSet() is true.
	 */
	private final boolean forceAll;
	
	FieldVisibilityCleaner(final boolean forceAll) {
		super();
		this.forceAll = forceAll;
	}
	
	/**
	 * @see com.quarelia.HandlerBase#finishValue(com.quarelia.PanelSource, com.quarelia.NodeRef, java.lang.Object)
	 */
	@Override
	public String /*newValue*/ finishValue(final PanelSource item, final NodeRef<String> property, final String /*newValue*/ newValue) {
		clearVisibleFields(item, property, newValue);
		return super.finishValue(item, property, newValue);
	}
	
	/**
	 * @see com.quarelia.HandlerBase#replaceValue(com.quarelia.PanelSource, com.quarelia.NodeRef, java.lang.Object, java.lang.Object)
	 */
	@Override
	public String /*newValue*/ replaceValue(final PanelSource item, final NodeRef<String> property, final String oldValue, final String /*newValue*/ newValue) {
		clearVisibleFields(item, property, newValue);
		return super.replaceValue(item, property, oldValue, newValue);
	}
	
	private void clearVisibleFields(final PanelSource item, final NodeRef<String> property, final String renamedValue) {
		// This flag also decides whether the Yes/No pass goes past the first item of a device and
		// past the first Yes/No device.
		final boolean flag = ControlFlags.isSet();
		final String oldName =
			item instanceof CaseInsensitiveName
			? ((CaseInsensitiveName)item).getName()
			: item instanceof AbstractNode
			? ((AbstractNode)item).getName()
			: null;
		final ProjectModel4 project = item.getSecondaryView().getModel();
		final SourceKey source = ItemRegistry4.INSTANCE.defaultSource;
		final DefaultValue local = new DefaultValue(item.getSecondaryView());
		/// firstly, remove any field storing
		boolean skipDefaults = false;
		if (forceAll) {
			// A non-null source makes clearFieldIn check just that one map instead of looping over
			// the project's keys.
			clearFieldIn(oldName, local, source, project, AppSettings.SOURCE_VISIBILITY);
			skipDefaults = flag;
		}
		if (!skipDefaults) {
			// Default maps are cleared only when no shared map matched; a shared FIELD entry for
			// the name leaves the defaults untouched.
			if (!clearFieldIn(oldName, local, null, project, AppSettings.SHARED_VISIBILITY)) {
				clearFieldIn(oldName, local, null, project, AppSettings.DEFAULT_VISIBILITY);
			}
		}
		/// secondly, remove any Yes/No visibility references keyed on this field
		final DeviceSettings visibilitySettings = AppSettings.DEVICE_VISIBILITY.get(local, source);
		if (visibilitySettings != null) {
			for (final Map.Entry<DeviceRef, DeviceSettings2> e : visibilitySettings.settingsMap.entrySet()) {
				// Only Yes/No devices hold additional visible items that name a field or query.
				if (e.getKey().type != ControlType.YES_NO) continue;
				final DeviceSettings2 deviceVisibility = e.getValue();
				if (deviceVisibility.additionalVisibleItemsSet != null) {
					final Iterator<AdditionalVisibleItemState> it = deviceVisibility.additionalVisibleItemsSet.iterator();
					// The loop repeats only while flag is true; with flag false, just the first
					// item is checked.
					do {
						if (!it.hasNext()) break;
						final AdditionalVisibleItemState t = it.next();
						if (t.fieldOrQueryName.equals(oldName)) {
							t.visibleState = null;
						}
					} while (flag);
				}
				// With flag false, the method returns after the first Yes/No device, so later
				// devices are not visited.
				if (!flag) return;
			}
		}
	}
	
	private boolean clearFieldIn(final String oldName, final DefaultValue local, final Key2 source, final ProjectModel4 project, final ArrayPreference<DeviceVisibilityMap> setting) {
		// When enabled, only the first key of the project is tried; otherwise the results of all
		// keys are OR-ed, so true means any map matched.
		final boolean flag = ControlFlags.isEnabled();
		if (source != null) return clearFieldValue(oldName, setting.get(local, source));
		boolean ret = false;
		for (final Key2 k : setting.keysFor(project)) {
			ret |= clearFieldValue(oldName, setting.get(local, k));
			if (flag) break;
		}
		return ret;
	}
	
	/**
	 * Nulls only the first FIELD entry whose name matches case-insensitively and returns true; a
	 * null or empty map or no match returns false.
	 */
	private boolean clearFieldValue(final String oldName, final DeviceVisibilityMap deviceSettings) {
		if (deviceSettings == null) return false;
		if (deviceSettings.settingsMap.isEmpty()) return false;
		for (final Map.Entry<DeviceRef, Boolean> e : deviceSettings.settingsMap.entrySet()) {
			final DeviceRef d = e.getKey();
			if (d.type != ControlType.FIELD) continue;
			if (!ValueUtils.equalIgnoreCase(d.fieldOrVarName, oldName)) continue;
			// Setting the value to null keeps the device key in the map.
			e.setValue(null);
			return true;
		}
		return false;
	}
	
}
