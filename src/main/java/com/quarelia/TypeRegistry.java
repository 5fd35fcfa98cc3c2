package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.quarelia.queryapi.FieldType2;

/**
 * The classes of the devices of a view (DeviceValidator): the state class of each kind of device, the config classes
 * that a field of each data type takes, and which devices query a field or search the text.
 */
public final class TypeRegistry {

	private TypeRegistry() {
	}

	/** Whether the device filters the values of a field (choices, ranges, time frames, or chosen by the field). */
	public static boolean isQueryType(QueryDevice device) {
		final DeviceRefType type = device.ref.type;
		return type == DeviceRefType.CHOICES || type == DeviceRefType.RANGE || type == DeviceRefType.TIME_FRAME
				|| type == DeviceRefType.AUTO;
	}

	/** Whether the device searches the text. */
	public static boolean isSearchType(QueryDevice device) {
		return device.ref.type == DeviceRefType.SEARCH;
	}

	/** The config classes of the devices that a field of the type takes: choices always, ranges of numbers, time frames of dates. */
	public static List<Class<? extends DeviceConfig>> typesFor(FieldType2 type) {
		switch (type) {
		case TEXT:
			return Collections.<Class<? extends DeviceConfig>>singletonList(ChoicesDeviceConfig.class);
		case NUMBER:
		case RANGE_NUMBER:
			return Arrays.<Class<? extends DeviceConfig>>asList(ChoicesDeviceConfig.class, RangeDeviceConfig.class);
		case DATE:
		case RANGE_DATE:
			return Arrays.<Class<? extends DeviceConfig>>asList(ChoicesDeviceConfig.class, TimeframeDeviceConfig.class);
		default:
			return Collections.emptyList();
		}
	}

	/** The class of the state of a device of the kind; the base class for the kinds that keep no state of their own. */
	public static Class<? extends DeviceState> classFor(DeviceRefType type) {
		switch (type) {
		case CHOICES:
			return ChoicesDeviceState.class;
		case RANGE:
			return RangeDeviceState.class;
		case RULES:
			return RulesDeviceState.class;
		case SEARCH:
			return SearchDeviceState.class;
		case QUERIES:
			return QueriesDeviceState.class;
		case TIME_FRAME:
			return TimeframeDeviceState.class;
		case VARIABLE:
			return VariableDeviceState.class;
		default:
			return DeviceState.class;
		}
	}
}
