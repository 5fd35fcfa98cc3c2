/*
 * Holds every setting of the AI request block as public fields, with class-level and field-level
 * annotations that group them into labelled sections, set whether each is required, and give the
 * conditions under which each applies. The getters pass the file, tool and vector-store settings
 * to callers through overridden methods and return the stored values as they are. matchesNested,
 * equalsContent and hashCode go through the fields in declaration order, and the copy constructor
 * and copyFieldsFrom copy them in the same order. A field added to the class has to be added to
 * all five of these methods, or copies will lose it and equality and hashing will ignore it. The
 * default output field names come from a static table that is filled when the class loads, before
 * any instance exists.
 */
package com.quarelia.datamodel;

import com.quarelia.AiModelOptions;
import com.quarelia.EmbeddedFileLocationOptions;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.Gen2StorageFileLocationOptions;
import com.quarelia.GoogleCloudStorageFileLocationOptions;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.HdfsFileLocationOptions;
import com.quarelia.NetworkFileLocationOptions;
import com.quarelia.S3FileLocationOptions;
import com.quarelia.ThinkingLevel;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanList;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;
import java.util.List;

@ApiDescriptors({

	// The first section covers the per-row request, through userPrompt and userPromptFields. It is
	// the only @RestApiSpec here that sets includeInDocs = true. The later sections cover the
	// system prompt and context, files and tools, and output options.
	@RestApiSpec(tag = "Request", includeInDocs = true, value = @ApiInfo(path = "What do you want the AI to do?", readOnly = true,
	title = "The AI Request block uses the text you enter and any selected fields to generate a response.",
	value = @RestApiTypeDoc(
		params = {
			@RestMethodOptions(
				value="userPrompt",
				label="Request text (user prompt)",
				cardinality=Cardinality.THREE,
				example="Write the main instruction you want the AI to follow. If you also select data fields below, those will be appended after this text."
			),
			@RestMethodOptions(
				value="userPromptFields",
				label="Add fields to this request",
				cardinality=Cardinality.TWO,
				example="Select fields from the Requests input whose values will be added to the request for each row."
			)
		}
	))),

	@RestApiSpec(tag = "Behaviour & context", value = @ApiInfo(path = "Build the system prompt",
	readOnly = true,
	title = "The system prompt can include behaviour instructions, background context, and additional fields from the Requests input.\nThis is optional; in most cases, the Request text alone is enough.",
	value = {
		@RestApiTypeDoc(
			params = {
				@RestMethodOptions(value="systemPrompt", label="System prompt text", cardinality = Cardinality.THREE)
			}
		),
		@RestApiTypeDoc(
			params = {
				@RestMethodOptions(
					value="contextFields",
					label="Add context dataset",
					cardinality=Cardinality.TWO,
					example="Add the full Context input to the system prompt for every request. The selected fields are formatted as a JSON array and included once per request, not row-by-row like Request fields. Example uses include providing a lookup table the AI should reference, a historical dataset for context, or even the same Requests input for comparative quality assessment."
				),
				@RestMethodOptions(value="contextCellLimit", cardinality=Cardinality.ONE)
			}
		),
		@RestApiTypeDoc(
			params = {
				@RestMethodOptions(value="systemPrompt2", cardinality=Cardinality.THREE)
			}
		),
		@RestApiTypeDoc(
			params = {
				@RestMethodOptions(
					value="systemPromptField",
					label="Add fields to this system prompt",
					example="Select fields from the Requests input whose values will be added to the system prompt for each request.",
					cardinality=Cardinality.TWO
				)
			}
		)
	}
	)),
	@RestApiSpec(tag = "Files & tools", value = {

		@com.quarelia.bean.restapi.ApiInfo(path = "Attach files to every request",
		title = "The AI reads these files in full before it answers. Simple and predictable, and the only way "
			+ "to give each input row its own file. Attaching files needs an OpenAI provider whose model "
			+ "uses the Responses API, but calls no hosted tool, so it does not need \"Enable built-in tools\". "
			+ "File search and the code interpreter need an OpenAI provider with \"Enable built-in tools\" "
			+ "switched on in Admin, and so does web search unless the provider has a Brave Search API "
			+ "key. See the block's Instructions tab for how the three ways of supplying files differ and "
			+ "what each costs.",
		value = {
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "attachFilesDirectly")
				}
			),
			@RestApiTypeDoc(
				summary = "directFolderLocationOptions"
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "directScanSubFolders")
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "directFileSelectionField", cardinality = Cardinality.ONE), 
					@RestMethodOptions(value = "directFileSelectionMode", cardinality = Cardinality.ONE)
				}
			)
		}),

		@com.quarelia.bean.restapi.ApiInfo(path = "Search a set of documents",
		title = "The AI searches these rather than reading them, and only when it decides it needs to — "
			+ "which is what lets this scale to a large repository. Indexed once per execution into a "
			+ "vector store. Requires an OpenAI provider with built-in tools enabled. See the Instructions "
			+ "tab. Either point at a folder for Omniscope to index into a temporary store, or give the id "
			+ "of a vector store you already administer - see the two options below.",
		value = {
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "enableFileSearch")
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "useExistingVectorStore")
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "existingVectorStoreId")
				}
			),
			@RestApiTypeDoc(
				summary = "fileSearchFolderLocationOptions"
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "fileSearchScanSubFolders")
				}
			)
		}),

		@com.quarelia.bean.restapi.ApiInfo(path = "Code interpreter",
		title = "The AI writes and runs Python in a sandbox and reaches these files through code, which suits "
			+ "CSV and other data work. The folder is optional — the sandbox is useful on its own. Requires "
			+ "an OpenAI provider with built-in tools enabled. See the Instructions tab.",
		value = {
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "enableCodeInterpreter")
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "addCodeInterpreterFiles")
				}
			),
			@RestApiTypeDoc(
				summary = "codeInterpreterFolderLocationOptions"
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "codeInterpreterScanSubFolders")
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "isolateCodeInterpreterPerRequest")
				}
			)
		}),

		@com.quarelia.bean.restapi.ApiInfo(path = "Other tools",
		title = "Tools with no files of their own. Web search needs a Brave Search API key on the "
			+ "AI provider, or an OpenAI provider with built-in tools enabled. All three sections above "
			+ "can be used together in one request — they are not alternatives.",
		value = {
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "enableWebSearch")
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "requireToolUse")
				}
			)
		})
	}),
	@RestApiSpec(tag = "Options", value = {

		@com.quarelia.bean.restapi.ApiInfo(path = "Model",
		value = @RestApiTypeDoc(
			params = {
				@RestMethodOptions(value = "aiModel", label = "Select an AI model", example = "Optional - defaults to the model configured in Admin", cardinality = Cardinality.ONE)
			}
		)),

		@com.quarelia.bean.restapi.ApiInfo(path = "Output",
		value = {
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "completionResultFieldName", label = "Output field for the AI response", cardinality = Cardinality.ONE)
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "includePromptsInOutput", label = "Include the full prompt sent to the AI (useful for debugging; can be very large)", cardinality = Cardinality.ONE),
					@RestMethodOptions(value = "systemPromptOutputFieldName", cardinality = Cardinality.ONE),
					@RestMethodOptions(value = "userPromptOutputFieldName", cardinality = Cardinality.ONE)
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "includeReasoningInOutput", label = "Include the model’s reasoning (if supported)", cardinality = Cardinality.ONE),
					@RestMethodOptions(value = "reasoningOutputFieldName", cardinality = Cardinality.ONE)
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(value = "includeMetadataInOutput", label = "Include response metadata", cardinality = Cardinality.ONE),
					@RestMethodOptions(value = "metadataOutputFieldName", cardinality = Cardinality.ONE)
				}
			)
		}),

		@com.quarelia.bean.restapi.ApiInfo(path = "Response shape",
		title = "Tell the AI to produce structured output: multiple named fields per response, multiple "
			+ "rows per request, or both. The AI is instructed how to respond and the response is parsed "
			+ "into your output columns automatically. Also called 'structured outputs' or 'constrained "
			+ "outputs' in AI tooling.",
		value = {
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(
						value = "produceMultipleFields",
						example = "Tick this to ask the AI to fill in a set of named fields. Configure the fields below — each becomes a column in the output.",
						cardinality = Cardinality.ONE
					),
					@RestMethodOptions(
						value = "produceMultipleRows",
						example = "Tick this to ask the AI to return a list per request. Each item in the list becomes one output row.",
						cardinality = Cardinality.ONE
					)
				}
			),
			@RestApiTypeDoc(
				params = {
					@RestMethodOptions(
						value = "extractedFields",
						example = "Each row defines one field the AI must return. Click on a row's three dots for a description and optional list of allowed values."
					)
				}
			)
		}),

		@com.quarelia.bean.restapi.ApiInfo(path = "Custom output constraints (advanced)",
		title = "Advanced. Force the AI to return JSON in the response cell as raw text, for downstream "
			+ "processing. Most users should use the 'Response shape' options above instead.",
		hidden = true,
		value = @RestApiTypeDoc(
			params = {
				@RestMethodOptions(value = "outputConstraints", cardinality = Cardinality.ONE)
			}
		)),

		@com.quarelia.bean.restapi.ApiInfo(path = "Model options (advanced)",
		title = "Customise the parameters for the LLM request. Some options here may be ignored or rejected "
			+ "depending on the chosen model.",
		hidden = true,
		value = @RestApiTypeDoc(
			summary = "aiModelOptions"
		))
	})
})
@TypeInfo(group="DataManagerApi", value="AiCompletionBlockOptions")
public class AiCompletionBlockOptions extends BlockOptions implements ChangeTracking, Expandable {

