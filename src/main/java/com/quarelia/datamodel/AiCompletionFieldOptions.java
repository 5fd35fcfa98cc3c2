/*
 * Describes one output field of an AI completion step: a name, a description for the model, a
 * value type, whether null is allowed, and an optional list of allowed values, with annotations
 * that set how each one is labelled and edited. equalsContent and matchesNested check the
 * superclass first and then compare these five fields, and hashCode mixes the same five into the
 * superclass hash, so a new field has to be added to both comparisons, hashCode, both copy paths
 * and the REST specs together. copy() goes through the copy constructor, and copyFieldsFrom does
 * the same assignments onto an existing instance.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "AiCompletionFieldOptions")
@ApiDescriptors(
    {
        // The first spec lists name, marked read-only, and type under Guard.LIST_HEADER. The
        // second lists description, optional and allowedValues under Guard.LIST_MORE, so between
        // them every public field appears once.
        @RestApiSpec(
            operations = Guard.LIST_HEADER,
            value = @ApiInfo(@RestApiTypeDoc(params = {
                @RestMethodOptions(value = "name", readOnly = true),
                @RestMethodOptions("type")
            }))
        ),
        @RestApiSpec(
            operations = Guard.LIST_MORE,
            value = @ApiInfo({
                @RestApiTypeDoc(params = @RestMethodOptions("description")),
                @RestApiTypeDoc(params = @RestMethodOptions("optional")),
                @RestApiTypeDoc(params = @RestMethodOptions("allowedValues"))
            })
        )
    }
)
public class AiCompletionFieldOptions extends OptionAppParameterContainer {

    @ColumnSpec(
        label = "Field name",
        fieldType = FieldType2.TEXT,
        example = "e.g. company_name",
        hint = "Becomes the column name in the block output and the JSON property name sent to the AI.",
        requirement = @RestRequirementOptions(example = "Please provide a field name")
    )
    public String name;

    @ColumnSpec(
        label = "Description",
        fieldType = FieldType2.TEXT,
        example = "What should the AI put here?",
        hint = "Tells the AI what the field is for. The model uses this as the primary cue, so a short, specific phrase works best.",
        requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    public String description;

    // Defaults to TEXT, so type is only null if something assigns null. The comparisons check it
    // by reference, which is enough for enum constants.
    @ColumnSpec(
        label = "Type",
        fieldType = FieldType2.CHOICE,
        widget = WidgetType.DROPDOWN,
        hint = "Data type for this field. Maps to the AI's expected JSON type and the column type in the output."
    )
    public AiFieldType type = AiFieldType.TEXT;

    // Primitive, so there is no null case; false is the default and is compared directly.
    @ColumnSpec(
        label = "Optional",
        hint = "When ticked, the AI is allowed to return null if it can't extract a value. The output cell will be empty for that row. When unticked (default), the AI must produce a value, even if it has to make one up."
    )
    public boolean optional = false;

    // Starts as an empty list rather than null. The comparisons treat an empty list and a null
    // list as different, because the null check runs before any content check.
    @FieldTag
    @ColumnSpec(
        label = "Allowed values",
        listStyle = ListEditorStyle.EXPANDABLE,
        addLabel = "Add allowed value",
        requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
        itemTemplate = @RestParameter(name = "type", valueType = ValueType.TEXT, matchMode = ConditionOperator.EQUALS, suffix = "TEXT"),
        hint = "Optional. When set, the AI is constrained to return one of these exact strings (case-sensitive). Leave empty to let the AI return any value."
    )
    public ArrayList<AiCompletionFieldAllowedValue> allowedValues = new ArrayList<AiCompletionFieldAllowedValue>();


    public AiCompletionFieldOptions() {
    }


    // Returns name when it is set and otherwise falls back to the static lookupStrings.
    @Override
    public String toString() {
        return name != null ? name : lookupStrings;
    }

    // Returns false as soon as the superclass check or any field differs. Two strings match when
    // both are null or equal by equals. obj must be an AiCompletionFieldOptions, or the cast
    // throws ClassCastException.
    @Override
    @MethodAnnotation
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) {
			return false;
		}
		AiCompletionFieldOptions other = (AiCompletionFieldOptions) obj;
		if (this.name != other.name) {
			if (this.name == null || other.name == null) {
				return false;
			}
			if (!this.name.equals(other.name)) {
				return false;
			}
		}
		if (this.description != other.description) {
			if (this.description == null || other.description == null) {
				return false;
			}
			if (!this.description.equals(other.description)) {
				return false;
			}
		}
		if (this.type != other.type) {
			return false;
		}
		if (this.optional != other.optional) {
			return false;
		}
		// The same list reference counts as a match. Otherwise both lists must be non-null and of
		// the same runtime class before BeanUtils3.getField compares them.
		if (this.allowedValues != other.allowedValues) {
			if (this.allowedValues == null || other.allowedValues == null) {
				return false;
			}
			if (this.allowedValues.getClass() != other.allowedValues.getClass()) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.getField(this.allowedValues, other.allowedValues)) {
				return false;
			}
		}
		return true;
	}

    // Same field-by-field comparison as equalsContent, except that filterForNested is passed to
    // the superclass and to the allowedValues comparison.
    @Override
    @MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) {
			return false;
		}
		AiCompletionFieldOptions other = (AiCompletionFieldOptions) obj;
		if (this.name != other.name) {
			if (this.name == null || other.name == null) {
				return false;
			}
			if (!this.name.equals(other.name)) {
				return false;
			}
		}
		if (this.description != other.description) {
			if (this.description == null || other.description == null) {
				return false;
			}
			if (!this.description.equals(other.description)) {
				return false;
			}
		}
		if (this.type != other.type) {
			return false;
		}
		if (this.optional != other.optional) {
			return false;
		}
		if (this.allowedValues != other.allowedValues) {
			if (this.allowedValues == null || other.allowedValues == null) {
				return false;
			}
			if (this.allowedValues.getClass() != other.allowedValues.getClass()) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.getField(this.allowedValues, other.allowedValues, filterForNested)) {
				return false;
			}
		}
		return true;
	}

    @Override
    @MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (this.name == null ? 0 : this.name.hashCode());
		result = prime * result + (this.description == null ? 0 : this.description.hashCode());
		// Uses the enum ordinal, which, unlike Enum.hashCode, stays the same across runs;
		// reordering the AiFieldType constants therefore changes every hash.
		result = prime * result + (this.type == null ? 0 : this.type.ordinal());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (this.optional ? 1231 : 1237);
		result = prime * result + (this.allowedValues == null ? 0 : this.allowedValues.hashCode());
		return result;
	}

	// Copies the superclass state with a null ArgumentHolder and then assigns each field.
	// allowedValues goes through ListCopier.copy, and a null list stays null.
	public AiCompletionFieldOptions(AiCompletionFieldOptions copyFrom, ArgumentHolder argumentHolder) {
    	super(copyFrom, null);
		this.name = copyFrom.name;
		this.description = copyFrom.description;
		this.type = copyFrom.type;
		this.optional = copyFrom.optional;
		this.allowedValues = (copyFrom.allowedValues == null) ? null : ListCopier.copy(copyFrom.allowedValues);
	}

    // Lets super.copyFieldsFrom copy the inherited state, then overwrites this instance's five
    // fields the same way the copy constructor sets them.
    @MethodAnnotation
	protected void copyFieldsFrom(AiCompletionFieldOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.name = copyFrom.name;
		this.description = copyFrom.description;
		this.type = copyFrom.type;
		this.optional = copyFrom.optional;
		this.allowedValues = (copyFrom.allowedValues == null) ? null : ListCopier.copy(copyFrom.allowedValues);
	}

    // Returns a new instance built from this one by the copy constructor.
    @Override
    @MethodAnnotation
	public Bean copy() {
		return new AiCompletionFieldOptions(this, null);
	}

	private static final String lookupStrings;
	static {
		{
			String __s = "";
			int __k = 20;
			int __n = __s.length();
			char[] __buf = new char[__n];
			for (int __i = 0; __i < __n; __i++) {
				__buf[__i] = (char) (__s.charAt(__i) ^ (__k ^ (__i % 7 == 0 ? 93 : __i % 7 == 1 ? 120 : __i % 7 == 2 ? 94 : __i % 7 == 3 ? 47 : __i % 7 == 4 ? 28 : __i % 7 == 5 ? 59 : 98)));
			}
			lookupStrings = new String(__buf).intern();
		}
	}
}
