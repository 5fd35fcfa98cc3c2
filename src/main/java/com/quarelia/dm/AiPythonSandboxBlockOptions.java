package com.quarelia.dm;

import com.quarelia.datamodel.FileSelectionMode;
import com.quarelia.datamodel.ExtractedField;
import com.quarelia.FileLocationOptions2;
import com.quarelia.AiModelOptions;
import com.quarelia.LocalFileLocationOptions;
import com.quarelia.NetworkFileLocationOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.FtpFileLocationOptions;
import com.quarelia.SshRemoteFileLocationOptions;
import com.quarelia.S3FileLocationOptions;
import com.quarelia.SharedFileLocationOptions;
import com.quarelia.SharePointFileLocationOptions;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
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
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;

import static com.quarelia.bean.restapi.Cardinality.ONE;
import static com.quarelia.bean.restapi.Cardinality.TWO;
import static com.quarelia.bean.restapi.Cardinality.THREE;
import com.quarelia.datamodel.AiPythonSandboxOutputDef;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.Expandable;
import com.quarelia.datamodel.StateFlags;

/**
 * Options for the AI Code Interpreter block.
 */
@ApiDescriptors({
        @RestApiSpec(tag = "Request", includeInDocs = true, value =  @ApiInfo(
        path = "What do you want the AI to do?",
        readOnly = true,
        title = "The AI Code Interpreter block runs Python in a managed sandbox. Connected Data inputs are loaded as data_1.csv, data_2.csv, \u2026  in /mnt/data/. The user prompt below is the main instruction. If a Requests input is connected, each row produces one prompt iteration, sharing the same sandbox.",
        value = @RestApiTypeDoc(params = {
                @RestMethodOptions(value="userPrompt", label = "Request text (user prompt)", cardinality = THREE),
                @RestMethodOptions(value="userPromptFields", label = "Add fields to this request", cardinality = TWO)
        }))),
        @RestApiSpec(tag = "Files & tools", value = {
                @ApiInfo(path = "Attach extra files to every request", value =  {
                        @RestApiTypeDoc(params = @RestMethodOptions("attachFilesDirectly")),
                        @RestApiTypeDoc(summary = "directFolderLocationOptions"),
                        @RestApiTypeDoc(params = @RestMethodOptions("directScanSubFolders")),
                        @RestApiTypeDoc(params = {
                                @RestMethodOptions(value="directFileSelectionField", cardinality = ONE),
                                @RestMethodOptions(value="directFileSelectionMode", cardinality = ONE)
                        })
                }, title = "Optional files - reference docs, lookup tables - that the AI reads in full alongside the connected Data inputs. Different from the sandbox files below: these are read directly, those are reached through code. Attaching calls no hosted tool. See the Instructions tab."),
                @ApiInfo(path = "Search a set of documents", value =  {
                        @RestApiTypeDoc(params = @RestMethodOptions("enableFileSearch")),
                        @RestApiTypeDoc(params = @RestMethodOptions("useExistingVectorStore")),
                        @RestApiTypeDoc(params = @RestMethodOptions("existingVectorStoreId")),
                        @RestApiTypeDoc(summary = "fileSearchFolderLocationOptions"),
                        @RestApiTypeDoc(params = @RestMethodOptions("fileSearchScanSubFolders"))
                }, title = "Index a folder into a vector store and let the AI search it with the file_search tool, rather than reading it in full. Requires an OpenAI provider with \"Enable built-in tools\" switched on in Admin. See the Instructions tab. Either point at a folder for Omniscope to index into a temporary store, or give the id of a vector store you already administer - see the two options below."),
                @ApiInfo(path = "Extra files for the sandbox", value =  {
                        @RestApiTypeDoc(params = @RestMethodOptions("addCodeInterpreterFiles")),
                        @RestApiTypeDoc(summary = "codeInterpreterFolderLocationOptions"),
                        @RestApiTypeDoc(params = @RestMethodOptions("codeInterpreterScanSubFolders"))
                }, title = "Files placed in the Python sandbox next to the Data inputs this block already puts there as data_1.csv, data_2.csv and so on. The AI reaches them through code. This block always uses the sandbox, so it always needs an OpenAI provider with \"Enable built-in tools\" switched on in Admin. See the Instructions tab."),
                @ApiInfo(path = "Built-in tools", value =  {
                        @RestApiTypeDoc(params = @RestMethodOptions("enableWebSearch")),
                        @RestApiTypeDoc(params = @RestMethodOptions(value="requireToolUse",
                                example = "If enabled, the AI must call at least one tool — web_search, or code_interpreter — before producing an answer.",
                                cardinality = THREE
                        ))
                }, title = "The code_interpreter tool is always on for this block. The web_search tool is optional and complements the sandbox by letting the AI fetch live data.")
        }),
        @RestApiSpec(tag = "Options", value = {
                @ApiInfo(path = "Model",
                        value = @RestApiTypeDoc(params = @RestMethodOptions(
                                value="aiModel",
                                example = "Optional – defaults to the model configured in Admin.",
                                label = "Select an AI model",
                                cardinality = ONE
                        ))),
                @ApiInfo(path = "Response output",
                        value =  {
                                @RestApiTypeDoc(params = @RestMethodOptions(
                                        value="responseOutputField",
                                        label = "Output field for the AI response",
                                        cardinality = ONE
                                )),
                                @RestApiTypeDoc(params = {
                                        @RestMethodOptions(
                                                value = "includeReasoningInOutput",
                                                label = "Include the model's reasoning (if supported)",
                                                cardinality = ONE
                                        ),
                                        @RestMethodOptions(value = "reasoningOutputFieldName", cardinality = ONE)
                                }),
                                @RestApiTypeDoc(params = {
                                        @RestMethodOptions(
                                                value = "includeMetadataInOutput",
                                                label = "Include response metadata",
                                                cardinality = ONE
                                        ),
                                        @RestMethodOptions(value = "metadataOutputFieldName", cardinality = ONE)
                                })
                        }),
                @ApiInfo(path = "Response shape",
                        value =  {
                                @RestApiTypeDoc(params = {
                                        @RestMethodOptions(
                                                value = "produceMultipleFields",
                                                example = "Tick this to ask the AI to fill in a set of named fields. Configure the fields below — each becomes a column in the Response output.",
                                                cardinality = ONE
                                        ),
                                        @RestMethodOptions(
                                                value = "produceMultipleRows",
                                                example = "Tick this to ask the AI to return a list per request. Each item in the list becomes one row of the Response output.",
                                                cardinality = ONE
                                        )
                                }),
                                @RestApiTypeDoc(params = {
                                        @RestMethodOptions(value="extractedFields",
                                                example = "Each row defines one field the AI must return. Click on a row's three dots for a description and optional list of allowed values.")
                                }),
                        },
                        title = "Tell the AI to produce structured output on the Response output: multiple named fields per response, multiple rows per request, or both. The AI is instructed how to respond and the response is parsed into your output columns automatically. The code interpreter outputs below are not affected: their columns come from the files the AI writes. Also called 'structured outputs' or 'constrained outputs' in AI tooling."),
                @ApiInfo(path = "Code interpreter outputs",
                        value = @RestApiTypeDoc(summary = "outputs"),
                        title = "Configure the secondary outputs. The AI writes 'out_<id>.csv' files to the sandbox; the block reads each into a downstream output whose schema is derived from the CSV header. Outputs the AI doesn't populate emit zero rows."),
                @ApiInfo(path = "System prompt",
                        value = @RestApiTypeDoc(params = @RestMethodOptions(
                                value="systemPrompt",
                                label = "System prompt text",
                                cardinality = THREE
                        )),
                        title = "Behaviour instructions for the AI. The block adds fixed instructions after these, telling the AI which input filenames are loaded and which output filenames it may write. Optional; leave blank if the user prompt alone is enough."
                ),
                @ApiInfo(path = "Model options (advanced)",
                        hidden = true,
                        value = @RestApiTypeDoc(summary = "aiModelOptions"),
                        title = "Customise the parameters for the LLM request. Some options here may be ignored or rejected depending on the chosen model."
                )
        }),
})
@TypeInfo(group = "DataManagerApi", value = "AiPythonSandboxBlockOptions")
public class AiPythonSandboxBlockOptions extends BlockOptions implements SandboxSettings, Expandable {
    // --- LLM ---

