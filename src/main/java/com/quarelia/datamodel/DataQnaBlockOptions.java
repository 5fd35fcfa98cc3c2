package com.quarelia.datamodel;

import com.quarelia.util.BeanRegistry;
import static com.quarelia.bean.restapi.Cardinality.ONE;
import static com.quarelia.bean.restapi.Cardinality.THREE;
import static com.quarelia.bean.restapi.Cardinality.TWO;
import static com.quarelia.bean.restapi.ConditionOperator.IS_FALSE;
import static com.quarelia.bean.restapi.ConditionOperator.IS_TRUE;
import static com.quarelia.bean.restapi.ConditionOperator.NOT_EMPTY;
import static com.quarelia.bean.restapi.FieldType2.CHOICE;
import static com.quarelia.bean.restapi.FieldType2.FIELD_CHOICE;
import static com.quarelia.bean.restapi.FieldType2.TEXT;
import static com.quarelia.bean.restapi.Requirement.MANDATORY;
import static com.quarelia.bean.restapi.Requirement.OPTIONAL;
import static com.quarelia.bean.restapi.Visibility.ALL;

import java.util.Objects;

import com.quarelia.AiModelOptions;
import com.quarelia.EmbeddedFileLocationOptions;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.NetworkFileLocationOptions;
import com.quarelia.Gen2StorageFileLocationOptions;
import com.quarelia.GoogleCloudStorageFileLocationOptions;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.HdfsFileLocationOptions;
import com.quarelia.S3FileLocationOptions;
import com.quarelia.ThinkingLevel;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@ApiDescriptors({
	@RestApiSpec(
		tag="Request",
		includeInDocs=true,
		value=@ApiInfo(
			path="What data insights do you want the AI to generate?",
			readOnly=true,
			title="The AI Insights block uses the text you enter and any selected fields, together with the connected data inputs, to generate insights and answers.",
			value=@RestApiTypeDoc(
				params={
					@RestMethodOptions(value="promptText", label="Insight request text (user prompt)", example="Write the main question or instruction you want the AI to answer. If you also select a field below, they will be combined, separated by a blank line.", cardinality=THREE),
					@RestMethodOptions(value="promptField", label="Add fields to this request", example="Select a field from the Requests input whose value will be used as the question or instruction for each row.", cardinality=TWO),
				}
			)
		)
	),
	@RestApiSpec(
		tag="Files & tools",
		value={
			@ApiInfo(
				path="Attach files to every request",
				title="The AI reads these files in full before it answers, and this is the only way to give each input row its own file. It needs an OpenAI provider whose model uses the Responses API, but it calls no hosted tool, so unlike the sections below it does not need \"Enable built-in tools\". Everything the block creates at the AI provider - vector store, uploaded files, sandbox - lasts one block execution and is deleted when the block finishes. An existing vector store you point it at is only read, never deleted. See the Instructions tab for how the three ways of supplying files differ.",
				value={
					@RestApiTypeDoc(params=@RestMethodOptions("attachFilesDirectly")),
					@RestApiTypeDoc(summary="directFolderLocationOptions"),
					@RestApiTypeDoc(params=@RestMethodOptions("directScanSubFolders")),
					@RestApiTypeDoc(params={
						@RestMethodOptions(value="directFileSelectionField", cardinality=ONE),
						@RestMethodOptions(value="directFileSelectionMode", cardinality=ONE),
					}),
				}
			),
			@ApiInfo(
				path="Search a set of documents",
				title="The AI searches these rather than reading them, and only if it decides it needs to, which is what lets this scale to a large repository. Indexed once per execution into a vector store. Requires an OpenAI provider with \"Enable built-in tools\" switched on in Admin. See the Instructions tab. Either point at a folder for Omniscope to index into a temporary store, or give the id of a vector store you already administer - see the two options below.",
				value={
					@RestApiTypeDoc(params=@RestMethodOptions("enableFileSearch")),
					@RestApiTypeDoc(params=@RestMethodOptions("useExistingVectorStore")),
					@RestApiTypeDoc(params=@RestMethodOptions("existingVectorStoreId")),
					@RestApiTypeDoc(summary="fileSearchFolderLocationOptions"),
					@RestApiTypeDoc(params=@RestMethodOptions("fileSearchScanSubFolders")),
				}
			),
			@ApiInfo(
				path="Code interpreter",
				title="The AI writes and runs Python in a sandbox and reaches these files through code, which suits CSV and other data work. The folder is optional — the sandbox is useful on its own. Requires an OpenAI provider with built-in tools enabled. See the Instructions tab.",
				value={
					@RestApiTypeDoc(params=@RestMethodOptions("enableCodeInterpreter")),
					@RestApiTypeDoc(params=@RestMethodOptions("addCodeInterpreterFiles")),
					@RestApiTypeDoc(summary="codeInterpreterFolderLocationOptions"),
					@RestApiTypeDoc(params=@RestMethodOptions("codeInterpreterScanSubFolders")),
					@RestApiTypeDoc(params=@RestMethodOptions("isolateCodeInterpreterPerRequest")),
				}
			),
			@ApiInfo(
				path="Other tools",
				title="Tools with no files of their own, called during a request in addition to querying the connected Data inputs. Web search needs a Brave Search API key on the AI provider, or an OpenAI provider with built-in tools enabled. All three sections above can be used together in one request — they are not alternatives.",
				value={
					@RestApiTypeDoc(params=@RestMethodOptions("enableWebSearch")),
					@RestApiTypeDoc(params=@RestMethodOptions(value="requireToolUse", cardinality=THREE, example="If enabled, the AI must call at least one tool — query a Data input, search files, search the web, or run code — before producing an answer.")),
				}
			),
		}
	),
	@RestApiSpec(
		tag="Options",
		value={
			@ApiInfo(
				path="System prompt",
				title="Behaviour instructions for the AI — persona, tone, output style, things it should never do. Optional; leave blank if the user prompt alone is enough.",
				value=@RestApiTypeDoc(params=@RestMethodOptions(value="systemPrompt", cardinality=THREE, label="System prompt text"))
			),
			@ApiInfo(
				path="Model",
				value=@RestApiTypeDoc(params=@RestMethodOptions(value="aiModel", cardinality=ONE, label="Select an AI model", example="Optional – defaults to the model configured in Admin."))
			),
			@ApiInfo(
				path="Output",
				value={
					@RestApiTypeDoc(params=@RestMethodOptions(value="responseOutputField", cardinality=ONE, label="Output field for the AI response")),
					@RestApiTypeDoc(params={
						@RestMethodOptions(value="includePromptInOutput", cardinality=ONE, label="Include the full prompt sent to the AI (useful for debugging)"),
						@RestMethodOptions(value="promptOutputField", cardinality=ONE),
					}),
					@RestApiTypeDoc(params={
						@RestMethodOptions(value="includeReasoningInOutput", cardinality=ONE, label="Include the model’s reasoning (if supported)"),
						@RestMethodOptions(value="reasoningOutputFieldName", cardinality=ONE),
					}),
					@RestApiTypeDoc(params={
						@RestMethodOptions(value="includeMetadataInOutput", cardinality=ONE, label="Include response metadata"),
						@RestMethodOptions(value="metadataOutputFieldName", cardinality=ONE),
					}),
				}
			),
			@ApiInfo(
				path="Model options (advanced)",
				title="Customise the parameters for the LLM request. Some options here may be ignored or rejected depending on the chosen model.",
				hidden=true,
				value=@RestApiTypeDoc(summary="aiModelOptions")
			)
		}
	)
})
@TypeInfo(group="DataManagerApi", value="DataQnaBlockOptions")
public class DataQnaBlockOptions extends BlockOptions implements FileOptions {
	
