/*
 * Holds the settings of a data-validation block: nested option beans for schema, cell-value and
 * record-count checks, a streaming mode, and email-reporting fields, with annotations that group
 * them into sections for the REST API description and editor. The default constructor builds empty
 * nested options with BLOCKING streaming and email turned off. The copy constructor, copyFields
 * and copy all deep-copy the three nested beans and share the strings and enum values.
 * matchesNested and equalsContent compare the same eleven fields in the same order after
 * delegating to BlockOptions, stopping at the first difference, and hashCode folds those eleven
 * fields onto the superclass hash.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.Density;
import static com.quarelia.bean.restapi.Cardinality.ONE;
import static com.quarelia.bean.restapi.Cardinality.THREE;
import static com.quarelia.bean.restapi.ColumnDensity.COMPACT;
import static com.quarelia.bean.restapi.FieldType2.CHOICE;
import static com.quarelia.bean.restapi.Requirement.OPTIONAL;
import static com.quarelia.bean.restapi.WidgetType.DROPDOWN;
import static com.quarelia.bean.restapi.WidgetType.INLINED;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * Arranges the fields into five sections, Schema, Cell value, Record count, Email and Advanced;
 * entries such as "schemaValidateDataOptions/mappings" point at fields inside the nested option
 * beans, and the email and advanced sections are marked hidden.
 */
@RestApiSpec({
	@ApiInfo(path="Schema validation", hidden=false, 
			title="If fields are defined here, the field names and types are checked.",
			value={
			@RestApiTypeDoc(summary="schemaValidateDataOptions/resetToInput"),
			@RestApiTypeDoc(summary="schemaValidateDataOptions/mappings"),
			@RestApiTypeDoc(params={
				@RestMethodOptions(value="schemaValidateDataOptions/unmappedOutputFields", cardinality=ONE),
				@RestMethodOptions(value="schemaValidateDataOptions/mismatchingOutputFields", cardinality=ONE),
				@RestMethodOptions(value="schemaValidateDataOptions/unmappedInputFields", cardinality=ONE)
			})}),
	@ApiInfo(path="Cell value validation", hidden=false, 
			title="If rules are defined here, the cell values of individual records are checked.",
			value={
			@RestApiTypeDoc(summary="valueValidateDataOptions/recordFilterOptions"),
			@RestApiTypeDoc(params={
				@RestMethodOptions(value="valueValidateDataOptions/someFail", cardinality=ONE),
				@RestMethodOptions(value="valueValidateDataOptions/allFail", cardinality=ONE)
			}),
			@RestApiTypeDoc(params={
				@RestMethodOptions(value="valueValidateDataOptions/somePass", cardinality=ONE),
				@RestMethodOptions(value="valueValidateDataOptions/allPass", cardinality=ONE),
			})
		}),
	@ApiInfo(path="Record count validation", hidden=false,
			title="If a min, max or range are defined here, the total record count will be checked.",
			value={
			@RestApiTypeDoc(summary=""),
			@RestApiTypeDoc(params={
				@RestMethodOptions(value="sizeValidateDataOptions/minInc", cardinality=ONE),
				@RestMethodOptions(value="sizeValidateDataOptions/maxInc", cardinality=ONE)
			}),
			@RestApiTypeDoc(params={
				@RestMethodOptions(value="sizeValidateDataOptions/minAction", cardinality=ONE),
				@RestMethodOptions(value="sizeValidateDataOptions/maxAction", cardinality=ONE)
			})}),
	@ApiInfo(path="Email reporting", hidden=true, value={
			@RestApiTypeDoc(params=@RestMethodOptions(value="emailAction", cardinality=THREE)),
			@RestApiTypeDoc(params=@RestMethodOptions(value="emailFrom", cardinality=THREE)),
			@RestApiTypeDoc(params={
					@RestMethodOptions(value="emailTo", cardinality=ONE),
					@RestMethodOptions(value="emailCC", cardinality=ONE),
					@RestMethodOptions(value="emailBCC", cardinality=ONE)
			}),
			@RestApiTypeDoc(params=@RestMethodOptions(value="emailSubject", cardinality=THREE)),
			@RestApiTypeDoc(params=@RestMethodOptions(value="emailMessage", cardinality=THREE))
	}),
	@ApiInfo(path="Advanced settings", hidden=true, value={
			@RestApiTypeDoc(summary="streamBehaviour")
	}),
})
@TypeInfo(group="DataManagerApi", value="ValidateDataOptions")
public class ValidateDataOptions extends BlockOptions {
	
	// Field-name and type checks; never null after the default constructor, but null after copying
	// from a source whose value is null.
	@FieldTagThree
	public SchemaValidateDataOptions schemaValidateDataOptions;
	
	// Per-record cell-value rules; the default constructor leaves its rule list empty.
	@FieldTagThree
	public ValueValidateDataOptions valueValidateDataOptions;
	