	//================================================================================================================
	// System Prompt

	@ColumnSpec(
			label = "System Prompt text",
			example = "Example: You are an expert data analyst with a professional, neutral tone.",
			description="A System Prompt used for each record. If a System Prompt field is also defined, their values are separated by blank lines. Note, some models may fail with an error if a system prompt is not provided.",
			fieldType = FieldType2.TEXT,
			rows = 8,
			multiline = true,
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public String systemPrompt = null;

	/** Names of the fields from the Context input whose data is included in the System Prompt. */
	@ColumnSpec(
			label = "Context fields",
			fieldType = FieldType2.FIELD_CHOICE,
			selectionLimit = 1,
			description = "Select the fields from the Context input to include in the system prompt. Must be configured if context data is supplied.",
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public ArrayList<String> contextFields = new ArrayList<>();

	// Boxed Integer, so it can be null. The equality methods test references first and then call
	// equals. That order matters: two separately boxed values of 1_000_000 are different objects,
	// because autoboxing caches only small values by default, so the reference test alone would
	// report a difference. The condition makes this mandatory only while contextFields is
	// non-empty.
	@ColumnSpec(
			label="Context cell limit",
			requirementOptions = @RestRequirementOptions(requirement = Requirement.MANDATORY),
			conditions = @RestParameter(name = "contextFields", matchMode = ConditionOperator.NOT_EMPTY),
			description="Cell value limit for context data. Most models have a limit of around 100,000 to 1 million tokens. Beyond that and the request will be rejected or some of the prompt disregarded. This option limits the number of *cell values*, in order to to 'fail fast' rather than certainly failing much later. The limit can be increased for more capable future models with much larger contexts than 1 million tokens."
	)
	public Integer contextCellLimit = 1_000_000;

	/** Additional text to append after the context */
	@ColumnSpec(
			label = "Additional System Prompt text",
			fieldType = FieldType2.TEXT,
			rows = 3,
			multiline = true,
			description="Appended to the prompt, after the 'Context' data.",
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL),
			conditions = @RestParameter(name = "contextFields", matchMode = ConditionOperator.NOT_EMPTY)
	)
	public String systemPrompt2 = null;

	/** Name of the field containing a System Prompt. */
	@ColumnSpec(
			label = "Field containing System Prompt",
			fieldType = FieldType2.FIELD_CHOICE,
			selectionLimit = 0,
			dataType = DataType2.STRING,
			description="If a System Prompt text is also set, they are separated by blank lines",
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public String systemPromptField = null;

	// Its default is read from slot 4 of stringTable. A static initialiser finishes before any
	// instance field initialiser runs, so the table is already filled when this line executes. The
	// five output-name fields each read a different slot, 0 to 4. This field also carries the
	// alias systemPromptFieldName and applies only while includePromptsInOutput is true.
	@ColumnSpec(
			label = "System Prompt output field name",
			description = "Name of the output field to contain the System Prompt",
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL),
			conditions = @RestParameter(name="includePromptsInOutput", matchMode = ConditionOperator.IS_TRUE)
	)
	@Alias("systemPromptFieldName")
	public String systemPromptOutputFieldName = AiCompletionBlockOptions.stringTable[4];

	// Null by default, like the other free-text prompts. In the equality methods, two nulls pass
	// the reference test and count as equal. A null against any set value is always a difference,
	// and only two non-null strings reach equals.
	@ColumnSpec(
			label = "User Prompt text",
			example = "Example: Summarise the following input",
			description="The main instruction sent to the AI. Optional if you only want to send field values. Forms the User Prompt in the AI request. If data-driven fields are also defined, this becomes the prefix, with a blank line separating the two.",
			fieldType = FieldType2.TEXT,
			rows = 12,
			multiline = true,
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public String userPrompt = null;

	// Starts as an empty list rather than null, so a default instance can be iterated without a
	// null check. The copy constructor and copyFieldsFrom keep a null source as null, so a copy of
	// an instance whose list was set to null also holds null, not an empty list.
	@ColumnSpec(
			label = "Fields containing User Prompt",
			description="If only one field is selected, the value of this field is used in the user prompt. Otherwise, to generate the prompt, the values in the fields will be separated by blank lines and prefixed by their field name, e.g. Category: Subordinated [blank line] Maturity Date: 15/03/2025...\nMust be configured if Requests data is supplied.",
			fieldType = FieldType2.FIELD_CHOICE,
			selectionLimit = 0,
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public ArrayList<String> userPromptFields = new ArrayList<>();

	// Default read from stringTable slot 1. Like systemPromptOutputFieldName, it carries an alias,
	// userPromptFieldName, and applies only while includePromptsInOutput is true.
	@ColumnSpec(
			label = "User Prompt output field name",
			description = "Name of the output field to contain the User Prompt",
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL),
			conditions = @RestParameter(name="includePromptsInOutput", matchMode = ConditionOperator.IS_TRUE)
	)
	@Alias("userPromptFieldName")
	public String userPromptOutputFieldName = AiCompletionBlockOptions.stringTable[1];

	//================================================================================================================
	// Response

	@ColumnSpec(
			label = "Completion result output field name",
			description = "Name of the field to contain the completion result. Hidden when 'Produce multiple fields' is on, since the response is split across the configured fields instead.",
			requirementOptions=@RestRequirementOptions(requirement = Requirement.MANDATORY),
			conditions = @RestParameter(name ="produceMultipleFields", matchMode = ConditionOperator.IS_FALSE)
	)
	public String completionResultFieldName = AiCompletionBlockOptions.stringTable[2];

	// Shown only while outputConstraints equals NONE. In turn, outputConstraints is shown only
	// while this flag and produceMultipleRows are both false. This pair of conditions is the only
	// place the exclusion is stated: no code in this class rejects an instance with both a shape
	// flag and a constraint mode set. isOpen returns this flag.
	@ColumnSpec(
			label = "Produce multiple fields",
			description = "Tell the AI to return a structured response (a JSON object) with the fields you list below. Each field is ADDED as a column to this block's output. Also called 'structured outputs' or 'constrained outputs' in AI terminology. This controls what the AI emits, not what the block emits: any fields arriving on the Requests input still pass through alongside these. Drop the ones you don't want with a field-selection block before or after this one. Mutually exclusive with the advanced 'Output constraints' option below.",
			conditions = @RestParameter(name="outputConstraints", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT, suffix = "NONE")
	)
	public boolean produceMultipleFields = false;

	// Carries the same NONE condition as produceMultipleFields. The two shape flags can be
	// combined with each other, but these conditions keep them apart from a constraint mode.
	// isClosed returns this flag, independently of isOpen.
	@ColumnSpec(
			label = "Produce multiple rows",
			description = "Tell the AI to return a list (a JSON array) per request, and emit one output row per item. Combine with 'Produce multiple fields' to extract a list of structured records, or use on its own to get a list of plain text values. This controls what the AI emits, not what the block emits: each item becomes a row, and the values of the originating Requests-input row are repeated across all of them. Mutually exclusive with the advanced 'Output constraints' option below.",
			conditions = @RestParameter(name="outputConstraints", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT, suffix = "NONE")
	)
	public boolean produceMultipleRows = false;

	// Applies only while produceMultipleFields is true, and is marked @BeanList with an expandable
	// list editor. getChildren returns this list object itself, so a caller that changes the
	// returned list changes this options object.
	@ColumnSpec(
			label = "Fields",
			listEditorStyle = ListEditorStyle.EXPANDABLE,
			addLabel = "Add field",
			description = "The fields the AI should return. Each row is one field with a name, an optional description, and a type. The AI is told what to return based on this list.",
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL),
			conditions = @RestParameter(name ="produceMultipleFields", matchMode = ConditionOperator.IS_TRUE)
	)
	@BeanList
	public ArrayList<ExtractedField> extractedFields = new ArrayList<>();

	// Controls whether systemPromptOutputFieldName and userPromptOutputFieldName apply, through
	// their IS_TRUE conditions. The field names keep their defaults while this is off.
	@ColumnSpec(
			label = "Include prompts",
			description = "If checked, both User and System Prompts will be included in the output. They will be the exact prompts given to the AI to perform the completion. Primarily for testing. If using a Context input, the system prompt can be very large."
	)
	public boolean includePromptsInOutput = false;

	// Controls whether reasoningOutputFieldName applies, through that field's IS_TRUE condition.
	@ColumnSpec(
			label = "Include reasoning",
			description = "If checked, and extended reasoning is performed, reasoning or reasoning summaries will be included as a separate field in the output."
	)
	public boolean includeReasoningInOutput = false;

	// Default read from stringTable slot 3. Applies only while includeReasoningInOutput is true.
	@ColumnSpec(
			label = "Reasoning field name",
			description = "Name of the output field to contain the reasoning",
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL),
			conditions = @RestParameter(name="includeReasoningInOutput", matchMode = ConditionOperator.IS_TRUE)
	)
	public String reasoningOutputFieldName = AiCompletionBlockOptions.stringTable[3];

