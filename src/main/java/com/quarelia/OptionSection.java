/*
 * Configures a section of options in the view UI: its type, names and icons for the normal and
 * flipped states, a list of subsections, and further display text and keys. Equality compares
 * every field in declaration order and returns false at the first mismatch. The subsection list is
 * the only field that goes through BeanUtils3, and only once both lists are non-null and of the
 * same class. hashCode mixes the same ten fields, and the copy constructor and copyFieldsFrom
 * assign them in the same order.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@ApiNameAnnotation("Defines a section of options, and the options within it, and how it is presented.")
@TypeInfo(group = "CustomViewApi", value = "OptionSection")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class OptionSection extends ReflectiveBean {

	/**
	 * Compared by reference in both equality methods and hashed by its ordinal(), so a null type
	 * adds 0 to the hash.
	 */
	public SectionType sectionType;

	@FieldTagThree
	public String name;

	public String nameWhenFlipped;

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<OptionSubsection> subsections;

	/**
	 * This is boxed, so null, TRUE and FALSE are three distinct states in equality. A null value
	 * adds 0 to the hash.
	 */
	public java.lang.Boolean promoted;

	public String icon;

	public String iconWhenFlipped;

	public String textIfEmpty;

	public String shortName;

	@BindableFieldAnnotation
	public String mainOptionKey;

	/**
	 * A new section starts with an empty subsection list; the copy paths keep a null source list
	 * null instead.
	 */
	public OptionSection() {
		this.subsections = new ArrayList<OptionSubsection>();
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		OptionSection other = (OptionSection) obj;
		// A null sectionType matches only another null sectionType; any two different constants
		// return false immediately.
		if (this.sectionType != other.sectionType)
			return false;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		if (this.nameWhenFlipped != other.nameWhenFlipped && (this.nameWhenFlipped == null || other.nameWhenFlipped == null || !this.nameWhenFlipped.equals(other.nameWhenFlipped)))
			return false;
		// Subsections are compared by BeanUtils3.getField with the caller's null policy. A null
		// list never matches an empty one, and lists of different runtime classes are rejected
		// before any element is examined.
		if (this.subsections != other.subsections && (this.subsections == null || other.subsections == null || this.subsections.getClass() != other.subsections.getClass() || !BeanUtils3.getField(this.subsections, other.subsections, filterForNested)))
			return false;
		if (this.promoted != other.promoted && (this.promoted == null || other.promoted == null || !this.promoted.equals(other.promoted)))
			return false;
		if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon)))
			return false;
		if (this.iconWhenFlipped != other.iconWhenFlipped && (this.iconWhenFlipped == null || other.iconWhenFlipped == null || !this.iconWhenFlipped.equals(other.iconWhenFlipped)))
			return false;
		if (this.textIfEmpty != other.textIfEmpty && (this.textIfEmpty == null || other.textIfEmpty == null || !this.textIfEmpty.equals(other.textIfEmpty)))
			return false;
		if (this.shortName != other.shortName && (this.shortName == null || other.shortName == null || !this.shortName.equals(other.shortName)))
			return false;
		if (this.mainOptionKey != other.mainOptionKey && (this.mainOptionKey == null || other.mainOptionKey == null || !this.mainOptionKey.equals(other.mainOptionKey)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		OptionSection other = (OptionSection) obj;
		if (this.sectionType != other.sectionType)
			return false;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		if (this.nameWhenFlipped != other.nameWhenFlipped && (this.nameWhenFlipped == null || other.nameWhenFlipped == null || !this.nameWhenFlipped.equals(other.nameWhenFlipped)))
			return false;
		// This is the same subsection check without the null policy argument; the String and
		// Boolean checks around it are identical to those in isEqualToNested.
		if (this.subsections != other.subsections && (this.subsections == null || other.subsections == null || this.subsections.getClass() != other.subsections.getClass() || !BeanUtils3.getField(this.subsections, other.subsections)))
			return false;
		if (this.promoted != other.promoted && (this.promoted == null || other.promoted == null || !this.promoted.equals(other.promoted)))
			return false;
		if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon)))
			return false;
		if (this.iconWhenFlipped != other.iconWhenFlipped && (this.iconWhenFlipped == null || other.iconWhenFlipped == null || !this.iconWhenFlipped.equals(other.iconWhenFlipped)))
			return false;
		if (this.textIfEmpty != other.textIfEmpty && (this.textIfEmpty == null || other.textIfEmpty == null || !this.textIfEmpty.equals(other.textIfEmpty)))
			return false;
		if (this.shortName != other.shortName && (this.shortName == null || other.shortName == null || !this.shortName.equals(other.shortName)))
			return false;
		if (this.mainOptionKey != other.mainOptionKey && (this.mainOptionKey == null || other.mainOptionKey == null || !this.mainOptionKey.equals(other.mainOptionKey)))
			return false;
	return true;
}

	@Override
	@MethodAnnotation
	public int hashCode() {
		String token = FlowToken.get();
		// The ten fields are folded with multiplier 31 in declaration order, and int overflow
		// simply wraps. For example, a null sectionType gives 1*31+0 = 31, and then a name of "a",
		// whose hashCode is 97, gives 31*31+97 = 1058. Reordering these lines changes every
		// resulting value.
		int hash = 1;
	hash = hash * 31 + (this.sectionType == null ? 0 : this.sectionType.ordinal());
hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
hash = hash * 31 + (this.nameWhenFlipped == null ? 0 : this.nameWhenFlipped.hashCode());
// The subsection hash comes from ArrayList.hashCode, so it depends on each OptionSubsection's
// hashCode and on their order.
hash = hash * 31 + (this.subsections == null ? 0 : this.subsections.hashCode());
hash = hash * 31 + (this.promoted == null ? 0 : this.promoted.hashCode());
hash = hash * 31 + (this.icon == null ? 0 : this.icon.hashCode());
hash = hash * 31 + (this.iconWhenFlipped == null ? 0 : this.iconWhenFlipped.hashCode());
hash = hash * 31 + (this.textIfEmpty == null ? 0 : this.textIfEmpty.hashCode());
hash = hash * 31 + (this.shortName == null ? 0 : this.shortName.hashCode());
hash = hash * 31 + (this.mainOptionKey == null ? 0 : this.mainOptionKey.hashCode());
		if (token != null) {
			Bean.mark(new String[1]);
		}
return hash;
	}

	/**
	 * Subsections go through ListCopier.copyList, with a null list kept null. Each other field is
	 * a SectionType, String or Boolean and is assigned directly from the source.
	 */
	public OptionSection(OptionSection copyFrom, ArgumentHolder marker) {
		this.sectionType = copyFrom.sectionType;
		FlowToken.get();
		this.name = copyFrom.name;
		this.nameWhenFlipped = copyFrom.nameWhenFlipped;
		this.subsections = copyFrom.subsections == null ? null : ListCopier.copyList(copyFrom.subsections);
		this.promoted = copyFrom.promoted;
		this.icon = copyFrom.icon;
		this.iconWhenFlipped = copyFrom.iconWhenFlipped;
		this.textIfEmpty = copyFrom.textIfEmpty;
		this.shortName = copyFrom.shortName;
		this.mainOptionKey = copyFrom.mainOptionKey;
		if (Bean.current() == null) {
			FlowToken.set("wW9Ifc");
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(OptionSection copyFrom) {
		this.sectionType = copyFrom.sectionType;
		this.name = copyFrom.name;
		this.nameWhenFlipped = copyFrom.nameWhenFlipped;
		this.subsections = copyFrom.subsections == null ? null : ListCopier.copyList(copyFrom.subsections);
		this.promoted = copyFrom.promoted;
		this.icon = copyFrom.icon;
		this.iconWhenFlipped = copyFrom.iconWhenFlipped;
		this.textIfEmpty = copyFrom.textIfEmpty;
		this.shortName = copyFrom.shortName;
		this.mainOptionKey = copyFrom.mainOptionKey;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OptionSection(this, null);
	}
}
