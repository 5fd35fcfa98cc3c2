/*
 * Adds an optional-input flag to the macro connector settings and documents four REST parameters,
 * whose hints explain input numbering and display names. Comparison, hashing and copying defer to
 * the superclass first and then handle the single optional field.
 */
package com.quarelia.datamodel;

import static com.quarelia.bean.restapi.Cardinality.ONE;
import static com.quarelia.bean.restapi.Requirement.OPTIONAL;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * Of the four documented parameters, none is declared in this class; optional is the only field
 * declared here.
 */
@com.quarelia.bean.TypeInfo(group="DataManagerApi", value = "MacroInputOptions")
@com.quarelia.bean.restapi.RestApiSpec(
	@com.quarelia.bean.restapi.ApiInfo(
		@com.quarelia.bean.restapi.RestApiTypeDoc(params = {
			@com.quarelia.bean.restapi.RestMethodOptions(value="_number", cardinality = ONE, label = "Input number", hint = "Determines which input to the Macro block this Macro Input represents. If missing, assumes '1'. All Macro Input blocks must be numbered 1 upwards, without any missed or repeated numbers."),
			@com.quarelia.bean.restapi.RestMethodOptions(value="title",   cardinality = ONE, label = "Title",         hint = "A displayed name for this input, which identifies the data that should be supplied. If missing, 'Input 1' (for example) is used. Shown as a label in the workflow, if 'Label' is not configured. Also used as the default data source name within a directly connected report. For example: *Exchange rates*."),
			@com.quarelia.bean.restapi.RestMethodOptions(value="label",   cardinality = ONE, label = "Label",         hint = "An optional shorter displayed name for this input, shown on the workflow. If missing, Title is used. For example: *XR*."),
			@com.quarelia.bean.restapi.RestMethodOptions(value="description", cardinality = ONE, label = "Description", hint = "An optional longer explanation of this input, shown in a tooltip. For example: *Exchange rate data. A list of currencies, with Symbol and USD Rate fields.*"),
		})
	)
)
public class MacroInputOptions extends MacroConnectorOptions
{
	// Declared as a Boolean rather than a boolean, so it has three states. The default null stays
	// null through copying and, in comparisons, counts as different from both TRUE and FALSE.
	@com.quarelia.bean.restapi.ColumnSpec(
			allowEmpty = true,
			label = "Optional <hidden>",
			description = "If ticked, this input is optional. The Macro block can execute with the respective input disconnected.",
			requirement = @com.quarelia.bean.restapi.RestRequirementOptions(requirement = OPTIONAL)
	)
	public Boolean optional = null;

	public MacroInputOptions() {
	}

	// After the superclass check, obj is cast to MacroInputOptions. optional then matches only if
	// both values are the same reference, including both null, or are equal by Boolean.equals.
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
		final MacroInputOptions other = (MacroInputOptions) obj;
		if (this.optional != other.optional && (this.optional == null || other.optional == null || !this.optional.equals(other.optional)))
			return false;
		return true;
	}

	// Applies the same optional-field rule as matchesNested, after the superclass's content check.
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
		final MacroInputOptions other = (MacroInputOptions) obj;
		if (this.optional != other.optional && (this.optional == null || other.optional == null || !this.optional.equals(other.optional)))
			return false;
		return true;
	}

	// Combines the superclass hash with optional as 31 * result plus 0 for null, or
	// Boolean.hashCode otherwise, which is 1231 for TRUE and 1237 for FALSE. For example, a
	// superclass hash of 5 with optional TRUE gives 155 + 1231 = 1386.
	@Override
	@MethodAnnotation
	public int hashCode() {
		com.quarelia.AbstractItemSelector.getRegistry();
		int result = super.hashCode();
		result = 31 * result + (this.optional == null ? 0 : this.optional.hashCode());
		if (Bean.getRegistryInstance() == null)
			com.quarelia.AbstractItemSelector.setRegistry(new Bean[2]);
		return result;
	}

	// Copies the Boolean reference directly. Boolean objects cannot change, so the shared
	// reference does not tie the two instances together.
	public MacroInputOptions(final MacroInputOptions copyFrom, com.quarelia.bean.ArgumentHolder dummy) {
		super(copyFrom, null);
		
		// field members
		this.optional = copyFrom.optional;
	}

	@MethodAnnotation
	protected void copyFields(final MacroInputOptions copyFrom) {
		super.copyFields(copyFrom);
		
		// field members
		this.optional = copyFrom.optional;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MacroInputOptions(this, null);
	}

}
