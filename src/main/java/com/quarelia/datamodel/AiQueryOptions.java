package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

/**
 * Options of the AI query block: the request text and the input fields appended to it, the output
 * fields that the answer fills, and the limits that bound the requests sent to the provider.
 */
@TypeInfo(group="DataManagerApi", value="AiQueryOptions")
public class AiQueryOptions extends BlockOptions {

	/** The request text sent for each record. */
	public String userPrompt = null;

	/** Names of the input fields whose values are appended to the request text. */
	public ArrayList<String> userPromptFields = new ArrayList<>();

	/** When set, the answer fills the fields of {@link #outputs}; else it goes into one field. */
	public boolean produceMultipleFields = false;

	/** The output fields that the answer fills when {@link #produceMultipleFields} is set. */
	public ArrayList<AiPythonSandboxOutputDef> outputs = new ArrayList<>();

	/** Name of the single output field. */
	public String responseOutputField = "Response";

	public boolean includeReasoningInOutput = false;

	public String reasoningOutputFieldName = "Reasoning";

	public boolean includeMetadataInOutput = false;

	public String metadataOutputFieldName = "Metadata";

	/** Execution stops with an error when the input holds more records than this. */
	public int maxInputRecords = 1000;

	public AdvancedOptions advancedOptions = new AdvancedOptions();

	public AiQueryOptions() {
		super();
	}

	public AiQueryOptions(final AiQueryOptions from, ArgumentHolder argumentHolder) {
		super(from, null);
		copyFields(from);
	}

	@MethodAnnotation
	protected void copyFields(final AiQueryOptions from) {
		this.userPrompt = from.userPrompt;
		this.userPromptFields = from.userPromptFields == null ? null : new ArrayList<>(from.userPromptFields);
		this.produceMultipleFields = from.produceMultipleFields;
		this.outputs = from.outputs == null ? null : new ArrayList<>(from.outputs);
		this.responseOutputField = from.responseOutputField;
		this.includeReasoningInOutput = from.includeReasoningInOutput;
		this.reasoningOutputFieldName = from.reasoningOutputFieldName;
		this.includeMetadataInOutput = from.includeMetadataInOutput;
		this.metadataOutputFieldName = from.metadataOutputFieldName;
		this.maxInputRecords = from.maxInputRecords;
		this.advancedOptions = from.advancedOptions == null ? null : new AdvancedOptions(from.advancedOptions, null);
	}

}