	// Controls whether metadataOutputFieldName applies, through that field's IS_TRUE condition.
	@ColumnSpec(
			label = "Include metadata",
			description = "If checked, and metadata is available, includes a JSON object containing metadata about the AI call. The format of this is subject to change in future. Note: 'total_cost' is text-token-based only — OpenAI's per-call surcharges for hosted tools (web_search, code_interpreter, file_search) and Brave Search's per-search charges are billed separately and are not included. When any of those are in play, a 'total_cost_note' field flags this."
	)
	public boolean includeMetadataInOutput = false;

	// Default read from stringTable slot 0. Applies only while includeMetadataInOutput is true.
	@ColumnSpec(
			label = "Metadata field name",
			description = "Name of the output field to contain the metadata",
			requirementOptions=@RestRequirementOptions(requirement = Requirement.OPTIONAL),
			conditions = @RestParameter(name="includeMetadataInOutput", matchMode = ConditionOperator.IS_TRUE)
	)
	public String metadataOutputFieldName = AiCompletionBlockOptions.stringTable[0];

	//================================================================================================================
	// Model options

	@ColumnSpec(label = "Model options (advanced)")
	public AiModelOptions aiModelOptions;
	{
		// Instance initialiser that runs for both constructors before their bodies, so every new
		// instance starts with its own AiModelOptions. The copy constructor and copyFieldsFrom
		// then replace that object with a new AiModelOptions built from the source's, or with null
		// when the source's is null. The thinking level set here is therefore only the default for
		// instances built from scratch.
		this.aiModelOptions = new AiModelOptions();
		this.aiModelOptions.thinking = ThinkingLevel.MINIMAL; // Extended thinking is kept to a minimum by default.
	}

	//================================================================================================================
	// AI Model options
	@ColumnSpec(
			label = "Select AI model (optional)",
			description="If not specified, the default model in the AI settings (as configured in the enclosing folder or in Admin) will be used.",
			fieldType = FieldType2.CHOICE,
			choiceProvider = "AiCompletionBlockModelChoiceProvider",
			dependsOn = @DependsOn("."),
			searchable = true,
			requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			splitOn="\\|",
			joinWith=" ",
			allowAnyValue=true
	)
	public String aiModel = null;

	// Defaults to NONE, the value that both response-shape flags test for in their conditions. The
	// equality methods compare it by identity, and hashCode uses its ordinal. Reordering the
	// constants of OutputConstraintMode therefore changes hash values but not equality.
	@ColumnSpec(
			label = "Output constraints",
			description = "Restrict the LLM's output. Useful when you wish the LLM to emit structured data that needs extracting reliably downstream. Most users should leave this as None and use the 'Produce multiple fields/rows' options in the 'Response shape' section instead — those handle JSON enforcement and field extraction for you. This advanced option is for raw JSON output that you want to keep as text and process downstream yourself.",
			fieldType = FieldType2.CHOICE,
			widget = WidgetType.DROPDOWN,
			conditions = {
					@RestParameter(name = "produceMultipleFields", matchMode = ConditionOperator.IS_FALSE),
					@RestParameter(name = "produceMultipleRows", matchMode = ConditionOperator.IS_FALSE)
			},
			visibility = Visibility.ALL
	)
	public OutputConstraintMode outputConstraints = OutputConstraintMode.NONE;


	//===============================================================================================================
	// Direct file attachment to the Responses API. No hosted tool, so no "Enable built-in tools" dependency.

	@ColumnSpec(label = "Enable file attachments",
	description = "Send a folder of files with each request, for the AI to read in full before it answers. Simple and predictable, and the only option that can pick a different file per input row. Cost grows with folder size multiplied by the number of requests, so keep it small — warns above 50 MB and refuses above 200 MB. PDFs and images are sent natively; text, CSV and JSON are inlined as text.")
	public boolean attachFilesDirectly = false;

	// Declared as FileLocationOptions2 but defaulting to a FileLocationOptions. @RestFieldOptions
	// lists the location classes the field may hold. The equality methods also compare the runtime
	// class, so a location of one kind never equals a location of another kind, whatever their
	// contents.
	@RestFieldOptions({FileLocationOptions.class, UrlLocationOptions.class,
		HdfsFileLocationOptions.class, GoogleDriveFileLocationOptions.class,
		S3FileLocationOptions.class, GoogleCloudStorageFileLocationOptions.class, Gen2StorageFileLocationOptions.class, NetworkFileLocationOptions.class, EmbeddedFileLocationOptions.class})
	@ColumnSpec(label = "Folder or single file to attach",
	description = "Either a folder of files or a single file. A single file is treated as a folder of one. Hidden files and temporary files are skipped.",
	requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
	conditions = @RestParameter(name = "attachFilesDirectly", matchMode = ConditionOperator.IS_TRUE))
	public FileLocationOptions2 directFolderLocationOptions = new FileLocationOptions();

	// Defaults to true, unlike the on/off flags around it. Applies only while attachFilesDirectly
	// is true.
	@ColumnSpec(label = "Include sub-folders",
	description = "Only relevant when a folder is configured. Ignored when a single file is configured.",
	conditions = @RestParameter(name = "attachFilesDirectly", matchMode = ConditionOperator.IS_TRUE))
	public boolean directScanSubFolders = true;

	// Null by default. That keeps directFileSelectionMode out of play, because its second
	// condition requires this field to be non-empty.
	@ColumnSpec(label = "Per-row file selection field (optional)",
	fieldType = FieldType2.FIELD_CHOICE,
	selectionLimit = 0,
	dataType = DataType2.STRING,
	description = "When set, each request attaches only the file(s) this field names for that row, instead of the whole folder going to every request. For example, with the folder set to Invoices, a row reading 2026/inv-104.pdf attaches Invoices/2026/inv-104.pdf. The mode below decides how the value is matched. Only applies to attached files: a vector store and a sandbox are built once for the whole execution and shared by every request, so per-row selection has no meaning for them.",
	requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
	conditions = @RestParameter(name = "attachFilesDirectly", matchMode = ConditionOperator.IS_TRUE))
	public String directFileSelectionField = null;

	// Defaults to RELATIVE_PATH. Applies only while both attachFilesDirectly is true and
	// directFileSelectionField is set. Hashed by ordinal, like the other enum field.
	@ColumnSpec(label = "Per-row file selection mode",
	fieldType = FieldType2.CHOICE,
	widget = WidgetType.DROPDOWN,
	description = "How the field value finds files. Relative path: the path from the folder to the file, "
		+ "with its extension and / between folders (2026/inv-104.pdf); a sub-folder attaches everything "
		+ "in it. Wildcard: a file-name pattern where * matches anything (inv-104.*), compared with file "
		+ "names only, in sub-folders too when they are included. Both ignore letter case, and a path "
		+ "using . or .. is refused. A row that matches nothing still sends its request, without a file, "
		+ "and the block warns.",
	conditions = {
		@RestParameter(name = "attachFilesDirectly", matchMode = ConditionOperator.IS_TRUE),
		@RestParameter(name = "directFileSelectionField", matchMode = ConditionOperator.NOT_EMPTY)
	},
	visibility = Visibility.ALL)
	public FileSelectionMode directFileSelectionMode = FileSelectionMode.RELATIVE_PATH;


