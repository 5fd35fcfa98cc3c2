package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.ValueUtils;

public final class BooleanOptionUpdater {
	
	private final String triggerName;
	private final String targetName;
	private final String trueValue, falseValue;
	
	public BooleanOptionUpdater(String triggerName, String targetName, String trueValue, String falseValue) {
		this.triggerName = triggerName;
		this.targetName = targetName;
		this.trueValue = trueValue;
		this.falseValue = falseValue;
	}
	
	public void expandToggle(ToolbarCommand[] commands) {
		if(commands == null || findValue(commands, targetName) != null)
			return;
		for(ToolbarCommand command : commands) {
			List<PropertyValue2> list = new ArrayList<PropertyValue2>();
			for(PropertyValue2 value : command.values) {
				list.add(value);
				if(ValueUtils.equalIgnoreCase(value.internalName, triggerName)) {
					value.showInUi = false; // hide the boolean option
					BoolModeItem boolItem = (BoolModeItem)value;
					StringListModeItemValue stringItem = new StringListModeItemValue();
					stringItem.internalName = targetName;
					Boolean bool = boolItem.value;
					stringItem.value = (bool != null && bool.booleanValue()) ? trueValue : falseValue;
					list.add(stringItem);
				}
			}
			command.values = (PropertyValue2[])list.toArray(new PropertyValue2[list.size()]);
		}
	}
	
	public void collapseToggle(ToolbarCommand[] commands) {
		if(findValue(commands, targetName) == null)
			return;
		for(ToolbarCommand command : commands) {
			PropertyValue2[] values = command.values;
			
			// get bool option value from string option value
			Boolean value = null;
			for(PropertyValue2 propertyValue : values) {
				if(ValueUtils.equalIgnoreCase(propertyValue.internalName, targetName)) {
					value = ((StringListModeItemValue)propertyValue).value.equals(trueValue);
					break;
				}
			}
			if(value == null) // skip commands without the string option
				continue;
			
			// set bool option value
			List<PropertyValue2> list = new ArrayList<PropertyValue2>();
			boolean found = false;
			for(PropertyValue2 propertyValue : values) {
				if(ValueUtils.equalIgnoreCase(propertyValue.internalName, triggerName)) {
					found = true;
					BoolModeItem boolItem = (BoolModeItem)propertyValue;
					boolItem.value = value;
				}
				list.add(propertyValue);
			}
			if(!found) {
				BoolModeItem boolItem = new BoolModeItem();
				boolItem.internalName = triggerName;
				boolItem.value = value;
				list.add(boolItem);
			}
			
			command.values = (PropertyValue2[])list.toArray(new PropertyValue2[list.size()]);
		}
	}
	
	private PropertyValue2 findValue(ToolbarCommand[] commands, String name) {
		if(commands == null || commands.length == 0)
			return null;
		for(ToolbarCommand command : commands) {
			for(PropertyValue2 value : command.values)
				if(ValueUtils.equalIgnoreCase(value.internalName, name))
					return value;
		}
		return null;
	}
}