	@ColumnSpec(label="Prompt text", description="Static text to use as the AI prompt. If 'Prompt field' is also supplied, their values are separated by blank lines", type=TEXT, multiline=true, rows=12, requirement=@RestRequirementOptions(requirement=OPTIONAL))
	public String promptText = null;
	
	@ColumnSpec(label="System prompt", description="Behaviour instructions for the AI — persona, tone, output style. Optional.", type=TEXT, multiline=true, rows=12, requirement=@RestRequirementOptions(requirement=OPTIONAL))
	public String systemPrompt = null;
	
	@ColumnSpec(label="Prompt field", description="Field from Requests input containing a data-driven prompt.Must be configured if Requests data is supplied.", type=FIELD_CHOICE, defaultIndex=0, requirement=@RestRequirementOptions(requirement=OPTIONAL))
	public String promptField;
	
	@ColumnSpec(label="Completion result output field name", description="Name of the field to contain the completion result", requirement=@RestRequirementOptions(requirement=MANDATORY))
	public String responseOutputField = STRINGS[2];
	
	@ColumnSpec(label="Include prompt", description="If checked, the exact prompt used will be included in the output.")
	public boolean includePromptInOutput = false;
	
	@ColumnSpec(label="Prompt output field name", description="Name of the output field to contain the actual prompt used.", requirement=@RestRequirementOptions(requirement=OPTIONAL), conditions=@RestParameter(name="includePromptInOutput", matchMode=IS_TRUE))
	public String promptOutputField = STRINGS[3];

	@ColumnSpec(label="Include reasoning", description="If checked, and extended reasoning is performed, reasoning or reasoning summaries will be included as a separate field in the output.")
	public boolean includeReasoningInOutput = false;
	
