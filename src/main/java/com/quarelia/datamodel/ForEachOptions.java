package com.quarelia.datamodel;

import static com.quarelia.bean.restapi.Cardinality.ONE;
import static com.quarelia.bean.restapi.Cardinality.TWO;
import static com.quarelia.bean.restapi.ConditionOperator.IS_FALSE;
import static com.quarelia.bean.restapi.ConditionOperator.IS_TRUE;
import static com.quarelia.bean.restapi.WidgetType.DROPDOWN;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@RestApiSpec(basePath = "#### The For Each block repeatedly executes a workflow, once for every record in the Iterations input, appending the results. Each execution will be customised by changing parameter values using fields in the Iterations data. See the instructions tab for more help.", value = {
		@ApiInfo(path = "Iteration parameters", title = "Select the fields in the Iterations input you want to use as parameters. Field names must match parameter names exactly.", value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions(value = "useAllIterationInputFieldsForInjection", cardinality = ONE),
						@RestMethodOptions(value = "iterationInputFieldsUsedInInjection", cardinality = TWO)
				}),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "missingParametersAction", cardinality = ONE))
		}),
		@ApiInfo(path = "Output", title = "Decide which fields should be part of the block output. Either include everything from the Iterations and Workflow inputs, or specify a subset.", value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions(value = "addIterationField", cardinality = ONE),
						@RestMethodOptions(value = "iterationFieldName", cardinality = ONE)
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions(value = "addParameterFieldPrefix", cardinality = ONE),
						@RestMethodOptions(value = "parameterFieldPrefix", cardinality = ONE)
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions(value = "includeAllIterationInputFieldsInOutput", cardinality = ONE),
						@RestMethodOptions(value = "iterationInputFieldsIncludedInOutput", cardinality = TWO)
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions(value = "includeAllWorkflowFieldsInOutput", cardinality = ONE),
						@RestMethodOptions(value = "workflowFieldsIncludedInOutput", cardinality = TWO)
				})
		}),
		@ApiInfo(path = "Additional Blocks", hidden = true, title = "Select additional blocks that should also be executed during the for-each execution", value = {
				@RestApiTypeDoc(params = @RestMethodOptions(value = "additionalBlocksToExecute", cardinality = ONE))
		}),
		@ApiInfo(path = "Advanced", hidden = true, title = "Choose how to handle iterations that have different schemas (different field sets and types). For example, this might happen if your workflow uses Pivot blocks. This applies to the fields emitted after applying the above options.", value = {
				@RestApiTypeDoc(params = @RestMethodOptions(value = "forEachMode", cardinality = ONE))
		})
})
@TypeInfo(group = "DataManagerApi", value = "ForEachOptions")
public class ForEachOptions extends BlockOptions {

	// <editor-fold defaultstate="collapsed" desc="Fields">
	
	// <editor-fold desc="Fields for the replacement of parameters using field-values coming in from the iteration input">
	
	@ColumnSpec(label = "Use all fields",type = FieldType2.BOOLEAN, description = "If checked, all fields in the Iterations input are used to override app and project parameters. Field names must match parameter names.")
	public boolean useAllIterationInputFieldsForInjection;
	
	@ColumnSpec(label = "Use these fields",
			type = FieldType2.FIELD_CHOICE,
			editable = true,
			hint = "Use specific Iteration input fields",
			multiSelect = true,
			addLabel = "Add field",
			description = "Selected fields from the Iterations input are used to override app and project parameters. Field names must match parameter names.",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			maxSelections = 1,
			condition = @RestParameter(name = "useAllIterationInputFieldsForInjection", matchMode = IS_FALSE))
	public ArrayList<String> iterationInputFieldsUsedInInjection;
	
	@ColumnSpec(label = "Missing parameter values", output = DROPDOWN, editable = false)
	public MissingParameterAction missingParametersAction;


	// </editor-fold>
	
	// <editor-fold desc="Fields for output fields of iteration">

