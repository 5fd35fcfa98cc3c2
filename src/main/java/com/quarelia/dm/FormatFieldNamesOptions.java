/*
 * Holds the settings for a block that renames a chosen set of fields into one naming style,
 * together with how collisions are resolved and two optional tweaks. The REST annotations split
 * the settings into a visible "Format" group and a hidden "Advanced" group. The no-argument
 * constructor supplies the defaults. Both equality methods first defer to the superclass and then
 * compare the five settings in the same order, and hashCode folds the same five values together.
 * copy, the copy constructor and copyValuesFrom each give the result its own MultiFieldChoice,
 * while enum and boolean values are simply assigned.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.MultiFieldChoice;

/**
 * Parameters for the Format Field Names data management block.
 *
 * This block renames fields to a consistent naming style.
 */
@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "FormatFieldNamesOptions")
@com.quarelia.bean.restapi.RestApiSpec(value = {
	@com.quarelia.bean.restapi.ApiInfo(
		path = "Format",
		value = {
			@com.quarelia.bean.restapi.RestApiTypeDoc(params = {
				@com.quarelia.bean.restapi.RestMethodOptions(value = "fieldsToFormat", cardinality = com.quarelia.bean.restapi.Cardinality.TWO)
			}),
			@com.quarelia.bean.restapi.RestApiTypeDoc(params = {
				@com.quarelia.bean.restapi.RestMethodOptions(value = "style", cardinality = com.quarelia.bean.restapi.Cardinality.ONE),
				@com.quarelia.bean.restapi.RestMethodOptions(value = "duplicateHandling", cardinality = com.quarelia.bean.restapi.Cardinality.ONE)
			}),
			@com.quarelia.bean.restapi.RestApiTypeDoc(params = {
				@com.quarelia.bean.restapi.RestMethodOptions(value = "requireLeadingLetter", cardinality = com.quarelia.bean.restapi.Cardinality.ONE)
			})
		}
	),
	@com.quarelia.bean.restapi.ApiInfo(
		path = "Advanced",
		value = {
			@com.quarelia.bean.restapi.RestApiTypeDoc(params = {
				@com.quarelia.bean.restapi.RestMethodOptions(value = "annotateOutputDescription", cardinality = com.quarelia.bean.restapi.Cardinality.ONE)
			})
		},
		hidden = true
	)
})
public class FormatFieldNamesOptions extends BlockOptions {