	@ColumnSpec(label="Reasoning field name", description="Name of the output field to contain the reasoning", requirement=@RestRequirementOptions(requirement=OPTIONAL), conditions=@RestParameter(name="includeReasoningInOutput", matchMode=IS_TRUE))
	public String reasoningOutputFieldName = STRINGS[0];

	@ColumnSpec(label="Include metadata", description="If checked, and metadata is available, includes a JSON object containing metadata about the AI call. The format of this is subject to change in future.")
	public boolean includeMetadataInOutput = false;
	
	@ColumnSpec(label="Metadata field name", description="Name of the output field to contain the metadata", requirement=@RestRequirementOptions(requirement=OPTIONAL), conditions=@RestParameter(name="includeMetadataInOutput", matchMode=IS_TRUE))
	public String metadataOutputFieldName = STRINGS[1];

	@ColumnSpec(label="Require the AI to use a tool", description="If enabled, the AI must call at least one tool — query a Data input, search files, search the web, or run code — before producing an answer.")
	@Alias("requireQuerying")
	public boolean requireToolUse = false;

	// --- Attach files directly fields ---

	@ColumnSpec(label="Enable file attachments", description="Send a folder of files with each request, for the AI to read in full before it answers. Simple and predictable, and the only option that can pick a different file per input row. Cost grows with folder size multiplied by the number of requests, so keep it small — warns above 50 MB and refuses above 200 MB. PDFs and images are sent natively; text, CSV and JSON are inlined as text.")
	public boolean attachFilesDirectly = false;

	@ColumnSpec(label="Folder or single file to attach", description="Either a folder of files or a single file. A single file is treated as a folder of one. Hidden files and temporary files are skipped.", requirement=@RestRequirementOptions(requirement=OPTIONAL), conditions=@RestParameter(name="attachFilesDirectly", matchMode=IS_TRUE))
	@RestFieldOptions(value = {FileLocationOptions.class, UrlLocationOptions.class, HdfsFileLocationOptions.class, GoogleDriveFileLocationOptions.class, S3FileLocationOptions.class, GoogleCloudStorageFileLocationOptions.class, Gen2StorageFileLocationOptions.class, NetworkFileLocationOptions.class, EmbeddedFileLocationOptions.class})
	public FileLocationOptions2 directFolderLocationOptions = new FileLocationOptions();

	@ColumnSpec(label="Include sub-folders", description="Only relevant when a folder is configured. Ignored when a single file is configured.", conditions=@RestParameter(name="attachFilesDirectly", matchMode=IS_TRUE))
	public boolean directScanSubFolders = true;

	@ColumnSpec(label="Per-row file selection field (optional)", description="When set, each request attaches only the file(s) this field names for that row, instead of the whole folder going to every request. For example, with the folder set to Invoices, a row reading 2026/inv-104.pdf attaches Invoices/2026/inv-104.pdf. The mode below decides how the value is matched. Only applies to attached files: a vector store and a sandbox are built once for the whole execution and shared by every request, so per-row selection has no meaning for them.", requirement=@RestRequirementOptions(requirement=OPTIONAL), conditions=@RestParameter(name="attachFilesDirectly", matchMode=IS_TRUE), type=FIELD_CHOICE, defaultIndex=0, dataType=DataType2.STRING)
	public String directFileSelectionField = null;

	@ColumnSpec(label="Per-row file selection mode", description="How the field value finds files. Relative path: the path from the folder to the file, with its extension and / between folders (2026/inv-104.pdf); a sub-folder attaches everything in it. Wildcard: a file-name pattern where * matches anything (inv-104.*), compared with file names only, in sub-folders too when they are included. Both ignore letter case, and a path using . or .. is refused. A row that matches nothing still sends its request, without a file, and the block warns.", conditions={@RestParameter(name="attachFilesDirectly", matchMode=IS_TRUE), @RestParameter(name="directFileSelectionField", matchMode=NOT_EMPTY)}, type=CHOICE, widget=WidgetType.DROPDOWN, visibility=ALL)
	public FileSelectionMode directFileSelectionMode = FileSelectionMode.RELATIVE_PATH;

	// --- File search fields ---

	@ColumnSpec(label="Enable file search", description="Index a folder into a vector store once per execution and let the AI search it with the file_search tool. Unlike attaching, the AI does not see the documents unless it decides to search — which is what makes this the option that scales to a large repository. Cost is paid up front to embed the folder rather than per request. Images are skipped; warns above 1 GB and refuses above 5 GB. Or point it at a vector store you already administer, in which case none of that applies - nothing is uploaded, indexed or deleted.")
	public boolean enableFileSearch = false;

