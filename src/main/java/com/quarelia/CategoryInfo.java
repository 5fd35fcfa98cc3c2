/*
 * Describes one browsable category by its browse value, title and block count, with field-by-field
 * comparison, hashing and copying. No field is a collection, so no field needs nested handling.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class CategoryInfo extends AbstractEmptyBean {

	@ApiNameAnnotation("The value to pass as `describe_block_type.category` to browse this section.")
	public String category;

	@ApiNameAnnotation("Human title of the category.")
	public String title;

	/**
	 * Integer rather than int, so null and 0 are separate states: the comparisons treat them as
	 * unequal, although Integer 0 and null both add 0 to hashCode.
	 */
	@ApiNameAnnotation("How many AI-addable block types are in this category.")
	@FieldMarker6
	public Integer count;

	public CategoryInfo() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
		CategoryInfo other = (CategoryInfo) obj;
		// Fields are checked in the order category, title, count. A reference match, including
		// both null, passes; a lone null fails; otherwise equals decides.
		if (category != other.category && (category == null || other.category == null || !category.equals(other.category)))
			return false;
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
			return false;
		if (count != other.count && (count == null || other.count == null || !count.equals(other.count)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(final Bean obj) {
		CategoryInfo other = (CategoryInfo) obj;
		if (category != other.category && (category == null || other.category == null || !category.equals(other.category)))
			return false;
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
			return false;
		if (count != other.count && (count == null || other.count == null || !count.equals(other.count)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// Example: with all fields null the hash is 31^3 = 29791; setting only count to 1 gives
		// 961 * 31 + 1 = 29792.
		hash = hash * 31 + (category==null ? 0 : category.hashCode());
		hash = hash * 31 + (title==null ? 0 : title.hashCode());
		hash = hash * 31 + (count==null ? 0 : count.hashCode());
		return hash;
	}


	/**
	 * All three fields are immutable types, so copying the references gives an independent bean.
	 */
	public CategoryInfo(final CategoryInfo copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.category = copyFrom.category;
		this.title = copyFrom.title;
		this.count = copyFrom.count;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final CategoryInfo copyFrom) {
		super.assignFrom(copyFrom);
		this.category = copyFrom.category;
		this.title = copyFrom.title;
		this.count = copyFrom.count;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new CategoryInfo(this, null);
	}
}
