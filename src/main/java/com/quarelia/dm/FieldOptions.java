/*
 * Holds the settings for one field in a data-manager step: output data type, a delete flag, number
 * and date formatting, input locale, tokenising, four metadata annotations and a custom sort
 * order. The annotations on each public field say how it is labelled, which widget shows it, which
 * inherited value it maps to, and which conditions on other fields (mostly delete and
 * outputDataType) it depends on. matchesNested and equalsContent compare the same fields in the
 * same order, and hashCode mixes them in that order too. copy, the copy constructor and copyFields
 * give the FieldMetaEdit members new instances and pass the list through ListCopier.copy, while
 * enum, Boolean, Integer and String values are assigned directly.
 */
package com.quarelia.dm;

import com.quarelia.NegativeNumberFormat;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.ColumnDensity;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.InheritType;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.NullChoice;
import com.quarelia.bean.restapi.RestOption;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;
import com.quarelia.datamodel.FieldMetaEdit;

/**
 * Every method below calls the matching superclass method first, so the inherited state is
 * compared, hashed or copied before the fields declared here.
 */
@TypeInfo(group = "DataManagerApi", value = "FieldOptions")
public class FieldOptions extends com.quarelia.OptionAppParameterContainer {

	/**
	 * An enum compared by identity in both comparison methods and hashed by ordinal; null is the
	 * inherit choice described by nullChoice, and most other options name this field in their
	 * conditions.
	 */
	@ColumnSpec(label="Output data type", type= FieldType2.CHOICE, widget=WidgetType.DROPDOWN,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			nullChoice = @NullChoice(format = "Inherits the output type from upstream data", description = "Inherit"),
			option = @RestOption(category= InheritType.INPUT_FIELD, name= "dataType"))
	@SuppressWarnings("serial")
	public DataType2 outputDataType;

	/**
	 * A primitive boolean, so a new instance starts as false; nearly every other option carries an
	 * IS_FALSE condition on this field, and it is compared with != and hashed as 1231 or 1237.
	 */
	@ColumnSpec(type= FieldType2.BOOLEAN,
			label = "Delete")
	@SuppressWarnings("serial")
	public boolean delete;

