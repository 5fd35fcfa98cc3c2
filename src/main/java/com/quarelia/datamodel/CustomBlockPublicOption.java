/*
 * Abstract base for the options a custom block exposes, holding the fields every option kind
 * shares: name, title, description, group title and width. The Fields, Integer and Text subclasses
 * each extend equality, hashing and copying by calling these members first and then handling their
 * own fields. As a result, the shared fields are always compared, hashed or copied before the
 * subclass-specific ones.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ReflectiveBean;

@ApiNameAnnotation("An option available in a custom block")
@TypeInfo(group="CustomBlockSchema", value="CustomBlockPublicOption")
@TypeReference(TextCustomBlockPublicOption.class)
public abstract class CustomBlockPublicOption extends ReflectiveBean {
	@ApiNameAnnotation("The internal name. This will also be the name the option can be accesed as in the script.")
	public String name;
	
	@ApiNameAnnotation("The displayed name to users of the block.")
	public String title;
	
	@ApiNameAnnotation("Longer descriptive text shown to users of the block typically in a tooltip.")
	public String description;

	@ApiNameAnnotation("Title of the sectionin which the option appears.")
	public String groupTitle;

	@ApiNameAnnotation("Title of the sectionin which the option appears.")
	public Cardinality width;
	
	public CustomBlockPublicOption() {}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqualNested(BeanObject obj, NestedFilter filterForNested) {
		CustomBlockPublicOption other = (CustomBlockPublicOption) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name)))
			return false;
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
			return false;
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description)))
			return false;
		if (groupTitle != other.groupTitle
				&& (groupTitle == null || other.groupTitle == null || !groupTitle.equals(other.groupTitle)))
			return false;
		// An identity check is enough for width because its values are enum constants, as the use
		// of ordinal in hashCode shows.
		if (width != other.width)
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqual(BeanObject obj) {
		CustomBlockPublicOption other = (CustomBlockPublicOption) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name)))
			return false;
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
			return false;
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description)))
			return false;
		if (groupTitle != other.groupTitle
				&& (groupTitle == null || other.groupTitle == null || !groupTitle.equals(other.groupTitle)))
			return false;
		if (width != other.width)
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public int hashCode() {
		// Uses the usual fold with a multiplier of 31, starting at 1, with each null field adding
		// 0. Width adds its ordinal rather than Enum.hashCode, so the value stays the same from
		// one run to the next. Example: with all five fields null the result is 31^5 = 28629151.
		return ((((1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (title == null ? 0 : title.hashCode())) * 31
				+ (description == null ? 0 : description.hashCode())) * 31
				+ (groupTitle == null ? 0 : groupTitle.hashCode())) * 31 + (width == null ? 0 : width.ordinal());
	}
	
	/**
	 * Copy constructor called by the subclasses, which pass null as the marker; this constructor
	 * never reads it. Strings and enum constants are immutable, so assigning the references leaves
	 * nothing shared that could change.
	 */
	public CustomBlockPublicOption(CustomBlockPublicOption copyFrom, CopyMarker marker) {
		name = copyFrom.name;
		title = copyFrom.title;
		description = copyFrom.description;
		groupTitle = copyFrom.groupTitle;
		width = copyFrom.width;
	}
	
	@BeanGenerated
	protected void copyOptionFrom(CustomBlockPublicOption copyFrom) {
		name = copyFrom.name;
		title = copyFrom.title;
		description = copyFrom.description;
		groupTitle = copyFrom.groupTitle;
		width = copyFrom.width;
	}
}