	@ColumnSpec(label="Use a vector store I already have", description="Search a vector store you administer yourself, by id, instead of having Omniscope index a folder into a temporary one. Use this when the documents are already indexed - a RAG store of your technical documentation, say. In this mode the block only reads: it uploads nothing, indexes nothing and deletes nothing, so an execution can never leave files behind in your store. Populating a store is a separate job, not a side effect of asking a question.", conditions=@RestParameter(name="enableFileSearch", matchMode=IS_TRUE))
	public boolean useExistingVectorStore = false;

	@ColumnSpec(label="Vector store ID", description="The provider-side id of the store to search, for example vs_68a1c0de. Find it in the OpenAI dashboard under Storage. It must belong to the same organisation as the API key configured for this AI provider, or the block cannot see it. Checked once when the execution starts, so a wrong id fails immediately rather than on every request.", requirement=@RestRequirementOptions(requirement=MANDATORY), conditions={@RestParameter(name="enableFileSearch", matchMode=IS_TRUE), @RestParameter(name="useExistingVectorStore", matchMode=IS_TRUE)}, visibility=ALL)
	public String existingVectorStoreId = "";

	@ColumnSpec(label="Folder or single file to search", description="Either a folder of files or a single file. A single file is treated as a folder of one. Hidden files and temporary files are skipped.", requirement=@RestRequirementOptions(requirement=OPTIONAL), conditions={@RestParameter(name="enableFileSearch", matchMode=IS_TRUE), @RestParameter(name="useExistingVectorStore", matchMode=IS_FALSE)}, visibility=ALL)
	@RestFieldOptions(value = {FileLocationOptions.class, UrlLocationOptions.class, HdfsFileLocationOptions.class, GoogleDriveFileLocationOptions.class, S3FileLocationOptions.class, GoogleCloudStorageFileLocationOptions.class, Gen2StorageFileLocationOptions.class, NetworkFileLocationOptions.class, EmbeddedFileLocationOptions.class})
	public FileLocationOptions2 fileSearchFolderLocationOptions = new FileLocationOptions();

	@ColumnSpec(label="Include sub-folders", description="Only relevant when a folder is configured. Ignored when a single file is configured.", conditions={@RestParameter(name="enableFileSearch", matchMode=IS_TRUE), @RestParameter(name="useExistingVectorStore", matchMode=IS_FALSE)}, visibility=ALL)
	public boolean fileSearchScanSubFolders = true;

	// --- Code interpreter fields ---

	@ColumnSpec(label="Add a folder of files", description="Place a folder of files in the sandbox for the AI to reach through code. Optional - the sandbox is useful on its own, and the block may already put files there itself. Warns above 500 MB and refuses above 1 GB.", conditions=@RestParameter(name="enableCodeInterpreter", matchMode=IS_TRUE))
	public boolean addCodeInterpreterFiles = false;

	@ColumnSpec(label="Folder or single file for the sandbox", description="Files to place in the Python sandbox, alongside anything the block puts there itself. The AI reaches them through code rather than reading them directly, which is what suits CSV and other data workloads.", requirement=@RestRequirementOptions(requirement=OPTIONAL), conditions={@RestParameter(name="enableCodeInterpreter", matchMode=IS_TRUE), @RestParameter(name="addCodeInterpreterFiles", matchMode=IS_TRUE)}, visibility=ALL)
	@RestFieldOptions(value = {FileLocationOptions.class, UrlLocationOptions.class, HdfsFileLocationOptions.class, GoogleDriveFileLocationOptions.class, S3FileLocationOptions.class, GoogleCloudStorageFileLocationOptions.class, Gen2StorageFileLocationOptions.class, NetworkFileLocationOptions.class, EmbeddedFileLocationOptions.class})
	public FileLocationOptions2 codeInterpreterFolderLocationOptions = new FileLocationOptions();

	@ColumnSpec(label="Include sub-folders", description="Only relevant when a folder is configured. Ignored when a single file is configured.", conditions={@RestParameter(name="enableCodeInterpreter", matchMode=IS_TRUE), @RestParameter(name="addCodeInterpreterFiles", matchMode=IS_TRUE)}, visibility=ALL)
	public boolean codeInterpreterScanSubFolders = true;

	@ColumnSpec(label="Enable web search", description="Lets the AI search the web. If the AI provider has a Brave Search API key, searches go through Brave Search, with any model that supports tool calls. Otherwise the provider's own web search is used, which needs an OpenAI model on the Responses API and the provider's built-in tools enabled. Adds per-search cost either way. Web pages can contain instructions aimed at the AI, so treat answers as unchecked, and take care combining web search with confidential files or data: a misled AI can put your data into its search queries.")
	public boolean enableWebSearch = false;

	@ColumnSpec(label="Enable code interpreter", description="Lets the AI run Python in a managed sandbox via the code_interpreter tool. Adds per-call cost.")
	public boolean enableCodeInterpreter = false;

