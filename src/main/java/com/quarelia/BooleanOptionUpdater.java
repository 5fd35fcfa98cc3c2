/*
 * Mirrors a boolean mode item, found by the trigger name, as a string-list mode item under the
 * target name inside each toolbar command's value array, and maps it back again. expandToggle
 * hides each trigger item and inserts a string item right after it holding trueValue or
 * falseValue. collapseToggle reads that string item back into the trigger item, creating one at
 * the end of the array when absent. Names match case-insensitively through ValueUtils, and both
 * methods replace command.values with a rebuilt array instead of editing it in place.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.ValueUtils;

public final class BooleanOptionUpdater {
	
	private final String triggerName;
	private final String targetName;
	/**
	 * These are the strings written to the target item; in collapseToggle only text equal to
	 * trueValue, compared case-sensitively, reads back as true.
	 */
	private final String trueValue, falseValue;
	
	public BooleanOptionUpdater(String triggerName, String targetName, String trueValue, String falseValue) {
		this.triggerName = triggerName;
		this.targetName = targetName;
		this.trueValue = trueValue;
		this.falseValue = falseValue;
	}

	/** As above, for option values that are held untyped: each stands for its text (null stays null). */
	public BooleanOptionUpdater(String triggerName, String targetName, Object trueValue, Object falseValue) {
		this(triggerName, targetName, trueValue == null ? null : trueValue.toString(), falseValue == null ? null : falseValue.toString());
	}
	
	public void expandToggle(ToolbarCommand[] commands) {
		// Doing nothing once any command already holds the target item keeps a second call from
		// adding a second string item.
		if(commands == null || findValue(commands, targetName) != null)
			return;
		for(ToolbarCommand command : commands) {
			List<AbstractModeItem> list = new ArrayList<AbstractModeItem>();
			for(AbstractModeItem value : command.values) {
				list.add(value);
				if(ValueUtils.equalIgnoreCase(value.internalName, triggerName)) {
					value.showInUi = false; // hide the boolean option
					BoolModeItem boolItem = (BoolModeItem)value;
					StringListModeItemValue stringItem = new StringListModeItemValue();
					stringItem.internalName = targetName;
					Boolean bool = boolItem.value;
					// A null boolean and a false one both map to falseValue.
					stringItem.value = (bool != null && bool.booleanValue()) ? trueValue : falseValue;
					list.add(stringItem);
				}
			}
			command.values = list.toArray(new AbstractModeItem[list.size()]);
		}
	}
	
	public void collapseToggle(ToolbarCommand[] commands) {
		if(findValue(commands, targetName) == null)
			return;
		for(ToolbarCommand command : commands) {
			AbstractModeItem[] values = command.values;
			
			// get bool option value from string option value
			Boolean value = null;
			for(AbstractModeItem propertyValue : values) {
				if(ValueUtils.equalIgnoreCase(propertyValue.internalName, targetName)) {
					// Only the first target item in a command is read, and it stays in the array
					// after collapsing.
					value = ((StringListModeItemValue)propertyValue).value.equals(trueValue);
					break;
				}
			}
			if(value == null) // skip commands without the string option
				continue;
			
			// set bool option value
			List<AbstractModeItem> list = new ArrayList<AbstractModeItem>();
			boolean found = false;
			for(AbstractModeItem propertyValue : values) {
				if(ValueUtils.equalIgnoreCase(propertyValue.internalName, triggerName)) {
					found = true;
					BoolModeItem boolItem = (BoolModeItem)propertyValue;
					boolItem.value = value;
				}
				list.add(propertyValue);
			}
			// A command that had the string item but no trigger item gets a new boolean item
			// appended last.
			if(!found) {
				BoolModeItem boolItem = new BoolModeItem();
				boolItem.internalName = triggerName;
				boolItem.value = value;
				list.add(boolItem);
			}
			
			command.values = list.toArray(new AbstractModeItem[list.size()]);
		}
	}
	
	/**
	 * Returns the first item with the given name, scanning commands in array order; null or empty
	 * input yields null, which is also how collapseToggle returns early on a null array.
	 */
	private AbstractModeItem findValue(ToolbarCommand[] commands, String name) {
		if(commands == null || commands.length == 0)
			return null;
		for(ToolbarCommand command : commands) {
			for(AbstractModeItem value : command.values)
				if(ValueUtils.equalIgnoreCase(value.internalName, name))
					return value;
		}
		return null;
	}
}