	@ColumnSpec(label = "Add field containing iteration number", type = FieldType2.BOOLEAN, description = "Add a field containing the number of the workflow iteration")
	public boolean addIterationField;

	@ColumnSpec(label = "Iteration field name", 
			type = FieldType2.TEXT,
			editable = true, 
			description = "Field name for the iteration number",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			condition = @RestParameter(name = "addIterationField", matchMode = IS_TRUE))
	public String iterationFieldName;
	
	@ColumnSpec(label = "Add parameter field prefix", type = FieldType2.BOOLEAN, description = "Add a prefix to the parameter fields in the output")
	public boolean addParameterFieldPrefix;
	
	@ColumnSpec(label = "Parameter field prefix",
			type = FieldType2.TEXT,
			editable = true,
			description = "A prefix which is added to the field names for parameters in the output",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			condition = @RestParameter(name = "addParameterFieldPrefix", matchMode = IS_TRUE))
	public String parameterFieldPrefix;
	
	// </editor-fold>
	
	// <editor-fold desc="Fields for include iteration input fields in the output">
	@ColumnSpec(label = "Include all Iteration input fields", type = FieldType2.BOOLEAN, description = "If checked, all fields of the Iterations input will be included in the block output")
	public boolean includeAllIterationInputFieldsInOutput;

	@ColumnSpec(label = "Fields from the Iterations input to be included in the output",
			type = FieldType2.FIELD_CHOICE,
			editable = true,
			hint = "Include specific Iteration input fields",
			multiSelect = true,
			addLabel = "Add field",
			description = "Selected fields will be part of the block output",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			maxSelections = 1,
			condition = @RestParameter(name = "includeAllIterationInputFieldsInOutput", matchMode = IS_FALSE))
	public ArrayList<String> iterationInputFieldsIncludedInOutput;

	// </editor-fold>

	// <editor-fold desc="Fields for include workflow input fields in the output">
	@ColumnSpec(label = "Include all Workflow input fields", type = FieldType2.BOOLEAN, description = "If checked, all fields of the workflow input will be part of the output")
	public boolean includeAllWorkflowFieldsInOutput;

	@ColumnSpec(label = "Fields from the workflow to be part of the block output",
			type = FieldType2.FIELD_CHOICE,
			editable = true,
			hint = "Include specific Workflow input fields",
			multiSelect = true,
			addLabel = "Add field",
			description = "Selected fields will be part of the block output",
			maxSelections = 0, 
			condition = @RestParameter(name = "includeAllWorkflowFieldsInOutput", matchMode = IS_FALSE))
	public ArrayList<String> workflowFieldsIncludedInOutput;

	// </editor-fold>

	@ColumnSpec(label = "Iteration mode", output = DROPDOWN, editable = true)
	public IterationMode forEachMode;


	@ColumnSpec(label="Additional blocks to execute",
			type = FieldType2.CHOICE,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			backdropLayout="ForEachAdditionalBlockChoices")
	public ArrayList<String> additionalBlocksToExecute;

	//</editor-fold>

	private static final String lookupStrings;

	static {
		// Decodes the encoded string constant
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		boolean decodeNext = length <= 1;
		if (chars.length > 0) while (true) {
			if (decodeNext) {
				int key;
				switch (index % 7) {
					case 0:
						key = 70;
						break;
					case 1:
						key = 95;
						break;
					case 2:
						key = 53;
						break;
					case 3:
						key = 39;
						break;
					case 4:
						key = 48;
						break;
					case 5:
						key = 38;
						break;
					default:
						key = 56;
						break;
				}
				chars[index] = (char) (chars[index] ^ (103 ^ key));
				index++;
			}
			if (length <= index) {
				break;
			}
			decodeNext = true;
		}
		lookupStrings = new String(chars).intern();
	}