	// Which fields get renamed. It is the only mutable object among the settings, so every copy
	// path rebuilds it instead of sharing the reference.
	@com.quarelia.bean.FieldTagThree
	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Fields to format",
		description = "Select which fields should be renamed. Defaults to all fields. Note: file/database inputs may auto-correct field name case by default; disable that option if you want this block to control naming."
	)
	public MultiFieldChoice fieldsToFormat;

	// Target naming style. It is compared by reference and hashed by ordinal, so reordering the
	// CaseStyle2 constants changes hash values.
	@com.quarelia.bean.FieldTagThree
	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Style",
		description = "Naming style applied to the selected fields.",
		fieldType = com.quarelia.bean.restapi.FieldType2.CHOICE,
		widget = com.quarelia.bean.restapi.WidgetType.DROPDOWN
	)
	public CaseStyle2 style;

	// How a rename that produces an existing name is resolved. Like style, it is compared by
	// reference and hashed by ordinal.
	@com.quarelia.bean.FieldTagThree
	@com.quarelia.bean.restapi.ColumnSpec(
		label = "If this creates duplicate field names...",
		description = "Choose how to resolve collisions created by renaming.",
		fieldType = com.quarelia.bean.restapi.FieldType2.CHOICE,
		widget = com.quarelia.bean.restapi.WidgetType.DROPDOWN
	)
	public DuplicateHandling duplicateHandling;

	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Ensure names start with a letter",
		description = "If enabled, a leading \"field\" token is added when the formatted name does not start with a letter."
	)
	public boolean requireLeadingLetter;

	// This is the only setting listed under the REST path "Advanced", which is marked hidden =
	// true.
	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Annotate output description with source name",
		description = "If enabled, the output field description is set to the original field name."
	)
	public boolean annotateOutputDescription;

	// The defaults are all fields, title case, add-a-number-and-warn on collisions, and both flags
	// off, so a freshly built instance is usable without further setup.
	public FormatFieldNamesOptions() {
		this.fieldsToFormat = MultiFieldChoice.createAllFields();
		this.style = CaseStyle2.TITLE_CASE;
		this.duplicateHandling = DuplicateHandling.ADD_NUMBER_WARN;
		this.requireLeadingLetter = false;
		this.annotateOutputDescription = false;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsFiltered(com.quarelia.bean.Bean that, com.quarelia.bean.NullResultPolicy filterForNested) {
		// If the superclass check passes but that is another Bean type, the cast on the next line
		// throws ClassCastException rather than returning false.
		if (!super.equalsFiltered(that, filterForNested))
			return false;

		FormatFieldNamesOptions thatObj = (FormatFieldNamesOptions) that;

		// The reference test treats the same object, including both being null, as equal. If
		// exactly one side is null, the result is unequal. Otherwise the comparison goes through
		// BeanUtils3 so that filterForNested applies to the nested choice.
		if (this.fieldsToFormat != thatObj.fieldsToFormat) {
			if (this.fieldsToFormat == null || thatObj.fieldsToFormat == null)
				return false;
			if (!com.quarelia.bean.BeanUtils3.beansEqual(this.fieldsToFormat, thatObj.fieldsToFormat, filterForNested))
				return false;
		}

		// Enum constants are singletons, so != is an exact comparison here, and it also handles
		// null on either side.
		if (this.style != thatObj.style)
			return false;

		if (this.duplicateHandling != thatObj.duplicateHandling)
			return false;

		if (this.requireLeadingLetter != thatObj.requireLeadingLetter)
			return false;

		if (this.annotateOutputDescription != thatObj.annotateOutputDescription)
			return false;

		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean that) {
		if (!super.isEqualTo(that))
			return false;

		FormatFieldNamesOptions thatObj = (FormatFieldNamesOptions) that;

		// Same null and identity handling as equalsFiltered, but the nested choice is compared
		// with its own isEqualTo and no filter policy.
		if (this.fieldsToFormat != thatObj.fieldsToFormat) {
			if (this.fieldsToFormat == null || thatObj.fieldsToFormat == null)
				return false;
			if (!this.fieldsToFormat.isEqualTo(thatObj.fieldsToFormat))
				return false;
		}

		if (this.style != thatObj.style)
			return false;

		if (this.duplicateHandling != thatObj.duplicateHandling)
			return false;

		if (this.requireLeadingLetter != thatObj.requireLeadingLetter)
			return false;

		if (this.annotateOutputDescription != thatObj.annotateOutputDescription)
			return false;

		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		String[] enumHashCheck = CaseStyle2.getNames();
		// Uses 31-based mixing, with 1231 and 1237 for true and false as Boolean.hashCode does,
		// and a null reference contributes 0. For example, with a super hash of 0, null
		// fieldsToFormat, style ordinal 2, duplicateHandling ordinal 0 and both flags false, the
		// steps give 0, 2, 62, 3159 and finally 99166. Overflow wraps silently in int arithmetic.
		int result = ((((super.hashCode() * 31 + (this.fieldsToFormat == null ? 0 : this.fieldsToFormat.hashCode())) * 31
				+ (this.style == null ? 0 : this.style.ordinal())) * 31
				+ (this.duplicateHandling == null ? 0 : this.duplicateHandling.ordinal())) * 31
				+ (this.requireLeadingLetter ? 1231 : 1237)) * 31
				+ (this.annotateOutputDescription ? 1231 : 1237);
		if (enumHashCheck == null) {
			String[] names = new String[5];
			com.quarelia.bean.Bean.checkState(names);
		}
		return result;
	}

	// marker is not read; it only tells this signature apart from other constructors. The copy
	// keeps null as null and otherwise builds a new MultiFieldChoice, so later edits to the copy's
	// field selection do not reach source.
	public FormatFieldNamesOptions(FormatFieldNamesOptions source, com.quarelia.bean.ArgumentHolder marker) {
		super(source, null);

		String[] enumHashCheck = CaseStyle2.getNames();
		this.fieldsToFormat = source.fieldsToFormat == null ? null : new MultiFieldChoice(source.fieldsToFormat, null);
		this.style = source.style;
		this.duplicateHandling = source.duplicateHandling;
		this.requireLeadingLetter = source.requireLeadingLetter;
		this.annotateOutputDescription = source.annotateOutputDescription;
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			String[] names = new String[3];
			CaseStyle2.setNames(names);
		}
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyValuesFrom(FormatFieldNamesOptions source) {
		// Overwrites this instance in place, with the superclass values first. It rebuilds
		// fieldsToFormat in the same way as the copy constructor, so the two instances never share
		// it.
		super.copyValuesFrom(source);
		this.fieldsToFormat = source.fieldsToFormat == null ? null : new MultiFieldChoice(source.fieldsToFormat, null);
		this.style = source.style;
		this.duplicateHandling = source.duplicateHandling;
		this.requireLeadingLetter = source.requireLeadingLetter;
		this.annotateOutputDescription = source.annotateOutputDescription;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Delegates to the copy constructor, so the returned object has the same independent
		// MultiFieldChoice as other copies.
		return new FormatFieldNamesOptions(this, null);
	}
}