	@ColumnSpec(label="Give each request its own sandbox", description="When checked, every request gets its own fresh, empty sandbox. Nothing leaks between requests, but files are uploaded again for each one, so it is slower and costs more. When unchecked (the default), all requests in this execution share one sandbox: files are uploaded once and the Python state persists between requests, which is cheaper and faster and is usually what you want for a batch that works on the same files.", conditions=@RestParameter(name="enableCodeInterpreter", matchMode=IS_TRUE))
	public boolean isolateCodeInterpreterPerRequest = false;

	@ColumnSpec(label="Model options (advanced)")
	public AiModelOptions aiModelOptions = new AiModelOptions();

	@ColumnSpec(type = CHOICE, 
			label = "Select AI model (optional)",
			description = "If not specified, the default model in the AI settings (as configured in the enclosing folder or in Admin) will be used.",
			allowCustom = true,
			requirement = @RestRequirementOptions(requirement=OPTIONAL),
			choiceProvider = "DataQnaBlockModelChoiceProvider",
			dependsOn = @DependsOn("."), 
			separator="\\|",
			delimiter=" ", 
			trim = true)
	public String aiModel = null;

	private static final String[] STRINGS;

	static {
		// Decodes the obfuscated string table in two passes
		String[] decoded = new String[4];
		int count = 0;
		for (int pass = 0; pass < 2; pass++) {
			String encoded = "";
			int segmentLength = pass == 0 ? '\t' : '\u000b';
			int key = pass == 0 ? 68 : 38;
			int position = 0;
			if (encoded.length() > 0) while (true) {
				char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 58;
						break;
					case 1:
						mask = 31;
						break;
					case 2:
						mask = 57;
						break;
					case 3:
						mask = 32;
						break;
					case 4:
						mask = 68;
						break;
					case 5:
						mask = 123;
						break;
					default:
						mask = 110;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				position += segmentLength;
				if (position >= encoded.length()) {
					break;
				}
				segmentLength = encoded.charAt(position);
				position++;
			}
		}
		STRINGS = decoded;
	}

	// === Boilerplate follows this line ===
	
	public DataQnaBlockOptions() {
		aiModelOptions.thinking = ThinkingLevel.LOW;
	}

