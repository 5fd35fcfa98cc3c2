/*
 * Bean carrying an automation's project name, path, preview text, frequency, type, block id and
 * block names, with field-by-field equality, hashing and copying. equalsWithFilter and
 * equalsContent compare the same seven fields in the same way, and hashCode folds those same
 * seven, so objects that compare equal also hash equally. copy goes through the copy constructor,
 * which copies every field by reference, and copyFrom does the same into an existing instance.
 */
package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.datamodel.AutomationFrequency;

public class TaskProjectAutomationContext extends Bean {
	public String projectName;
	public String projectPath;
	public String previewText;
	
	public AutomationFrequency frequency;
	/**
	 * New instances start as Flags.BASIC rather than null.
	 */
	public Flags type = Flags.BASIC;
	
	public String blockProjectAutomationId;
	public String blockNamesForDisplay;

	@Override
	@MethodAnnotation()
	public boolean equalsWithFilter(Bean obj, BeanFilter filterForNested) {
		// The cast throws ClassCastException when obj is another Bean type. filterForNested is
		// never read.
		TaskProjectAutomationContext other = (TaskProjectAutomationContext) obj;
		// Two strings match when they are the same reference, both null, or both non-null and
		// equal. A null against a non-null string makes the objects unequal.
		if (this.projectName != other.projectName && !(this.projectName != null && other.projectName != null && this.projectName.equals(other.projectName))) return false;
		if (this.projectPath != other.projectPath && !(this.projectPath != null && other.projectPath != null && this.projectPath.equals(other.projectPath))) return false;
		if (this.previewText != other.previewText && !(this.previewText != null && other.previewText != null && this.previewText.equals(other.previewText))) return false;
		// Enum fields compare by identity, which is exact for enum constants and also treats two
		// nulls as equal.
		if (this.frequency != other.frequency) return false;
		if (this.type != other.type) return false;
		if (this.blockProjectAutomationId != other.blockProjectAutomationId && !(this.blockProjectAutomationId != null && other.blockProjectAutomationId != null && this.blockProjectAutomationId.equals(other.blockProjectAutomationId))) return false;
		if (this.blockNamesForDisplay != other.blockNamesForDisplay && !(this.blockNamesForDisplay != null && other.blockNamesForDisplay != null && this.blockNamesForDisplay.equals(other.blockNamesForDisplay))) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation()
	public boolean equalsContent(Bean obj) {
		// The checks here are the same as in equalsWithFilter.
		TaskProjectAutomationContext other = (TaskProjectAutomationContext) obj;
		if (this.projectName != other.projectName && !(this.projectName != null && other.projectName != null && this.projectName.equals(other.projectName))) return false;
		if (this.projectPath != other.projectPath && !(this.projectPath != null && other.projectPath != null && this.projectPath.equals(other.projectPath))) return false;
		if (this.previewText != other.previewText && !(this.previewText != null && other.previewText != null && this.previewText.equals(other.previewText))) return false;
		if (this.frequency != other.frequency) return false;
		if (this.type != other.type) return false;
		if (this.blockProjectAutomationId != other.blockProjectAutomationId && !(this.blockProjectAutomationId != null && other.blockProjectAutomationId != null && this.blockProjectAutomationId.equals(other.blockProjectAutomationId))) return false;
		if (this.blockNamesForDisplay != other.blockNamesForDisplay && !(this.blockNamesForDisplay != null && other.blockNamesForDisplay != null && this.blockNamesForDisplay.equals(other.blockNamesForDisplay))) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation()
	public int hashCode() {
		// This is the usual 31-multiplier fold starting at 1, with 0 for each null field.
		int hashCode = 1;
		hashCode = hashCode * 31 + (projectName == null ? 0 : projectName.hashCode());
		hashCode = hashCode * 31 + (projectPath == null ? 0 : projectPath.hashCode());
		hashCode = hashCode * 31 + (previewText == null ? 0 : previewText.hashCode());
		// Enums contribute their ordinal rather than Enum.hashCode, so the hash does not change
		// from one JVM run to the next.
		hashCode = hashCode * 31 + (frequency == null ? 0 : frequency.ordinal());
		hashCode = hashCode * 31 + (type == null ? 0 : type.ordinal());
		hashCode = hashCode * 31 + (blockProjectAutomationId == null ? 0 : blockProjectAutomationId.hashCode());
		hashCode = hashCode * 31 + (blockNamesForDisplay == null ? 0 : blockNamesForDisplay.hashCode());
		
		return hashCode;
	}

	/**
	 * holder is never read. The new object shares the String and enum references held by from, and
	 * both of those types are immutable.
	 */
	public TaskProjectAutomationContext(TaskProjectAutomationContext from, ArgumentHolder holder) {
			this.projectName = from.projectName;
			this.projectPath = from.projectPath;
			this.previewText = from.previewText;
			this.frequency = from.frequency;
			this.type = from.type;
			this.blockProjectAutomationId = from.blockProjectAutomationId;
			this.blockNamesForDisplay = from.blockNamesForDisplay;
	}

	@MethodAnnotation()
	protected void copyFrom(TaskProjectAutomationContext from) {
			this.projectName = from.projectName;
			this.projectPath = from.projectPath;
			this.previewText = from.previewText;
			this.frequency = from.frequency;
			this.type = from.type;
			this.blockProjectAutomationId = from.blockProjectAutomationId;
			this.blockNamesForDisplay = from.blockNamesForDisplay;
	}

	@Override
	@MethodAnnotation()
	public Bean copy() {
		// Passes null as the holder, which the constructor ignores.
		return new TaskProjectAutomationContext(this, null);
	}
	
	/**
	 * Leaves the string fields and frequency null and type as BASIC.
	 */
	public TaskProjectAutomationContext() {
	}
}
