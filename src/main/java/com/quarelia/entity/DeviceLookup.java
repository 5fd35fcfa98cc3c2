/*
 * Looks up device data in lists by variable name or by device reference, returning null when the
 * inputs are null or nothing matches; each lookup takes the first match in list order.
 */
package com.quarelia.entity;

import com.quarelia.DeviceQuery;
import com.quarelia.DeviceReference;
import com.quarelia.DeviceVariables;
import com.quarelia.QueryDevice;
import com.quarelia.TabVariableConfig;
import com.quarelia.VariableDevice;
import com.quarelia.VariableDeviceState;
import com.quarelia.ViewExtension;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ValueUtils;

import java.util.List;

@ViewExtension("Extra/com/quarelia/standardviews/customview")
public final class DeviceLookup {
	
	/**
	 * Variable names match ignoring case; when the matching tab config is global, the state comes
	 * from the shared device list instead of from the config.
	 */
	public static VariableDeviceState findDeviceState(DeviceVariables deviceVariables, List<TabVariableConfig> tabVariableConfigs, String specificVariable) {
		if (tabVariableConfigs == null) {
			return null;
		}
		
		// For example, a specificVariable of "Speed" matches a config whose variable is "speed".
		TabVariableConfig config = tabVariableConfigs.stream()
			.filter(cfg -> cfg.ref.variable.equalsIgnoreCase(specificVariable))
			.findFirst().orElse(null);
		
		if (config == null) {
			return null;
		}
		else if (config.global) {
			VariableDevice device = deviceVariables.devices.stream()
				.filter(dev -> dev.ref.variable.equalsIgnoreCase(specificVariable))
				.findFirst().orElse(null);
			
			return device.state;
		}
		else {
			return config.state;
		}
	}

	public static QueryDevice findDevice(DeviceQuery devices, DeviceReference specificDeviceReference) {
		if (devices == null || specificDeviceReference == null) {
			return null;
		}
		else {
			// Each candidate and the target are copied and their type cleared before comparing, so
			// references that differ only in type still match, and the stored and passed-in
			// references stay unchanged.
			return devices.devices.stream().filter(device -> {
				DeviceReference storedDeviceReference = BeanUtils3.copyOf(device.ref);
				DeviceReference lookingForDeviceReference = BeanUtils3.copyOf(specificDeviceReference);
				storedDeviceReference.type = null;
				lookingForDeviceReference.type = null;
				return ValueUtils.equalObjects(storedDeviceReference, lookingForDeviceReference);
			}).findFirst().orElse(null);
		}
	}
}
