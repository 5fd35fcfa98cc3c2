/*
 * Free-text option kind for a custom block, adding a mandatory flag and a default string to the
 * shared option fields. Equality and hashing check the base fields first, then these two. Copying
 * assigns both directly, since strings and Booleans are immutable.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("A text option available in a custom block; will appear as a simple text box.")
@TypeInfo(group="CustomBlockSchema", value="TextCustomBlockPublicOption", description="Text")
public class TextCustomBlockPublicOption extends CustomBlockPublicOption {
	public Boolean mandatory;
	public String defaultValue = null;

	public TextCustomBlockPublicOption() {}
	
	/**
	 * Sets only the name; mandatory and defaultValue stay null.
	 */
	public TextCustomBlockPublicOption(String name) {
		this.name = name;
	}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqualNested(BeanObject obj, NestedFilter filterForNested) {
		// A mismatch in the base fields returns false before the text-specific fields are checked.
		if (!super.fieldsEqualNested(obj, filterForNested))
			return false;
		TextCustomBlockPublicOption other = (TextCustomBlockPublicOption) obj;
		if (mandatory != other.mandatory
				&& (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
			return false;
		if (defaultValue != other.defaultValue
				&& (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqual(BeanObject obj) {
		if (!super.fieldsEqual(obj))
			return false;
		TextCustomBlockPublicOption other = (TextCustomBlockPublicOption) obj;
		if (mandatory != other.mandatory
				&& (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
			return false;
		if (defaultValue != other.defaultValue
				&& (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public int hashCode() {
		// Example: with mandatory true and no default, the result is (h * 31 + 1231) * 31, where h
		// is the base hash.
		return (super.hashCode() * 31 + (mandatory == null ? 0 : mandatory.hashCode())) * 31
				+ (defaultValue == null ? 0 : defaultValue.hashCode());
	}
	
	public TextCustomBlockPublicOption(TextCustomBlockPublicOption copyFrom, CopyMarker marker) {
		// The base constructor ignores the null marker passed here.
		super(copyFrom, null);
		mandatory = copyFrom.mandatory;
		defaultValue = copyFrom.defaultValue;
	}
	
	@BeanGenerated
	protected void copyTextOptionFrom(TextCustomBlockPublicOption copyFrom) {
		// Overwrites the base fields first so the whole option matches copyFrom afterwards.
		super.copyOptionFrom(copyFrom);
		mandatory = copyFrom.mandatory;
		defaultValue = copyFrom.defaultValue;
	}
	
	@Override
	@BeanGenerated
	public BeanObject copyBean() {
		// Builds the new instance with the copy constructor.
		return new TextCustomBlockPublicOption(this, null);
	}
}
