/*
 * Base bean that pairs a name with a Setting2 value, where T is the concrete subclass. Equality
 * compares the name exactly and the setting bean by bean. Copies take the name as it is but pass
 * the setting through deepCopy.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;

public abstract class NamedSetting<T extends NamedSetting<T, TE>, TE extends Setting2<TE>> extends Bean<T> {
	public String name;
	public TE setting;

	public NamedSetting() {
	}

	public NamedSetting(String name_, TE setting_) {
		this.name = name_;
		this.setting = setting_;
	}

	@Override
	public String toString() {
		// Returns null when no name is set.
		return name;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		NamedSetting other = (NamedSetting) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name)))
			return false;
		// Settings match when they are the same reference, or both non-null, of the same class and
		// equal under the nested filter.
		if (setting != other.setting && (setting == null || other.setting == null
				|| setting.getClass() != other.setting.getClass()
				|| !BeanUtils3.beansEqualFiltered(setting, other.setting, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		NamedSetting other = (NamedSetting) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name)))
			return false;
		if (setting != other.setting && (setting == null || other.setting == null
				|| setting.getClass() != other.setting.getClass() || !setting.equalsDeep((Bean) other.setting)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Combines the two fields as (31 + nameHash) * 31 + settingHash, using 0 for a null field.
		return (1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (setting == null ? 0 : setting.hashCode());
	}

	public NamedSetting(NamedSetting copyFrom, CopyMarker marker) {
		name = copyFrom.name;
		// The setting goes through deepCopy rather than being shared by reference, and the result
		// is cast to TE without a check.
		setting = (TE) (copyFrom.setting == null ? null : copyFrom.setting.deepCopy());
	}

	@MethodAnnotation
	protected void copyFrom(NamedSetting copyFrom) {
		name = copyFrom.name;
		setting = (TE) (copyFrom.setting == null ? null : copyFrom.setting.deepCopy());
	}
}
