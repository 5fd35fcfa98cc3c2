/*
 * Abstract metadata for a user-defined option: name, description, title, group title and width,
 * with requirement hints and widgets for a REST editor. Subclasses must supply createOptions,
 * which returns a FieldKind typed on this class; TextCustomOptionMeta is the type named in
 * TypeReference. Both equality methods compare the four strings with String.equals, where null
 * matches only null, and compare width by identity, which is exact for an enum. A static String
 * array is shared by all instances through setOptionFlags and getOptionFlags.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "CustomOptionMeta")
@TypeReference(TextCustomOptionMeta.class)
public abstract class CustomOptionMeta extends ReflectiveBean {

	@ColumnSpec(title = "Description", helpText = "This description will be shown as a tooltip next to the option title", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL, hint = "Enter some description"))
	public String description;

	/**
	 * The only text field here marked MANDATORY; it has no default, so it stays null until set.
	 */
	@ColumnSpec(title = "Name", helpText = "The name of the option which can be used to read its value in the script", requirementOptions = @RestRequirementOptions(requirement = Requirement.MANDATORY, hint = "Option name"))
	public String name;

	@ColumnSpec(title = "Title", helpText = "The title of the option which is shown in the Options tab", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL, hint = "Option title"))
	public String title;

	@ColumnSpec(title = "Group title", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL, hint = "Option group title"))
	public String groupTitle;

	/**
	 * Defaults to Cardinality.ONE and is edited through a dropdown; the REST requirement marks it
	 * optional.
	 */
	@ColumnSpec(title = "Option width", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), widgetType = WidgetType.DROPDOWN)
	public Cardinality width = Cardinality.ONE;

	/**
	 * One array shared across every instance and subclass, reached only through the static
	 * accessors below.
	 */
	private static String[] flags;

	static {
		// The field has no initializer, so at class initialization it is still null and this
		// installs an array of four null entries.
		if (getOptionFlags() == null) {
			setOptionFlags(new String[4]);
		}
	}

	/**
	 * Each concrete subclass decides what FieldKind to build for its own option type.
	 */
	public abstract FieldKind<CustomOptionMeta> createOptions();

	/**
	 * The filter is never consulted because every field is a String or an enum, so this returns
	 * the same result as isEqualTo.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean anotherObject, NullResultPolicy filter) {
		final CustomOptionMeta _another = (CustomOptionMeta) anotherObject;
		if (this.description != _another.description) {
			// Field is not null on either object
			if ((this.description == null) || (_another.description == null)) {
				return false;
			}
			if (!this.description.equals(_another.description)) {
				return false;
			}
		}
		if (this.name != _another.name) {
			// Field is not null on either object
			if ((this.name == null) || (_another.name == null)) {
				return false;
			}
			if (!this.name.equals(_another.name)) {
				return false;
			}
		}
		if (this.title != _another.title) {
			// Field is not null on either object
			if ((this.title == null) || (_another.title == null)) {
				return false;
			}
			if (!this.title.equals(_another.title)) {
				return false;
			}
		}
		if (this.groupTitle != _another.groupTitle) {
			// Field is not null on either object
			if ((this.groupTitle == null) || (_another.groupTitle == null)) {
				return false;
			}
			if (!this.groupTitle.equals(_another.groupTitle)) {
				return false;
			}
		}
		// Width is an enum, so reference comparison is exact and also covers both-null.
		if (this.width != _another.width) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean anotherObject) {
		final CustomOptionMeta _another = (CustomOptionMeta) anotherObject;
		if (this.description != _another.description) {
			// Field is not null on either object
			if ((this.description == null) || (_another.description == null)) {
				return false;
			}
			if (!this.description.equals(_another.description)) {
				return false;
			}
		}
		if (this.name != _another.name) {
			// Field is not null on either object
			if ((this.name == null) || (_another.name == null)) {
				return false;
			}
			if (!this.name.equals(_another.name)) {
				return false;
			}
		}
		if (this.title != _another.title) {
			// Field is not null on either object
			if ((this.title == null) || (_another.title == null)) {
				return false;
			}
			if (!this.title.equals(_another.title)) {
				return false;
			}
		}
		if (this.groupTitle != _another.groupTitle) {
			// Field is not null on either object
			if ((this.groupTitle == null) || (_another.groupTitle == null)) {
				return false;
			}
			if (!this.groupTitle.equals(_another.groupTitle)) {
				return false;
			}
		}
		if (this.width != _another.width) {
			return false;
		}
		return true;
	}

	/**
	 * Strings add their content hash, and width adds its ordinal rather than Enum.hashCode, which
	 * is identity-based, so the width part is stable across JVM runs.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int[] pmdAlwaysFalse = FieldKind.getDefaults();
		int result = 1;
		result = (31 * result) + ((this.description == null) ? 0 : this.description.hashCode());
		result = (31 * result) + ((this.name == null) ? 0 : this.name.hashCode());
		result = (31 * result) + ((this.title == null) ? 0 : this.title.hashCode());
		result = (31 * result) + ((this.groupTitle == null) ? 0 : this.groupTitle.hashCode());
		result = (31 * result) + ((this.width == null) ? 0 : this.width.ordinal());
		if (pmdAlwaysFalse != null) {
			Bean.guard(new String[4]);
		}
		return result;
	}

	/**
	 * Every field is an immutable String or an enum, so sharing references yields an independent
	 * copy.
	 */
	@MethodAnnotation
	protected void copyFields(CustomOptionMeta source) {
		this.description = source.description;
		this.name = source.name;
		this.title = source.title;
		this.groupTitle = source.groupTitle;
		this.width = source.width;
		return;
	}

	/**
	 * Copy constructor
	 */
	public CustomOptionMeta(CustomOptionMeta source, ArgumentHolder marker) {
		FieldKind.getDefaults();
		// Source must be non-null; the same five assignments as copyFields, with the marker not
		// read.
		this.description = source.description;
		this.name = source.name;
		this.title = source.title;
		this.groupTitle = source.groupTitle;
		this.width = source.width;
		if (Bean.guardValues() == null) {
			FieldKind.setDefaults(new int[2]);
		}
		return;
	}

	/**
	 * Text fields start null and width starts at ONE.
	 */
	public CustomOptionMeta() {
		// Default constructor
		return;
	}

	/**
	 * Stores the caller's array itself, so later writes to that array are seen through
	 * getOptionFlags.
	 */
	public static void setOptionFlags(String[] flags) {
		CustomOptionMeta.flags = flags;
	}

	/**
	 * Returns the shared array, not a copy, so callers that write to it change it for everyone.
	 */
	public static String[] getOptionFlags() {
		return flags;
	}

}
