/*
 * Holds the settings for a block that builds a report from a template report: the template's name,
 * the name of the report to produce and whether applied filters are frozen. The class-level REST
 * description carries the user instructions and marks each of the three fields as single-valued.
 * Equality, hashing, copying and assignFrom handle the superclass first and then these three
 * fields in declared order. The fields are only strings and a boolean, so the copy constructor can
 * share the string references and still produce an independent copy.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", name = "ReportGeneratorOptions")
@RestApiSpec({
	@ApiInfo(
		name="Report Generator",
		title= "This block will generate a new Report block, starting from an existing template report, adding a new tab from the template report for each row of the input data configuration. To get started:\n" +
		"1. Choose your template report, which should contain 1 or more tabs to be used as templates;\n" +
		"2. Add a \"Report Generator config\" block from the Add Block menu, and connect as input to this block;\n" +
		"3. Edit the data in the input block, to define which tabs to replicate and with which additional filters applied;\n" +
		"4. Choose the name of the report to generate; if it already exists, it will be deleted and replaced;\n" +
		"5. Execute this block.\n" + 
		"\n" + 
		"See the \"Instructions\" tab for more information.",
		value={
			@RestApiTypeDoc(params={
				@RestMethodOptions(value="sourceReportName", cardinality = Cardinality.ONE)
			}),
			@RestApiTypeDoc(params={
				@RestMethodOptions(value="outputReportName", cardinality = Cardinality.ONE)
			}),
			@RestApiTypeDoc(params={
				@RestMethodOptions(value="freezeFilters", cardinality = Cardinality.ONE)
			})
	})
})
public class ReportGeneratorOptions extends BlockOptions {

	// Both name fields are mandatory choices filled from the same ReportGeneratorChoices layout;
	// only the output name also accepts a value that is not among the choices.
	@ColumnSpec(
		label = "Template report",
		helpText = "The name of the report block within this project to use as template.",
		backdropLayout = "ReportGeneratorChoices",
		fieldType = FieldType2.CHOICE,
		requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY)
	)
	public String sourceReportName;

	@ColumnSpec(
		label = "Generated report",
		helpText = "The name of the report block to generate (or replace) in this project. Choose an existing report, or enter a new report name.",
		backdropLayout = "ReportGeneratorChoices",
		allowNew=true,
		fieldType = FieldType2.CHOICE,
		requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY)
	)
	public String outputReportName;
	
	// Defaults to true, so a new instance freezes filters unless the option is cleared.
	@ColumnSpec(
		label = "Freeze filters",
		helpText = "It ticked, applied filters will be frozen, unaffected by the Reset button. Typically this should be ticked, and no corresponding filters should be configured to appear in the template tab. However you can also choose to untick this, and also configure the template tab to reveal corresponding filters, if you wish to allow the report consumer to see and easily alter the applied report filters.",
		fieldType=FieldType2.BOOLEAN
	)
	public boolean freezeFilters = true;

	public ReportGeneratorOptions() {
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		if (!super.fieldsEqualFiltered(obj, filterForNested)) {
			return false;
		}
		// The cast throws ClassCastException when obj is not a ReportGeneratorOptions.
		ReportGeneratorOptions other = (ReportGeneratorOptions) obj;
		// The same reference, including both null, is equal; a null on one side or differing text
		// makes the instances unequal.
		if (sourceReportName != other.sourceReportName && (sourceReportName == null || other.sourceReportName == null
				|| !sourceReportName.equals(other.sourceReportName))) {
			return false;
		}
		if (outputReportName != other.outputReportName && (outputReportName == null || other.outputReportName == null
				|| !outputReportName.equals(other.outputReportName))) {
			return false;
		}
		if (freezeFilters != other.freezeFilters) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		// Matches fieldsEqualFiltered step for step, since no field here is a nested bean that the
		// policy could apply to.
		if (!super.fieldsEqual(obj)) {
			return false;
		}
		ReportGeneratorOptions other = (ReportGeneratorOptions) obj;
		if (sourceReportName != other.sourceReportName && (sourceReportName == null || other.sourceReportName == null
				|| !sourceReportName.equals(other.sourceReportName))) {
			return false;
		}
		if (outputReportName != other.outputReportName && (outputReportName == null || other.outputReportName == null
				|| !outputReportName.equals(other.outputReportName))) {
			return false;
		}
		if (freezeFilters != other.freezeFilters) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Worked example: with both names null and freezeFilters true, this is
		// ((h*31+0)*31+0)*31+1231 = 29791h + 1231, where h is the superclass hash; a false flag
		// adds 1237 instead, and int overflow wraps silently.
		return ((super.hashCode() * 31 + (sourceReportName == null ? 0 : sourceReportName.hashCode())) * 31
				+ (outputReportName == null ? 0 : outputReportName.hashCode())) * 31 + (freezeFilters ? 1231 : 1237);
	}

	// copy constructor; the marker argument only distinguishes the signature
	public ReportGeneratorOptions(ReportGeneratorOptions copyFrom, ArgumentHolder marker) {
		// The null marker is passed on to the superclass copy constructor before the three fields
		// are copied; Strings are immutable, so sharing them keeps the copy independent.
		super(copyFrom, null);
		sourceReportName = copyFrom.sourceReportName;
		outputReportName = copyFrom.outputReportName;
		freezeFilters = copyFrom.freezeFilters;
	}

	@MethodAnnotation
	protected void assignFrom(ReportGeneratorOptions copyFrom) {
		// Runs the superclass assignment first, then overwrites the three fields in place by the
		// same rules as the copy constructor.
		super.assignFrom(copyFrom);
		sourceReportName = copyFrom.sourceReportName;
		outputReportName = copyFrom.outputReportName;
		freezeFilters = copyFrom.freezeFilters;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		// The null marker only selects the copy constructor; with no nested beans, that copy is
		// already as deep as it needs to be.
		return new ReportGeneratorOptions(this, null);
	}


}