    @ColumnSpec(
            type      = FieldType2.TEXT,
            multiline = true,
            rows      = 12,
            label     = "User prompt text",
            description = "Static instruction for the AI. If a Requests input is connected and fields are added below, those field values are appended to this text per row.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    public String userPrompt;

    @ColumnSpec(
            type      = FieldType2.FIELD_CHOICE,
            order     =  0,
            label     = "Add Requests fields",
            description = "Field(s) from the Requests input (input #1) appended after the user prompt for each row.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    public java.util.ArrayList<String> userPromptFields;

    @ColumnSpec(
            type      = FieldType2.TEXT,
            multiline = true,
            rows      = 12,
            label     = "System prompt",
            description = "Behaviour instructions for the AI — persona, tone, output style. Optional.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    public String systemPrompt;

    // --- Direct file attachments ---

    @ColumnSpec(
            label = "Enable file attachments",
            description = "Send a folder of files with each request, for the AI to read in full before it answers. Simple and predictable, and the only option that can pick a different file per input row. Cost grows with folder size multiplied by the number of requests, so keep it small — warns above 50 MB and refuses above 200 MB. PDFs and images are sent natively; text, CSV and JSON are inlined as text."
    )
    public boolean attachFilesDirectly;

    // Location types offered by the type picker for this option.
    @RestFieldOptions({
            LocalFileLocationOptions.class,
            NetworkFileLocationOptions.class,
            UrlLocationOptions.class,
            FtpFileLocationOptions.class,
            SshRemoteFileLocationOptions.class,
            S3FileLocationOptions.class,
            SharedFileLocationOptions.class,
            SharePointFileLocationOptions.class,
            GoogleDriveFileLocationOptions.class
    })
    @ColumnSpec(
            label       = "Folder or single file to attach",
            description = "Either a folder of files or a single file. A single file is treated as a folder of one. Hidden files and temporary files are skipped.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            conditions  = { @RestParameter(name = "attachFilesDirectly", matchMode = ConditionOperator.IS_TRUE) }
    )
    public FileLocationOptions2 directFolderLocationOptions;

    @ColumnSpec(
            label = "Include sub-folders",
            description = "Only relevant when a folder is configured. Ignored when a single file is configured.",
            conditions  = { @RestParameter(name = "attachFilesDirectly", matchMode = ConditionOperator.IS_TRUE) }
    )
    public boolean directScanSubFolders;

    @ColumnSpec(
            type      = FieldType2.FIELD_CHOICE,
            order     = 0,
            dataType  = DataType2.STRING,
            label     = "Per-row file selection field (optional)",
            description = "When set, each request attaches only the file(s) this field names for that row, instead of the whole folder going to every request. For example, with the folder set to Invoices, a row reading 2026/inv-104.pdf attaches Invoices/2026/inv-104.pdf. The mode below decides how the value is matched. Only applies to attached files: a vector store and a sandbox are built once for the whole execution and shared by every request, so per-row selection has no meaning for them.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            conditions  = { @RestParameter(name = "attachFilesDirectly", matchMode = ConditionOperator.IS_TRUE) }
    )
    public String directFileSelectionField;

    @ColumnSpec(
            type        = FieldType2.CHOICE,
            widget      = WidgetType.DROPDOWN,
            label       = "Per-row file selection mode",
            description = "How the field value finds files. Relative path: the path from the folder to the file, with its extension and / between folders (2026/inv-104.pdf); a sub-folder attaches everything in it. Wildcard: a file-name pattern where * matches anything (inv-104.*), compared with file names only, in sub-folders too when they are included. Both ignore letter case, and a path using . or .. is refused. A row that matches nothing still sends its request, without a file, and the block warns.",
            conditions  = {
                    @RestParameter(name = "attachFilesDirectly", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "directFileSelectionField", matchMode = ConditionOperator.NOT_EMPTY)
            },
            visibility  = Visibility.ALL
    )
    public FileSelectionMode directFileSelectionMode;

    // --- File search (vector store) ---

    @ColumnSpec(
            label = "Enable file search",
            description = "Index a folder into a vector store once per execution and let the AI search it with the file_search tool. Unlike attaching, the AI does not see the documents unless it decides to search — which is what makes this the option that scales to a large repository. Cost is paid up front to embed the folder rather than per request. Images are skipped; warns above 1 GB and refuses above 5 GB. Or point it at a vector store you already administer, in which case none of that applies - nothing is uploaded, indexed or deleted."
    )
    public boolean enableFileSearch;

    @ColumnSpec(
            label = "Use a vector store I already have",
            description = "Search a vector store you administer yourself, by id, instead of having Omniscope index a folder into a temporary one. Use this when the documents are already indexed - a RAG store of your technical documentation, say. In this mode the block only reads: it uploads nothing, indexes nothing and deletes nothing, so an execution can never leave files behind in your store. Populating a store is a separate job, not a side effect of asking a question.",
            conditions  = { @RestParameter(name = "enableFileSearch", matchMode = ConditionOperator.IS_TRUE) }
    )
    public boolean useExistingVectorStore;

    @ColumnSpec(
            label = "Vector store ID",
            description = "The provider-side id of the store to search, for example vs_68a1c0de. Find it in the OpenAI dashboard under Storage. It must belong to the same organisation as the API key configured for this AI provider, or the block cannot see it. Checked once when the execution starts, so a wrong id fails immediately rather than on every request.",
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY),
            conditions  = {
                    @RestParameter(name = "enableFileSearch", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "useExistingVectorStore", matchMode = ConditionOperator.IS_TRUE)
            },
            visibility  = Visibility.ALL
    )
    public String existingVectorStoreId;

    @RestFieldOptions({
            LocalFileLocationOptions.class,
            NetworkFileLocationOptions.class,
            UrlLocationOptions.class,
            FtpFileLocationOptions.class,
            SshRemoteFileLocationOptions.class,
            S3FileLocationOptions.class,
            SharedFileLocationOptions.class,
            SharePointFileLocationOptions.class,
            GoogleDriveFileLocationOptions.class
    })
    @ColumnSpec(
            label       = "Folder or single file to search",
            description = "Either a folder of files or a single file. A single file is treated as a folder of one. Hidden files and temporary files are skipped.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            conditions  = {
                    @RestParameter(name = "enableFileSearch", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "useExistingVectorStore", matchMode = ConditionOperator.IS_FALSE)
            },
            visibility  = Visibility.ALL
    )
    public FileLocationOptions2 fileSearchFolderLocationOptions;

    @ColumnSpec(
            label = "Include sub-folders",
            description = "Only relevant when a folder is configured. Ignored when a single file is configured.",
            conditions  = {
                    @RestParameter(name = "enableFileSearch", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "useExistingVectorStore", matchMode = ConditionOperator.IS_FALSE)
            },
            visibility  = Visibility.ALL
    )
    public boolean fileSearchScanSubFolders;

    // --- Sandbox-input files ---

    @ColumnSpec(
            label = "Add a folder of files",
            description = "Place a folder of files in the sandbox for the AI to reach through code. Optional - the sandbox is useful on its own, and the block may already put files there itself. Warns above 500 MB and refuses above 1 GB."
    )
    public boolean addCodeInterpreterFiles;

    @RestFieldOptions({
            LocalFileLocationOptions.class,
            NetworkFileLocationOptions.class,
            UrlLocationOptions.class,
            FtpFileLocationOptions.class,
            SshRemoteFileLocationOptions.class,
            S3FileLocationOptions.class,
            SharedFileLocationOptions.class,
            SharePointFileLocationOptions.class,
            GoogleDriveFileLocationOptions.class
    })
    @ColumnSpec(
            label = "Folder or single file for the sandbox",
            description = "Files to place in the Python sandbox, alongside anything the block puts there itself. The AI reaches them through code rather than reading them directly, which is what suits CSV and other data workloads.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            conditions  = { @RestParameter(name = "addCodeInterpreterFiles", matchMode = ConditionOperator.IS_TRUE) }
    )
    public FileLocationOptions2 codeInterpreterFolderLocationOptions;

    @ColumnSpec(
            label = "Include sub-folders",
            description = "Only relevant when a folder is configured. Ignored when a single file is configured.",
            conditions  = { @RestParameter(name = "addCodeInterpreterFiles", matchMode = ConditionOperator.IS_TRUE) }
    )
    public boolean codeInterpreterScanSubFolders;

    // --- Built-in tools ---

    @ColumnSpec(
            label = "Enable web search",
            description = "Lets the AI search the web. If the AI provider has a Brave Search API key, searches go through Brave Search, with any model that supports tool calls. Otherwise the provider's own web search is used, which needs an OpenAI model on the Responses API and the provider's built-in tools enabled. Adds per-search cost either way. Web pages can contain instructions aimed at the AI, so treat answers as unchecked, and take care combining web search with confidential files or data: a misled AI can put your data into its search queries."
    )
    public boolean enableWebSearch;

    /**
     * The code_interpreter tool is always on for this block.
     */
    @Override
    public boolean isCodeInterpreterAlwaysOn() { return true; }

    @Override
    public boolean isWriteOutputFiles() { return false; }

    @ColumnSpec(
            label = "Require the AI to use a tool",
            description = "If checked, the model must call at least one tool - run code, search your documents, or search the web - before answering."
    )
    public boolean requireToolUse;

    // --- Response output ---

    @ColumnSpec(
            label = "Output field for the AI response",
            description = "Name of the per-row response cell on the primary block output. Hidden when 'Produce multiple fields' is on, since the response is split across the configured fields instead.",
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY),
            conditions = {@RestParameter(name = "produceMultipleFields", matchMode = ConditionOperator.IS_FALSE)}
    )
    public String responseOutputField;

