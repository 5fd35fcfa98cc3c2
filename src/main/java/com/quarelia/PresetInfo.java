/*
 * Describes one preset of a block type: the preset string, its picker title, an optional summary
 * and whether it is the default. The four immutable fields are compared in declaration order,
 * hashed with multiplier 31, and copied by reference, either through the copy constructor that
 * copy() uses or through copyFieldsFrom.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class PresetInfo extends AbstractEmptyBean {

	@ApiNameAnnotation("Pass this exact string as the `preset` argument of this type's `configureTool`.")
	public String preset;

	@ApiNameAnnotation("Human title - the label the block picker shows for this preset.")
	public String title;

	@ApiNameAnnotation("What this preset starts you with. Absent when the preset carries no description.")
	public String summary;

	/**
	 * Nullable Boolean, so the comparisons tell null apart from false. Example: with the other
	 * three fields null and isDefault true, the hash is 29791 * 31 + 1231 = 924752.
	 */
	@ApiNameAnnotation("True on the preset applied when you omit `preset`. Nothing in the catalog declares a default - this surface takes the first preset in catalog order as one, so treat it as a sensible starting point rather than a product-level meaning.")
	public Boolean isDefault;

	public PresetInfo() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
		// Precondition: obj must be a non-null PresetInfo; any other type fails at the cast, and a
		// null obj fails at the first field read.
		PresetInfo other = (PresetInfo) obj;
		// Identical references, including two nulls, pass. A lone null fails, and only two
		// non-null values reach equals.
		if (preset != other.preset && (preset == null || other.preset == null || !preset.equals(other.preset)))
			return false;
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
			return false;
		if (summary != other.summary && (summary == null || other.summary == null || !summary.equals(other.summary)))
			return false;
		if (isDefault != other.isDefault && (isDefault == null || other.isDefault == null || !isDefault.equals(other.isDefault)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(final Bean obj) {
		// Same four checks as isEqualTo, so the two methods always agree for this class.
		PresetInfo other = (PresetInfo) obj;
		if (preset != other.preset && (preset == null || other.preset == null || !preset.equals(other.preset)))
			return false;
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
			return false;
		if (summary != other.summary && (summary == null || other.summary == null || !summary.equals(other.summary)))
			return false;
		if (isDefault != other.isDefault && (isDefault == null || other.isDefault == null || !isDefault.equals(other.isDefault)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (preset==null ? 0 : preset.hashCode());
		hash = hash * 31 + (title==null ? 0 : title.hashCode());
		hash = hash * 31 + (summary==null ? 0 : summary.hashCode());
		hash = hash * 31 + (isDefault==null ? 0 : isDefault.hashCode());
		return hash;
	}


	/**
	 * All fields are immutable, so a reference copy gives an independent bean; inherited state is
	 * copied first through super(copyFrom, null).
	 */
	public PresetInfo(final PresetInfo copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.preset = copyFrom.preset;
		this.title = copyFrom.title;
		this.summary = copyFrom.summary;
		this.isDefault = copyFrom.isDefault;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final PresetInfo copyFrom) {
		// Inherited state is assigned before the preset fields, matching the order in the copy
		// constructor.
		super.assignFrom(copyFrom);
		this.preset = copyFrom.preset;
		this.title = copyFrom.title;
		this.summary = copyFrom.summary;
		this.isDefault = copyFrom.isDefault;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PresetInfo(this, null);
	}
}