	//===============================================================================================================
	// AI tools

	@ColumnSpec(label = "Enable web search",
	description = "Lets the AI search the web. If the AI provider has a Brave Search API key, searches go "
		+ "through Brave Search, with any model that supports tool calls. Otherwise the provider's own "
		+ "web search is used, which needs an OpenAI model on the Responses API and the provider's "
		+ "built-in tools enabled. Adds per-search cost either way. Web pages can contain instructions "
		+ "aimed at the AI, so treat answers as unchecked, and take care combining web search with "
		+ "confidential files or data: a misled AI can put your data into its search queries.")
	public boolean enableWebSearch = false;

	// Controls useExistingVectorStore directly. Together with that flag, it also controls
	// existingVectorStoreId, fileSearchFolderLocationOptions and fileSearchScanSubFolders.
	@ColumnSpec(label = "Enable file search",
	description = "Index a folder into a vector store once per execution and let the AI search it with "
		+ "the file_search tool. Unlike attaching, the AI does not see the documents unless it decides "
		+ "to search — which is what makes this the option that scales to a large repository. Cost is paid "
		+ "up front to embed the folder rather than per request. Images are skipped; warns above 1 GB and "
		+ "refuses above 5 GB. Or point it at a vector store you already administer, in which case none "
		+ "of that applies - nothing is uploaded, indexed or deleted.")
	public boolean enableFileSearch = false;

	// Splits the file-search settings. When true, existingVectorStoreId applies. When false, the
	// folder and sub-folder fields apply through their IS_FALSE conditions. The two groups are
	// never shown together.
	@ColumnSpec(label = "Use a vector store I already have",
	description = "Search a vector store you administer yourself, by id, instead of having Omniscope "
		+ "index a folder into a temporary one. Use this when the documents are already indexed - a "
		+ "RAG store of your technical documentation, say. In this mode the block only reads: it "
		+ "uploads nothing, indexes nothing and deletes nothing, so an execution can never leave files "
		+ "behind in your store. Populating a store is a separate job, not a side effect of asking a "
		+ "question.",
	conditions = @RestParameter(name = "enableFileSearch", matchMode = ConditionOperator.IS_TRUE))
	public boolean useExistingVectorStore = false;

	// Mandatory only when both conditions hold: file search is on and an existing store is chosen.
	// Stored and returned exactly as entered, with no trimming or validation in this class. equals
	// compares it with letter case and surrounding spaces counting.
	@ColumnSpec(label = "Vector store ID",
	description = "The provider-side id of the store to search, for example vs_68a1c0de. Find it in the "
		+ "OpenAI dashboard under Storage. It must belong to the same organisation as the API key "
		+ "configured for this AI provider, or the block cannot see it. Checked once when the execution "
		+ "starts, so a wrong id fails immediately rather than on every request.",
	requirementOptions = @RestRequirementOptions(requirement = Requirement.MANDATORY),
	conditions = {
		@RestParameter(name = "enableFileSearch", matchMode = ConditionOperator.IS_TRUE),
		@RestParameter(name = "useExistingVectorStore", matchMode = ConditionOperator.IS_TRUE)
	},
	visibility = Visibility.ALL)
	public String existingVectorStoreId = "";

	// Accepts the same location classes as directFolderLocationOptions, but starts with its own
	// default instance. The three folder settings therefore do not share one object by default,
	// and changing one leaves the others untouched.
	@RestFieldOptions({FileLocationOptions.class, UrlLocationOptions.class,
		HdfsFileLocationOptions.class, GoogleDriveFileLocationOptions.class,
		S3FileLocationOptions.class, GoogleCloudStorageFileLocationOptions.class, Gen2StorageFileLocationOptions.class, NetworkFileLocationOptions.class, EmbeddedFileLocationOptions.class})
	@ColumnSpec(label = "Folder or single file to search",
	description = "Either a folder of files or a single file. A single file is treated as a folder of one. Hidden files and temporary files are skipped.",
	requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
	conditions = {
		@RestParameter(name = "enableFileSearch", matchMode = ConditionOperator.IS_TRUE),
		@RestParameter(name = "useExistingVectorStore", matchMode = ConditionOperator.IS_FALSE)
	},
	visibility = Visibility.ALL)
	public FileLocationOptions2 fileSearchFolderLocationOptions = new FileLocationOptions();

	// Defaults to true. Hidden when an existing vector store is used, because there is then no
	// folder to scan.
	@ColumnSpec(label = "Include sub-folders",
	description = "Only relevant when a folder is configured. Ignored when a single file is configured.",
	conditions = {
		@RestParameter(name = "enableFileSearch", matchMode = ConditionOperator.IS_TRUE),
		@RestParameter(name = "useExistingVectorStore", matchMode = ConditionOperator.IS_FALSE)
	},
	visibility = Visibility.ALL)
	public boolean fileSearchScanSubFolders = true;

	// Controls isolateCodeInterpreterPerRequest and addCodeInterpreterFiles directly. Through
	// addCodeInterpreterFiles, it also controls the two sandbox folder fields.
	@ColumnSpec(label = "Enable code interpreter",
	description = "Lets the AI run Python in a managed sandbox via the code_interpreter tool. Adds per-call cost.")
	public boolean enableCodeInterpreter = false;

	// Applies only while enableCodeInterpreter is true. Defaults to false, which selects the
	// shared sandbox the description calls the default.
	@ColumnSpec(label = "Give each request its own sandbox",
	description = "When checked, every request gets its own fresh, empty sandbox. Nothing leaks between "
		+ "requests, but files are uploaded again for each one, so it is slower and costs more. When "
		+ "unchecked (the default), all requests in this execution share one sandbox: files are uploaded "
		+ "once and the Python state persists between requests, which is cheaper and faster and is usually "
		+ "what you want for a batch that works on the same files.",
	conditions = @RestParameter(name = "enableCodeInterpreter", matchMode = ConditionOperator.IS_TRUE))
	public boolean isolateCodeInterpreterPerRequest = false;

	// The second gate for codeInterpreterFolderLocationOptions and codeInterpreterScanSubFolders,
	// which need both this flag and enableCodeInterpreter to be true.
	@ColumnSpec(label = "Add a folder of files",
	description = "Place a folder of files in the sandbox for the AI to reach through code. Optional - "
		+ "the sandbox is useful on its own, and the block may already put files there itself. Warns "
		+ "above 500 MB and refuses above 1 GB.",
	conditions = @RestParameter(name = "enableCodeInterpreter", matchMode = ConditionOperator.IS_TRUE))
	public boolean addCodeInterpreterFiles = false;

	// The third location field, again with its own default instance. Like the other two, the copy
	// constructor and copyFieldsFrom pass it through copy() and cast the result back to
	// FileLocationOptions2.
	@RestFieldOptions({FileLocationOptions.class, UrlLocationOptions.class,
		HdfsFileLocationOptions.class, GoogleDriveFileLocationOptions.class,
		S3FileLocationOptions.class, GoogleCloudStorageFileLocationOptions.class, Gen2StorageFileLocationOptions.class, NetworkFileLocationOptions.class, EmbeddedFileLocationOptions.class})
	@ColumnSpec(label = "Folder or single file for the sandbox",
	description = "Files to place in the Python sandbox, alongside anything the block puts there itself. "
		+ "The AI reaches them through code rather than reading them directly, which is what suits CSV "
		+ "and other data workloads.",
	requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
	conditions = {
		@RestParameter(name = "enableCodeInterpreter", matchMode = ConditionOperator.IS_TRUE),
		@RestParameter(name = "addCodeInterpreterFiles", matchMode = ConditionOperator.IS_TRUE)
	},
	visibility = Visibility.ALL)
	public FileLocationOptions2 codeInterpreterFolderLocationOptions = new FileLocationOptions();

	// Defaults to true. Applies under the same two conditions as the sandbox folder.
	@ColumnSpec(label = "Include sub-folders",
	description = "Only relevant when a folder is configured. Ignored when a single file is configured.",
	conditions = {
		@RestParameter(name = "enableCodeInterpreter", matchMode = ConditionOperator.IS_TRUE),
		@RestParameter(name = "addCodeInterpreterFiles", matchMode = ConditionOperator.IS_TRUE)
	},
	visibility = Visibility.ALL)
	public boolean codeInterpreterScanSubFolders = true;