    // Tell the AI to return structured JSON for the response. Each configured field
    // becomes a column on the primary block output. When 'produceMultipleRows' is on
    // the AI returns a list and the block emits one output row per item; otherwise
    // it returns one object and the block emits one row per input row. The two
    // settings are orthogonal.
    @ColumnSpec(
            label = "Produce multiple fields",
            description = "Tell the AI to return a structured response (a JSON object) with the fields you list below. Each field becomes a column of the Response output, in place of the AI response column. Also called 'structured outputs' or 'constrained outputs' in AI terminology. This controls what the AI emits, not what the block emits: any fields arriving on the Requests input still pass through alongside these. The code interpreter outputs are not affected."
    )
    public boolean produceMultipleFields;

    @ColumnSpec(
            label = "Produce multiple rows",
            description = "Tell the AI to return a list (a JSON array) per request, and emit one Response output row per item. Combine with 'Produce multiple fields' to extract a list of structured records, or use on its own to get a list of plain text values. This controls what the AI emits, not what the block emits: each item becomes a row, and the values of the originating Requests-input row are repeated across all of them."
    )
    public boolean produceMultipleRows;

    @ColumnSpec(
            label = "Fields",
            addButtonLabel = "Add field",
            editorStyle = ListEditorStyle.EXPANDABLE,
            description = "The fields the AI should return. Each row is one field with a name, an optional description, and a type. The AI is told what to return based on this list.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            conditions  = { @RestParameter(name = "produceMultipleFields", matchMode = ConditionOperator.IS_TRUE) }
    )
    @FieldTagThree
    public java.util.ArrayList<ExtractedField> extractedFields;