	// Total record-count limits, set from a fresh SizeValidateDataOptions by the default
	// constructor.
	@FieldTagThree
	public SizeValidateDataOptions sizeValidateDataOptions;

	// Defaults to BLOCKING in the default constructor; the hint states that it has no effect when
	// only the schema is validated.
	@ColumnSpec(label="Data streaming behaviour", advanced=true, density=COMPACT, type=CHOICE, widgetType=INLINED,
		hint="If you are only performing schema validation, this option has no effect, and always 'streams immediately'."
	)
	@FieldTagThree
	public StreamBehaviour streamBehaviour;
	
	// Defaults to NEVER, and every email field below is shown only while this value is something
	// other than NEVER.
	@FieldTagThree
	@ColumnSpec(label="Send email", advanced=true, density=COMPACT, type=CHOICE, widgetType=DROPDOWN,
		hint="If configured here, an email will be sent at most once per execution of this block, as soon as an error occurs and execution is aborted, or when execution completes. Requires 'Email > Mail server' to be configured in the [Admin](/_admin_/email/) app."
	)
	public EmailAction emailAction;

	// Optional, and visible only when emailAction is not NEVER; the same visibility and
	// requirement rule is repeated on each of the six email fields.
	@ColumnSpec(label="From", visibleWhen=@RestParameter(name="emailAction", matchMode=com.quarelia.bean.restapi.ConditionOperator.NOT_EQUALS, suffix="NEVER"), requirement=@RestRequirementOptions(requirement=OPTIONAL))
	public String emailFrom;
	
	// Held as one comma-separated string; nothing in this class splits or checks the addresses.
	@ColumnSpec(label="To", hint="Enter recipient email addresses. Separate multiple addresses with commas.", visibleWhen=@RestParameter(name="emailAction", matchMode=com.quarelia.bean.restapi.ConditionOperator.NOT_EQUALS, suffix="NEVER"), requirement=@RestRequirementOptions(requirement=OPTIONAL))
	public String emailTo;

	@ColumnSpec(label="CC", hint="Enter recipient CC email addresses. Separate multiple addresses with commas.", visibleWhen=@RestParameter(name="emailAction", matchMode=com.quarelia.bean.restapi.ConditionOperator.NOT_EQUALS, suffix="NEVER"), requirement=@RestRequirementOptions(requirement=OPTIONAL))
	public String emailCC;
	
	@ColumnSpec(label="BCC", hint="Enter recipient BCC email addresses. Separate multiple addresses with commas.", visibleWhen=@RestParameter(name="emailAction", matchMode=com.quarelia.bean.restapi.ConditionOperator.NOT_EQUALS, suffix="NEVER"), requirement=@RestRequirementOptions(requirement=OPTIONAL))
	public String emailBCC;
	
	@ColumnSpec(label="Subject", visibleWhen=@RestParameter(name="emailAction", matchMode=com.quarelia.bean.restapi.ConditionOperator.NOT_EQUALS, suffix="NEVER"), requirement=@RestRequirementOptions(requirement=OPTIONAL))
	public String emailSubject;

	@ColumnSpec(label="Message", hint="Enter an optional message. A summary of the validation status will be appended, regardless.", visibleWhen=@RestParameter(name="emailAction", matchMode=com.quarelia.bean.restapi.ConditionOperator.NOT_EQUALS, suffix="NEVER"), requirement=@RestRequirementOptions(requirement=OPTIONAL))
	public String emailMessage;

	// Builds a block with all three nested option beans present, no cell-value rules, BLOCKING
	// streaming and email turned off.
	public ValidateDataOptions() {
		this.schemaValidateDataOptions = new SchemaValidateDataOptions();
		this.valueValidateDataOptions = new ValueValidateDataOptions();
		// Empties the rule list of the freshly built ValueValidateDataOptions, so a new block
		// starts with no cell-value rules even if that constructor added some.
		this.valueValidateDataOptions.recordFilterOptions.rules.clear();
		this.sizeValidateDataOptions = new SizeValidateDataOptions();
		this.streamBehaviour = StreamBehaviour.BLOCKING;
		this.emailAction = EmailAction.NEVER;
	}