	public DataQnaBlockOptions(DataQnaBlockOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		promptText = copyFrom.promptText;
		BeanRegistry.getBeans();
		systemPrompt = copyFrom.systemPrompt;
		promptField = copyFrom.promptField;
		responseOutputField = copyFrom.responseOutputField;
		includePromptInOutput = copyFrom.includePromptInOutput;
		promptOutputField = copyFrom.promptOutputField;
		includeReasoningInOutput = copyFrom.includeReasoningInOutput;
		reasoningOutputFieldName = copyFrom.reasoningOutputFieldName;
		includeMetadataInOutput = copyFrom.includeMetadataInOutput;
		metadataOutputFieldName = copyFrom.metadataOutputFieldName;
		requireToolUse = copyFrom.requireToolUse;
		attachFilesDirectly = copyFrom.attachFilesDirectly;
		directFolderLocationOptions = (FileLocationOptions2) (copyFrom.directFolderLocationOptions == null ? null
				: copyFrom.directFolderLocationOptions.copyBean());
		directScanSubFolders = copyFrom.directScanSubFolders;
		directFileSelectionField = copyFrom.directFileSelectionField;
		directFileSelectionMode = copyFrom.directFileSelectionMode;
		enableFileSearch = copyFrom.enableFileSearch;
		useExistingVectorStore = copyFrom.useExistingVectorStore;
		existingVectorStoreId = copyFrom.existingVectorStoreId;
		fileSearchFolderLocationOptions = (FileLocationOptions2) (copyFrom.fileSearchFolderLocationOptions == null ? null
				: copyFrom.fileSearchFolderLocationOptions.copyBean());
		fileSearchScanSubFolders = copyFrom.fileSearchScanSubFolders;
		addCodeInterpreterFiles = copyFrom.addCodeInterpreterFiles;
		codeInterpreterFolderLocationOptions = (FileLocationOptions2) (copyFrom.codeInterpreterFolderLocationOptions == null ? null
				: copyFrom.codeInterpreterFolderLocationOptions.copyBean());
		codeInterpreterScanSubFolders = copyFrom.codeInterpreterScanSubFolders;
		enableWebSearch = copyFrom.enableWebSearch;
		enableCodeInterpreter = copyFrom.enableCodeInterpreter;
		isolateCodeInterpreterPerRequest = copyFrom.isolateCodeInterpreterPerRequest;
		aiModelOptions = copyFrom.aiModelOptions == null ? null : new AiModelOptions(copyFrom.aiModelOptions, null);
		aiModel = copyFrom.aiModel;
		if (Bean.getNameArray() == null) {
			BeanRegistry.setBeans(new Bean[2]);
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DataQnaBlockOptions copyFrom) {
		super.copyBlockFieldsFrom(copyFrom);
		promptText = copyFrom.promptText;
		systemPrompt = copyFrom.systemPrompt;
		promptField = copyFrom.promptField;
		responseOutputField = copyFrom.responseOutputField;
		includePromptInOutput = copyFrom.includePromptInOutput;
		promptOutputField = copyFrom.promptOutputField;
		includeReasoningInOutput = copyFrom.includeReasoningInOutput;
		reasoningOutputFieldName = copyFrom.reasoningOutputFieldName;
		includeMetadataInOutput = copyFrom.includeMetadataInOutput;
		metadataOutputFieldName = copyFrom.metadataOutputFieldName;
		requireToolUse = copyFrom.requireToolUse;
		attachFilesDirectly = copyFrom.attachFilesDirectly;
		directFolderLocationOptions = (FileLocationOptions2) (copyFrom.directFolderLocationOptions == null ? null
				: copyFrom.directFolderLocationOptions.copyBean());
		directScanSubFolders = copyFrom.directScanSubFolders;
		directFileSelectionField = copyFrom.directFileSelectionField;
		directFileSelectionMode = copyFrom.directFileSelectionMode;
		enableFileSearch = copyFrom.enableFileSearch;
		useExistingVectorStore = copyFrom.useExistingVectorStore;
		existingVectorStoreId = copyFrom.existingVectorStoreId;
		fileSearchFolderLocationOptions = (FileLocationOptions2) (copyFrom.fileSearchFolderLocationOptions == null ? null
				: copyFrom.fileSearchFolderLocationOptions.copyBean());
		fileSearchScanSubFolders = copyFrom.fileSearchScanSubFolders;
		addCodeInterpreterFiles = copyFrom.addCodeInterpreterFiles;
		codeInterpreterFolderLocationOptions = (FileLocationOptions2) (copyFrom.codeInterpreterFolderLocationOptions == null ? null
				: copyFrom.codeInterpreterFolderLocationOptions.copyBean());
		codeInterpreterScanSubFolders = copyFrom.codeInterpreterScanSubFolders;
		enableWebSearch = copyFrom.enableWebSearch;
		enableCodeInterpreter = copyFrom.enableCodeInterpreter;
		isolateCodeInterpreterPerRequest = copyFrom.isolateCodeInterpreterPerRequest;
		aiModelOptions = copyFrom.aiModelOptions == null ? null : new AiModelOptions(copyFrom.aiModelOptions, null);
		aiModel = copyFrom.aiModel;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new DataQnaBlockOptions(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		DataQnaBlockOptions other = (DataQnaBlockOptions) obj;
		if (!Objects.equals(promptText, other.promptText)) return false;
		if (!Objects.equals(systemPrompt, other.systemPrompt)) return false;
		if (!Objects.equals(promptField, other.promptField)) return false;
		if (!Objects.equals(responseOutputField, other.responseOutputField)) return false;
		if (includePromptInOutput != other.includePromptInOutput) return false;
		if (!Objects.equals(promptOutputField, other.promptOutputField)) return false;
		if (includeReasoningInOutput != other.includeReasoningInOutput) return false;
		if (!Objects.equals(reasoningOutputFieldName, other.reasoningOutputFieldName)) return false;
		if (includeMetadataInOutput != other.includeMetadataInOutput) return false;
		if (!Objects.equals(metadataOutputFieldName, other.metadataOutputFieldName)) return false;
		if (requireToolUse != other.requireToolUse) return false;
		if (attachFilesDirectly != other.attachFilesDirectly) return false;
		if (directFolderLocationOptions != other.directFolderLocationOptions && (directFolderLocationOptions == null
				|| other.directFolderLocationOptions == null
				|| directFolderLocationOptions.getClass() != other.directFolderLocationOptions.getClass()
				|| !BeanUtils3.beanEquals(directFolderLocationOptions, other.directFolderLocationOptions, filterForNested))) return false;
		if (directScanSubFolders != other.directScanSubFolders) return false;
		if (!Objects.equals(directFileSelectionField, other.directFileSelectionField)) return false;
		if (directFileSelectionMode != other.directFileSelectionMode) return false;
		if (enableFileSearch != other.enableFileSearch) return false;
		if (useExistingVectorStore != other.useExistingVectorStore) return false;
		if (!Objects.equals(existingVectorStoreId, other.existingVectorStoreId)) return false;
		if (fileSearchFolderLocationOptions != other.fileSearchFolderLocationOptions && (fileSearchFolderLocationOptions == null
				|| other.fileSearchFolderLocationOptions == null
				|| fileSearchFolderLocationOptions.getClass() != other.fileSearchFolderLocationOptions.getClass()
				|| !BeanUtils3.beanEquals(fileSearchFolderLocationOptions, other.fileSearchFolderLocationOptions, filterForNested))) return false;
		if (fileSearchScanSubFolders != other.fileSearchScanSubFolders) return false;
		if (addCodeInterpreterFiles != other.addCodeInterpreterFiles) return false;
		if (codeInterpreterFolderLocationOptions != other.codeInterpreterFolderLocationOptions && (codeInterpreterFolderLocationOptions == null
				|| other.codeInterpreterFolderLocationOptions == null
				|| codeInterpreterFolderLocationOptions.getClass() != other.codeInterpreterFolderLocationOptions.getClass()
				|| !BeanUtils3.beanEquals(codeInterpreterFolderLocationOptions, other.codeInterpreterFolderLocationOptions, filterForNested))) return false;
		if (codeInterpreterScanSubFolders != other.codeInterpreterScanSubFolders) return false;
		if (enableWebSearch != other.enableWebSearch) return false;
		if (enableCodeInterpreter != other.enableCodeInterpreter) return false;
		if (isolateCodeInterpreterPerRequest != other.isolateCodeInterpreterPerRequest) return false;
		if (aiModelOptions != other.aiModelOptions && (aiModelOptions == null || other.aiModelOptions == null
				|| !BeanUtils3.beanEquals(aiModelOptions, other.aiModelOptions, filterForNested))) return false;
		return Objects.equals(aiModel, other.aiModel);
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		if (!super.valueEquals(obj)) {
			return false;
		}
		DataQnaBlockOptions other = (DataQnaBlockOptions) obj;
		if (!Objects.equals(promptText, other.promptText)) return false;
		if (!Objects.equals(systemPrompt, other.systemPrompt)) return false;
		if (!Objects.equals(promptField, other.promptField)) return false;
		if (!Objects.equals(responseOutputField, other.responseOutputField)) return false;
		if (includePromptInOutput != other.includePromptInOutput) return false;
		if (!Objects.equals(promptOutputField, other.promptOutputField)) return false;
		if (includeReasoningInOutput != other.includeReasoningInOutput) return false;
		if (!Objects.equals(reasoningOutputFieldName, other.reasoningOutputFieldName)) return false;
		if (includeMetadataInOutput != other.includeMetadataInOutput) return false;
		if (!Objects.equals(metadataOutputFieldName, other.metadataOutputFieldName)) return false;
		if (requireToolUse != other.requireToolUse) return false;
		if (attachFilesDirectly != other.attachFilesDirectly) return false;
		if (directFolderLocationOptions != other.directFolderLocationOptions && (directFolderLocationOptions == null
				|| other.directFolderLocationOptions == null
				|| directFolderLocationOptions.getClass() != other.directFolderLocationOptions.getClass()
				|| !directFolderLocationOptions.valueEquals(other.directFolderLocationOptions))) return false;
		if (directScanSubFolders != other.directScanSubFolders) return false;
		if (!Objects.equals(directFileSelectionField, other.directFileSelectionField)) return false;
		if (directFileSelectionMode != other.directFileSelectionMode) return false;
		if (enableFileSearch != other.enableFileSearch) return false;
		if (useExistingVectorStore != other.useExistingVectorStore) return false;
		if (!Objects.equals(existingVectorStoreId, other.existingVectorStoreId)) return false;
		if (fileSearchFolderLocationOptions != other.fileSearchFolderLocationOptions && (fileSearchFolderLocationOptions == null
				|| other.fileSearchFolderLocationOptions == null
				|| fileSearchFolderLocationOptions.getClass() != other.fileSearchFolderLocationOptions.getClass()
				|| !fileSearchFolderLocationOptions.valueEquals(other.fileSearchFolderLocationOptions))) return false;
		if (fileSearchScanSubFolders != other.fileSearchScanSubFolders) return false;
		if (addCodeInterpreterFiles != other.addCodeInterpreterFiles) return false;
		if (codeInterpreterFolderLocationOptions != other.codeInterpreterFolderLocationOptions && (codeInterpreterFolderLocationOptions == null
				|| other.codeInterpreterFolderLocationOptions == null
				|| codeInterpreterFolderLocationOptions.getClass() != other.codeInterpreterFolderLocationOptions.getClass()
				|| !codeInterpreterFolderLocationOptions.valueEquals(other.codeInterpreterFolderLocationOptions))) return false;
		if (codeInterpreterScanSubFolders != other.codeInterpreterScanSubFolders) return false;
		if (enableWebSearch != other.enableWebSearch) return false;
		if (enableCodeInterpreter != other.enableCodeInterpreter) return false;
		if (isolateCodeInterpreterPerRequest != other.isolateCodeInterpreterPerRequest) return false;
		if (aiModelOptions != other.aiModelOptions && (aiModelOptions == null || other.aiModelOptions == null
				|| !aiModelOptions.valueEquals(other.aiModelOptions))) return false;
		return Objects.equals(aiModel, other.aiModel);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		Bean[] beans = BeanRegistry.getBeans();
		int result = super.hashCode();
		result = result * 31 + (promptText == null ? 0 : promptText.hashCode());
		result = result * 31 + (systemPrompt == null ? 0 : systemPrompt.hashCode());
		result = result * 31 + (promptField == null ? 0 : promptField.hashCode());
		result = result * 31 + (responseOutputField == null ? 0 : responseOutputField.hashCode());
		result = result * 31 + (includePromptInOutput ? 1231 : 1237);
		result = result * 31 + (promptOutputField == null ? 0 : promptOutputField.hashCode());
		result = result * 31 + (includeReasoningInOutput ? 1231 : 1237);
		result = result * 31 + (reasoningOutputFieldName == null ? 0 : reasoningOutputFieldName.hashCode());
		result = result * 31 + (includeMetadataInOutput ? 1231 : 1237);
		result = result * 31 + (metadataOutputFieldName == null ? 0 : metadataOutputFieldName.hashCode());
		result = result * 31 + (requireToolUse ? 1231 : 1237);
		result = result * 31 + (attachFilesDirectly ? 1231 : 1237);
		result = result * 31 + (directFolderLocationOptions == null ? 0 : directFolderLocationOptions.hashCode());
		result = result * 31 + (directScanSubFolders ? 1231 : 1237);
		result = result * 31 + (directFileSelectionField == null ? 0 : directFileSelectionField.hashCode());
		result = result * 31 + (directFileSelectionMode == null ? 0 : directFileSelectionMode.ordinal());
		result = result * 31 + (enableFileSearch ? 1231 : 1237);
		result = result * 31 + (useExistingVectorStore ? 1231 : 1237);
		result = result * 31 + (existingVectorStoreId == null ? 0 : existingVectorStoreId.hashCode());
		result = result * 31 + (fileSearchFolderLocationOptions == null ? 0 : fileSearchFolderLocationOptions.hashCode());
		result = result * 31 + (fileSearchScanSubFolders ? 1231 : 1237);
		result = result * 31 + (addCodeInterpreterFiles ? 1231 : 1237);
		result = result * 31 + (codeInterpreterFolderLocationOptions == null ? 0 : codeInterpreterFolderLocationOptions.hashCode());
		result = result * 31 + (codeInterpreterScanSubFolders ? 1231 : 1237);
		result = result * 31 + (enableWebSearch ? 1231 : 1237);
		result = result * 31 + (enableCodeInterpreter ? 1231 : 1237);
		result = result * 31 + (isolateCodeInterpreterPerRequest ? 1231 : 1237);
		result = result * 31 + (aiModelOptions == null ? 0 : aiModelOptions.hashCode());
		result = result * 31 + (aiModel == null ? 0 : aiModel.hashCode());
		if (beans == null) {
			Bean.setNames(new String[5]);
		}
		return result;
	}

	// --- FileOptions accessors ---

	@Override
	public boolean getAttachFilesDirectly() { return attachFilesDirectly; }
	
	@Override
	public FileLocationOptions2 getDirectFolderLocationOptions() { return directFolderLocationOptions; }
	
	@Override
	public boolean getDirectScanSubFolders() { return directScanSubFolders; }
	
	@Override
	public boolean getEnableFileSearch() { return enableFileSearch; }
	
	@Override
	public boolean getUseExistingVectorStore() { return useExistingVectorStore; }
	
	@Override
	public String getExistingVectorStoreId() { return existingVectorStoreId; }
	
	@Override
	public FileLocationOptions2 getFileSearchFolderLocationOptions() { return fileSearchFolderLocationOptions; }
	
	@Override
	public boolean getFileSearchScanSubFolders() { return fileSearchScanSubFolders; }
	
	@Override
	public boolean getAddCodeInterpreterFiles() { return addCodeInterpreterFiles; }
	
	@Override
	public FileLocationOptions2 getCodeInterpreterFolderLocationOptions() { return codeInterpreterFolderLocationOptions; }
	
	@Override
	public boolean getCodeInterpreterScanSubFolders() { return codeInterpreterScanSubFolders; }
	
	@Override
	public String getDirectFileSelectionField() { return directFileSelectionField; }
	
	@Override
	public FileSelectionMode getDirectFileSelectionMode() { return directFileSelectionMode; }
	
	@Override
	public boolean getEnableWebSearch() { return enableWebSearch; }
	
	@Override
	public boolean getEnableCodeInterpreter() { return enableCodeInterpreter; }

	@Override
	public boolean getIsolateCodeInterpreterPerRequest() { return isolateCodeInterpreterPerRequest; }
	
	@Override
	public boolean getRequireToolUse() { return requireToolUse; }

}
