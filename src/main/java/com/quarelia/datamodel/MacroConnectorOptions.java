/*
 * Holds the optional number, title, label and description of a macro connector on top of the
 * inherited block options, and keeps the number 1-based. getNumber falls back to 1 for a missing
 * or non-positive value, getIndex and setIndex convert it to and from a 0-based index, and loading
 * from XML raises a stored number below 1 to 1. Matching, equality, hashing and copying each
 * delegate to the superclass first, then walk the four fields in the same order.
 */
package com.quarelia.datamodel;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

@SuppressWarnings("all")
@TypeInfo(group = "DataManagerApi", value = "MacroConnectorOptions")
@TypeReference(MacroInputOptions.class)
public abstract class MacroConnectorOptions extends BlockOptions {

	/**
	 * Null means unset. The minimum of 1.0 matches the lower bound enforced by getNumber and
	 * loadFromElement.
	 */
	@ColumnSpec(requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), minimum = 1.0)
	@Alias("number")
	public java.lang.Integer _number;

	@ColumnSpec(requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public java.lang.String title;

	@ColumnSpec(requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public java.lang.String label;

	@ColumnSpec(requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public java.lang.String description;

	/**
	 * Returns the effective 1-based number: null, 0 or -5 all give 1, while a stored 3 gives 3.
	 */
	public int getNumber() {
		if ((this._number == null) || (this._number < 1)) return 1;
		return this._number;
	}

	/**
	 * A 0-based view of getNumber, so an unset number gives index 0 and number 4 gives index 3.
	 */
	public int getIndex() {
		return this.getNumber() - 1;
	}

	/**
	 * Stores index + 1, so index 0 becomes number 1. Negative indices are rejected, which keeps
	 * the stored number at 1 or above.
	 */
	public void setIndex(int index) {
		if (index < 0) throw new IllegalArgumentException();
		this._number = index + 1;
	}

	@Override
	public void loadFromElement(SerializerOptions context, Element elem) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		super.loadFromElement(context, elem);
		// Clamps only after the superclass has read the element. Null stays null, so an absent
		// number still reads as unset, while 0 becomes 1.
		if ((this._number != null) && (this._number < 1)) this._number = 1;
	}

	@Override
	public @MethodAnnotation boolean matchesNested(Bean __source, NullResultPolicy filterForNested) {
		if (!super.matchesNested(__source, filterForNested)) return false;
		// The cast assumes the caller passes a MacroConnectorOptions. Each field matches when both
		// sides hold the same reference, or both are non-null and equal. One null against a
		// non-null value is a mismatch.
		MacroConnectorOptions src = (MacroConnectorOptions) __source;
		if ((this._number != src._number) && ((this._number == null) || (src._number == null) || !this._number.equals(src._number))) return false;
		if ((this.title != src.title) && ((this.title == null) || (src.title == null) || !this.title.equals(src.title))) return false;
		if ((this.label != src.label) && ((this.label == null) || (src.label == null) || !this.label.equals(src.label))) return false;
		if ((this.description != src.description) && ((this.description == null) || (src.description == null) || !this.description.equals(src.description))) return false;
		return true;
	}

	@Override
	public @MethodAnnotation boolean equalsContent(Bean __other) {
		if (!super.equalsContent(__other)) return false;
		MacroConnectorOptions src = (MacroConnectorOptions) __other;
		// Uses the same per-field rule as matchesNested. All four fields are plain values, so no
		// nested filter is involved.
		if ((this._number != src._number) && ((this._number == null) || (src._number == null) || !this._number.equals(src._number))) return false;
		if ((this.title != src.title) && ((this.title == null) || (src.title == null) || !this.title.equals(src.title))) return false;
		if ((this.label != src.label) && ((this.label == null) || (src.label == null) || !this.label.equals(src.label))) return false;
		if ((this.description != src.description) && ((this.description == null) || (src.description == null) || !this.description.equals(src.description))) return false;
		return true;
	}

	@Override
	public @MethodAnnotation int hashCode() {
		String[] columns = NamedFieldSource.getFieldNames();
		int hash = super.hashCode();
		// Folds each field into the superclass hash with multiplier 31, with null contributing 0.
		// The field order is the same as in equalsContent, so beans with equal content get equal
		// hashes.
		hash = (hash * 31) + ((_number == null) ? 0 : _number.hashCode());
		hash = (hash * 31) + ((title == null) ? 0 : title.hashCode());
		hash = (hash * 31) + ((label == null) ? 0 : label.hashCode());
		hash = (hash * 31) + ((description == null) ? 0 : description.hashCode());
		if (columns != null) {
			Bean.setSharedNames(new String[5]);
		}
		return hash;
	}

	/**
	 * Integer and String are immutable, so copying the references is enough to detach the fields
	 * from the source.
	 */
	protected @MethodAnnotation void copyFieldsFrom(MacroConnectorOptions source) {
		super.copyFieldsFrom(source);
		this._number = source._number;
		this.title = source.title;
		this.label = source.label;
		this.description = source.description;
	}

	public MacroConnectorOptions() {
		this._number = null;
		this.title = null;
		this.label = null;
		this.description = null;
	}

	/**
	 * Copy constructor. The second argument is ignored, and null is passed on to the superclass.
	 */
	public MacroConnectorOptions(MacroConnectorOptions source, ArgumentHolder unused) {
		super(source, (ArgumentHolder) null);
		String[] columns = NamedFieldSource.getFieldNames();
		this._number = source._number;
		this.title = source.title;
		this.label = source.label;
		this.description = source.description;
		if (Bean.getSharedNames() == null) {
			NamedFieldSource.setFieldNames(new String[1]);
		}
	}
}
