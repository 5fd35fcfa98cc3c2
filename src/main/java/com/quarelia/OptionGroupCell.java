/*
 * Describes one cell of an option group row: which option it renders, two title display flags and
 * a width. Equality, hashing and copying cover these four fields. The two equality methods run
 * identical checks because no field here needs a nested comparison, so the null policy passed to
 * isEqualToNested is not used.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ReflectiveBean;

@ApiNameAnnotation("A cell represents the UI component that renders your manifest option. A cell must be contained within a row and cannot represent more than one option. You cannothave empty cells in the UI. The name given to this option in the UI is derived from the option definition itself.")
@TypeInfo(group = "CustomViewApi", value = "OptionGroupCell")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class OptionGroupCell extends ReflectiveBean {

	@ApiNameAnnotation("These are the internal names of the option which is defined by the \"key\" you used to put the options in the \"items\" property of the manifest. This cannot be left blank and must be specified.")
	@FieldTagThree
	public String option;

	@ApiNameAnnotation("Allows you to hide the title")
	public java.lang.Boolean hideTitle;

	/**
	 * This is a primitive, so it defaults to false and cannot be null, unlike hideTitle.
	 */
	@ApiNameAnnotation("Allows you to specify that the title should be inside the input element")
	public boolean usePrefixTitle;

	@ApiNameAnnotation("Allows you to specify a width type ONE, TWO, etc.. to specify how much space should be alloted to the option in a row ")
	public Cardinality width;

	public OptionGroupCell() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		OptionGroupCell other = (OptionGroupCell) obj;
		if (this.option != other.option && (this.option == null || other.option == null || !this.option.equals(other.option)))
			return false;
// hideTitle is a boxed Boolean, so null is a third state separate from false: null against FALSE
// is unequal.
if (this.hideTitle != other.hideTitle && (this.hideTitle == null || other.hideTitle == null || !this.hideTitle.equals(other.hideTitle)))
			return false;
if (this.usePrefixTitle != other.usePrefixTitle)
			return false;
// width is compared by reference, and its ordinal() is used in hashCode; a null width matches only
// another null width.
if (this.width != other.width)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		OptionGroupCell other = (OptionGroupCell) obj;
	// These checks repeat isEqualToNested field for field, in the same order.
	if (this.option != other.option && (this.option == null || other.option == null || !this.option.equals(other.option)))
			return false;
if (this.hideTitle != other.hideTitle && (this.hideTitle == null || other.hideTitle == null || !this.hideTitle.equals(other.hideTitle)))
			return false;
if (this.usePrefixTitle != other.usePrefixTitle)
			return false;
if (this.width != other.width)
			return false;
	return true;
}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
	hash = hash * 31 + (this.option == null ? 0 : this.option.hashCode());
hash = hash * 31 + (this.hideTitle == null ? 0 : this.hideTitle.hashCode());
// Booleans add 1231 for true and 1237 for false, the same constants Boolean.hashCode uses. With
// every field null or false the result is ((1*31+0)*31+0)*31+1237 = 31028, then 31028*31+0 =
// 961868.
hash = hash * 31 + (this.usePrefixTitle ? 1231 : 1237);
// The width adds its ordinal rather than a reference-based hash. A null width adds 0, the same
// amount as the constant with ordinal 0.
hash = hash * 31 + (this.width == null ? 0 : this.width.ordinal());
return hash;
	}

	/**
	 * All four fields are Strings, Booleans or the width constant, and all of them are assigned
	 * directly from the source.
	 */
	public OptionGroupCell(OptionGroupCell copyFrom, ArgumentHolder marker) {
		this.option = copyFrom.option;
		this.hideTitle = copyFrom.hideTitle;
		this.usePrefixTitle = copyFrom.usePrefixTitle;
		this.width = copyFrom.width;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(OptionGroupCell copyFrom) {
		this.option = copyFrom.option;
		this.hideTitle = copyFrom.hideTitle;
		this.usePrefixTitle = copyFrom.usePrefixTitle;
		this.width = copyFrom.width;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OptionGroupCell(this, null);
	}
}