	// Has no condition on any tool flag, so it can be set while every tool is off. This class does
	// not check that combination.
	@ColumnSpec(label = "Require the AI to use a tool",
	description = "If checked, the AI must use at least one of the tools switched on above - search the "
		+ "documents, search the web, or run code - before it answers. Use this to stop it answering "
		+ "from what it already knows when you specifically want it to cite the documents or the live web.")
	public boolean requireToolUse = false;

	//===============================================================================================================

	@Override
	public boolean isAttachFilesDirectly() {
		// These overrides return the fields as they stand, without copying or checking. A caller
		// reading them sees the current value of the public field, including any change made
		// directly to it.
		return this.attachFilesDirectly;
	}

	@Override
	public FileLocationOptions2 getDirectFolderLocationOptions() {
		// Returns the stored location object itself, so a caller that changes it changes this
		// instance. It can be null if the field was set to null or copied from a null source.
		return this.directFolderLocationOptions;
	}

	@Override
	public boolean isDirectScanSubFolders() {
		return this.directScanSubFolders;
	}

	@Override
	public String getDirectFileSelectionField() {
		// Returns null when no per-row selection field is configured, which is the default.
		return this.directFileSelectionField;
	}

	@Override
	public FileSelectionMode getDirectFileSelectionMode() {
		return this.directFileSelectionMode;
	}

	@Override
	public boolean isEnableFileSearch() {
		return this.enableFileSearch;
	}

	@Override
	public boolean isUseExistingVectorStore() {
		return this.useExistingVectorStore;
	}

	@Override
	public String getExistingVectorStoreId() {
		// Returns the id exactly as stored. Any trimming or verification is left to the caller.
		return this.existingVectorStoreId;
	}

	@Override
	public FileLocationOptions2 getFileSearchFolderLocationOptions() {
		// Returns the stored object itself, as with the other location getters.
		return this.fileSearchFolderLocationOptions;
	}

	@Override
	public boolean isFileSearchScanSubFolders() {
		return this.fileSearchScanSubFolders;
	}

	@Override
	public boolean isAddCodeInterpreterFiles() {
		return this.addCodeInterpreterFiles;
	}

	@Override
	public FileLocationOptions2 getCodeInterpreterFolderLocationOptions() {
		// Returns the stored object itself, as with the other location getters.
		return this.codeInterpreterFolderLocationOptions;
	}

	@Override
	public boolean isCodeInterpreterScanSubFolders() {
		return this.codeInterpreterScanSubFolders;
	}

	@Override
	public boolean isEnableWebSearch() {
		return this.enableWebSearch;
	}

	@Override
	public boolean isEnableCodeInterpreter() {
		return this.enableCodeInterpreter;
	}

	@Override
	public boolean isIsolateCodeInterpreterPerRequest() {
		return this.isolateCodeInterpreterPerRequest;
	}

	@Override
	public boolean isRequireToolUse() {
		return this.requireToolUse;
	}

	// Returns produceMultipleFields. No other state is read.
	@Override
	public boolean isOpen() {
		return this.produceMultipleFields;
	}

	// Returns produceMultipleRows. No other state is read, and it can be true at the same time as
	// isOpen.
	@Override
	public boolean isClosed() {
		return this.produceMultipleRows;
	}

	// Returns the live extractedFields list as a List. It is null if the field was set to null or
	// copied from an instance whose list was null.
	@Override
	public List<ExtractedField> getChildren() {
		return this.extractedFields;
	}