	//formatOptions
	@ColumnSpec(label="Show thousand separator", type= FieldType2.CHOICE,
			options = {
					@ApiDescriptor(
							description="Yes",
							example="Yes",
							value=true),
					@ApiDescriptor(
							description="No",
							example="No",
							value=false),
					@ApiDescriptor(
							description="Default",
							example="Inherit",
							name="Use the setting as passed through",
							required=true)
			},
			option = @RestOption(category= InheritType.INPUT_FIELD, name= "formatOptions/_showThousandSeparator"),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"LONG", "DOUBLE", ""})
			},
			visibility = Visibility.ALL,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			widget = WidgetType.INLINED, density = ColumnDensity.COMPACT)
	@SuppressWarnings("serial")
	public Boolean showThousandSeparator;

	/**
	 * A boxed Boolean so it can hold three states: true and false for the Yes and No options, and
	 * null for the Default option that keeps the passed-through setting from
	 * formatOptions/_showAsPercent.
	 */
	@ColumnSpec(label="Show as percent", type= FieldType2.CHOICE,
			options = {
					@ApiDescriptor(
							description="Yes",
							example="Yes",
							value=true),
					@ApiDescriptor(
							description="No",
							example="No",
							value=false),
					@ApiDescriptor(
							description="Default",
							example="Inherit",
							name="Use the setting as passed through",
							required=true)
			},
			option = @RestOption(category= InheritType.INPUT_FIELD, name= "formatOptions/_showAsPercent"),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"LONG", "DOUBLE", ""})
			},
			visibility = Visibility.ALL,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			widget = WidgetType.INLINED, density = ColumnDensity.COMPACT)
	@SuppressWarnings("serial")
	public Boolean showAsPercent;

	/**
	 * A boxed Integer, so null means no value is set; this class accepts any integer, and the
	 * conditions limit the option to LONG, DOUBLE or the empty entry of outputDataType.
	 */
	@ColumnSpec(requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			label="Decimal places",
			option = @RestOption(name= "formatOptions/noDecimalPlaces", category = InheritType.INPUT_FIELD),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"LONG", "DOUBLE", ""})
			},
			visibility = Visibility.ALL)
	@SuppressWarnings("serial")
	public Integer noDecimalPlaces;

	/**
	 * Compared with the null-checked equals pattern, so two null prefixes match but a null and a
	 * set prefix do not; it maps to formatOptions/numberPrefix of the input field.
	 */
	@ColumnSpec(requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			label = "Prefix",
			description = "Short numeric prefix, such as a currency symbol, up to 3 characters",
			option = @RestOption(name= "formatOptions/numberPrefix", category = InheritType.INPUT_FIELD),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"LONG", "DOUBLE", ""})
			},
			visibility = Visibility.ALL,
			advanced = false)
	@SuppressWarnings("serial")
	public String prefix;

	/**
	 * Mirrors prefix exactly except that it maps to formatOptions/numberSuffix.
	 */
	@ColumnSpec(requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			label = "Suffix",
			description = "Short numeric suffix, such as a currency symbol, up to 3 characters",
			option = @RestOption(name= "formatOptions/numberSuffix", category = InheritType.INPUT_FIELD),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"LONG", "DOUBLE", ""})
			},
			visibility = Visibility.ALL,
			advanced = false)
	@SuppressWarnings("serial")
	public String suffix;

	/**
	 * An enum picked from a dropdown with free text and empty input disallowed; like
	 * outputDataType it is compared by identity and hashed by ordinal, so null and each constant
	 * are distinct values.
	 */
	@ColumnSpec(requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			label = "Negative number format",
			description = "Choose how negative values are displayed. If empty, the default minus sign format will be used.",
			freeText = false, allowEmpty = false,
			widget = WidgetType.DROPDOWN,
			option = @RestOption(name= "formatOptions/negativeNumberFormat", category = InheritType.INPUT_FIELD),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"LONG", "DOUBLE", ""})
			},
			visibility = Visibility.ALL)
	@SuppressWarnings("serial")
	public NegativeNumberFormat negativeNumberFormat;

	/**
	 * Free text with presets taken from the dateFormats key; its conditions allow only DATE or the
	 * empty entry of outputDataType, unlike the numeric options above.
	 */
	@ColumnSpec(type= FieldType2.CHOICE, presetKey = "dateFormats", freeText = true,
			help = "See: [Dates and Times](https://help.example/date-formats)",
			label = "Input pattern",
			description = "Date format used when converting text to date.\nFor example, \"yyyy-MM-dd HH:mm:ss\".\nSee: [Dates and Times](https://help.example/date-formats)",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			option = @RestOption(category= InheritType.INPUT_FIELD, name= "formatOptions/datePattern"),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"DATE", ""})
			},
			visibility = Visibility.ALL)
	@SuppressWarnings("serial")
	public String inputDatePattern;

	/**
	 * Its option uses category BEAN_FIELD with name inputDatePattern, so its inherited value
	 * points at the sibling field of this bean, whereas every other option points at INPUT_FIELD
	 * metadata.
	 */
	@ColumnSpec(type= FieldType2.CHOICE, presetKey = "dateFormats", freeText = true,
			help = "See: [Dates and Times](https://help.example/date-formats)",
			label = "Output pattern",
			description = "Date format used to hold and display the date, and when converting from date to text.\nFor example, \"yyyy-MM-dd HH:mm:ss\".\nSee: [Dates and Times](https://help.example/date-formats)",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			option = @RestOption(category= InheritType.BEAN_FIELD, name= "inputDatePattern"),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"DATE", ""})
			},
			visibility = Visibility.ALL)
	@SuppressWarnings("serial")
	public String outputDatePattern;

	/**
	 * The only option here with no RestOption mapping; its conditions list DATE, DOUBLE and LONG
	 * together, so it applies to both number and date conversions.
	 */
	@ColumnSpec(label = "Input locale",
			description= "Used when converting text to numbers or dates. Lets you convert data from a different locale.",
			type = FieldType2.CHOICE,
			density = ColumnDensity.MULTICOLUMN,
			presetKey = "locales",
			multiple = true,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"DATE", "DOUBLE", "LONG", ""})
			},
			visibility = Visibility.ALL)
	@SuppressWarnings("serial")
	public String locale;

	/**
	 * A tri-state Boolean like showAsPercent (Yes, No, or null for Default), limited to STRING
	 * output; tokenSeparator names this field with an IS_TRUE condition.
	 */
	@ColumnSpec(label = "Tokenised",
			description = "Relevant only when exploring data using the Classic data engine, such as with a Data Table block connected directly to a Report. Allows you to list multiple values, which are visualised and filtered individually.",
			cardinality = Cardinality.THREE,
			type = FieldType2.CHOICE,
			options = {
					@ApiDescriptor(
							description="Yes",
							example="Yes",
							value=true),
					@ApiDescriptor(
							description="No",
							example="No",
							value=false),
					@ApiDescriptor(
							description="Default",
							example="Inherit",
							name="Use the setting as passed through",
							required=true)
			},
			option = @RestOption(category= InheritType.INPUT_FIELD, name= "formatOptions/_tokenised"),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"STRING", ""})
			},
			visibility = Visibility.ALL,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			widget = WidgetType.INLINED, density = ColumnDensity.COMPACT)
	@BindableFieldAnnotation
	@SuppressWarnings("serial")
	public Boolean tokenised;

	/**
	 * Carries three conditions rather than two: tokenised must be true as well as delete false and
	 * outputDataType STRING or the empty entry.
	 */
	@ColumnSpec(label = "Token separator",
			description = "Leave blank to use existing value",
			advanced = false,
			conditions = {
					@RestParameter(name = "tokenised", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"STRING", ""})
			},
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			visibility = Visibility.ALL,
			option = @RestOption(category= InheritType.INPUT_FIELD, name= "formatOptions/_tokenSeparator"))
	@BindableFieldAnnotation
	@SuppressWarnings("serial")
	public String tokenSeparator;

	/**
	 * The default constructor gives this a new FieldMetaEdit, so it is non-null unless set to null
	 * later; the override-mode labels word the tick box, while the value-mode title and
	 * description labels are a single space.
	 */
	@ColumnSpec(
			label = "Display name",
			description = "The 'Display name' is an alternative name for the field, to be used in preference over the field name for display purposes when picking, visualising or labelling fields. If not set, the field name will be used. The field name itself remains the internal 'key' to identify the field in settings and formulae, and will still be available to see, when searching fields or looking at field details.\n\nIt will be propagated through workflow blocks and report queries/charts where relevant and practical,but will be discarded whenever the field is renamed by a subsequent operation/transformation.",
			metaLabels = {
					@MetaLabel(
							key="title",
							mode="override",
							text="Set display name"
					),
					@MetaLabel(
							key="description",
							mode="override",
							text="Tick to set/replace/erase the 'Display name' annotation. Untick to keep existing value (if any).\n\nThe 'Display name' is an alternative name for the field, to be used in preference over the field name for display purposes when picking, visualising or labelling fields. If not set, the field name will be used. The field name itself remains the internal 'key' to identify the field in settings and formulae, and will still be available to see, when searching fields or looking at field details.\n\nIt will be propagated through workflow blocks and report queries/charts where relevant and practical,but will be discarded whenever the field is renamed by a subsequent operation/transformation."
					),
					@MetaLabel(
							key="title",
							mode="value",
							text=" "
					),
					@MetaLabel(
							key="description",
							mode="value",
							text=" "
					)
			},
			option = @RestOption(
					category = InheritType.INPUT_FIELD,
					name = "extendedMeta/displayName"
			),
			inline = true
	)
	@FieldTagThree()
	@SuppressWarnings("serial")
	public FieldMetaEdit metaDisplayName;

	/**
	 * Built like metaDisplayName, but without the inline flag, and mapped to extendedMeta/source.
	 */
	@ColumnSpec(
			label = "Source",
			description = "The 'source' is a free-text value for tracking the origin of a field and its data, perhaps for auditing, citation or copyright purposes.\n\nIt will be propagated through workflow blocks and report queries/charts where relevant and practical.",
			metaLabels = {
					@MetaLabel(
							key="title",
							mode="override",
							text="Set source"
					),
					@MetaLabel(
							key="description",
							mode="override",
							text="Tick to set/replace/erase the 'source' annotation. Untick to keep existing value (if any).\n\nThe 'source' is a free-text value for tracking the origin of a field and its data, perhaps for auditing, citation or copyright purposes.\n\nIt will be propagated through workflow blocks and report queries/charts where relevant and practical."
					),
					@MetaLabel(
							key="title",
							mode="value",
							text=" "
					),
					@MetaLabel(
							key="description",
							mode="value",
							text=" "
					)
			},
			option = @RestOption(
					category = InheritType.INPUT_FIELD,
					name = "extendedMeta/source"
			)
	)
	@FieldTagThree()
	@SuppressWarnings("serial")
	public FieldMetaEdit metaSource;

	/**
	 * Built like metaSource and mapped to extendedMeta/group.
	 */
	@ColumnSpec(
			label = "Group",
			description = "The 'group' is a free-text classification of the field, which can be used to group related fields with the same group value in field pickers, filters and tables. Use this to group fields using whatever strategy you like - for example, to classify similar attributes, or by original entity when flattening multiple tables.\n\nIt will be propagated through workflow blocks and report queries/charts where relevant and practical.",
			metaLabels = {
					@MetaLabel(
							key="title",
							mode="override",
							text="Set group"
					),
					@MetaLabel(
							key="description",
							mode="override",
							text="Tick to set/replace/erase the 'group' annotation. Untick to keep existing value (if any).\n\nThe 'group' is a free-text classification of the field, which can be used to group related fields with the same group value in field pickers, filters and tables. Use this to group fields using whatever strategy you like - for example, to classify similar attributes, or by original entity when flattening multiple tables.\n\nIt will be propagated through workflow blocks and report queries/charts where relevant and practical."
					),
					@MetaLabel(
							key="title",
							mode="value",
							text=" "
					),
					@MetaLabel(
							key="description",
							mode="value",
							text=" "
					)
			},
			option = @RestOption(
					category = InheritType.INPUT_FIELD,
					name = "extendedMeta/group"
			)
	)
	@FieldTagThree()
	@SuppressWarnings("serial")
	public FieldMetaEdit metaGroup;

	/**
	 * Differs from the other three metadata edits by multiline = true and an extra value-mode
	 * label with key multiline and no text.
	 */
	@ColumnSpec(
			label = "Description",
			description = "The 'description' is a free-text multi-line value (supporting markdown) for attaching arbitrary notes to the field," +
					"for any purpose required, such as describing the field's contents, a dictionary of possible values, its purpose, or more detail on its source.\n\nIt will be propagated through workflow blocks and report queries/charts where relevant and practical.",
			multiline = true,
			metaLabels = {
					@MetaLabel(
							key="title",
							mode="override",
							text="Set description"
					),
					@MetaLabel(
							key="description",
							mode="override",
							text="Tick to set/replace/erase the 'description' annotation. Untick to keep existing value (if any).\n\nThe 'description' is a free-text multi-line value (supporting markdown) for attaching arbitrary notes to the field," +
									"for any purpose required, such as describing the field's contents, a dictionary of possible values, its purpose, or more detail on its source.\n\nIt will be propagated through workflow blocks and report queries/charts where relevant and practical."
					),
					@MetaLabel(
							key="title",
							mode="value",
							text=" "
					),
					@MetaLabel(
							key="description",
							mode="value",
							text=" "
					),
					@MetaLabel(
							key = "multiline",
							mode = "value"
					)
			},
			option = @RestOption(
					category = InheritType.INPUT_FIELD,
					name = "extendedMeta/description"
			)
	)
	@FieldTagThree()
	@SuppressWarnings("serial")
	public FieldMetaEdit metaDescription;

	/**
	 * A sortable list whose entry order is the custom order; it is compared through
	 * BeanUtils3.getField after an exact class check, and hashed with ArrayList.hashCode, which
	 * depends on both content and order.
	 */
	@ColumnSpec(type = FieldType2.LIST,
			label = "Custom sort order",
			description = "Enter each value in the desired sort order, one per line. Values not listed appear after all ordered values in natural sort order.",
			addLabel = "Add value",
			sortable = true,
			option = @RestOption(name = "customOrder/_order", category = InheritType.INPUT_FIELD),
			conditions = {
					@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name="outputDataType", matchMode = ConditionOperator.IN, values = {"STRING", ""})
			},
			visibility = Visibility.ALL,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	@SuppressWarnings("serial")
	public ArrayList<String> customOrder;

	/**
	 * Sets the scalar options to null explicitly; delete, showThousandSeparator and showAsPercent
	 * are not assigned and keep their defaults of false, null and null.
	 */
	public FieldOptions() {
		super();
		this.outputDataType = null;
		this.noDecimalPlaces = null;
		this.prefix = null;
		this.suffix = null;
		this.negativeNumberFormat = null;
		this.inputDatePattern = null;
		this.outputDatePattern = null;
		this.locale = null;
		this.tokenised = null;
		this.tokenSeparator = null;
		// Each of the four metadata edits and the list get fresh objects, so a new instance never
		// shares them with another instance and starts non-null.
		this.metaDisplayName = new FieldMetaEdit();
		this.metaSource = new FieldMetaEdit();
		this.metaGroup = new FieldMetaEdit();
		this.metaDescription = new FieldMetaEdit();
		this.customOrder = new ArrayList<>();
	}

	/**
	 * Returns false at the first field that differs; nested values are compared with the given
	 * NullResultPolicy passed down unchanged.
	 */
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
		// The cast assumes obj is a FieldOptions; any other Bean type raises ClassCastException
		// here unless the superclass check has already returned false.
		final FieldOptions other = (FieldOptions) obj;
		// Enum constants are singletons, so != is a full equality test for them, null included.
		if (this.outputDataType != other.outputDataType) return false;
		if (this.delete != other.delete) return false;
		// The identity test covers both values null or the same object; otherwise a single null
		// means a mismatch, and only two non-null values reach equals. For example, null against
		// Boolean.TRUE fails the identity test, then this value is null, so the method returns
		// false.
		if (this.showThousandSeparator != other.showThousandSeparator && (this.showThousandSeparator == null || other.showThousandSeparator == null || !this.showThousandSeparator.equals(other.showThousandSeparator))) return false;
		if (this.showAsPercent != other.showAsPercent && (this.showAsPercent == null || other.showAsPercent == null || !this.showAsPercent.equals(other.showAsPercent))) return false;
		if (this.noDecimalPlaces != other.noDecimalPlaces && (this.noDecimalPlaces == null || other.noDecimalPlaces == null || !this.noDecimalPlaces.equals(other.noDecimalPlaces))) return false;
		if (this.prefix != other.prefix && (this.prefix == null || other.prefix == null || !this.prefix.equals(other.prefix))) return false;
		if (this.suffix != other.suffix && (this.suffix == null || other.suffix == null || !this.suffix.equals(other.suffix))) return false;
		if (this.negativeNumberFormat != other.negativeNumberFormat) return false;
		if (this.inputDatePattern != other.inputDatePattern && (this.inputDatePattern == null || other.inputDatePattern == null || !this.inputDatePattern.equals(other.inputDatePattern))) return false;
		if (this.outputDatePattern != other.outputDatePattern && (this.outputDatePattern == null || other.outputDatePattern == null || !this.outputDatePattern.equals(other.outputDatePattern))) return false;
		if (this.locale != other.locale && (this.locale == null || other.locale == null || !this.locale.equals(other.locale))) return false;
		if (this.tokenised != other.tokenised && (this.tokenised == null || other.tokenised == null || !this.tokenised.equals(other.tokenised))) return false;
		if (this.tokenSeparator != other.tokenSeparator && (this.tokenSeparator == null || other.tokenSeparator == null || !this.tokenSeparator.equals(other.tokenSeparator))) return false;
		// FieldMetaEdit values go through BeanUtils3.equalsNested with the same policy instead of
		// equals, so the nested comparison follows the caller's null handling.
		if (this.metaDisplayName != other.metaDisplayName && (this.metaDisplayName == null || other.metaDisplayName == null || !BeanUtils3.equalsNested(this.metaDisplayName, other.metaDisplayName, filterForNested))) return false;
		if (this.metaSource != other.metaSource && (this.metaSource == null || other.metaSource == null || !BeanUtils3.equalsNested(this.metaSource, other.metaSource, filterForNested))) return false;
		if (this.metaGroup != other.metaGroup && (this.metaGroup == null || other.metaGroup == null || !BeanUtils3.equalsNested(this.metaGroup, other.metaGroup, filterForNested))) return false;
		if (this.metaDescription != other.metaDescription && (this.metaDescription == null || other.metaDescription == null || !BeanUtils3.equalsNested(this.metaDescription, other.metaDescription, filterForNested))) return false;
		// Lists of different runtime classes never match, even with the same entries; only
		// same-class lists reach BeanUtils3.getField with the policy.
		if (this.customOrder != other.customOrder && (this.customOrder == null || other.customOrder == null || this.customOrder.getClass() != other.customOrder.getClass() || !BeanUtils3.getField(this.customOrder, other.customOrder, filterForNested))) return false;
		// Reached only when the superclass and all eighteen field checks pass.
		return true;
	}

	/**
	 * Same checks and order as matchesNested, but without a NullResultPolicy: nested values use
	 * FieldMetaEdit.equalsContent and the list uses the two-argument BeanUtils3.getField.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
		// Like matchesNested, this cast throws ClassCastException for a non-FieldOptions argument
		// unless the superclass check has already returned false.
		final FieldOptions other = (FieldOptions) obj;
		if (this.outputDataType != other.outputDataType) return false;
		if (this.delete != other.delete) return false;
		if (this.showThousandSeparator != other.showThousandSeparator && (this.showThousandSeparator == null || other.showThousandSeparator == null || !this.showThousandSeparator.equals(other.showThousandSeparator))) return false;
		if (this.showAsPercent != other.showAsPercent && (this.showAsPercent == null || other.showAsPercent == null || !this.showAsPercent.equals(other.showAsPercent))) return false;
		if (this.noDecimalPlaces != other.noDecimalPlaces && (this.noDecimalPlaces == null || other.noDecimalPlaces == null || !this.noDecimalPlaces.equals(other.noDecimalPlaces))) return false;
		if (this.prefix != other.prefix && (this.prefix == null || other.prefix == null || !this.prefix.equals(other.prefix))) return false;
		if (this.suffix != other.suffix && (this.suffix == null || other.suffix == null || !this.suffix.equals(other.suffix))) return false;
		if (this.negativeNumberFormat != other.negativeNumberFormat) return false;
		if (this.inputDatePattern != other.inputDatePattern && (this.inputDatePattern == null || other.inputDatePattern == null || !this.inputDatePattern.equals(other.inputDatePattern))) return false;
		if (this.outputDatePattern != other.outputDatePattern && (this.outputDatePattern == null || other.outputDatePattern == null || !this.outputDatePattern.equals(other.outputDatePattern))) return false;
		if (this.locale != other.locale && (this.locale == null || other.locale == null || !this.locale.equals(other.locale))) return false;
		if (this.tokenised != other.tokenised && (this.tokenised == null || other.tokenised == null || !this.tokenised.equals(other.tokenised))) return false;
		if (this.tokenSeparator != other.tokenSeparator && (this.tokenSeparator == null || other.tokenSeparator == null || !this.tokenSeparator.equals(other.tokenSeparator))) return false;
		// The argument is cast to Bean so the call resolves to the equalsContent(Bean) overload.
		if (this.metaDisplayName != other.metaDisplayName && (this.metaDisplayName == null || other.metaDisplayName == null || !this.metaDisplayName.equalsContent((Bean) other.metaDisplayName))) return false;
		if (this.metaSource != other.metaSource && (this.metaSource == null || other.metaSource == null || !this.metaSource.equalsContent((Bean) other.metaSource))) return false;
		if (this.metaGroup != other.metaGroup && (this.metaGroup == null || other.metaGroup == null || !this.metaGroup.equalsContent((Bean) other.metaGroup))) return false;
		if (this.metaDescription != other.metaDescription && (this.metaDescription == null || other.metaDescription == null || !this.metaDescription.equalsContent((Bean) other.metaDescription))) return false;
		// The class check comes before BeanUtils3.getField here as well, so lists of different
		// runtime classes differ.
		if (this.customOrder != other.customOrder && (this.customOrder == null || other.customOrder == null || this.customOrder.getClass() != other.customOrder.getClass() || !BeanUtils3.getField(this.customOrder, other.customOrder))) return false;
		return true;
	}

	/**
	 * Starts from the superclass hash and folds each field in with the multiplier 31, in the same
	 * order as the comparisons; a null field adds 0 at its step.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		Bean[] sharedOptions = AccessChecker.getSharedOptions();
		int hash = super.hashCode();
		// Enums use ordinal() rather than hashCode(), which gives the same number in every run but
		// changes if the enum constants are reordered.
		hash = 31 * hash + (this.outputDataType == null ? 0 : this.outputDataType.ordinal());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false, so this
		// primitive hashes the same way as the boxed options.
		hash = 31 * hash + (this.delete ? 1231 : 1237);
		// Boxed values use their own hashCode, so equal non-null values give equal contributions.
		hash = 31 * hash + (this.showThousandSeparator == null ? 0 : this.showThousandSeparator.hashCode());
		hash = 31 * hash + (this.showAsPercent == null ? 0 : this.showAsPercent.hashCode());
		hash = 31 * hash + (this.noDecimalPlaces == null ? 0 : this.noDecimalPlaces.hashCode());
		hash = 31 * hash + (this.prefix == null ? 0 : this.prefix.hashCode());
		hash = 31 * hash + (this.suffix == null ? 0 : this.suffix.hashCode());
		hash = 31 * hash + (this.negativeNumberFormat == null ? 0 : this.negativeNumberFormat.ordinal());
		hash = 31 * hash + (this.inputDatePattern == null ? 0 : this.inputDatePattern.hashCode());
		hash = 31 * hash + (this.outputDatePattern == null ? 0 : this.outputDatePattern.hashCode());
		hash = 31 * hash + (this.locale == null ? 0 : this.locale.hashCode());
		hash = 31 * hash + (this.tokenised == null ? 0 : this.tokenised.hashCode());
		hash = 31 * hash + (this.tokenSeparator == null ? 0 : this.tokenSeparator.hashCode());
		// Nested metadata edits contribute their own hashCode, so a change inside any of them
		// changes this hash.
		hash = 31 * hash + (this.metaDisplayName == null ? 0 : this.metaDisplayName.hashCode());
		hash = 31 * hash + (this.metaSource == null ? 0 : this.metaSource.hashCode());
		hash = 31 * hash + (this.metaGroup == null ? 0 : this.metaGroup.hashCode());
		hash = 31 * hash + (this.metaDescription == null ? 0 : this.metaDescription.hashCode());
		// ArrayList.hashCode combines its elements in order, so reordering customOrder changes the
		// result.
		hash = 31 * hash + (this.customOrder == null ? 0 : this.customOrder.hashCode());
		if (sharedOptions != null) Bean.setNames(new String[3]);
		// Integer overflow in the repeated multiply-and-add wraps around silently, which is normal
		// for hash codes.
		return hash;
	}

	/**
	 * Returns the copy typed as Bean by going through the copy constructor with a null second
	 * argument.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FieldOptions(this, null);
	}

	/**
	 * Overwrites this instance's state from copyFrom, starting with the superclass state; it
	 * produces the same result as the copy constructor without creating a new object.
	 */
	@MethodAnnotation
	protected void copyFields(FieldOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		// Enum, Boolean, Integer and String values are immutable, so assigning the reference is
		// enough.
		this.outputDataType = copyFrom.outputDataType;
		this.delete = copyFrom.delete;
		this.showThousandSeparator = copyFrom.showThousandSeparator;
		this.showAsPercent = copyFrom.showAsPercent;
		this.noDecimalPlaces = copyFrom.noDecimalPlaces;
		this.prefix = copyFrom.prefix;
		this.suffix = copyFrom.suffix;
		this.negativeNumberFormat = copyFrom.negativeNumberFormat;
		this.inputDatePattern = copyFrom.inputDatePattern;
		this.outputDatePattern = copyFrom.outputDatePattern;
		this.locale = copyFrom.locale;
		this.tokenised = copyFrom.tokenised;
		this.tokenSeparator = copyFrom.tokenSeparator;
		// Each metadata edit is rebuilt with the FieldMetaEdit copy constructor, so later edits to
		// one instance do not reach the other; a null source stays null.
		this.metaDisplayName = copyFrom.metaDisplayName == null ? null : new FieldMetaEdit(copyFrom.metaDisplayName, null);
		this.metaSource = copyFrom.metaSource == null ? null : new FieldMetaEdit(copyFrom.metaSource, null);
		this.metaGroup = copyFrom.metaGroup == null ? null : new FieldMetaEdit(copyFrom.metaGroup, null);
		this.metaDescription = copyFrom.metaDescription == null ? null : new FieldMetaEdit(copyFrom.metaDescription, null);
		// A null list stays null; otherwise the list is passed through ListCopier.copy rather than
		// assigned directly.
		this.customOrder = copyFrom.customOrder == null ? null : ListCopier.copy(copyFrom.customOrder);
	}

	/**
	 * Builds a copy field by field in the same way as copyFields; copy() calls it with a null
	 * second argument.
	 */
	public FieldOptions(FieldOptions copyFrom, ArgumentHolder marker) {
		// The superclass copy constructor runs first, as Java requires, and it also receives null
		// as its second argument.
		super(copyFrom, null);
		this.outputDataType = copyFrom.outputDataType;
		this.delete = copyFrom.delete;
		Bean[] sharedOptions = AccessChecker.getSharedOptions();
		this.showThousandSeparator = copyFrom.showThousandSeparator;
		this.showAsPercent = copyFrom.showAsPercent;
		this.noDecimalPlaces = copyFrom.noDecimalPlaces;
		Bean[] sharedOptionsCopy = sharedOptions;
		this.prefix = copyFrom.prefix;
		this.suffix = copyFrom.suffix;
		this.negativeNumberFormat = copyFrom.negativeNumberFormat;
		this.inputDatePattern = copyFrom.inputDatePattern;
		this.outputDatePattern = copyFrom.outputDatePattern;
		this.locale = copyFrom.locale;
		this.tokenised = copyFrom.tokenised;
		this.tokenSeparator = copyFrom.tokenSeparator;
		// Metadata edits are rebuilt here just as in copyFields, keeping null sources null.
		this.metaDisplayName = copyFrom.metaDisplayName == null ? null : new FieldMetaEdit(copyFrom.metaDisplayName, null);
		this.metaSource = copyFrom.metaSource == null ? null : new FieldMetaEdit(copyFrom.metaSource, null);
		this.metaGroup = copyFrom.metaGroup == null ? null : new FieldMetaEdit(copyFrom.metaGroup, null);
		this.metaDescription = copyFrom.metaDescription == null ? null : new FieldMetaEdit(copyFrom.metaDescription, null);
		// The list goes through ListCopier.copy here too, so both copy paths treat customOrder the
		// same way.
		this.customOrder = copyFrom.customOrder == null ? null : ListCopier.copy(copyFrom.customOrder);
		if (Bean.getRegistryInstance() == null) AccessChecker.setSharedOptions(new Bean[4]);
	}

}