	public ForEachOptions() {
		super();
		useAllIterationInputFieldsForInjection = true;
		iterationInputFieldsUsedInInjection = new ArrayList<>();
		missingParametersAction = MissingParameterAction.DEFAULT_PARAMETERS; 

		addIterationField = true;
		iterationFieldName = lookupStrings;
		addParameterFieldPrefix = false;
		parameterFieldPrefix = null;
		
		includeAllIterationInputFieldsInOutput = true;
		iterationInputFieldsIncludedInOutput = new ArrayList<>();
		
		includeAllWorkflowFieldsInOutput = true;
		workflowFieldsIncludedInOutput = new ArrayList<>();
		
		forEachMode = IterationMode.ENFORCE_SAME_SCHEMA;
	}

	@Override
	@Generated
	public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
		if (!super.contentEquals(obj, filterForNested)) {
			return false;
		}
		ForEachOptions other = (ForEachOptions) obj;
		if (useAllIterationInputFieldsForInjection != other.useAllIterationInputFieldsForInjection) {
			return false;
		}
		if (iterationInputFieldsUsedInInjection != other.iterationInputFieldsUsedInInjection
				&& (iterationInputFieldsUsedInInjection == null || other.iterationInputFieldsUsedInInjection == null
						|| iterationInputFieldsUsedInInjection.getClass() != other.iterationInputFieldsUsedInInjection.getClass()
						|| !BeanEquality.deepEquals(iterationInputFieldsUsedInInjection,
								other.iterationInputFieldsUsedInInjection, filterForNested))) {
			return false;
		}
		if (missingParametersAction != other.missingParametersAction) {
			return false;
		}
		if (addIterationField != other.addIterationField) {
			return false;
		}
		if (iterationFieldName != other.iterationFieldName && (iterationFieldName == null
				|| other.iterationFieldName == null || !iterationFieldName.equals(other.iterationFieldName))) {
			return false;
		}
		if (addParameterFieldPrefix != other.addParameterFieldPrefix) {
			return false;
		}
		if (parameterFieldPrefix != other.parameterFieldPrefix && (parameterFieldPrefix == null
				|| other.parameterFieldPrefix == null || !parameterFieldPrefix.equals(other.parameterFieldPrefix))) {
			return false;
		}
		if (includeAllIterationInputFieldsInOutput != other.includeAllIterationInputFieldsInOutput) {
			return false;
		}
		if (iterationInputFieldsIncludedInOutput != other.iterationInputFieldsIncludedInOutput
				&& (iterationInputFieldsIncludedInOutput == null || other.iterationInputFieldsIncludedInOutput == null
						|| iterationInputFieldsIncludedInOutput.getClass() != other.iterationInputFieldsIncludedInOutput.getClass()
						|| !BeanEquality.deepEquals(iterationInputFieldsIncludedInOutput,
								other.iterationInputFieldsIncludedInOutput, filterForNested))) {
			return false;
		}
		if (includeAllWorkflowFieldsInOutput != other.includeAllWorkflowFieldsInOutput) {
			return false;
		}
		if (workflowFieldsIncludedInOutput != other.workflowFieldsIncludedInOutput
				&& (workflowFieldsIncludedInOutput == null || other.workflowFieldsIncludedInOutput == null
						|| workflowFieldsIncludedInOutput.getClass() != other.workflowFieldsIncludedInOutput.getClass()
						|| !BeanEquality.deepEquals(workflowFieldsIncludedInOutput, other.workflowFieldsIncludedInOutput,
								filterForNested))) {
			return false;
		}
		if (forEachMode != other.forEachMode) {
			return false;
		}
		if (additionalBlocksToExecute != other.additionalBlocksToExecute
				&& (additionalBlocksToExecute == null || other.additionalBlocksToExecute == null
						|| additionalBlocksToExecute.getClass() != other.additionalBlocksToExecute.getClass()
						|| !BeanEquality.deepEquals(additionalBlocksToExecute, other.additionalBlocksToExecute,
								filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public boolean contentEquals(Bean obj) {
		if (!super.contentEquals(obj)) {
			return false;
		}
		ForEachOptions other = (ForEachOptions) obj;
		if (useAllIterationInputFieldsForInjection != other.useAllIterationInputFieldsForInjection) {
			return false;
		}
		if (iterationInputFieldsUsedInInjection != other.iterationInputFieldsUsedInInjection
				&& (iterationInputFieldsUsedInInjection == null || other.iterationInputFieldsUsedInInjection == null
						|| iterationInputFieldsUsedInInjection.getClass() != other.iterationInputFieldsUsedInInjection.getClass()
						|| !BeanEquality.deepEquals(iterationInputFieldsUsedInInjection,
								other.iterationInputFieldsUsedInInjection))) {
			return false;
		}
		if (missingParametersAction != other.missingParametersAction) {
			return false;
		}
		if (addIterationField != other.addIterationField) {
			return false;
		}
		if (iterationFieldName != other.iterationFieldName && (iterationFieldName == null
				|| other.iterationFieldName == null || !iterationFieldName.equals(other.iterationFieldName))) {
			return false;
		}
		if (addParameterFieldPrefix != other.addParameterFieldPrefix) {
			return false;
		}
		if (parameterFieldPrefix != other.parameterFieldPrefix && (parameterFieldPrefix == null
				|| other.parameterFieldPrefix == null || !parameterFieldPrefix.equals(other.parameterFieldPrefix))) {
			return false;
		}
		if (includeAllIterationInputFieldsInOutput != other.includeAllIterationInputFieldsInOutput) {
			return false;
		}
		if (iterationInputFieldsIncludedInOutput != other.iterationInputFieldsIncludedInOutput
				&& (iterationInputFieldsIncludedInOutput == null || other.iterationInputFieldsIncludedInOutput == null
						|| iterationInputFieldsIncludedInOutput.getClass() != other.iterationInputFieldsIncludedInOutput.getClass()
						|| !BeanEquality.deepEquals(iterationInputFieldsIncludedInOutput,
								other.iterationInputFieldsIncludedInOutput))) {
			return false;
		}
		if (includeAllWorkflowFieldsInOutput != other.includeAllWorkflowFieldsInOutput) {
			return false;
		}
		if (workflowFieldsIncludedInOutput != other.workflowFieldsIncludedInOutput
				&& (workflowFieldsIncludedInOutput == null || other.workflowFieldsIncludedInOutput == null
						|| workflowFieldsIncludedInOutput.getClass() != other.workflowFieldsIncludedInOutput.getClass()
						|| !BeanEquality.deepEquals(workflowFieldsIncludedInOutput, other.workflowFieldsIncludedInOutput))) {
			return false;
		}
		if (forEachMode != other.forEachMode) {
			return false;
		}
		if (additionalBlocksToExecute != other.additionalBlocksToExecute
				&& (additionalBlocksToExecute == null || other.additionalBlocksToExecute == null
						|| additionalBlocksToExecute.getClass() != other.additionalBlocksToExecute.getClass()
						|| !BeanEquality.deepEquals(additionalBlocksToExecute, other.additionalBlocksToExecute))) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public int hashCode() {
		String[] markers = IterationMode.getMarkers();
		int result = super.hashCode();
		result = result * 31 + (useAllIterationInputFieldsForInjection ? 1231 : 1237);
		result = result * 31 + (iterationInputFieldsUsedInInjection == null ? 0 : iterationInputFieldsUsedInInjection.hashCode());
		result = result * 31 + (missingParametersAction == null ? 0 : missingParametersAction.ordinal());
		result = result * 31 + (addIterationField ? 1231 : 1237);
		result = result * 31 + (iterationFieldName == null ? 0 : iterationFieldName.hashCode());
		result = result * 31 + (addParameterFieldPrefix ? 1231 : 1237);
		result = result * 31 + (parameterFieldPrefix == null ? 0 : parameterFieldPrefix.hashCode());
		result = result * 31 + (includeAllIterationInputFieldsInOutput ? 1231 : 1237);
		result = result * 31 + (iterationInputFieldsIncludedInOutput == null ? 0 : iterationInputFieldsIncludedInOutput.hashCode());
		result = result * 31 + (includeAllWorkflowFieldsInOutput ? 1231 : 1237);
		result = result * 31 + (workflowFieldsIncludedInOutput == null ? 0 : workflowFieldsIncludedInOutput.hashCode());
		result = result * 31 + (forEachMode == null ? 0 : forEachMode.ordinal());
		result = result * 31 + (additionalBlocksToExecute == null ? 0 : additionalBlocksToExecute.hashCode());
		if (markers != null) {
			Bean.setMarkers(new String[4]);
		}
		return result;
	}

	public ForEachOptions(ForEachOptions copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		IterationMode.getMarkers();
		useAllIterationInputFieldsForInjection = copyFrom.useAllIterationInputFieldsForInjection;
		iterationInputFieldsUsedInInjection = copyFrom.iterationInputFieldsUsedInInjection == null ? null
				: BeanCopier.copy(copyFrom.iterationInputFieldsUsedInInjection);
		missingParametersAction = copyFrom.missingParametersAction;
		addIterationField = copyFrom.addIterationField;
		iterationFieldName = copyFrom.iterationFieldName;
		addParameterFieldPrefix = copyFrom.addParameterFieldPrefix;
		parameterFieldPrefix = copyFrom.parameterFieldPrefix;
		includeAllIterationInputFieldsInOutput = copyFrom.includeAllIterationInputFieldsInOutput;
		iterationInputFieldsIncludedInOutput = copyFrom.iterationInputFieldsIncludedInOutput == null ? null
				: BeanCopier.copy(copyFrom.iterationInputFieldsIncludedInOutput);
		includeAllWorkflowFieldsInOutput = copyFrom.includeAllWorkflowFieldsInOutput;
		workflowFieldsIncludedInOutput = copyFrom.workflowFieldsIncludedInOutput == null ? null
				: BeanCopier.copy(copyFrom.workflowFieldsIncludedInOutput);
		forEachMode = copyFrom.forEachMode;
		additionalBlocksToExecute = copyFrom.additionalBlocksToExecute == null ? null
				: BeanCopier.copy(copyFrom.additionalBlocksToExecute);
		if (Bean.getMarkers() == null) {
			IterationMode.setMarkers(new String[5]);
		}
	}

	@Generated
	protected void setFrom(ForEachOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		useAllIterationInputFieldsForInjection = copyFrom.useAllIterationInputFieldsForInjection;
		iterationInputFieldsUsedInInjection = copyFrom.iterationInputFieldsUsedInInjection == null ? null
				: BeanCopier.copy(copyFrom.iterationInputFieldsUsedInInjection);
		missingParametersAction = copyFrom.missingParametersAction;
		addIterationField = copyFrom.addIterationField;
		iterationFieldName = copyFrom.iterationFieldName;
		addParameterFieldPrefix = copyFrom.addParameterFieldPrefix;
		parameterFieldPrefix = copyFrom.parameterFieldPrefix;
		includeAllIterationInputFieldsInOutput = copyFrom.includeAllIterationInputFieldsInOutput;
		iterationInputFieldsIncludedInOutput = copyFrom.iterationInputFieldsIncludedInOutput == null ? null
				: BeanCopier.copy(copyFrom.iterationInputFieldsIncludedInOutput);
		includeAllWorkflowFieldsInOutput = copyFrom.includeAllWorkflowFieldsInOutput;
		workflowFieldsIncludedInOutput = copyFrom.workflowFieldsIncludedInOutput == null ? null
				: BeanCopier.copy(copyFrom.workflowFieldsIncludedInOutput);
		forEachMode = copyFrom.forEachMode;
		additionalBlocksToExecute = copyFrom.additionalBlocksToExecute == null ? null
				: BeanCopier.copy(copyFrom.additionalBlocksToExecute);
	}

	@Override
	@Generated
	public Bean copy() {
		return new ForEachOptions(this, null);
	}

}
