/*
 * Pairs one bean field's internal name with a proposed public name, a confidence tier, an optional
 * concern and an AI-facing description. The annotation text on each field states the rules that
 * whoever fills it must follow, such as publicName's format and concern staying empty unless
 * health is humanReview or rerun. The class stores whatever it is given and checks none of those
 * rules. Both valueEquals overloads compare the five fields with null-safe checks, and compare the
 * enum by reference. hashCode combines the fields in the same order, and the copy paths assign all
 * five directly.
 */
package com.quarelia;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.SchemaField;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * One field of a bean, with a proposed public name and description for it.
 */
@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class FieldNameSuggestion extends AbstractEmptyBean {

	/**
	 * Matching back works by exact String.equals in valueEquals, so case and surrounding spaces
	 * count.
	 */
	@ApiNameAnnotation("The internal field name from the bean, copied verbatim. Used to match this entry back to the field; never shown to DSL users.")
	@SchemaField
	public String internalName;

	@ApiNameAnnotation("The proposed public identifier: lower-camelCase, ASCII letters and digits only, first character a letter, max 50 chars, unique within the bean.")
	@SchemaField
	public String publicName;

	/**
	 * An enum, so it is compared by reference and hashed by ordinal, which means reordering its
	 * constants changes every hash.
	 */
	@ApiNameAnnotation("Confidence tier for this choice.")
	@SchemaField
	public HealthTier health;

	/**
	 * To valueEquals, null and an empty string are unequal, so the two spellings of "no concern"
	 * do not compare the same.
	 */
	@ApiNameAnnotation("One short sentence, ONLY when health is humanReview or rerun; empty string otherwise.")
	@SchemaField
	public String concern;

	@ApiNameAnnotation("A concise AI-facing description of THIS field for the workflow-DSL schema an agent reads when configuring the block: imperative API guidance, not reassuring UI tooltip prose. Say what the field does and state its default where the Default column shows a meaningful value. CRITICAL - get omission exactly right: leaving a field unset (sending null) ALWAYS means \"use the Default value\". Never tell the reader to leave it unset to obtain a behaviour the default does not give, and never invent an \"unlimited\"/\"all\"/\"none\" state the default lacks. If an empty/off value differs from the default, describe it as the effect of an EXPLICIT empty value, not of omission (e.g. default comma cell separator: \"defaults to a comma; use an empty value to read each line as a single cell\" - NOT \"leave unset...\"). When the default is null, \"leave unset to use the default\" is correct. Do NOT echo human-reassurance phrasing. One or two sentences, plain language, no internal Java field/option/class names.")
	@SchemaField
	public String aiDescription;

	public FieldNameSuggestion() {}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj, NestedFilter filterForNested) {
		// The cast requires obj to be a FieldNameSuggestion. Any other class throws
		// ClassCastException, and null throws NullPointerException at other.internalName.
		FieldNameSuggestion other = (FieldNameSuggestion) obj;
		// The same reference, including both null, counts as equal; exactly one null counts as
		// unequal; otherwise String.equals decides.
		if (internalName != other.internalName
				&& (internalName == null || other.internalName == null || !internalName.equals(other.internalName))) {
			return false;
		}
		if (publicName != other.publicName
				&& (publicName == null || other.publicName == null || !publicName.equals(other.publicName))) {
			return false;
		}
		// Enum constants are single instances, so reference comparison is enough, and null equals
		// only null.
		if (health != other.health) {
			return false;
		}
		if (concern != other.concern && (concern == null || other.concern == null || !concern.equals(other.concern))) {
			return false;
		}
		if (aiDescription != other.aiDescription
				&& (aiDescription == null || other.aiDescription == null || !aiDescription.equals(other.aiDescription))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		// Runs the same checks as the filtered overload, because no field is a nested bean or
		// list.
		FieldNameSuggestion other = (FieldNameSuggestion) obj;
		if (internalName != other.internalName
				&& (internalName == null || other.internalName == null || !internalName.equals(other.internalName))) {
			return false;
		}
		if (publicName != other.publicName
				&& (publicName == null || other.publicName == null || !publicName.equals(other.publicName))) {
			return false;
		}
		if (health != other.health) {
			return false;
		}
		if (concern != other.concern && (concern == null || other.concern == null || !concern.equals(other.concern))) {
			return false;
		}
		if (aiDescription != other.aiDescription
				&& (aiDescription == null || other.aiDescription == null || !aiDescription.equals(other.aiDescription))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With every field null this is 31^5 = 28629151. health adds its ordinal rather than
		// Enum.hashCode, so the hash does not change between runs.
		return ((((1 * 31 + (internalName == null ? 0 : internalName.hashCode())) * 31
				+ (publicName == null ? 0 : publicName.hashCode())) * 31 + (health == null ? 0 : health.ordinal())) * 31
				+ (concern == null ? 0 : concern.hashCode())) * 31
				+ (aiDescription == null ? 0 : aiDescription.hashCode());
	}

	// Copy constructor; the marker argument only tells it apart from other constructors.
	public FieldNameSuggestion(FieldNameSuggestion copyFrom, ArgumentHolder marker) {
		// Java requires the super call before any field is assigned; it receives null as its
		// marker.
		super(copyFrom, null);
		internalName = copyFrom.internalName;
		publicName = copyFrom.publicName;
		health = copyFrom.health;
		concern = copyFrom.concern;
		aiDescription = copyFrom.aiDescription;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FieldNameSuggestion copyFrom) {
		// Overwrites this existing object in place once the superclass's copyFieldsFrom has run.
		// The copy constructor instead builds a new object.
		super.copyFieldsFrom(copyFrom);
		internalName = copyFrom.internalName;
		publicName = copyFrom.publicName;
		health = copyFrom.health;
		concern = copyFrom.concern;
		aiDescription = copyFrom.aiDescription;
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		// The null marker selects the copy constructor. The result is typed Bean, so callers cast
		// it back to FieldNameSuggestion.
		return new FieldNameSuggestion(this, null);
	}
}