    @Override public boolean isOpen()   { return produceMultipleFields; }
    @Override public boolean isClosed() { return produceMultipleRows; }

    @Override
    public java.util.List<ExtractedField> getChildren() { return extractedFields; }

    @ColumnSpec(label = "Include reasoning")
    public boolean includeReasoningInOutput;

    @ColumnSpec(
            label = "Reasoning field name",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            conditions = {@RestParameter(name = "includeReasoningInOutput", matchMode = ConditionOperator.IS_TRUE)}
    )
    public String reasoningOutputFieldName;

    @ColumnSpec(
            label = "Include metadata",
            description = "Adds a field carrying request metadata as JSON. The cost it reports is the running total for this block execution up to and including this row — not the cost of this row alone — so the value on the last row is the cost of the whole run."
    )
    public boolean includeMetadataInOutput;

    @ColumnSpec(
            label = "Metadata field name",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            conditions = {@RestParameter(name = "includeMetadataInOutput", matchMode = ConditionOperator.IS_TRUE)}
    )
    public String metadataOutputFieldName;

    // --- Code interpreter outputs ---

    @ColumnSpec(
            label = "Code interpreter outputs",
            description = "Each entry adds a secondary output. The AI writes 'out_<id>.csv' to the sandbox; the block reads it into the corresponding output. Outputs the AI doesn't write emit zero rows.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    public java.util.ArrayList<AiPythonSandboxOutputDef> outputs;

    // --- Model ---

    @ColumnSpec(
            label = "Select AI model (optional)",
            description = "If not specified, the default model in the AI settings will be used.",
            type = FieldType2.CHOICE,
            choiceProvider = "AiPythonSandboxBlockModelChoiceProvider",
            dependsOn = {@DependsOn(".")},
            searchable = true,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            allowCustom = true
    )
    public String aiModel;

    @ColumnSpec(
            label = "Model options (advanced)"
    )
    public AiModelOptions aiModelOptions;

    private static final String[] STRING_TABLE;

    // Decodes the table of default strings used by the constructor.
    static {
        String[] table = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000b';
        int pos = -1;
        if (encoded.length() == 0) { STRING_TABLE = table; } else decode:
        while (true) {
            int key = 13;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                if (chars.length > 0) do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 119;
                            break;
                        case 1:
                            mask = 89;
                            break;
                        case 2:
                            mask = 73;
                            break;
                        case 3:
                            mask = 33;
                            break;
                        case 4:
                            mask = 41;
                            break;
                        case 5:
                            mask = 61;
                            break;
                        default:
                            mask = 20;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String decoded = new String(chars).intern();
                switch (stage) {
                    case 0:
                        table[count++] = decoded;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        STRING_TABLE = table;
                        break decode;
                    default:
                        table[count++] = decoded;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue decode;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0006';
                        pos = -1;
                        break;
                }
                key = 63;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    // --- defaults ---

    public AiPythonSandboxBlockOptions() {
        userPrompt = null;
        userPromptFields = new java.util.ArrayList<String>();

        systemPrompt = null;

        attachFilesDirectly = false;
        directFolderLocationOptions = new LocalFileLocationOptions();
        directScanSubFolders = true;
        directFileSelectionField = null;
        directFileSelectionMode = FileSelectionMode.RELATIVE_PATH;

        enableFileSearch = false;
        useExistingVectorStore = false;
        existingVectorStoreId = "";
        fileSearchFolderLocationOptions = new LocalFileLocationOptions();
        fileSearchScanSubFolders = true;

        addCodeInterpreterFiles = false;
        codeInterpreterFolderLocationOptions = new LocalFileLocationOptions();
        codeInterpreterScanSubFolders = true;

        enableWebSearch = false;
        requireToolUse = false;

        responseOutputField = STRING_TABLE[0];
        produceMultipleFields = false;
        produceMultipleRows = false;
        extractedFields = new java.util.ArrayList<ExtractedField>();

        includeReasoningInOutput = false;
        reasoningOutputFieldName = STRING_TABLE[1];

        includeMetadataInOutput = false;
        metadataOutputFieldName = STRING_TABLE[2];

        outputs = createDefaultOutputs();

        aiModel = null;
        aiModelOptions = new AiModelOptions();
    }

    private static java.util.ArrayList<AiPythonSandboxOutputDef> createDefaultOutputs() {
        java.util.ArrayList<AiPythonSandboxOutputDef> impl = new java.util.ArrayList<AiPythonSandboxOutputDef>();
        AiPythonSandboxOutputDef o = new AiPythonSandboxOutputDef();
        o.id = STRING_TABLE[4];
        o.displayName = STRING_TABLE[3];
        o.tooltip = "";
        impl.add(o);
        return impl;
    }

    @Override
    public boolean isAttachFilesDirectly() { return attachFilesDirectly; }

    @Override
    public FileLocationOptions2 getDirectFolderLocationOptions() { return directFolderLocationOptions; }

    @Override
    public boolean isDirectScanSubFolders() { return directScanSubFolders; }

    @Override
    public boolean isEnableFileSearch() { return enableFileSearch; }

    @Override
    public boolean isUseExistingVectorStore() { return useExistingVectorStore; }

    @Override
    public String getExistingVectorStoreId() { return existingVectorStoreId; }

    @Override
    public FileLocationOptions2 getFileSearchFolderLocationOptions() { return fileSearchFolderLocationOptions; }

    @Override
    public boolean isFileSearchScanSubFolders() { return fileSearchScanSubFolders; }

    @Override
    public boolean isAddCodeInterpreterFiles() { return addCodeInterpreterFiles; }

    @Override
    public FileLocationOptions2 getCodeInterpreterFolderLocationOptions() { return codeInterpreterFolderLocationOptions; }

    @Override
    public boolean isCodeInterpreterScanSubFolders() { return codeInterpreterScanSubFolders; }

    @Override
    public String getDirectFileSelectionField() { return directFileSelectionField; }

    @Override
    public FileSelectionMode getDirectFileSelectionMode() { return directFileSelectionMode; }

    @Override
    public boolean isEnableWebSearch() { return enableWebSearch; }

    @Override
    public boolean isRequireToolUse() { return requireToolUse; }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NestedFilter filterForNested) {
        if (!super.equalsWithFilter(obj, filterForNested)) {
            return false;
        }
        AiPythonSandboxBlockOptions other = (AiPythonSandboxBlockOptions) obj;
        if (userPrompt != other.userPrompt
                && (userPrompt == null || other.userPrompt == null || !userPrompt.equals(other.userPrompt))) {
            return false;
        }
        if (userPromptFields != other.userPromptFields && (userPromptFields == null || other.userPromptFields == null
                || userPromptFields.getClass() != other.userPromptFields.getClass()
                || !BeanUtils3.listsEqualFiltered(userPromptFields, other.userPromptFields, filterForNested))) {
            return false;
        }
        if (systemPrompt != other.systemPrompt
                && (systemPrompt == null || other.systemPrompt == null || !systemPrompt.equals(other.systemPrompt))) {
            return false;
        }
        if (attachFilesDirectly != other.attachFilesDirectly) {
            return false;
        }
        if (directFolderLocationOptions != other.directFolderLocationOptions && (directFolderLocationOptions == null
                || other.directFolderLocationOptions == null
                || directFolderLocationOptions.getClass() != other.directFolderLocationOptions.getClass()
                || !BeanUtils3.beansEqualFiltered(directFolderLocationOptions, other.directFolderLocationOptions,
                filterForNested))) {
            return false;
        }
        if (directScanSubFolders != other.directScanSubFolders) {
            return false;
        }
        if (directFileSelectionField != other.directFileSelectionField && (directFileSelectionField == null
                || other.directFileSelectionField == null
                || !directFileSelectionField.equals(other.directFileSelectionField))) {
            return false;
        }
        if (directFileSelectionMode != other.directFileSelectionMode) {
            return false;
        }
        if (enableFileSearch != other.enableFileSearch) {
            return false;
        }
        if (useExistingVectorStore != other.useExistingVectorStore) {
            return false;
        }
        if (existingVectorStoreId != other.existingVectorStoreId && (existingVectorStoreId == null
                || other.existingVectorStoreId == null || !existingVectorStoreId.equals(other.existingVectorStoreId))) {
            return false;
        }
        if (fileSearchFolderLocationOptions != other.fileSearchFolderLocationOptions && (fileSearchFolderLocationOptions
                == null || other.fileSearchFolderLocationOptions == null
                || fileSearchFolderLocationOptions.getClass() != other.fileSearchFolderLocationOptions.getClass()
                || !BeanUtils3.beansEqualFiltered(fileSearchFolderLocationOptions, other.fileSearchFolderLocationOptions,
                filterForNested))) {
            return false;
        }
        if (fileSearchScanSubFolders != other.fileSearchScanSubFolders) {
            return false;
        }
        if (addCodeInterpreterFiles != other.addCodeInterpreterFiles) {
            return false;
        }
        if (codeInterpreterFolderLocationOptions != other.codeInterpreterFolderLocationOptions
                && (codeInterpreterFolderLocationOptions == null || other.codeInterpreterFolderLocationOptions == null
                || codeInterpreterFolderLocationOptions.getClass()
                != other.codeInterpreterFolderLocationOptions.getClass()
                || !BeanUtils3.beansEqualFiltered(codeInterpreterFolderLocationOptions,
                other.codeInterpreterFolderLocationOptions, filterForNested))) {
            return false;
        }
        if (codeInterpreterScanSubFolders != other.codeInterpreterScanSubFolders) {
            return false;
        }
        if (enableWebSearch != other.enableWebSearch) {
            return false;
        }
        if (requireToolUse != other.requireToolUse) {
            return false;
        }
        if (responseOutputField != other.responseOutputField && (responseOutputField == null
                || other.responseOutputField == null || !responseOutputField.equals(other.responseOutputField))) {
            return false;
        }
        if (produceMultipleFields != other.produceMultipleFields) {
            return false;
        }
        if (produceMultipleRows != other.produceMultipleRows) {
            return false;
        }
        if (extractedFields != other.extractedFields && (extractedFields == null || other.extractedFields == null
                || extractedFields.getClass() != other.extractedFields.getClass()
                || !BeanUtils3.listsEqualFiltered(extractedFields, other.extractedFields, filterForNested))) {
            return false;
        }
        if (includeReasoningInOutput != other.includeReasoningInOutput) {
            return false;
        }
        if (reasoningOutputFieldName != other.reasoningOutputFieldName && (reasoningOutputFieldName == null
                || other.reasoningOutputFieldName == null
                || !reasoningOutputFieldName.equals(other.reasoningOutputFieldName))) {
            return false;
        }
        if (includeMetadataInOutput != other.includeMetadataInOutput) {
            return false;
        }
        if (metadataOutputFieldName != other.metadataOutputFieldName && (metadataOutputFieldName == null
                || other.metadataOutputFieldName == null
                || !metadataOutputFieldName.equals(other.metadataOutputFieldName))) {
            return false;
        }
        if (outputs != other.outputs && (outputs == null || other.outputs == null
                || outputs.getClass() != other.outputs.getClass()
                || !BeanUtils3.listsEqualFiltered(outputs, other.outputs, filterForNested))) {
            return false;
        }
        if (aiModel != other.aiModel && (aiModel == null || other.aiModel == null || !aiModel.equals(other.aiModel))) {
            return false;
        }
        if (aiModelOptions != other.aiModelOptions && (aiModelOptions == null || other.aiModelOptions == null
                || !BeanUtils3.beansEqualFiltered(aiModelOptions, other.aiModelOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        AiPythonSandboxBlockOptions other = (AiPythonSandboxBlockOptions) obj;
        if (userPrompt != other.userPrompt
                && (userPrompt == null || other.userPrompt == null || !userPrompt.equals(other.userPrompt))) {
            return false;
        }
        if (userPromptFields != other.userPromptFields && (userPromptFields == null || other.userPromptFields == null
                || userPromptFields.getClass() != other.userPromptFields.getClass()
                || !BeanUtils3.listsEqual(userPromptFields, other.userPromptFields))) {
            return false;
        }
        if (systemPrompt != other.systemPrompt
                && (systemPrompt == null || other.systemPrompt == null || !systemPrompt.equals(other.systemPrompt))) {
            return false;
        }
        if (attachFilesDirectly != other.attachFilesDirectly) {
            return false;
        }
        if (directFolderLocationOptions != other.directFolderLocationOptions && (directFolderLocationOptions == null
                || other.directFolderLocationOptions == null
                || directFolderLocationOptions.getClass() != other.directFolderLocationOptions.getClass()
                || !directFolderLocationOptions.equalsBean(other.directFolderLocationOptions))) {
            return false;
        }
        if (directScanSubFolders != other.directScanSubFolders) {
            return false;
        }
        if (directFileSelectionField != other.directFileSelectionField && (directFileSelectionField == null
                || other.directFileSelectionField == null
                || !directFileSelectionField.equals(other.directFileSelectionField))) {
            return false;
        }
        if (directFileSelectionMode != other.directFileSelectionMode) {
            return false;
        }
        if (enableFileSearch != other.enableFileSearch) {
            return false;
        }
        if (useExistingVectorStore != other.useExistingVectorStore) {
            return false;
        }
        if (existingVectorStoreId != other.existingVectorStoreId && (existingVectorStoreId == null
                || other.existingVectorStoreId == null || !existingVectorStoreId.equals(other.existingVectorStoreId))) {
            return false;
        }
        if (fileSearchFolderLocationOptions != other.fileSearchFolderLocationOptions && (fileSearchFolderLocationOptions
                == null || other.fileSearchFolderLocationOptions == null
                || fileSearchFolderLocationOptions.getClass() != other.fileSearchFolderLocationOptions.getClass()
                || !fileSearchFolderLocationOptions.equalsBean(other.fileSearchFolderLocationOptions))) {
            return false;
        }
        if (fileSearchScanSubFolders != other.fileSearchScanSubFolders) {
            return false;
        }
        if (addCodeInterpreterFiles != other.addCodeInterpreterFiles) {
            return false;
        }
        if (codeInterpreterFolderLocationOptions != other.codeInterpreterFolderLocationOptions
                && (codeInterpreterFolderLocationOptions == null || other.codeInterpreterFolderLocationOptions == null
                || codeInterpreterFolderLocationOptions.getClass()
                != other.codeInterpreterFolderLocationOptions.getClass()
                || !codeInterpreterFolderLocationOptions.equalsBean(other.codeInterpreterFolderLocationOptions))) {
            return false;
        }
        if (codeInterpreterScanSubFolders != other.codeInterpreterScanSubFolders) {
            return false;
        }
        if (enableWebSearch != other.enableWebSearch) {
            return false;
        }
        if (requireToolUse != other.requireToolUse) {
            return false;
        }
        if (responseOutputField != other.responseOutputField && (responseOutputField == null
                || other.responseOutputField == null || !responseOutputField.equals(other.responseOutputField))) {
            return false;
        }
        if (produceMultipleFields != other.produceMultipleFields) {
            return false;
        }
        if (produceMultipleRows != other.produceMultipleRows) {
            return false;
        }
        if (extractedFields != other.extractedFields && (extractedFields == null || other.extractedFields == null
                || extractedFields.getClass() != other.extractedFields.getClass()
                || !BeanUtils3.listsEqual(extractedFields, other.extractedFields))) {
            return false;
        }
        if (includeReasoningInOutput != other.includeReasoningInOutput) {
            return false;
        }
        if (reasoningOutputFieldName != other.reasoningOutputFieldName && (reasoningOutputFieldName == null
                || other.reasoningOutputFieldName == null
                || !reasoningOutputFieldName.equals(other.reasoningOutputFieldName))) {
            return false;
        }
        if (includeMetadataInOutput != other.includeMetadataInOutput) {
            return false;
        }
        if (metadataOutputFieldName != other.metadataOutputFieldName && (metadataOutputFieldName == null
                || other.metadataOutputFieldName == null
                || !metadataOutputFieldName.equals(other.metadataOutputFieldName))) {
            return false;
        }
        if (outputs != other.outputs && (outputs == null || other.outputs == null
                || outputs.getClass() != other.outputs.getClass() || !BeanUtils3.listsEqual(outputs, other.outputs))) {
            return false;
        }
        if (aiModel != other.aiModel && (aiModel == null || other.aiModel == null || !aiModel.equals(other.aiModel))) {
            return false;
        }
        if (aiModelOptions != other.aiModelOptions
                && (aiModelOptions == null || other.aiModelOptions == null || !aiModelOptions.equalsBean(other.aiModelOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int[] flags = StateFlags.current();
        int result = ((((((((((((((((((((((((((((super.hashCode() * 31 + (userPrompt == null ? 0 : userPrompt.hashCode()))
                * 31 + (userPromptFields == null ? 0 : userPromptFields.hashCode())) * 31
                + (systemPrompt == null ? 0 : systemPrompt.hashCode())) * 31 + (attachFilesDirectly ? 1231 : 1237)) * 31
                + (directFolderLocationOptions == null ? 0 : directFolderLocationOptions.hashCode())) * 31
                + (directScanSubFolders ? 1231 : 1237)) * 31
                + (directFileSelectionField == null ? 0 : directFileSelectionField.hashCode())) * 31
                + (directFileSelectionMode == null ? 0 : directFileSelectionMode.ordinal())) * 31
                + (enableFileSearch ? 1231 : 1237)) * 31 + (useExistingVectorStore ? 1231 : 1237)) * 31
                + (existingVectorStoreId == null ? 0 : existingVectorStoreId.hashCode())) * 31
                + (fileSearchFolderLocationOptions == null ? 0 : fileSearchFolderLocationOptions.hashCode())) * 31
                + (fileSearchScanSubFolders ? 1231 : 1237)) * 31 + (addCodeInterpreterFiles ? 1231 : 1237)) * 31
                + (codeInterpreterFolderLocationOptions == null ? 0 : codeInterpreterFolderLocationOptions.hashCode()))
                * 31 + (codeInterpreterScanSubFolders ? 1231 : 1237)) * 31 + (enableWebSearch ? 1231 : 1237)) * 31
                + (requireToolUse ? 1231 : 1237)) * 31
                + (responseOutputField == null ? 0 : responseOutputField.hashCode())) * 31
                + (produceMultipleFields ? 1231 : 1237)) * 31 + (produceMultipleRows ? 1231 : 1237)) * 31
                + (extractedFields == null ? 0 : extractedFields.hashCode())) * 31
                + (includeReasoningInOutput ? 1231 : 1237)) * 31
                + (reasoningOutputFieldName == null ? 0 : reasoningOutputFieldName.hashCode())) * 31
                + (includeMetadataInOutput ? 1231 : 1237)) * 31
                + (metadataOutputFieldName == null ? 0 : metadataOutputFieldName.hashCode())) * 31
                + (outputs == null ? 0 : outputs.hashCode())) * 31 + (aiModel == null ? 0 : aiModel.hashCode())) * 31
                + (aiModelOptions == null ? 0 : aiModelOptions.hashCode());
        if (flags == null) {
            Bean.setStateMarks(new String[2]);
        }
        return result;
    }

    public AiPythonSandboxBlockOptions(AiPythonSandboxBlockOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        StateFlags.current();
        userPrompt = copyFrom.userPrompt;
        userPromptFields = copyFrom.userPromptFields == null ? null : ListCopier.copyList(copyFrom.userPromptFields);
        systemPrompt = copyFrom.systemPrompt;
        attachFilesDirectly = copyFrom.attachFilesDirectly;
        directFolderLocationOptions = (FileLocationOptions2) (copyFrom.directFolderLocationOptions == null ? null
                : copyFrom.directFolderLocationOptions.cloneBean());
        directScanSubFolders = copyFrom.directScanSubFolders;
        directFileSelectionField = copyFrom.directFileSelectionField;
        directFileSelectionMode = copyFrom.directFileSelectionMode;
        enableFileSearch = copyFrom.enableFileSearch;
        useExistingVectorStore = copyFrom.useExistingVectorStore;
        existingVectorStoreId = copyFrom.existingVectorStoreId;
        fileSearchFolderLocationOptions = (FileLocationOptions2) (copyFrom.fileSearchFolderLocationOptions == null ? null
                : copyFrom.fileSearchFolderLocationOptions.cloneBean());
        fileSearchScanSubFolders = copyFrom.fileSearchScanSubFolders;
        addCodeInterpreterFiles = copyFrom.addCodeInterpreterFiles;
        codeInterpreterFolderLocationOptions = (FileLocationOptions2) (copyFrom.codeInterpreterFolderLocationOptions == null
                ? null : copyFrom.codeInterpreterFolderLocationOptions.cloneBean());
        codeInterpreterScanSubFolders = copyFrom.codeInterpreterScanSubFolders;
        enableWebSearch = copyFrom.enableWebSearch;
        requireToolUse = copyFrom.requireToolUse;
        responseOutputField = copyFrom.responseOutputField;
        produceMultipleFields = copyFrom.produceMultipleFields;
        produceMultipleRows = copyFrom.produceMultipleRows;
        extractedFields = copyFrom.extractedFields == null ? null : ListCopier.copyList(copyFrom.extractedFields);
        includeReasoningInOutput = copyFrom.includeReasoningInOutput;
        reasoningOutputFieldName = copyFrom.reasoningOutputFieldName;
        includeMetadataInOutput = copyFrom.includeMetadataInOutput;
        metadataOutputFieldName = copyFrom.metadataOutputFieldName;
        outputs = copyFrom.outputs == null ? null : ListCopier.copyList(copyFrom.outputs);
        aiModel = copyFrom.aiModel;
        aiModelOptions = copyFrom.aiModelOptions == null ? null : new AiModelOptions(copyFrom.aiModelOptions, null);
        if (Bean.getStateMarks() == null) {
            StateFlags.update(new int[4]);
        }
    }

    @MethodAnnotation
    protected void copyOptionsFrom(AiPythonSandboxBlockOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        userPrompt = copyFrom.userPrompt;
        userPromptFields = copyFrom.userPromptFields == null ? null : ListCopier.copyList(copyFrom.userPromptFields);
        systemPrompt = copyFrom.systemPrompt;
        attachFilesDirectly = copyFrom.attachFilesDirectly;
        directFolderLocationOptions = (FileLocationOptions2) (copyFrom.directFolderLocationOptions == null ? null
                : copyFrom.directFolderLocationOptions.cloneBean());
        directScanSubFolders = copyFrom.directScanSubFolders;
        directFileSelectionField = copyFrom.directFileSelectionField;
        directFileSelectionMode = copyFrom.directFileSelectionMode;
        enableFileSearch = copyFrom.enableFileSearch;
        useExistingVectorStore = copyFrom.useExistingVectorStore;
        existingVectorStoreId = copyFrom.existingVectorStoreId;
        fileSearchFolderLocationOptions = (FileLocationOptions2) (copyFrom.fileSearchFolderLocationOptions == null ? null
                : copyFrom.fileSearchFolderLocationOptions.cloneBean());
        fileSearchScanSubFolders = copyFrom.fileSearchScanSubFolders;
        addCodeInterpreterFiles = copyFrom.addCodeInterpreterFiles;
        codeInterpreterFolderLocationOptions = (FileLocationOptions2) (copyFrom.codeInterpreterFolderLocationOptions == null
                ? null : copyFrom.codeInterpreterFolderLocationOptions.cloneBean());
        codeInterpreterScanSubFolders = copyFrom.codeInterpreterScanSubFolders;
        enableWebSearch = copyFrom.enableWebSearch;
        requireToolUse = copyFrom.requireToolUse;
        responseOutputField = copyFrom.responseOutputField;
        produceMultipleFields = copyFrom.produceMultipleFields;
        produceMultipleRows = copyFrom.produceMultipleRows;
        extractedFields = copyFrom.extractedFields == null ? null : ListCopier.copyList(copyFrom.extractedFields);
        includeReasoningInOutput = copyFrom.includeReasoningInOutput;
        reasoningOutputFieldName = copyFrom.reasoningOutputFieldName;
        includeMetadataInOutput = copyFrom.includeMetadataInOutput;
        metadataOutputFieldName = copyFrom.metadataOutputFieldName;
        outputs = copyFrom.outputs == null ? null : ListCopier.copyList(copyFrom.outputs);
        aiModel = copyFrom.aiModel;
        aiModelOptions = copyFrom.aiModelOptions == null ? null : new AiModelOptions(copyFrom.aiModelOptions, null);
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        return new AiPythonSandboxBlockOptions(this, null);
    }

}
