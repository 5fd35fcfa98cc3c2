/*
 * Plain data bean for a named item: name, title, a flag for whether the title is translatable,
 * description and icon. equalsFiltered and equalsDeep compare the same five fields in the same
 * order, and the filter is not used. hashCode mixes the fields in that order. copy and assignFrom
 * copy each field by reference, which shares the strings with the source.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanType;

@BeanType
public class NamedItemInfo extends Bean{

	public String name;
	public String title;
	public boolean titleTranslatable;
	public String description;
	public String icon;

	public NamedItemInfo() {
	}

	/**
	 * Sets all five fields at once. Any of the strings may be null.
	 */
	public NamedItemInfo(final String name, final String title, final boolean titleTranslatable, final String description, final String icon) {
		this.name = name;
		this.title = title;
		this.titleTranslatable = titleTranslatable;
		this.description = description;
		this.icon = icon;
	}

	@Override
	@BeanMarker
	public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
		// The cast throws ClassCastException for any other bean class.
		NamedItemInfo other = (NamedItemInfo) obj;
		// The reference check lets the same instance or two nulls pass without calling equals. If
		// exactly one side is null, the beans are unequal.
		if (this.name != other.name) {
			if (this.name == null || other.name == null || !this.name.equals(other.name)) return false;
		}
		if (this.title != other.title) {
			if (this.title == null || other.title == null || !this.title.equals(other.title)) return false;
		}
		// Primitive flag, so a direct comparison is enough.
		if (this.titleTranslatable != other.titleTranslatable) return false;
		if (this.description != other.description) {
			if (this.description == null || other.description == null || !this.description.equals(other.description)) return false;
		}
		if (this.icon != other.icon) {
			if (this.icon == null || other.icon == null || !this.icon.equals(other.icon)) return false;
		}
		return true;
	}

	@Override
	@BeanMarker
	public boolean equalsDeep(Bean obj) {
		NamedItemInfo other = (NamedItemInfo) obj;
		if (this.name != other.name) {
			if (this.name == null || other.name == null || !this.name.equals(other.name)) return false;
		}
		if (this.title != other.title) {
			if (this.title == null || other.title == null || !this.title.equals(other.title)) return false;
		}
		if (this.titleTranslatable != other.titleTranslatable) return false;
		if (this.description != other.description) {
			if (this.description == null || other.description == null || !this.description.equals(other.description)) return false;
		}
		if (this.icon != other.icon) {
			if (this.icon == null || other.icon == null || !this.icon.equals(other.icon)) return false;
		}
		return true;
	}

	@Override
	@BeanMarker
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0. With all strings null and the flag false: 1 → 31 → 961 → 961 * 31 +
		// 1237 = 31028 → 961868 → 29817908.
		result = prime * result + (this.name == null ? 0 : this.name.hashCode());
		result = prime * result + (this.title == null ? 0 : this.title.hashCode());
		result = prime * result + (this.titleTranslatable ? 1231 : 1237);
		result = prime * result + (this.description == null ? 0 : this.description.hashCode());
		result = prime * result + (this.icon == null ? 0 : this.icon.hashCode());
		return result;
	}

	/**
	 * A shallow copy: the strings are shared, not duplicated. The marker argument is not read.
	 */
	public NamedItemInfo(NamedItemInfo copyFrom, ArgumentHolder marker){
		this.name = copyFrom.name;
		this.title = copyFrom.title;
		this.titleTranslatable = copyFrom.titleTranslatable;
		this.description = copyFrom.description;
		this.icon = copyFrom.icon;
	}
	@BeanMarker
	protected void assignFrom(NamedItemInfo copyFrom) {
		this.name = copyFrom.name;
		this.title = copyFrom.title;
		this.titleTranslatable = copyFrom.titleTranslatable;
		this.description = copyFrom.description;
		this.icon = copyFrom.icon;
	}
	@Override
	@BeanMarker
	public Bean copy(){
		// Passes null as the marker, which the copy constructor ignores.
		return new NamedItemInfo(this, null);
	}
}