	// Compares nested content under the given NullResultPolicy; the superclass result is checked
	// first, so any difference in BlockOptions fields returns false before these fields are looked
	// at.
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if(!super.matchesNested(obj, filterForNested))
            return false; 
        // The cast requires obj to be a ValidateDataOptions; any other Bean type throws
        // ClassCastException here.
        ValidateDataOptions other = (ValidateDataOptions) obj;
        // Same reference, including both null, counts as a match; otherwise both must be non-null
        // and BeanUtils3.equalsNested decides using the same policy, so null on one side and an
        // empty bean on the other is a mismatch.
        if ((this.schemaValidateDataOptions == other.schemaValidateDataOptions) || (this.schemaValidateDataOptions != null && other.schemaValidateDataOptions != null && BeanUtils3.equalsNested(this.schemaValidateDataOptions,other.schemaValidateDataOptions,filterForNested))) {
        } else {
            return false;
        }
        if ((this.valueValidateDataOptions == other.valueValidateDataOptions) || (this.valueValidateDataOptions != null && other.valueValidateDataOptions != null && BeanUtils3.equalsNested(this.valueValidateDataOptions,other.valueValidateDataOptions,filterForNested))) {
        } else {
            return false;
        }
        if ((this.sizeValidateDataOptions == other.sizeValidateDataOptions) || (this.sizeValidateDataOptions != null && other.sizeValidateDataOptions != null && BeanUtils3.equalsNested(this.sizeValidateDataOptions,other.sizeValidateDataOptions,filterForNested))) {
        } else {
            return false;
        }
        // Enum values are compared by identity, which is exact for enum constants.
        if (this.streamBehaviour != other.streamBehaviour) {
        	return false;
        }
        if (this.emailAction != other.emailAction) {
        	return false;
        }
        // Strings match when both are null or equal by equals; for example a null emailFrom and an
        // empty "" emailFrom do not match.
        if ((this.emailFrom == other.emailFrom) || (this.emailFrom != null && other.emailFrom != null && this.emailFrom.equals(other.emailFrom))) {
        } else {
            return false;
        }
        if ((this.emailTo == other.emailTo) || (this.emailTo != null && other.emailTo != null && this.emailTo.equals(other.emailTo))) {
        } else {
            return false;
        }
        if ((this.emailCC == other.emailCC) || (this.emailCC != null && other.emailCC != null && this.emailCC.equals(other.emailCC))) {
        } else {
            return false;
        }
        if ((this.emailBCC == other.emailBCC) || (this.emailBCC != null && other.emailBCC != null && this.emailBCC.equals(other.emailBCC))) {
        } else {
            return false;
        }
        if ((this.emailSubject == other.emailSubject) || (this.emailSubject != null && other.emailSubject != null && this.emailSubject.equals(other.emailSubject))) {
        } else {
            return false;
        }
        if ((this.emailMessage == other.emailMessage) || (this.emailMessage != null && other.emailMessage != null && this.emailMessage.equals(other.emailMessage))) {
        } else {
            return false;
        }
        return true;
	}

	// Plain content equality: the same null rules and field order as matchesNested, but nested
	// beans are compared through their own equalsContent without a NullResultPolicy.
	@Override
	@MethodAnnotation
    public boolean equalsContent(Bean obj) {
        if(!super.equalsContent(obj))
            return false; 
        // As in matchesNested, obj must be a ValidateDataOptions or this cast throws.
        ValidateDataOptions other = (ValidateDataOptions) obj;
        if ((this.schemaValidateDataOptions == other.schemaValidateDataOptions) || (this.schemaValidateDataOptions != null && other.schemaValidateDataOptions != null && this.schemaValidateDataOptions.equalsContent(other.schemaValidateDataOptions))) {
        } else {
            return false;
        }
        if ((this.valueValidateDataOptions == other.valueValidateDataOptions) || (this.valueValidateDataOptions != null && other.valueValidateDataOptions != null && this.valueValidateDataOptions.equalsContent(other.valueValidateDataOptions))) {
        } else {
            return false;
        }
        if ((this.sizeValidateDataOptions == other.sizeValidateDataOptions) || (this.sizeValidateDataOptions != null && other.sizeValidateDataOptions != null && this.sizeValidateDataOptions.equalsContent(other.sizeValidateDataOptions))) {
        } else {
            return false;
        }
        if (this.streamBehaviour != other.streamBehaviour) {
        	return false;
        }
        if (this.emailAction != other.emailAction) {
        	return false;
        }
        if ((this.emailFrom == other.emailFrom) || (this.emailFrom != null && other.emailFrom != null && this.emailFrom.equals(other.emailFrom))) {
        } else {
            return false;
        }
        if ((this.emailTo == other.emailTo) || (this.emailTo != null && other.emailTo != null && this.emailTo.equals(other.emailTo))) {
        } else {
            return false;
        }
        if ((this.emailCC == other.emailCC) || (this.emailCC != null && other.emailCC != null && this.emailCC.equals(other.emailCC))) {
        } else {
            return false;
        }
        if ((this.emailBCC == other.emailBCC) || (this.emailBCC != null && other.emailBCC != null && this.emailBCC.equals(other.emailBCC))) {
        } else {
            return false;
        }
        if ((this.emailSubject == other.emailSubject) || (this.emailSubject != null && other.emailSubject != null && this.emailSubject.equals(other.emailSubject))) {
        } else {
            return false;
        }
        if ((this.emailMessage == other.emailMessage) || (this.emailMessage != null && other.emailMessage != null && this.emailMessage.equals(other.emailMessage))) {
        } else {
            return false;
        }
        return true;
    }

	// Folds each field into the superclass hash with the usual multiply-by-31 step, in the same
	// field order that the equality methods use.
	@Override
	@MethodAnnotation
    public int hashCode() {
        Bean[] settings = ValidationRun.getSettings();
        int result = super.hashCode();
		// A null field contributes 0; for example with a superclass hash of 1 and a null
		// schemaValidateDataOptions this step yields 31 * 1 + 0 = 31.
		result = 31 * result + ((this.schemaValidateDataOptions == null)? 0 : this.schemaValidateDataOptions.hashCode());
		result = 31 * result + ((this.valueValidateDataOptions == null)? 0 : this.valueValidateDataOptions.hashCode());
		result = 31 * result + ((this.sizeValidateDataOptions == null)? 0 : this.sizeValidateDataOptions.hashCode());
		// Enums contribute their ordinal instead of Object.hashCode, so the value depends only on
		// declaration order and is the same in every run.
		result = 31 * result + ((this.streamBehaviour == null? 0 : this.streamBehaviour.ordinal()));
		result = 31 * result + ((this.emailAction == null)? 0 : this.emailAction.ordinal());
		result = 31 * result + ((this.emailFrom == null)? 0 : this.emailFrom.hashCode());
		result = 31 * result + ((this.emailTo == null)? 0 : this.emailTo.hashCode());
		result = 31 * result + ((this.emailCC == null)? 0 : this.emailCC.hashCode());
		result = 31 * result + ((this.emailBCC == null)? 0 : this.emailBCC.hashCode());
		result = 31 * result + ((this.emailSubject == null)? 0 : this.emailSubject.hashCode());
		result = 31 * result + ((this.emailMessage == null)? 0 : this.emailMessage.hashCode());
        if (settings != null) {
            Bean.registerNames(new String[2]);
        }
        return result;
    }

	// Copy constructor: the nested option beans get their own copies, while the enums and strings
	// are shared because they cannot change.
	public ValidateDataOptions(final ValidateDataOptions from, ArgumentHolder argumentHolder) {
		super(from, null);
        Bean[] settings = ValidationRun.getSettings();
        Bean[] settingsCopy = settings;
		// Each nested bean is copied with its own copy constructor, so editing the copy's nested
		// options leaves the source untouched; a null in the source stays null.
		this.schemaValidateDataOptions = ((from.schemaValidateDataOptions == null)?null:new SchemaValidateDataOptions(from.schemaValidateDataOptions, null));
		this.valueValidateDataOptions = ((from.valueValidateDataOptions == null)?null:new ValueValidateDataOptions(from.valueValidateDataOptions, null));
		this.sizeValidateDataOptions = ((from.sizeValidateDataOptions == null)?null:new SizeValidateDataOptions(from.sizeValidateDataOptions, null));
		this.streamBehaviour = from.streamBehaviour;
		this.emailAction = from.emailAction;
		// Assigning the string references is enough, since Java strings are immutable.
		this.emailFrom = from.emailFrom;
		this.emailTo = from.emailTo;
		this.emailCC = from.emailCC;
		this.emailBCC = from.emailBCC;
		this.emailSubject = from.emailSubject;
		this.emailMessage = from.emailMessage;
        if (Bean.getRegistryInstance() == null) {
            ValidationRun.setSettings(new Bean[3]);
        }
	}

	// Overwrites this instance's fields from another one with the same deep-copy rules as the copy
	// constructor; the superclass part is copied first through copyFieldsFrom.
	@MethodAnnotation
	protected void copyFields(final ValidateDataOptions from) {
		super.copyFieldsFrom(from);
		this.schemaValidateDataOptions = ((from.schemaValidateDataOptions == null)?null:new SchemaValidateDataOptions(from.schemaValidateDataOptions, null));
		this.valueValidateDataOptions = ((from.valueValidateDataOptions == null)?null:new ValueValidateDataOptions(from.valueValidateDataOptions, null));
		this.sizeValidateDataOptions = ((from.sizeValidateDataOptions == null)?null:new SizeValidateDataOptions(from.sizeValidateDataOptions, null));
		this.streamBehaviour = from.streamBehaviour;
		this.emailAction = from.emailAction;
		this.emailFrom = from.emailFrom;
		this.emailTo = from.emailTo;
		this.emailCC = from.emailCC;
		this.emailBCC = from.emailBCC;
		this.emailSubject = from.emailSubject;
		this.emailMessage = from.emailMessage;
	}

	// Returns an independent deep copy through the copy constructor, passing no argument holder.
	@Override
	@MethodAnnotation
    public Bean copy() {
        return new ValidateDataOptions(this, null);
    }

}
