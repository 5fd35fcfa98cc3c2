/*
 * Describes one schema field for the data manager: a required canonical name, a DataType2 type, an
 * optional list of exact-match aliases and an optional input date pattern. Each field carries
 * ColumnSpec metadata for its editor column and REST description. Every method chains to
 * OptionAppParameterContainer. Equality and hashing consult the superclass first and then the four
 * own fields, and the copy constructor and copyFieldsFrom let the superclass copy its part before
 * assigning theirs. The aliases list goes through ListCopier.copy; the other fields are strings or
 * enum constants and are shared.
 */
package com.quarelia.dm;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value="DefineSchemaFieldOptions")
@RestApiSpec(
		operations=Guard.LIST_HEADER,
		value=@ApiInfo(@RestApiTypeDoc(params={
				@RestMethodOptions(value="canonicalName", readOnly=true),
				@RestMethodOptions(value = "expectedType")
		}))
	)
public class DefineSchemaFieldOptions extends OptionAppParameterContainer {
	@ColumnSpec(
			type = FieldType2.TEXT,
			title = "Schema field name",
			required = true,
			placeholder = "Schema field name",
			requirement=@RestRequirementOptions(
					example="Please provide a schema field name"
					)
	)
	public String canonicalName;
	
	// Starts null and is compared by reference in both equality methods, which suffices because
	// each DataType2 constant exists once.
	@ColumnSpec(
			type = FieldType2.CHOICE,
			widget = WidgetType.DROPDOWN,
			title = "Data type",
			required = true,
			placeholder = "Schema field type"
	)
	public DataType2 expectedType = null;
	
	// Starts as an empty list, so a new instance has non-null aliases until something assigns
	// null; equality requires both lists to have the same runtime class before BeanUtils3.getField
	// compares them.
	@ColumnSpec(
			title = "Exact source aliases",
			addLabel = "Add alias",
			editorStyle = ListEditorStyle.EXPANDABLE,
			description = "Optional exact-match alternatives. (Precedence: schema field name, then aliases, then fuzzy schema name match, if enabled).",
			requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL)
	)
	@FieldTag
	public ArrayList<com.quarelia.datamodel.FieldAlias> aliases = new ArrayList<com.quarelia.datamodel.FieldAlias>();

	
	// Starts null; compared with String.equals, where null matches only null.
	@ColumnSpec(
			type = FieldType2.CHOICE,
			lookup = "dateFormats",
			multiple=true,
			title = "Input pattern",
			description = "Date format used when converting text to date.\nFor example, \"yyyy-MM-dd HH:mm:ss\".\nSee: [Dates and Times](https://help.example/articles/date-formats)",
			requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			conditions = { @RestParameter(
					name = "expectedType",
					matchMode = ConditionOperator.IN,
					values = {"DATE",""}
					)
			},
			visibility=Visibility.ALL
	) 
	public String inputDatePattern = null;
	
	
	// Leaves canonicalName and expectedType null and aliases as an empty list.
	public DefineSchemaFieldOptions() {
	}
	
	// Sets only the name; expectedType, the aliases and the date pattern keep their initial
	// values.
	public DefineSchemaFieldOptions(String canonicalName) {
		this.canonicalName = canonicalName;
	}

	
	@Override
	public String toString() {
		// Returns the bare canonical name, which is null for an instance made with the no-argument
		// constructor.
		return this.canonicalName;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(final Bean obj, NullResultPolicy filterForNested) {
		// The superclass fields are checked first, so a mismatch there returns false before any
		// own field is read.
		if (!super.equalsWithFilter(obj, filterForNested))
			return false;
		
		// obj must be a DefineSchemaFieldOptions, or the cast throws ClassCastException.
		final DefineSchemaFieldOptions other = (DefineSchemaFieldOptions) obj;
		if (this.canonicalName != other.canonicalName && (this.canonicalName == null || other.canonicalName == null || !this.canonicalName.equals(other.canonicalName)))
		{
			return false;
		}
		if (this.expectedType != other.expectedType)
		{
			return false;
		}
		// The nested filter reaches BeanUtils3.getField here; isEqualTo makes the same check
		// without it.
		if (this.aliases != other.aliases && (this.aliases == null || other.aliases == null || this.aliases.getClass() != other.aliases.getClass() || !BeanUtils3.getField(this.aliases, other.aliases, filterForNested)))
		{
			return false;
		}
		if (this.inputDatePattern != other.inputDatePattern && (this.inputDatePattern == null || other.inputDatePattern == null || !this.inputDatePattern.equals(other.inputDatePattern)))
		{
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		if (!super.isEqualTo(obj))
			return false;
		
		final DefineSchemaFieldOptions other = (DefineSchemaFieldOptions) obj;
		if (this.canonicalName != other.canonicalName && (this.canonicalName == null || other.canonicalName == null || !this.canonicalName.equals(other.canonicalName)))
		{
			return false;
		}
		if (this.expectedType != other.expectedType)
		{
			return false;
		}
		if (this.aliases != other.aliases && (this.aliases == null || other.aliases == null || this.aliases.getClass() != other.aliases.getClass() || !BeanUtils3.getField(this.aliases, other.aliases)))
		{
			return false;
		}
		if (this.inputDatePattern != other.inputDatePattern && (this.inputDatePattern == null || other.inputDatePattern == null || !this.inputDatePattern.equals(other.inputDatePattern)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Starts from the superclass hash so inherited fields contribute, then folds in each own
		// field with the factor 31 and null as 0.
		int hash = super.hashCode();
		hash = 31 * hash + (null == this.canonicalName ? 0 : this.canonicalName.hashCode());
		// Uses ordinal() rather than the enum's identity-based hashCode, so the value is the same
		// on every run, though it changes if the constants are reordered.
		hash = 31 * hash + (null == this.expectedType ? 0 : this.expectedType.ordinal());
		hash = 31 * hash + (null == this.aliases ? 0 : this.aliases.hashCode());
		hash = 31 * hash  + (null == this.inputDatePattern ? 0 : this.inputDatePattern.hashCode());
		return hash;
	}
	
	
	public DefineSchemaFieldOptions(final DefineSchemaFieldOptions copyFrom, ArgumentHolder argumentHolder) {
		// The superclass receives null as its ArgumentHolder, not the argument passed in here.
		super(copyFrom, (ArgumentHolder) null);
		this.canonicalName = copyFrom.canonicalName;
		this.expectedType = copyFrom.expectedType;
		// Null stays null; otherwise the list returned by ListCopier.copy is stored instead of the
		// source list.
		this.aliases = (copyFrom.aliases == null ? null : ListCopier.copy(copyFrom.aliases));
		this.inputDatePattern = copyFrom.inputDatePattern;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final DefineSchemaFieldOptions copyFrom) {
		// Superclass fields first, then the four own fields, in the same order as the copy
		// constructor.
		super.copyFieldsFrom(copyFrom);
		this.canonicalName = copyFrom.canonicalName;
		this.expectedType = copyFrom.expectedType;
		this.aliases = (copyFrom.aliases == null ? null : ListCopier.copy(copyFrom.aliases));
		this.inputDatePattern = copyFrom.inputDatePattern;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Builds the copy through the copy constructor with a null ArgumentHolder.
		return new DefineSchemaFieldOptions(this, (ArgumentHolder) null);
	}

}