	// Compares this instance with obj field by field and passes filterForNested into every nested
	// comparison. It returns false at the first field that differs, so no later field is examined
	// after a mismatch.
	@MethodAnnotation
	@Override
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		// The superclass fields are compared first. A mismatch there ends the check before any
		// field of this class is read.
		if (!super.matchesNested(obj, filterForNested))
			return false;
		// The cast assumes obj is an AiCompletionBlockOptions. Any other Bean makes it throw
		// ClassCastException instead of returning false.
		AiCompletionBlockOptions other = (AiCompletionBlockOptions) obj;
		// Pattern used for every string field. Identical references, including two nulls, pass at
		// once. Otherwise a null on either side is a difference, and only two non-null values
		// reach equals.
		if (this.systemPrompt != other.systemPrompt && (this.systemPrompt == null || other.systemPrompt == null || !this.systemPrompt.equals(other.systemPrompt)))
			return false;
		// Lists must also have the same runtime class before BeanUtils3.getField is called on them
		// with filterForNested. An ArrayList and a subclass of it holding the same names therefore
		// count as different.
		if (this.contextFields != other.contextFields && (this.contextFields == null || other.contextFields == null || (this.contextFields.getClass() != other.contextFields.getClass()) || !BeanUtils3.getField(this.contextFields, other.contextFields, filterForNested)))
			return false;
		// For large values such as the default 1_000_000, the reference test usually fails,
		// because each boxing outside the small cached range creates a new object. equals then
		// decides.
		if (this.contextCellLimit != other.contextCellLimit && (this.contextCellLimit == null || other.contextCellLimit == null || !this.contextCellLimit.equals(other.contextCellLimit)))
			return false;
		if (this.systemPrompt2 != other.systemPrompt2 && (this.systemPrompt2 == null || other.systemPrompt2 == null || !this.systemPrompt2.equals(other.systemPrompt2)))
			return false;
		if (this.systemPromptField != other.systemPromptField && (this.systemPromptField == null || other.systemPromptField == null || !this.systemPromptField.equals(other.systemPromptField)))
			return false;
		if (this.systemPromptOutputFieldName != other.systemPromptOutputFieldName && (this.systemPromptOutputFieldName == null || other.systemPromptOutputFieldName == null || !this.systemPromptOutputFieldName.equals(other.systemPromptOutputFieldName)))
			return false;
		if (this.userPrompt != other.userPrompt && (this.userPrompt == null || other.userPrompt == null || !this.userPrompt.equals(other.userPrompt)))
			return false;
		if (this.userPromptFields != other.userPromptFields && (this.userPromptFields == null || other.userPromptFields == null || (this.userPromptFields.getClass() != other.userPromptFields.getClass()) || !BeanUtils3.getField(this.userPromptFields, other.userPromptFields, filterForNested)))
			return false;
		if (this.userPromptOutputFieldName != other.userPromptOutputFieldName && (this.userPromptOutputFieldName == null || other.userPromptOutputFieldName == null || !this.userPromptOutputFieldName.equals(other.userPromptOutputFieldName)))
			return false;
		if (this.completionResultFieldName != other.completionResultFieldName && (this.completionResultFieldName == null || other.completionResultFieldName == null || !this.completionResultFieldName.equals(other.completionResultFieldName)))
			return false;
		// Primitive flags are compared by value directly, with no null case to handle.
		if (this.produceMultipleFields != other.produceMultipleFields)
			return false;
		if (this.produceMultipleRows != other.produceMultipleRows)
			return false;
		if (this.extractedFields != other.extractedFields && (this.extractedFields == null || other.extractedFields == null || (this.extractedFields.getClass() != other.extractedFields.getClass()) || !BeanUtils3.getField(this.extractedFields, other.extractedFields, filterForNested)))
			return false;
		if (this.includePromptsInOutput != other.includePromptsInOutput)
			return false;
		if (this.includeReasoningInOutput != other.includeReasoningInOutput)
			return false;
		if (this.reasoningOutputFieldName != other.reasoningOutputFieldName && (this.reasoningOutputFieldName == null || other.reasoningOutputFieldName == null || !this.reasoningOutputFieldName.equals(other.reasoningOutputFieldName)))
			return false;
		if (this.includeMetadataInOutput != other.includeMetadataInOutput)
			return false;
		if (this.metadataOutputFieldName != other.metadataOutputFieldName && (this.metadataOutputFieldName == null || other.metadataOutputFieldName == null || !this.metadataOutputFieldName.equals(other.metadataOutputFieldName)))
			return false;
		// aiModelOptions is passed to BeanUtils3.deepEquals with the policy. Unlike the location
		// options, it gets no runtime-class test first.
		if (this.aiModelOptions != other.aiModelOptions && (this.aiModelOptions == null || other.aiModelOptions == null || !BeanUtils3.deepEquals(this.aiModelOptions, other.aiModelOptions, filterForNested)))
			return false;
		if (this.aiModel != other.aiModel && (this.aiModel == null || other.aiModel == null || !this.aiModel.equals(other.aiModel)))
			return false;
		// Enum constants are singletons, so comparing identity is exact. A null on one side
		// differs from any constant.
		if (this.outputConstraints != other.outputConstraints)
			return false;
		if (this.attachFilesDirectly != other.attachFilesDirectly)
			return false;
		// The location options must match in runtime class before BeanUtils3.deepEquals compares
		// them. For example, an S3 location against a local file location fails at the class test.
		if (this.directFolderLocationOptions != other.directFolderLocationOptions && (this.directFolderLocationOptions == null || other.directFolderLocationOptions == null || (this.directFolderLocationOptions.getClass() != other.directFolderLocationOptions.getClass()) || !BeanUtils3.deepEquals(this.directFolderLocationOptions, other.directFolderLocationOptions, filterForNested)))
			return false;
		if (this.directScanSubFolders != other.directScanSubFolders)
			return false;
		if (this.directFileSelectionField != other.directFileSelectionField && (this.directFileSelectionField == null || other.directFileSelectionField == null || !this.directFileSelectionField.equals(other.directFileSelectionField)))
			return false;
		if (this.directFileSelectionMode != other.directFileSelectionMode)
			return false;
		if (this.enableWebSearch != other.enableWebSearch)
			return false;
		if (this.enableFileSearch != other.enableFileSearch)
			return false;
		if (this.useExistingVectorStore != other.useExistingVectorStore)
			return false;
		// existingVectorStoreId uses equals, so letter case and whitespace make a difference.
		if (this.existingVectorStoreId != other.existingVectorStoreId && (this.existingVectorStoreId == null || other.existingVectorStoreId == null || !this.existingVectorStoreId.equals(other.existingVectorStoreId)))
			return false;
		if (this.fileSearchFolderLocationOptions != other.fileSearchFolderLocationOptions && (this.fileSearchFolderLocationOptions == null || other.fileSearchFolderLocationOptions == null || (this.fileSearchFolderLocationOptions.getClass() != other.fileSearchFolderLocationOptions.getClass()) || !BeanUtils3.deepEquals(this.fileSearchFolderLocationOptions, other.fileSearchFolderLocationOptions, filterForNested)))
			return false;
		if (this.fileSearchScanSubFolders != other.fileSearchScanSubFolders)
			return false;
		if (this.enableCodeInterpreter != other.enableCodeInterpreter)
			return false;
		if (this.isolateCodeInterpreterPerRequest != other.isolateCodeInterpreterPerRequest)
			return false;
		if (this.addCodeInterpreterFiles != other.addCodeInterpreterFiles)
			return false;
		if (this.codeInterpreterFolderLocationOptions != other.codeInterpreterFolderLocationOptions && (this.codeInterpreterFolderLocationOptions == null || other.codeInterpreterFolderLocationOptions == null || (this.codeInterpreterFolderLocationOptions.getClass() != other.codeInterpreterFolderLocationOptions.getClass()) || !BeanUtils3.deepEquals(this.codeInterpreterFolderLocationOptions, other.codeInterpreterFolderLocationOptions, filterForNested)))
			return false;
		if (this.codeInterpreterScanSubFolders != other.codeInterpreterScanSubFolders)
			return false;
		if (this.requireToolUse != other.requireToolUse)
			return false;
		// Reached only when every field of the superclass and of this class has matched.
		return true;
	}

	// Makes the same checks in the same order as matchesNested, but without a NullResultPolicy.
	// Lists use the two-argument BeanUtils3.getField, and nested beans use their own
	// equalsContent. When a field is added, both methods must be changed together, or they will
	// disagree on it.
	@MethodAnnotation
	@Override
	public boolean equalsContent(Bean obj) {
		// Superclass content comes first, as in matchesNested.
		if (!super.equalsContent(obj))
			return false;
		// Same cast as in matchesNested. A Bean of another class throws ClassCastException instead
		// of returning false.
		AiCompletionBlockOptions other = (AiCompletionBlockOptions) obj;
		if (this.systemPrompt != other.systemPrompt && (this.systemPrompt == null || other.systemPrompt == null || !this.systemPrompt.equals(other.systemPrompt)))
			return false;
		// The two-argument form of BeanUtils3.getField, the counterpart of the policy-taking call
		// in matchesNested. The same-class test still comes first.
		if (this.contextFields != other.contextFields && (this.contextFields == null || other.contextFields == null || (this.contextFields.getClass() != other.contextFields.getClass()) || !BeanUtils3.getField(this.contextFields, other.contextFields)))
			return false;
		if (this.contextCellLimit != other.contextCellLimit && (this.contextCellLimit == null || other.contextCellLimit == null || !this.contextCellLimit.equals(other.contextCellLimit)))
			return false;
		if (this.systemPrompt2 != other.systemPrompt2 && (this.systemPrompt2 == null || other.systemPrompt2 == null || !this.systemPrompt2.equals(other.systemPrompt2)))
			return false;
		if (this.systemPromptField != other.systemPromptField && (this.systemPromptField == null || other.systemPromptField == null || !this.systemPromptField.equals(other.systemPromptField)))
			return false;
		if (this.systemPromptOutputFieldName != other.systemPromptOutputFieldName && (this.systemPromptOutputFieldName == null || other.systemPromptOutputFieldName == null || !this.systemPromptOutputFieldName.equals(other.systemPromptOutputFieldName)))
			return false;
		if (this.userPrompt != other.userPrompt && (this.userPrompt == null || other.userPrompt == null || !this.userPrompt.equals(other.userPrompt)))
			return false;
		if (this.userPromptFields != other.userPromptFields && (this.userPromptFields == null || other.userPromptFields == null || (this.userPromptFields.getClass() != other.userPromptFields.getClass()) || !BeanUtils3.getField(this.userPromptFields, other.userPromptFields)))
			return false;
		if (this.userPromptOutputFieldName != other.userPromptOutputFieldName && (this.userPromptOutputFieldName == null || other.userPromptOutputFieldName == null || !this.userPromptOutputFieldName.equals(other.userPromptOutputFieldName)))
			return false;
		if (this.completionResultFieldName != other.completionResultFieldName && (this.completionResultFieldName == null || other.completionResultFieldName == null || !this.completionResultFieldName.equals(other.completionResultFieldName)))
			return false;
		if (this.produceMultipleFields != other.produceMultipleFields)
			return false;
		if (this.produceMultipleRows != other.produceMultipleRows)
			return false;
		if (this.extractedFields != other.extractedFields && (this.extractedFields == null || other.extractedFields == null || (this.extractedFields.getClass() != other.extractedFields.getClass()) || !BeanUtils3.getField(this.extractedFields, other.extractedFields)))
			return false;
		if (this.includePromptsInOutput != other.includePromptsInOutput)
			return false;
		if (this.includeReasoningInOutput != other.includeReasoningInOutput)
			return false;
		if (this.reasoningOutputFieldName != other.reasoningOutputFieldName && (this.reasoningOutputFieldName == null || other.reasoningOutputFieldName == null || !this.reasoningOutputFieldName.equals(other.reasoningOutputFieldName)))
			return false;
		if (this.includeMetadataInOutput != other.includeMetadataInOutput)
			return false;
		if (this.metadataOutputFieldName != other.metadataOutputFieldName && (this.metadataOutputFieldName == null || other.metadataOutputFieldName == null || !this.metadataOutputFieldName.equals(other.metadataOutputFieldName)))
			return false;
		// Calls AiModelOptions.equalsContent instead of BeanUtils3.deepEquals. As in
		// matchesNested, there is no runtime-class test first.
		if (this.aiModelOptions != other.aiModelOptions && (this.aiModelOptions == null || other.aiModelOptions == null || !this.aiModelOptions.equalsContent(other.aiModelOptions)))
			return false;
		if (this.aiModel != other.aiModel && (this.aiModel == null || other.aiModel == null || !this.aiModel.equals(other.aiModel)))
			return false;
		if (this.outputConstraints != other.outputConstraints)
			return false;
		if (this.attachFilesDirectly != other.attachFilesDirectly)
			return false;
		// The class test runs before the location object's own equalsContent, so that call never
		// receives a location of a different kind.
		if (this.directFolderLocationOptions != other.directFolderLocationOptions && (this.directFolderLocationOptions == null || other.directFolderLocationOptions == null || (this.directFolderLocationOptions.getClass() != other.directFolderLocationOptions.getClass()) || !this.directFolderLocationOptions.equalsContent(other.directFolderLocationOptions)))
			return false;
		if (this.directScanSubFolders != other.directScanSubFolders)
			return false;
		if (this.directFileSelectionField != other.directFileSelectionField && (this.directFileSelectionField == null || other.directFileSelectionField == null || !this.directFileSelectionField.equals(other.directFileSelectionField)))
			return false;
		if (this.directFileSelectionMode != other.directFileSelectionMode)
			return false;
		if (this.enableWebSearch != other.enableWebSearch)
			return false;
		if (this.enableFileSearch != other.enableFileSearch)
			return false;
		if (this.useExistingVectorStore != other.useExistingVectorStore)
			return false;
		if (this.existingVectorStoreId != other.existingVectorStoreId && (this.existingVectorStoreId == null || other.existingVectorStoreId == null || !this.existingVectorStoreId.equals(other.existingVectorStoreId)))
			return false;
		if (this.fileSearchFolderLocationOptions != other.fileSearchFolderLocationOptions && (this.fileSearchFolderLocationOptions == null || other.fileSearchFolderLocationOptions == null || (this.fileSearchFolderLocationOptions.getClass() != other.fileSearchFolderLocationOptions.getClass()) || !this.fileSearchFolderLocationOptions.equalsContent(other.fileSearchFolderLocationOptions)))
			return false;
		if (this.fileSearchScanSubFolders != other.fileSearchScanSubFolders)
			return false;
		if (this.enableCodeInterpreter != other.enableCodeInterpreter)
			return false;
		if (this.isolateCodeInterpreterPerRequest != other.isolateCodeInterpreterPerRequest)
			return false;
		if (this.addCodeInterpreterFiles != other.addCodeInterpreterFiles)
			return false;
		if (this.codeInterpreterFolderLocationOptions != other.codeInterpreterFolderLocationOptions && (this.codeInterpreterFolderLocationOptions == null || other.codeInterpreterFolderLocationOptions == null || (this.codeInterpreterFolderLocationOptions.getClass() != other.codeInterpreterFolderLocationOptions.getClass()) || !this.codeInterpreterFolderLocationOptions.equalsContent(other.codeInterpreterFolderLocationOptions)))
			return false;
		if (this.codeInterpreterScanSubFolders != other.codeInterpreterScanSubFolders)
			return false;
		if (this.requireToolUse != other.requireToolUse)
			return false;
		// Reached only when the superclass and every field here have matched.
		return true;
	}

	// Folds each field into result with the usual multiply-by-31 step, in the same order as the
	// equality methods. For example, starting from a superclass hash of 7 with systemPrompt null,
	// the first step gives 7 * 31 + 0 = 217. Overflow wraps around, as int arithmetic does.
	@MethodAnnotation
	@Override
	public int hashCode() {
		String[] strings = FileSelectionMode.getStrings();
		// Starts from the superclass hash, so superclass fields also affect the result.
		int result = super.hashCode();
		// A null reference field contributes 0.
		result = result * 31 + ((this.systemPrompt == null)? 0 : this.systemPrompt.hashCode());
		result = result * 31 + ((this.contextFields == null)? 0 : this.contextFields.hashCode());
		result = result * 31 + ((this.contextCellLimit == null)? 0 : this.contextCellLimit.hashCode());
		result = result * 31 + ((this.systemPrompt2 == null)? 0 : this.systemPrompt2.hashCode());
		result = result * 31 + ((this.systemPromptField == null)? 0 : this.systemPromptField.hashCode());
		result = result * 31 + ((this.systemPromptOutputFieldName == null)? 0 : this.systemPromptOutputFieldName.hashCode());
		result = result * 31 + ((this.userPrompt == null)? 0 : this.userPrompt.hashCode());
		result = result * 31 + ((this.userPromptFields == null)? 0 : this.userPromptFields.hashCode());
		result = result * 31 + ((this.userPromptOutputFieldName == null)? 0 : this.userPromptOutputFieldName.hashCode());
		result = result * 31 + ((this.completionResultFieldName == null)? 0 : this.completionResultFieldName.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = result * 31 + (this.produceMultipleFields? 1231 : 1237);
		result = result * 31 + (this.produceMultipleRows? 1231 : 1237);
		result = result * 31 + ((this.extractedFields == null)? 0 : this.extractedFields.hashCode());
		result = result * 31 + (this.includePromptsInOutput? 1231 : 1237);
		result = result * 31 + (this.includeReasoningInOutput? 1231 : 1237);
		result = result * 31 + ((this.reasoningOutputFieldName == null)? 0 : this.reasoningOutputFieldName.hashCode());
		result = result * 31 + (this.includeMetadataInOutput? 1231 : 1237);
		result = result * 31 + ((this.metadataOutputFieldName == null)? 0 : this.metadataOutputFieldName.hashCode());
		// aiModelOptions contributes its own hashCode, as the location options do below.
		result = result * 31 + ((this.aiModelOptions == null)? 0 : this.aiModelOptions.hashCode());
		result = result * 31 + ((this.aiModel == null)? 0 : this.aiModel.hashCode());
		// Enums contribute their ordinal rather than Enum.hashCode, which is identity-based and
		// can differ between runs. The ordinal stays the same as long as the constant order does.
		result = result * 31 + ((this.outputConstraints == null)? 0 : this.outputConstraints.ordinal());
		result = result * 31 + (this.attachFilesDirectly? 1231 : 1237);
		result = result * 31 + ((this.directFolderLocationOptions == null)? 0 : this.directFolderLocationOptions.hashCode());
		result = result * 31 + (this.directScanSubFolders? 1231 : 1237);
		result = result * 31 + ((this.directFileSelectionField == null)? 0 : this.directFileSelectionField.hashCode());
		result = result * 31 + ((this.directFileSelectionMode == null)? 0 : this.directFileSelectionMode.ordinal());
		result = result * 31 + (this.enableWebSearch? 1231 : 1237);
		result = result * 31 + (this.enableFileSearch? 1231 : 1237);
		result = result * 31 + (this.useExistingVectorStore? 1231 : 1237);
		result = result * 31 + ((this.existingVectorStoreId == null)? 0 : this.existingVectorStoreId.hashCode());
		result = result * 31 + ((this.fileSearchFolderLocationOptions == null)? 0 : this.fileSearchFolderLocationOptions.hashCode());
		result = result * 31 + (this.fileSearchScanSubFolders? 1231 : 1237);
		result = result * 31 + (this.enableCodeInterpreter? 1231 : 1237);
		result = result * 31 + (this.isolateCodeInterpreterPerRequest? 1231 : 1237);
		result = result * 31 + (this.addCodeInterpreterFiles? 1231 : 1237);
		result = result * 31 + ((this.codeInterpreterFolderLocationOptions == null)? 0 : this.codeInterpreterFolderLocationOptions.hashCode());
		result = result * 31 + (this.codeInterpreterScanSubFolders? 1231 : 1237);
		result = result * 31 + (this.requireToolUse? 1231 : 1237);
		if (strings!= null) {
			Bean.setStrings(new String[5]);
		}
		// Because the fields are folded in order, two instances whose values are swapped between
		// fields usually get different results.
		return result;
	}

	/** Scrambled string constants, decoded once when the class loads. */
	private static final String[] stringTable;

	static {
		// Five slots, filled in order through count. A sixth chunk would overflow the array, and
		// because this runs in a static initialiser, the class would fail to load with
		// ExceptionInInitializerError.
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		// The length is cached for the bound check after each chunk. It is set again when the
		// second block is loaded.
		int encodedLength = encoded.length();
		// Chunk lengths are held as char values. After the first chunk, each length is read from
		// the encoded text itself, so only the first length of each block is given here.
		char chunkLength = '\b';
		int position = -1;
		// A per-block key, combined with a position-dependent mask for every character.
		int key = 91;
		boolean lastBlock = false;
		// The loop runs only when the first block has content. It leaves through the break after
		// both blocks are used up.
		if (encoded.length() > 0) while (true) {
			// Steps past the length character that comes before every chunk after the first.
			// Starting from -1, the first pass lands on position 0.
			position++;
			// Copies the chunk into its own array so it can be changed in place.
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by the character's position within its
				// chunk. For example, characters 1 and 8 of a chunk use the same mask, since 8 % 7
				// is 1.
				switch (index % 7) {
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 101;
					break;
				case 5:
					mask = 71;
					break;
				default:
					mask = 48;
					break;
				}
				// XOR with key ^ mask. XOR is its own inverse, so applying the same step again
				// would give back the input.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes each entry the single shared instance of its text, so it is
			// identical to any equal interned string or literal.
			decoded[count++] = new String(chars).intern();
			// Each chunk is followed by the length of the next one
			position += chunkLength;
			// If text remains, the character at position is the next chunk's length. The increment
			// at the top of the loop then skips it.
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (!lastBlock) {
				// The second block has its own key and first chunk length
				encoded = "";
				// Moving to the second block resets the length, position and key. lastBlock makes
				// the next time the text runs out end the loop instead of switching again.
				encodedLength = encoded.length();
				chunkLength = '\t';
				position = -1;
				key = 58;
				lastBlock = true;
			} else {
				break;
			}
		}
		// Assigned once, after the loop. Any slot that count never reached stays null.
		stringTable = decoded;
	}

	// Leaves every field at its declared default, including the new AiModelOptions from the
	// instance initialiser.
	public AiCompletionBlockOptions() {
	}

	// Copy constructor used by copy(). The superclass copies its own state first, then each field
	// of this class is taken from copyFrom in declaration order. copyFrom must not be null,
	// because its fields are read directly.
	public AiCompletionBlockOptions(AiCompletionBlockOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		String[] strings = FileSelectionMode.getStrings();
		// Strings, boxed Integers and enum constants are immutable, so assigning the same
		// references shares nothing that can change.
		this.systemPrompt = copyFrom.systemPrompt;
		// Lists are passed through ListCopier.copy. A null list stays null and does not go back to
		// the default empty list.
		this.contextFields = (copyFrom.contextFields == null)? null : ListCopier.copy(copyFrom.contextFields);
		this.contextCellLimit = copyFrom.contextCellLimit;
		this.systemPrompt2 = copyFrom.systemPrompt2;
		this.systemPromptField = copyFrom.systemPromptField;
		this.systemPromptOutputFieldName = copyFrom.systemPromptOutputFieldName;
		this.userPrompt = copyFrom.userPrompt;
		this.userPromptFields = (copyFrom.userPromptFields == null)? null : ListCopier.copy(copyFrom.userPromptFields);
		this.userPromptOutputFieldName = copyFrom.userPromptOutputFieldName;
		this.completionResultFieldName = copyFrom.completionResultFieldName;
		this.produceMultipleFields = copyFrom.produceMultipleFields;
		this.produceMultipleRows = copyFrom.produceMultipleRows;
		this.extractedFields = (copyFrom.extractedFields == null)? null : ListCopier.copy(copyFrom.extractedFields);
		this.includePromptsInOutput = copyFrom.includePromptsInOutput;
		this.includeReasoningInOutput = copyFrom.includeReasoningInOutput;
		this.reasoningOutputFieldName = copyFrom.reasoningOutputFieldName;
		this.includeMetadataInOutput = copyFrom.includeMetadataInOutput;
		this.metadataOutputFieldName = copyFrom.metadataOutputFieldName;
		// A new AiModelOptions is built from the source's and replaces the one the instance
		// initialiser created. A null source value leaves this field null.
		this.aiModelOptions = (copyFrom.aiModelOptions == null)? null : new AiModelOptions(copyFrom.aiModelOptions, null);
		this.aiModel = copyFrom.aiModel;
		this.outputConstraints = copyFrom.outputConstraints;
		this.attachFilesDirectly = copyFrom.attachFilesDirectly;
		// The result of copy() is cast back to FileLocationOptions2. A null source location stays
		// null.
		this.directFolderLocationOptions = ((FileLocationOptions2)((copyFrom.directFolderLocationOptions == null)? null : copyFrom.directFolderLocationOptions.copy()));
		this.directScanSubFolders = copyFrom.directScanSubFolders;
		this.directFileSelectionField = copyFrom.directFileSelectionField;
		this.directFileSelectionMode = copyFrom.directFileSelectionMode;
		this.enableWebSearch = copyFrom.enableWebSearch;
		this.enableFileSearch = copyFrom.enableFileSearch;
		this.useExistingVectorStore = copyFrom.useExistingVectorStore;
		this.existingVectorStoreId = copyFrom.existingVectorStoreId;
		this.fileSearchFolderLocationOptions = ((FileLocationOptions2)((copyFrom.fileSearchFolderLocationOptions == null)? null : copyFrom.fileSearchFolderLocationOptions.copy()));
		this.fileSearchScanSubFolders = copyFrom.fileSearchScanSubFolders;
		this.enableCodeInterpreter = copyFrom.enableCodeInterpreter;
		this.isolateCodeInterpreterPerRequest = copyFrom.isolateCodeInterpreterPerRequest;
		this.addCodeInterpreterFiles = copyFrom.addCodeInterpreterFiles;
		this.codeInterpreterFolderLocationOptions = ((FileLocationOptions2)((copyFrom.codeInterpreterFolderLocationOptions == null)? null : copyFrom.codeInterpreterFolderLocationOptions.copy()));
		this.codeInterpreterScanSubFolders = copyFrom.codeInterpreterScanSubFolders;
		this.requireToolUse = copyFrom.requireToolUse;
		if (Bean.getRegistryInstance() == null) {
			FileSelectionMode.setStrings(new String[2]);
		}
	}

	// Copies the same fields as the copy constructor onto an existing instance, after
	// super.copyFieldsFrom has copied the superclass state. The target's previous lists and nested
	// options are replaced by new references, not updated in place, so anything still holding the
	// old objects no longer sees this instance's values.
	@MethodAnnotation
	protected void copyFieldsFrom(AiCompletionBlockOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.systemPrompt = copyFrom.systemPrompt;
		this.contextFields = (copyFrom.contextFields == null)? null : ListCopier.copy(copyFrom.contextFields);
		this.contextCellLimit = copyFrom.contextCellLimit;
		this.systemPrompt2 = copyFrom.systemPrompt2;
		this.systemPromptField = copyFrom.systemPromptField;
		this.systemPromptOutputFieldName = copyFrom.systemPromptOutputFieldName;
		this.userPrompt = copyFrom.userPrompt;
		this.userPromptFields = (copyFrom.userPromptFields == null)? null : ListCopier.copy(copyFrom.userPromptFields);
		this.userPromptOutputFieldName = copyFrom.userPromptOutputFieldName;
		this.completionResultFieldName = copyFrom.completionResultFieldName;
		this.produceMultipleFields = copyFrom.produceMultipleFields;
		this.produceMultipleRows = copyFrom.produceMultipleRows;
		this.extractedFields = (copyFrom.extractedFields == null)? null : ListCopier.copy(copyFrom.extractedFields);
		this.includePromptsInOutput = copyFrom.includePromptsInOutput;
		this.includeReasoningInOutput = copyFrom.includeReasoningInOutput;
		this.reasoningOutputFieldName = copyFrom.reasoningOutputFieldName;
		this.includeMetadataInOutput = copyFrom.includeMetadataInOutput;
		this.metadataOutputFieldName = copyFrom.metadataOutputFieldName;
		// The target's current AiModelOptions is dropped and replaced by a new one built from the
		// source's, or by null.
		this.aiModelOptions = (copyFrom.aiModelOptions == null)? null : new AiModelOptions(copyFrom.aiModelOptions, null);
		this.aiModel = copyFrom.aiModel;
		this.outputConstraints = copyFrom.outputConstraints;
		this.attachFilesDirectly = copyFrom.attachFilesDirectly;
		this.directFolderLocationOptions = ((FileLocationOptions2)((copyFrom.directFolderLocationOptions == null)? null : copyFrom.directFolderLocationOptions.copy()));
		this.directScanSubFolders = copyFrom.directScanSubFolders;
		this.directFileSelectionField = copyFrom.directFileSelectionField;
		this.directFileSelectionMode = copyFrom.directFileSelectionMode;
		this.enableWebSearch = copyFrom.enableWebSearch;
		this.enableFileSearch = copyFrom.enableFileSearch;
		this.useExistingVectorStore = copyFrom.useExistingVectorStore;
		this.existingVectorStoreId = copyFrom.existingVectorStoreId;
		this.fileSearchFolderLocationOptions = ((FileLocationOptions2)((copyFrom.fileSearchFolderLocationOptions == null)? null : copyFrom.fileSearchFolderLocationOptions.copy()));
		this.fileSearchScanSubFolders = copyFrom.fileSearchScanSubFolders;
		this.enableCodeInterpreter = copyFrom.enableCodeInterpreter;
		this.isolateCodeInterpreterPerRequest = copyFrom.isolateCodeInterpreterPerRequest;
		this.addCodeInterpreterFiles = copyFrom.addCodeInterpreterFiles;
		this.codeInterpreterFolderLocationOptions = ((FileLocationOptions2)((copyFrom.codeInterpreterFolderLocationOptions == null)? null : copyFrom.codeInterpreterFolderLocationOptions.copy()));
		this.codeInterpreterScanSubFolders = copyFrom.codeInterpreterScanSubFolders;
		this.requireToolUse = copyFrom.requireToolUse;
	}

	// Returns a new instance built by the copy constructor with a null marker. Callers receive it
	// typed as Bean and must cast it back.
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new AiCompletionBlockOptions(this, null);
	}
}
