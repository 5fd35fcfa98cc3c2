/*
 * Holds one AI model's capability flags, numeric limits, pricing and default options as a
 * reflective bean, with annotations on each public field that describe how the field is labelled,
 * bounded and shown in the settings UI and REST metadata. Most capability fields are nullable
 * Booleans where null means default/auto, true means supported and false means not supported. A
 * few methods read these fields to derive results: isUsable, resolveCompatibility and
 * normalizeGrammarStyle. createDefaults and getSupportsFields pick fields by reflection, using
 * either the Boolean type or a name prefix taken from the static string table that the class
 * initializer fills. Equality, hashing and both copy paths name every field one by one, so a new
 * field must be added to all of them; the nested defaultOptions is deep-copied and compared
 * through its own bean methods.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldOptions;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Capabilities, characteristics and default options of an AI model.
 */
@RestApiSpec({
// Two documentation groups are declared for the type. Each pairs a path label with explanatory
// text and a summary, and both are marked hidden. The second group's summary is the same text as
// the name of the defaultOptions field.
@ApiInfo(
	path = "Profile customisations",
	title = "Optionally tailor the capabilities and characteristics of a provider and its models. For advanced/experimental use only, primarily with local/custom models. Not supported by all integrations. If unsure, leave everything 'Default/auto' or blank. Describes models; it does not restrict their use.",
	value = @RestApiTypeDoc(summary = "."),
	hidden = true
),

@ApiInfo(
	path = "Default model options",
	title = "Options that can be changed for a given model, to suit preferences / needs. These options can be defined as defaults in the provider, and may be overridden in some integrations or at point of use. Only observed in some integrations such as Report Ninja and Workflow Execution (AI Request block). These are defaults, not limits: they do not stop an integration or a user choosing other values. To control which models can be used, list them in the provider's 'List / restrict models'.",
	value = @RestApiTypeDoc(summary = "defaultOptions"),
	hidden = true
)
})
@TypeInfo(group = "AiSettings",
	value = "AiModelProfile",
	tags = "AiModelSettings")
public class AiModelProfile
	extends ReflectiveBean
{
	
	// Lifecycle marker that isUsable checks against DEPRECATED and HIDDEN. A null status counts as
	// usable. It is hidden from the column layout, compared by reference in both sameAs overloads
	// and hashed by ordinal.
	@ColumnSpec(hidden = true)
	public ModelStatus status;
	
	// Hidden grouping text. Along with rank, subRank and suffixes, it is kept out of the column
	// layout but is still copied, compared with null-safe equals and folded into hashCode like
	// every visible field.
	@ColumnSpec(hidden = true)
	public String family;
	// Hidden nullable ordering value. Integer equality in sameAs uses equals rather than ==, so
	// two separately boxed values such as 1000 and 1000 still compare as equal.
	@ColumnSpec(hidden = true)
	public Integer rank;
	// Hidden secondary ordering value. It is handled exactly like rank in copy, comparison and
	// hashing.
	@ColumnSpec(hidden = true)
	public Integer subRank;
	// Hidden free text kept as a single String. Nothing in this class splits or parses it.
	@ColumnSpec(hidden = true)
	public String suffixes;
	
	
	// Three-state flag. The first option, marked required and described as Default, maps to null.
	// The other two options map to true and false. resolveCompatibility reads this flag together
	// with supportsResponses.
	@ColumnSpec(label = "Chat Completions API", description = "Whether the OpenAI (or compatible) 'Chat Completions' API is supported, with text in/out.",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsChatCompletions;
	
	// Second API flag read by resolveCompatibility. If either this flag or supportsChatCompletions
	// is TRUE, the profile resolves to FULL compatibility.
	@ColumnSpec(label = "Responses API", description = "Whether the OpenAI (or compatible) 'Responses' API is supported, with text in/out.",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsResponses;

	// Optional limit whose column allows 1 to 100. This class never checks the bounds itself; they
	// only travel as column metadata, so a value set directly in code is stored as given. Null
	// means no limit was configured.
	@ColumnSpec(label = "Maximum decision questions per request",
		min = 1, max = 100,
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Integer maxDecisionQuestionsPerRequest;

	// Optional limit with declared column bounds of 2 to 255. A lower bound of 2 leaves at least
	// two choices to pick between. As with the other limits, only the annotation carries the
	// range.
	@ColumnSpec(label = "Maximum decision choices per question",
		min = 2, max = 255,
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Integer maxDecisionChoices;

	// Optional limit with declared column bounds of 2 to 10. It is stored, copied and compared
	// like the other Integer limits.
	@ColumnSpec(label = "Maximum decision score levels per question",
		min = 2, max = 10,
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Integer maxDecisionScoreLevels;

	// Three-state flag using the same null/true/false options as the other flags. Its option
	// entries have no name texts, so the dropdown shows only the description and example strings.
	@ColumnSpec(label = "System One decision API",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto" ),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported" ),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported" ) },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsSystemOneDecisions;

	
	
	// Three-state flag. createDefaults turns it into FALSE, so a defaults profile assumes only
	// user and assistant messages unless this is later set to TRUE.
	@ColumnSpec(label = "System role", description = "Most models support messages from 'system' (also called the 'developer') as well as 'user' and 'assistant'. Some AI models only support messages from the 'user' and 'assistant' roles.",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true, description = "Enabled", 		example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false, description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsSystemRole;
	
	// Three-state flag for interleaved system messages. Its option list is the same three-way
	// choice, where null defers to the application defaults.
	@ColumnSpec(label = "Multiple 'system' messages", description = "Most models support multiple 'system' messages interleaved into the conversation. Disable for specific AI models which only support a single leading system message.",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsAdditionalSystemMessages;
	
	// Deprecated, but normalizeGrammarStyle still unboxes it. It must be non-null before that
	// method runs, or unboxing throws NullPointerException.
	@Deprecated
	@ColumnSpec(label = "Loose JSON mode", description = "Whether the AI models allows the output to be loosely restricted to arbitrary JSON (response format 'json_object').",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsJsonMode;

	// Deprecated, but normalizeGrammarStyle reads it with supportsJsonMode to decide whether
	// grammarStyle can stay. Like supportsJsonMode, it must be non-null when that method is
	// called.
	@Deprecated
	@ColumnSpec(label = "Strictly constrained outputs", description = "Whether the AI output can be constrained to a strict schema via Structured Outputs with JSON Schemas or a GBNF grammar.",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsStructuredOutputs;

	// Nullable enum chosen from a dropdown, where null is shown as Default/auto through
	// fieldOptions. normalizeGrammarStyle may clear it or force it to LOOSE_JSON_MODE depending on
	// the two deprecated flags above.
	@ColumnSpec(label = "Final output constraint style", description = "The approach used to apply output constraints. Relevant only when 'Loose JSON mode' or 'Strictly constrained outputs' are supported.",
		widget = WidgetType.DROPDOWN,
		fieldOptions = @FieldOptions(description = "Default/auto", format = "Use Omniscope defaults"),
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public GrammarStyle grammarStyle;

	// Nullable enum with the same Default/auto presentation for null. It is compared by reference
	// and hashed by ordinal, so reordering its constants changes hash values.
	@ColumnSpec(label = "Thinking with grammar constraints", description = "Grammar constraints on thinking token outputs. Relevant only for local thinking/reasoning models when constraining outputs using GBNF grammar.",
		widget = WidgetType.DROPDOWN,
		fieldOptions = @FieldOptions(description = "Default/auto", format = "Use Omniscope defaults"),
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public GrammarThinkingTokens grammarThinkingTokens;

	// Nullable enum naming the tag format. Like the other enum fields, it is copied by reference,
	// which is enough because enum constants are singletons.
	@ColumnSpec(label = "Thinking tag format", description = "Format of tags seen in model output to mark start/end of thinking. Used when working with providers that are not aware of reasoning/thinking capabilities, to separate thinking from message, and when applying grammar constraints.",
		widget = WidgetType.DROPDOWN,
		fieldOptions = @FieldOptions(description = "Default/auto", format = "Use Omniscope defaults"),
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public TagDelimiters thinkTags;

	// Nullable enum. The constructor sets it to null explicitly, the same value a fresh field
	// already holds, so a new profile starts at Default/auto here.
	@ColumnSpec(label = "Constrained channels behaviour", description = "Specifies what happens when both the tool call invocation channel and the final output channel are requested to follow a schema/grammar in the same request. Some providers can enforce both simultaneously, while others will ignore one set of constraints, resulting in unconstrained generation, which can often lead to errors or delays. Omniscope will adapt its behaviour to get the best out of a given provider, if this is specified.",
		widget = WidgetType.DROPDOWN,
		fieldOptions = @FieldOptions(description = "Default/auto", format = "Use Omniscope defaults"),
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public ConstrainedChannelsBehaviour constrainedChannelsBehaviour;

	
	// Three-state flag for tool calls. It is reset to FALSE by createDefaults, like every Boolean
	// field.
	@ColumnSpec(label = "Tool calls", description = "Whether the AI models allows tool (function) calls.",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsToolCalls;

	// Deprecated and hidden from the column layout. It is still a Boolean field, so createDefaults
	// sets it to FALSE and validateFlags requires it to be non-null.
	@Deprecated
	@ColumnSpec(hidden = true)
	public Boolean supportsPredictedOutputs;
	
	
	// Three-state flag. Per its annotation, FALSE also means LLM completion cannot be aborted
	// immediately, because that needs streaming.
	@ColumnSpec(label = "Streaming", description = "Whether the AI model and endpoint supports streaming. Note that streaming is required to support immediately aborting LLM completion.",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsStreaming;
	
	// Deprecated and hidden, yet still part of copy, sameAs and hashCode. createDefaults still
	// sets it to FALSE because it is Boolean-typed.
	@Deprecated
	@ColumnSpec(hidden = true)
	public Boolean supportsImages;
	
	// Three-state flag for the temperature parameter. It is handled the same way as the other
	// dropdown flags.
	@ColumnSpec(label = "Temperature control", description = "Whether the AI models allow temperature to be specified.",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsTemperature;


	// Three-state flag for reasoning controls. thinkingBudgetStyle below describes how those
	// controls work when this flag is enabled.
	@ColumnSpec(label = "Thinking", description = "Whether the AI provider/model supports API controls related to extended thinking / 'reasoning'",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsThinking;


	// Nullable enum. @Alias gives the same name as the field itself, so the serialized key stays
	// thinkingBudgetStyle even if the Java field is renamed later.
	@ColumnSpec(label = "Thinking controls", description = "How reasoning effort can be controlled for this provider/model.",
		widget = WidgetType.DROPDOWN,
		fieldOptions = @FieldOptions(description = "Default/auto", format = "Use Omniscope defaults"),
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	@Alias("thinkingBudgetStyle")
	public ThinkingBudgetStyle thinkingBudgetStyle;


	// Three-state flag for verbosity hints.
	@ColumnSpec(label = "Verbosity", description = "Whether the AI model supports verbosity hints (low/medium/high)",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsVerbosity;


	// Three-state flag for strict tool parameters.
	@ColumnSpec(label = "Strict tools", description = "Whether the AI model supports 'strict' tool parameter restrictions",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsStrictTools;


	// Three-state flag for a hosted web search tool on the Responses API.
	@ColumnSpec(label = "OpenAI web_search", description = "Whether the provider's Responses API supports OpenAI's hosted web_search tool",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsOpenAiWebSearch;


	// Three-state flag for a hosted file search tool on the Responses API.
	@ColumnSpec(label = "OpenAI file_search", description = "Whether the provider's Responses API supports OpenAI's hosted file_search (vector-store) tool",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsOpenAiFileSearch;


	// Three-state flag for a hosted code execution tool on the Responses API.
	@ColumnSpec(label = "OpenAI code_interpreter", description = "Whether the provider's Responses API supports OpenAI's hosted code_interpreter (Python sandbox) tool",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", 	example = "Default/auto", 	name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", 	example = "Supported", 		name = "Where appropriate, this capability will be used"),
			@ApiDescriptor( value = false,   description = "Disabled", 	example = "Not supported", 	name = "Some integrations may require this and will be unavailable") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean supportsOpenAiCodeInterpreter;


	// Deprecated and hidden Integer. Because it is not Boolean, createDefaults leaves it null and
	// validateFlags ignores it.
	@Deprecated
	@ColumnSpec(hidden = true)
	public Integer completionTokenLimit;
	
	// Deprecated and hidden time limit in milliseconds, going by the suffix. It is stored but not
	// interpreted anywhere in this class.
	@Deprecated
	@ColumnSpec(hidden = true)
	public Integer maxPredictionTimeMs;

	// Declared as a NUMBER column with no min or max. Null is a valid value: per the note, it
	// switches the display from a percentage to an absolute count. The constructor sets it to null
	// explicitly.
	@ColumnSpec(type = FieldType2.NUMBER,
		label = "Context window",
		note = "The model's context window (max input tokens), e.g. 128000. Used to display AI chat context usage as a percentage. Known models are pre-filled; set this for a custom model to enable the percentage display (otherwise an absolute token count is shown). Not sent to the API.",
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Integer modelContextWindow;

	// Deprecated and hidden. The constructor also nulls it explicitly, so a new profile never
	// carries an output cap.
	@Deprecated
	@ColumnSpec(hidden = true)
	public Integer modelMaxOutputTokens;



	// Deprecated, hidden enum, compared by reference and hashed by ordinal.
	@Deprecated
	@ColumnSpec(hidden = true)
	public IntelligenceLevel intelligence;

	// Price per one million input tokens, declared with min 0. Null and 0 mean different things: 0
	// marks a free model, while null leaves pricing unknown, which the description says makes the
	// model unavailable under a cost budget. For example, 2.5 means 2.5 currency units per
	// 1,000,000 prompt tokens.
	@ColumnSpec(label = "Input token price (per million)", description = "The cost (typically in US dollars) of 1 million prompt tokens. Includes internal prompts and user messages. If omitted, this model will have unknown pricing data, and if a cost budget is set, the model will be unavailable, so you should use zero for free local models. Used for information purposes, and when applying a cost budget (if configured for a given provider/integration).",
		min = 0,
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Double pricePer1mInputTokens;

	// Price per one million cached input tokens. When null, the description says the full input
	// price applies to all input tokens. Double.equals in sameAs treats 0.0 and -0.0 as different
	// and NaN as equal to itself.
	@ColumnSpec(label = "Cached input token price (per million)", description = "The cost (typically in US dollars) of 1 million cached prompt tokens. Includes internal prompts and user messages. Applies only to tokens that were classed as 'cached input tokens' by the provider, if supported. If omitted, the full input price above will be assumed for all input tokens.",
		min = 0,
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Double pricePer1mCachedInputTokens;

	// Price per one million completion tokens, with the same null-versus-zero distinction as the
	// input price.
	@ColumnSpec(label = "Output token price (per million)", description = "The cost (typically in US dollars) of 1 million completion tokens. Includes internal responses that may not be displayed directly. If omitted, this model will have unknown pricing data, and if a cost budget is set, the model will be unavailable, so you should use zero for free local models. Used for information purposes, and when applying a cost budget (if configured for a given provider/integration).",
		min = 0,
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Double pricePer1mCompletionTokens;
	
	// Amount of provider spend that counts as one billing unit, in an advanced internal settings
	// group. The description's example is 0.02, meaning each 0.02 of spend adds one unit, so a
	// spend of 0.10 adds 5 units. A value of 0 disables the billing.
	@ColumnSpec(
		label = "1 Quarelia billing unit value", 
		description = "A quarelia billing unit is charged when the user incurs this much spend at the provider, in the provider's currency."
			+ " E.g. For OpenAi 0.02 would mean every 2 cents OpenAi usage adds one consumed billing unit in Stripe."
			+ " Set the value to 0 to disable.",
		min = 0,
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
		group = "internalSettings",
		advanced = true
	)
	public Double quareliaBillingUnitValue;

	
	// Optional multi-line text shown when picking a model. It is compared with String.equals, so a
	// difference in letter case or whitespace alone makes two profiles differ.
	@ColumnSpec(label = "Description", description = "Optional free-text extra description which is displayed when choosing a model",
		multiline = true,
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public String description;
	
	// Nested bean of default options, the only field that is not a value or an enum. The
	// no-argument constructor fills it with a new empty instance. Both copy paths deep-copy it,
	// and the sameAs overloads compare it through bean methods rather than equals.
	@FieldTagThree
	public AiModelOptions defaultOptions;
	

	// Three-state switch for a workaround in constrained multi-turn runs. Unlike the capability
	// flags, its options are labelled Enabled and Disabled. Null still means the application
	// default decides.
	@ColumnSpec(label = "Enable multi-turn vLLM bug workaround", description = "Whether to activate the workaround for the vLLM Harmony multi-turn when constrained [bug](https://github.com/vllm-project/vllm/issues/32791).",
		type = FieldType2.CHOICE,
		widget = WidgetType.DROPDOWN,
		options = {
			@ApiDescriptor( required = true, description = "Default", example = "Default/auto", name = "Use Omniscope defaults"),
			@ApiDescriptor( value = true,    description = "Enabled", example = "Enabled",  name = "Where appropriate, this workaround will be enabled"),
			@ApiDescriptor( value = false,   description = "Disabled", example = "Disabled", name = "Where appropriate, this workaround will be disabled") },
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public Boolean enableMultiTurnBugWorkaround;
	
	
	// Builds an empty profile. Every field starts null except defaultOptions, which gets a fresh
	// instance so callers can set default options without a null check first.
	public AiModelProfile() {
		super();
		this.constrainedChannelsBehaviour = null;
		this.modelContextWindow = null;
		this.modelMaxOutputTokens = null;
		this.defaultOptions = new AiModelOptions();
	}
	
	
	// Returns true for a null status and for any status other than DEPRECATED or HIDDEN. For
	// example, a profile with no status set is usable.
	public boolean isUsable() {
		return status != ModelStatus.DEPRECATED && status != ModelStatus.HIDDEN;
	}
	
	
	// Builds a profile in which every Boolean field is FALSE rather than null. This includes
	// deprecated and hidden flags, and also fields whose names lack the supports prefix, such as
	// enableMultiTurnBugWorkaround. Fields are found through the inherited reflective getFields
	// and written with setFieldValue, so any Boolean field added later is covered automatically.
	// The result passes validateFlags.
	public static AiModelProfile createDefaults() {
		AiModelProfile profile = new AiModelProfile();
		for (Field field : profile.getFields()) {
			if (isBooleanField(field)) {
				profile.setFieldValue(field, Boolean.FALSE);
			}
		}
		return profile;
	}
	
	
	// Asserts that no Boolean field has been left unset.
	public void validateFlags() {
		// Walks the same reflective field list as createDefaults. The assertion is only evaluated
		// when the JVM runs with assertions enabled; otherwise the loop finds nulls and does
		// nothing.
		for (Field field : getFields()) {
			if (isBooleanField(field) && getFieldValue(field) == null) {
				// The assertion message joins the first string table entry with Field.toString,
				// which gives the field's full declaration, including its type and declaring
				// class.
				assert false : strings[0] + field;
			}
		}
	}
	
	
	// Resolves compatibility from the two API flags. Any TRUE wins first, so (TRUE, null) and
	// (FALSE, TRUE) both give FULL.
	public CompatibilityLevel resolveCompatibility() {
		if (Boolean.TRUE.equals(supportsChatCompletions) || Boolean.TRUE.equals(supportsResponses)) {
			return CompatibilityLevel.FULL;
		} else if ((supportsChatCompletions != null && !supportsChatCompletions) && (supportsResponses != null && !supportsResponses)) {
			// Reached only when both flags are explicitly FALSE. A single null flag falls through
			// to UNKNOWN.
			return CompatibilityLevel.INCOMPATIBLE;
		} else {
			// Covers any mix of null with FALSE or null. For example, (FALSE, null) and (null,
			// null) both end here, because an unset flag might still mean support.
			return CompatibilityLevel.UNKNOWN;
		}
	}
	
	
	// Makes grammarStyle agree with the two deprecated output flags. Both flags are unboxed, so
	// both must be non-null. When both are TRUE, no branch matches and grammarStyle is left as it
	// was.
	public void normalizeGrammarStyle() {
		// Case (FALSE, FALSE): with no constraint support, no style can apply, so grammarStyle is
		// cleared.
		if ( ! supportsStructuredOutputs && ! supportsJsonMode) {
			grammarStyle = null;
		} else if ( ! supportsStructuredOutputs && supportsJsonMode) {
			// Case structured outputs FALSE, JSON mode TRUE: the only workable style is loose
			// JSON, so it is forced even if another style was set.
			grammarStyle = GrammarStyle.LOOSE_JSON_MODE;
		} else if (supportsStructuredOutputs && !supportsJsonMode) {
			// Case structured outputs TRUE, JSON mode FALSE: loose JSON mode is unavailable, so
			// only that style is cleared. Any other style already chosen is kept.
			if (grammarStyle == GrammarStyle.LOOSE_JSON_MODE) {
				//Not possible!
				grammarStyle = null;
			}
		}
	}
	
	
	// Builds a new list on each call from the class-level field list given by BeanUtils3.getField,
	// not from an instance. It keeps fields whose names match the string table prefix, in the
	// order that call returns them.
	public static ArrayList<Field> getSupportsFields() {
		ArrayList<Field> fields = new ArrayList<>();
		for (Field field : BeanUtils3.getField(AiModelProfile.class)) {
			if (isSupportsField(field)) {
				// Under enabled assertions, a name-matched field that is not Boolean-typed stops
				// here instead of being added.
				assert isBooleanField(field);
				fields.add(field);
			}
		}
		return fields;
	}
	
	
	// Case-sensitive name prefix test against the second string table entry. Only the field name
	// is checked, not its type or annotations.
	public static boolean isSupportsField(Field field) {
		return field.getName().startsWith(strings[1]);
	}
	
	
	// Exact type identity, so a primitive boolean field does not match; only the wrapper Boolean
	// does.
	public static boolean isBooleanField(Field field) {
		return field.getType() == Boolean.class;
	}

	// Compares all fields in declaration order and returns false at the first difference. The
	// filter argument is only used for the nested defaultOptions comparison. obj is cast without a
	// type check, so a non-profile argument throws ClassCastException, and a null argument throws
	// NullPointerException when other.status is first read.
	@Override
	@MethodAnnotation
	public boolean sameAs(Bean obj, NullResultPolicy filterForNested) {
		final AiModelProfile other = (AiModelProfile) obj;
		// Enum fields are compared by reference, which is exact for enum constants and treats two
		// nulls as equal.
		if ((this.status != other.status)) return false;
		// Each nullable field uses the same pattern: references that are equal, including both
		// null, pass; exactly one null fails; otherwise equals decides. For example, family "a"
		// against null returns false, while null against null passes.
		if ((this.family != other.family && (this.family == null || other.family == null || !this.family.equals(other.family)))) return false;
		if ((this.rank != other.rank && (this.rank == null || other.rank == null || !this.rank.equals(other.rank)))) return false;
		if ((this.subRank != other.subRank && (this.subRank == null || other.subRank == null || !this.subRank.equals(other.subRank)))) return false;
		if ((this.suffixes != other.suffixes && (this.suffixes == null || other.suffixes == null || !this.suffixes.equals(other.suffixes)))) return false;
		if ((this.supportsChatCompletions != other.supportsChatCompletions && (this.supportsChatCompletions == null || other.supportsChatCompletions == null || !this.supportsChatCompletions.equals(other.supportsChatCompletions)))) return false;
		if ((this.supportsResponses != other.supportsResponses && (this.supportsResponses == null || other.supportsResponses == null || !this.supportsResponses.equals(other.supportsResponses)))) return false;
		if ((this.maxDecisionQuestionsPerRequest != other.maxDecisionQuestionsPerRequest && (this.maxDecisionQuestionsPerRequest == null || other.maxDecisionQuestionsPerRequest == null || !this.maxDecisionQuestionsPerRequest.equals(other.maxDecisionQuestionsPerRequest)))) return false;
		if ((this.maxDecisionChoices != other.maxDecisionChoices && (this.maxDecisionChoices == null || other.maxDecisionChoices == null || !this.maxDecisionChoices.equals(other.maxDecisionChoices)))) return false;
		if ((this.maxDecisionScoreLevels != other.maxDecisionScoreLevels && (this.maxDecisionScoreLevels == null || other.maxDecisionScoreLevels == null || !this.maxDecisionScoreLevels.equals(other.maxDecisionScoreLevels)))) return false;
		if ((this.supportsSystemOneDecisions != other.supportsSystemOneDecisions && (this.supportsSystemOneDecisions == null || other.supportsSystemOneDecisions == null || !this.supportsSystemOneDecisions.equals(other.supportsSystemOneDecisions)))) return false;
		if ((this.supportsSystemRole != other.supportsSystemRole && (this.supportsSystemRole == null || other.supportsSystemRole == null || !this.supportsSystemRole.equals(other.supportsSystemRole)))) return false;
		if ((this.supportsAdditionalSystemMessages != other.supportsAdditionalSystemMessages && (this.supportsAdditionalSystemMessages == null || other.supportsAdditionalSystemMessages == null || !this.supportsAdditionalSystemMessages.equals(other.supportsAdditionalSystemMessages)))) return false;
		if ((this.supportsJsonMode != other.supportsJsonMode && (this.supportsJsonMode == null || other.supportsJsonMode == null || !this.supportsJsonMode.equals(other.supportsJsonMode)))) return false;
		if ((this.supportsStructuredOutputs != other.supportsStructuredOutputs && (this.supportsStructuredOutputs == null || other.supportsStructuredOutputs == null || !this.supportsStructuredOutputs.equals(other.supportsStructuredOutputs)))) return false;
		if ((this.grammarStyle != other.grammarStyle)) return false;
		if ((this.grammarThinkingTokens != other.grammarThinkingTokens)) return false;
		if ((this.thinkTags != other.thinkTags)) return false;
		if ((this.constrainedChannelsBehaviour != other.constrainedChannelsBehaviour)) return false;
		if ((this.supportsToolCalls != other.supportsToolCalls && (this.supportsToolCalls == null || other.supportsToolCalls == null || !this.supportsToolCalls.equals(other.supportsToolCalls)))) return false;
		if ((this.supportsPredictedOutputs != other.supportsPredictedOutputs && (this.supportsPredictedOutputs == null || other.supportsPredictedOutputs == null || !this.supportsPredictedOutputs.equals(other.supportsPredictedOutputs)))) return false;
		if ((this.supportsStreaming != other.supportsStreaming && (this.supportsStreaming == null || other.supportsStreaming == null || !this.supportsStreaming.equals(other.supportsStreaming)))) return false;
		if ((this.supportsImages != other.supportsImages && (this.supportsImages == null || other.supportsImages == null || !this.supportsImages.equals(other.supportsImages)))) return false;
		if ((this.supportsTemperature != other.supportsTemperature && (this.supportsTemperature == null || other.supportsTemperature == null || !this.supportsTemperature.equals(other.supportsTemperature)))) return false;
		if ((this.supportsThinking != other.supportsThinking && (this.supportsThinking == null || other.supportsThinking == null || !this.supportsThinking.equals(other.supportsThinking)))) return false;
		if ((this.thinkingBudgetStyle != other.thinkingBudgetStyle)) return false;
		if ((this.supportsVerbosity != other.supportsVerbosity && (this.supportsVerbosity == null || other.supportsVerbosity == null || !this.supportsVerbosity.equals(other.supportsVerbosity)))) return false;
		if ((this.supportsStrictTools != other.supportsStrictTools && (this.supportsStrictTools == null || other.supportsStrictTools == null || !this.supportsStrictTools.equals(other.supportsStrictTools)))) return false;
		if ((this.supportsOpenAiWebSearch != other.supportsOpenAiWebSearch && (this.supportsOpenAiWebSearch == null || other.supportsOpenAiWebSearch == null || !this.supportsOpenAiWebSearch.equals(other.supportsOpenAiWebSearch)))) return false;
		if ((this.supportsOpenAiFileSearch != other.supportsOpenAiFileSearch && (this.supportsOpenAiFileSearch == null || other.supportsOpenAiFileSearch == null || !this.supportsOpenAiFileSearch.equals(other.supportsOpenAiFileSearch)))) return false;
		if ((this.supportsOpenAiCodeInterpreter != other.supportsOpenAiCodeInterpreter && (this.supportsOpenAiCodeInterpreter == null || other.supportsOpenAiCodeInterpreter == null || !this.supportsOpenAiCodeInterpreter.equals(other.supportsOpenAiCodeInterpreter)))) return false;
		if ((this.completionTokenLimit != other.completionTokenLimit && (this.completionTokenLimit == null || other.completionTokenLimit == null || !this.completionTokenLimit.equals(other.completionTokenLimit)))) return false;
		if ((this.maxPredictionTimeMs != other.maxPredictionTimeMs && (this.maxPredictionTimeMs == null || other.maxPredictionTimeMs == null || !this.maxPredictionTimeMs.equals(other.maxPredictionTimeMs)))) return false;
		if ((this.modelContextWindow != other.modelContextWindow && (this.modelContextWindow == null || other.modelContextWindow == null || !this.modelContextWindow.equals(other.modelContextWindow)))) return false;
		if ((this.modelMaxOutputTokens != other.modelMaxOutputTokens && (this.modelMaxOutputTokens == null || other.modelMaxOutputTokens == null || !this.modelMaxOutputTokens.equals(other.modelMaxOutputTokens)))) return false;
		if ((this.intelligence != other.intelligence)) return false;
		if ((this.pricePer1mInputTokens != other.pricePer1mInputTokens && (this.pricePer1mInputTokens == null || other.pricePer1mInputTokens == null || !this.pricePer1mInputTokens.equals(other.pricePer1mInputTokens)))) return false;
		if ((this.pricePer1mCachedInputTokens != other.pricePer1mCachedInputTokens && (this.pricePer1mCachedInputTokens == null || other.pricePer1mCachedInputTokens == null || !this.pricePer1mCachedInputTokens.equals(other.pricePer1mCachedInputTokens)))) return false;
		if ((this.pricePer1mCompletionTokens != other.pricePer1mCompletionTokens && (this.pricePer1mCompletionTokens == null || other.pricePer1mCompletionTokens == null || !this.pricePer1mCompletionTokens.equals(other.pricePer1mCompletionTokens)))) return false;
		if ((this.quareliaBillingUnitValue != other.quareliaBillingUnitValue && (this.quareliaBillingUnitValue == null || other.quareliaBillingUnitValue == null || !this.quareliaBillingUnitValue.equals(other.quareliaBillingUnitValue)))) return false;
		if ((this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description)))) return false;
		// The nested options are compared through BeanUtils3.sameValues, passing the caller's
		// filter down, so nested nulls follow the same policy the caller chose.
		if ((this.defaultOptions != other.defaultOptions && (this.defaultOptions == null || other.defaultOptions == null || !BeanUtils3.sameValues(this.defaultOptions, other.defaultOptions, filterForNested)))) return false;
		if ((this.enableMultiTurnBugWorkaround != other.enableMultiTurnBugWorkaround && (this.enableMultiTurnBugWorkaround == null || other.enableMultiTurnBugWorkaround == null || !this.enableMultiTurnBugWorkaround.equals(other.enableMultiTurnBugWorkaround)))) return false;
		return true;
	}
	// Same field order and null handling as the filtered overload, but the nested options are
	// compared through their own sameAs.
	@Override
	@MethodAnnotation
	public boolean sameAs(Bean obj) {
		// Same unchecked cast as the filtered overload, so the argument must be an AiModelProfile.
		final AiModelProfile other = (AiModelProfile) obj;
		if ((this.status != other.status)) return false;
		if ((this.family != other.family && (this.family == null || other.family == null || !this.family.equals(other.family)))) return false;
		if ((this.rank != other.rank && (this.rank == null || other.rank == null || !this.rank.equals(other.rank)))) return false;
		if ((this.subRank != other.subRank && (this.subRank == null || other.subRank == null || !this.subRank.equals(other.subRank)))) return false;
		if ((this.suffixes != other.suffixes && (this.suffixes == null || other.suffixes == null || !this.suffixes.equals(other.suffixes)))) return false;
		if ((this.supportsChatCompletions != other.supportsChatCompletions && (this.supportsChatCompletions == null || other.supportsChatCompletions == null || !this.supportsChatCompletions.equals(other.supportsChatCompletions)))) return false;
		if ((this.supportsResponses != other.supportsResponses && (this.supportsResponses == null || other.supportsResponses == null || !this.supportsResponses.equals(other.supportsResponses)))) return false;
		if ((this.maxDecisionQuestionsPerRequest != other.maxDecisionQuestionsPerRequest && (this.maxDecisionQuestionsPerRequest == null || other.maxDecisionQuestionsPerRequest == null || !this.maxDecisionQuestionsPerRequest.equals(other.maxDecisionQuestionsPerRequest)))) return false;
		if ((this.maxDecisionChoices != other.maxDecisionChoices && (this.maxDecisionChoices == null || other.maxDecisionChoices == null || !this.maxDecisionChoices.equals(other.maxDecisionChoices)))) return false;
		if ((this.maxDecisionScoreLevels != other.maxDecisionScoreLevels && (this.maxDecisionScoreLevels == null || other.maxDecisionScoreLevels == null || !this.maxDecisionScoreLevels.equals(other.maxDecisionScoreLevels)))) return false;
		if ((this.supportsSystemOneDecisions != other.supportsSystemOneDecisions && (this.supportsSystemOneDecisions == null || other.supportsSystemOneDecisions == null || !this.supportsSystemOneDecisions.equals(other.supportsSystemOneDecisions)))) return false;
		if ((this.supportsSystemRole != other.supportsSystemRole && (this.supportsSystemRole == null || other.supportsSystemRole == null || !this.supportsSystemRole.equals(other.supportsSystemRole)))) return false;
		if ((this.supportsAdditionalSystemMessages != other.supportsAdditionalSystemMessages && (this.supportsAdditionalSystemMessages == null || other.supportsAdditionalSystemMessages == null || !this.supportsAdditionalSystemMessages.equals(other.supportsAdditionalSystemMessages)))) return false;
		if ((this.supportsJsonMode != other.supportsJsonMode && (this.supportsJsonMode == null || other.supportsJsonMode == null || !this.supportsJsonMode.equals(other.supportsJsonMode)))) return false;
		if ((this.supportsStructuredOutputs != other.supportsStructuredOutputs && (this.supportsStructuredOutputs == null || other.supportsStructuredOutputs == null || !this.supportsStructuredOutputs.equals(other.supportsStructuredOutputs)))) return false;
		if ((this.grammarStyle != other.grammarStyle)) return false;
		if ((this.grammarThinkingTokens != other.grammarThinkingTokens)) return false;
		if ((this.thinkTags != other.thinkTags)) return false;
		if ((this.constrainedChannelsBehaviour != other.constrainedChannelsBehaviour)) return false;
		if ((this.supportsToolCalls != other.supportsToolCalls && (this.supportsToolCalls == null || other.supportsToolCalls == null || !this.supportsToolCalls.equals(other.supportsToolCalls)))) return false;
		if ((this.supportsPredictedOutputs != other.supportsPredictedOutputs && (this.supportsPredictedOutputs == null || other.supportsPredictedOutputs == null || !this.supportsPredictedOutputs.equals(other.supportsPredictedOutputs)))) return false;
		if ((this.supportsStreaming != other.supportsStreaming && (this.supportsStreaming == null || other.supportsStreaming == null || !this.supportsStreaming.equals(other.supportsStreaming)))) return false;
		if ((this.supportsImages != other.supportsImages && (this.supportsImages == null || other.supportsImages == null || !this.supportsImages.equals(other.supportsImages)))) return false;
		if ((this.supportsTemperature != other.supportsTemperature && (this.supportsTemperature == null || other.supportsTemperature == null || !this.supportsTemperature.equals(other.supportsTemperature)))) return false;
		if ((this.supportsThinking != other.supportsThinking && (this.supportsThinking == null || other.supportsThinking == null || !this.supportsThinking.equals(other.supportsThinking)))) return false;
		if ((this.thinkingBudgetStyle != other.thinkingBudgetStyle)) return false;
		if ((this.supportsVerbosity != other.supportsVerbosity && (this.supportsVerbosity == null || other.supportsVerbosity == null || !this.supportsVerbosity.equals(other.supportsVerbosity)))) return false;
		if ((this.supportsStrictTools != other.supportsStrictTools && (this.supportsStrictTools == null || other.supportsStrictTools == null || !this.supportsStrictTools.equals(other.supportsStrictTools)))) return false;
		if ((this.supportsOpenAiWebSearch != other.supportsOpenAiWebSearch && (this.supportsOpenAiWebSearch == null || other.supportsOpenAiWebSearch == null || !this.supportsOpenAiWebSearch.equals(other.supportsOpenAiWebSearch)))) return false;
		if ((this.supportsOpenAiFileSearch != other.supportsOpenAiFileSearch && (this.supportsOpenAiFileSearch == null || other.supportsOpenAiFileSearch == null || !this.supportsOpenAiFileSearch.equals(other.supportsOpenAiFileSearch)))) return false;
		if ((this.supportsOpenAiCodeInterpreter != other.supportsOpenAiCodeInterpreter && (this.supportsOpenAiCodeInterpreter == null || other.supportsOpenAiCodeInterpreter == null || !this.supportsOpenAiCodeInterpreter.equals(other.supportsOpenAiCodeInterpreter)))) return false;
		if ((this.completionTokenLimit != other.completionTokenLimit && (this.completionTokenLimit == null || other.completionTokenLimit == null || !this.completionTokenLimit.equals(other.completionTokenLimit)))) return false;
		if ((this.maxPredictionTimeMs != other.maxPredictionTimeMs && (this.maxPredictionTimeMs == null || other.maxPredictionTimeMs == null || !this.maxPredictionTimeMs.equals(other.maxPredictionTimeMs)))) return false;
		if ((this.modelContextWindow != other.modelContextWindow && (this.modelContextWindow == null || other.modelContextWindow == null || !this.modelContextWindow.equals(other.modelContextWindow)))) return false;
		if ((this.modelMaxOutputTokens != other.modelMaxOutputTokens && (this.modelMaxOutputTokens == null || other.modelMaxOutputTokens == null || !this.modelMaxOutputTokens.equals(other.modelMaxOutputTokens)))) return false;
		if ((this.intelligence != other.intelligence)) return false;
		if ((this.pricePer1mInputTokens != other.pricePer1mInputTokens && (this.pricePer1mInputTokens == null || other.pricePer1mInputTokens == null || !this.pricePer1mInputTokens.equals(other.pricePer1mInputTokens)))) return false;
		if ((this.pricePer1mCachedInputTokens != other.pricePer1mCachedInputTokens && (this.pricePer1mCachedInputTokens == null || other.pricePer1mCachedInputTokens == null || !this.pricePer1mCachedInputTokens.equals(other.pricePer1mCachedInputTokens)))) return false;
		if ((this.pricePer1mCompletionTokens != other.pricePer1mCompletionTokens && (this.pricePer1mCompletionTokens == null || other.pricePer1mCompletionTokens == null || !this.pricePer1mCompletionTokens.equals(other.pricePer1mCompletionTokens)))) return false;
		if ((this.quareliaBillingUnitValue != other.quareliaBillingUnitValue && (this.quareliaBillingUnitValue == null || other.quareliaBillingUnitValue == null || !this.quareliaBillingUnitValue.equals(other.quareliaBillingUnitValue)))) return false;
		if ((this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description)))) return false;
		// Delegates to the nested bean's own sameAs with no filter, so here nested comparison uses
		// that bean's default rules.
		if ((this.defaultOptions != other.defaultOptions && (this.defaultOptions == null || other.defaultOptions == null || !this.defaultOptions.sameAs(other.defaultOptions)))) return false;
		if ((this.enableMultiTurnBugWorkaround != other.enableMultiTurnBugWorkaround && (this.enableMultiTurnBugWorkaround == null || other.enableMultiTurnBugWorkaround == null || !this.enableMultiTurnBugWorkaround.equals(other.enableMultiTurnBugWorkaround)))) return false;
		return true;
	}
	
	// Combines fields in the same order as sameAs, using the usual 31-multiplier scheme, with 0
	// for a null field. For example, with status null and family "a": 1 × 31 + 0 = 31, then 31 ×
	// 31 + 97 = 1058. Int overflow wraps silently, which is expected here.
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// Enums contribute their ordinal rather than hashCode, so the value is stable across runs
		// but changes if an enum's constants are reordered.
		hash = hash * 31 + (this.status == null ? 0 : this.status.ordinal());
		hash = hash * 31 + (this.family == null ? 0 : this.family.hashCode());
		hash = hash * 31 + (this.rank == null ? 0 : this.rank.hashCode());
		hash = hash * 31 + (this.subRank == null ? 0 : this.subRank.hashCode());
		hash = hash * 31 + (this.suffixes == null ? 0 : this.suffixes.hashCode());
		hash = hash * 31 + (this.supportsChatCompletions == null ? 0 : this.supportsChatCompletions.hashCode());
		hash = hash * 31 + (this.supportsResponses == null ? 0 : this.supportsResponses.hashCode());
		hash = hash * 31 + (this.maxDecisionQuestionsPerRequest == null ? 0 : this.maxDecisionQuestionsPerRequest.hashCode());
		hash = hash * 31 + (this.maxDecisionChoices == null ? 0 : this.maxDecisionChoices.hashCode());
		hash = hash * 31 + (this.maxDecisionScoreLevels == null ? 0 : this.maxDecisionScoreLevels.hashCode());
		hash = hash * 31 + (this.supportsSystemOneDecisions == null ? 0 : this.supportsSystemOneDecisions.hashCode());
		hash = hash * 31 + (this.supportsSystemRole == null ? 0 : this.supportsSystemRole.hashCode());
		hash = hash * 31 + (this.supportsAdditionalSystemMessages == null ? 0 : this.supportsAdditionalSystemMessages.hashCode());
		hash = hash * 31 + (this.supportsJsonMode == null ? 0 : this.supportsJsonMode.hashCode());
		hash = hash * 31 + (this.supportsStructuredOutputs == null ? 0 : this.supportsStructuredOutputs.hashCode());
		hash = hash * 31 + (this.grammarStyle == null ? 0 : this.grammarStyle.ordinal());
		hash = hash * 31 + (this.grammarThinkingTokens == null ? 0 : this.grammarThinkingTokens.ordinal());
		hash = hash * 31 + (this.thinkTags == null ? 0 : this.thinkTags.ordinal());
		hash = hash * 31 + (this.constrainedChannelsBehaviour == null ? 0 : this.constrainedChannelsBehaviour.ordinal());
		hash = hash * 31 + (this.supportsToolCalls == null ? 0 : this.supportsToolCalls.hashCode());
		hash = hash * 31 + (this.supportsPredictedOutputs == null ? 0 : this.supportsPredictedOutputs.hashCode());
		hash = hash * 31 + (this.supportsStreaming == null ? 0 : this.supportsStreaming.hashCode());
		hash = hash * 31 + (this.supportsImages == null ? 0 : this.supportsImages.hashCode());
		hash = hash * 31 + (this.supportsTemperature == null ? 0 : this.supportsTemperature.hashCode());
		hash = hash * 31 + (this.supportsThinking == null ? 0 : this.supportsThinking.hashCode());
		hash = hash * 31 + (this.thinkingBudgetStyle == null ? 0 : this.thinkingBudgetStyle.ordinal());
		hash = hash * 31 + (this.supportsVerbosity == null ? 0 : this.supportsVerbosity.hashCode());
		hash = hash * 31 + (this.supportsStrictTools == null ? 0 : this.supportsStrictTools.hashCode());
		hash = hash * 31 + (this.supportsOpenAiWebSearch == null ? 0 : this.supportsOpenAiWebSearch.hashCode());
		hash = hash * 31 + (this.supportsOpenAiFileSearch == null ? 0 : this.supportsOpenAiFileSearch.hashCode());
		hash = hash * 31 + (this.supportsOpenAiCodeInterpreter == null ? 0 : this.supportsOpenAiCodeInterpreter.hashCode());
		hash = hash * 31 + (this.completionTokenLimit == null ? 0 : this.completionTokenLimit.hashCode());
		hash = hash * 31 + (this.maxPredictionTimeMs == null ? 0 : this.maxPredictionTimeMs.hashCode());
		hash = hash * 31 + (this.modelContextWindow == null ? 0 : this.modelContextWindow.hashCode());
		hash = hash * 31 + (this.modelMaxOutputTokens == null ? 0 : this.modelMaxOutputTokens.hashCode());
		hash = hash * 31 + (this.intelligence == null ? 0 : this.intelligence.ordinal());
		hash = hash * 31 + (this.pricePer1mInputTokens == null ? 0 : this.pricePer1mInputTokens.hashCode());
		hash = hash * 31 + (this.pricePer1mCachedInputTokens == null ? 0 : this.pricePer1mCachedInputTokens.hashCode());
		hash = hash * 31 + (this.pricePer1mCompletionTokens == null ? 0 : this.pricePer1mCompletionTokens.hashCode());
		hash = hash * 31 + (this.quareliaBillingUnitValue == null ? 0 : this.quareliaBillingUnitValue.hashCode());
		hash = hash * 31 + (this.description == null ? 0 : this.description.hashCode());
		// The nested options contribute their own hashCode. Profiles whose options differ only in
		// ways a sameValues filter ignores can therefore still hash differently.
		hash = hash * 31 + (this.defaultOptions == null ? 0 : this.defaultOptions.hashCode());
		hash = hash * 31 + (this.enableMultiTurnBugWorkaround == null ? 0 : this.enableMultiTurnBugWorkaround.hashCode());
		return hash;
	}
	// Copy constructor. It calls super() directly instead of the no-argument constructor, so
	// defaultOptions does not get a fresh instance and ends up null whenever the source's is null.
	// Strings, boxed numbers and enums are shared, which is safe to do because they are immutable.
	public AiModelProfile(AiModelProfile copyFrom, ArgumentHolder marker) {
		// Only the superclass constructor runs here; every field of this class is set from the
		// source below.
		super(); 
		this.status = copyFrom.status;
		this.family = copyFrom.family;
		this.rank = copyFrom.rank;
		this.subRank = copyFrom.subRank;
		this.suffixes = copyFrom.suffixes;
		this.supportsChatCompletions = copyFrom.supportsChatCompletions;
		this.supportsResponses = copyFrom.supportsResponses;
		this.maxDecisionQuestionsPerRequest = copyFrom.maxDecisionQuestionsPerRequest;
		this.maxDecisionChoices = copyFrom.maxDecisionChoices;
		this.maxDecisionScoreLevels = copyFrom.maxDecisionScoreLevels;
		this.supportsSystemOneDecisions = copyFrom.supportsSystemOneDecisions;
		this.supportsSystemRole = copyFrom.supportsSystemRole;
		this.supportsAdditionalSystemMessages = copyFrom.supportsAdditionalSystemMessages;
		this.supportsJsonMode = copyFrom.supportsJsonMode;
		this.supportsStructuredOutputs = copyFrom.supportsStructuredOutputs;
		this.grammarStyle = copyFrom.grammarStyle;
		this.grammarThinkingTokens = copyFrom.grammarThinkingTokens;
		this.thinkTags = copyFrom.thinkTags;
		this.constrainedChannelsBehaviour = copyFrom.constrainedChannelsBehaviour;
		this.supportsToolCalls = copyFrom.supportsToolCalls;
		this.supportsPredictedOutputs = copyFrom.supportsPredictedOutputs;
		this.supportsStreaming = copyFrom.supportsStreaming;
		this.supportsImages = copyFrom.supportsImages;
		this.supportsTemperature = copyFrom.supportsTemperature;
		this.supportsThinking = copyFrom.supportsThinking;
		this.thinkingBudgetStyle = copyFrom.thinkingBudgetStyle;
		this.supportsVerbosity = copyFrom.supportsVerbosity;
		this.supportsStrictTools = copyFrom.supportsStrictTools;
		this.supportsOpenAiWebSearch = copyFrom.supportsOpenAiWebSearch;
		this.supportsOpenAiFileSearch = copyFrom.supportsOpenAiFileSearch;
		this.supportsOpenAiCodeInterpreter = copyFrom.supportsOpenAiCodeInterpreter;
		this.completionTokenLimit = copyFrom.completionTokenLimit;
		this.maxPredictionTimeMs = copyFrom.maxPredictionTimeMs;
		this.modelContextWindow = copyFrom.modelContextWindow;
		this.modelMaxOutputTokens = copyFrom.modelMaxOutputTokens;
		this.intelligence = copyFrom.intelligence;
		this.pricePer1mInputTokens = copyFrom.pricePer1mInputTokens;
		this.pricePer1mCachedInputTokens = copyFrom.pricePer1mCachedInputTokens;
		this.pricePer1mCompletionTokens = copyFrom.pricePer1mCompletionTokens;
		this.quareliaBillingUnitValue = copyFrom.quareliaBillingUnitValue;
		this.description = copyFrom.description;
		// The nested options are deep-copied through their own copy constructor, so editing the
		// copy's options never changes the source's.
		this.defaultOptions = ((copyFrom.defaultOptions == null)?null:new AiModelOptions(copyFrom.defaultOptions, null));
		this.enableMultiTurnBugWorkaround = copyFrom.enableMultiTurnBugWorkaround;
	}

	// Overwrites every field of an existing instance with the source's values, including nulls.
	// Nothing on the receiver is kept. It uses the same field list and nested deep copy as the
	// copy constructor, so both must be kept in step when fields change.
	@MethodAnnotation
	protected void copyFieldsFrom(AiModelProfile copyFrom) {
		this.status = copyFrom.status;
		this.family = copyFrom.family;
		this.rank = copyFrom.rank;
		this.subRank = copyFrom.subRank;
		this.suffixes = copyFrom.suffixes;
		this.supportsChatCompletions = copyFrom.supportsChatCompletions;
		this.supportsResponses = copyFrom.supportsResponses;
		this.maxDecisionQuestionsPerRequest = copyFrom.maxDecisionQuestionsPerRequest;
		this.maxDecisionChoices = copyFrom.maxDecisionChoices;
		this.maxDecisionScoreLevels = copyFrom.maxDecisionScoreLevels;
		this.supportsSystemOneDecisions = copyFrom.supportsSystemOneDecisions;
		this.supportsSystemRole = copyFrom.supportsSystemRole;
		this.supportsAdditionalSystemMessages = copyFrom.supportsAdditionalSystemMessages;
		this.supportsJsonMode = copyFrom.supportsJsonMode;
		this.supportsStructuredOutputs = copyFrom.supportsStructuredOutputs;
		this.grammarStyle = copyFrom.grammarStyle;
		this.grammarThinkingTokens = copyFrom.grammarThinkingTokens;
		this.thinkTags = copyFrom.thinkTags;
		this.constrainedChannelsBehaviour = copyFrom.constrainedChannelsBehaviour;
		this.supportsToolCalls = copyFrom.supportsToolCalls;
		this.supportsPredictedOutputs = copyFrom.supportsPredictedOutputs;
		this.supportsStreaming = copyFrom.supportsStreaming;
		this.supportsImages = copyFrom.supportsImages;
		this.supportsTemperature = copyFrom.supportsTemperature;
		this.supportsThinking = copyFrom.supportsThinking;
		this.thinkingBudgetStyle = copyFrom.thinkingBudgetStyle;
		this.supportsVerbosity = copyFrom.supportsVerbosity;
		this.supportsStrictTools = copyFrom.supportsStrictTools;
		this.supportsOpenAiWebSearch = copyFrom.supportsOpenAiWebSearch;
		this.supportsOpenAiFileSearch = copyFrom.supportsOpenAiFileSearch;
		this.supportsOpenAiCodeInterpreter = copyFrom.supportsOpenAiCodeInterpreter;
		this.completionTokenLimit = copyFrom.completionTokenLimit;
		this.maxPredictionTimeMs = copyFrom.maxPredictionTimeMs;
		this.modelContextWindow = copyFrom.modelContextWindow;
		this.modelMaxOutputTokens = copyFrom.modelMaxOutputTokens;
		this.intelligence = copyFrom.intelligence;
		this.pricePer1mInputTokens = copyFrom.pricePer1mInputTokens;
		this.pricePer1mCachedInputTokens = copyFrom.pricePer1mCachedInputTokens;
		this.pricePer1mCompletionTokens = copyFrom.pricePer1mCompletionTokens;
		this.quareliaBillingUnitValue = copyFrom.quareliaBillingUnitValue;
		this.description = copyFrom.description;
		// The receiver gets a new nested instance rather than a shared reference, matching the
		// copy constructor.
		this.defaultOptions = ((copyFrom.defaultOptions == null)?null:new AiModelOptions(copyFrom.defaultOptions, null));
		this.enableMultiTurnBugWorkaround = copyFrom.enableMultiTurnBugWorkaround;
	}

	// Returns a new instance through the copy constructor, so it has the same deep-copy behaviour
	// for defaultOptions.
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AiModelProfile(this, null);
	}
	
	// Sets a static flag shared by every instance in the class loader. The field is a plain
	// static, not volatile, so there is no guarantee when other threads see a change.
	public static void setAssertChecks (boolean enabled) {
		assertChecks = enabled;
	}
	
	// Returns the current value of the shared static flag.
	public static boolean isAssertChecks () {
		return assertChecks;
	}
	
	// Negation of isAssertChecks, for callers that test the off state.
	public static boolean isAssertChecksOff () {
		return ! isAssertChecks();
	}
	
	// Starts true. Nothing in this class reads it apart from the accessors above.
	private static boolean assertChecks = true;

	// Two-slot string table. validateFlags uses slot 0 in its message, and isSupportsField uses
	// slot 1 as the name prefix. It is final and assigned once, by the static initializer.
	private static final String[] strings;

	// Decodes the string table: the first entry is 9 characters long, each later entry is preceded by its length.
	static {
		// Room for exactly two entries. A third length-prefixed entry would make decoded[count++]
		// throw ArrayIndexOutOfBoundsException during class initialisation.
		String[] decoded = new String[2];
		// Index of the next free slot in decoded, advanced after each entry is stored.
		int count = 0;
		// Packed source text. The entries are stored one after another, with a length character
		// before each entry except the first.
		String encoded = "";
		int encodedLength = encoded.length();
		// Length of the current entry, stored as a char and used as a number. The first entry's
		// length is fixed here; later ones are read from the text.
		char entryLength = '\t';
		// Starts one before the text so the pre-increment at the top of the loop lands on index 0
		// for the first entry.
		int position = -1;
		// The loop runs only when the packed text is non-empty, and leaves through the break once
		// the read position reaches the end.
		if (encoded.length() > 0) while (true) {
			// Steps past the length character of the entry just read; on the first pass it moves
			// from -1 to 0. For example, the first entry covers indices 0 to 8, its successor's
			// length sits at index 9, and this step moves reading to index 10.
			position++;
			// Copies the current entry into a char array that is changed in place.
			char[] chars = encoded.substring(position, position + entryLength).toCharArray();
			// Restarts the key cycle at zero for every entry, so identical plain text gives
			// identical packed text whatever its position.
			int index = 0;
			do {
				int key;
				// Chooses one of seven keys by position within the entry, repeating every seven
				// characters.
				switch (index % 7) {
					case 0:
						key = 46;
						break;
					case 1:
						key = 105;
						break;
					case 2:
						key = 39;
						break;
					case 3:
						key = 102;
						break;
					case 4:
						key = 109;
						break;
					case 5:
						key = 116;
						break;
					default:
						key = 30;
						break;
				}
				// XORs each character with a mask combined from a constant and the cycled key.
				// Because XOR is its own inverse, the same step turns packed text back into plain
				// text. The do-while runs at least once, so an entry must have a length of at
				// least one.
				chars[index] = (char) (chars[index] ^ (42 ^ key));
				index++;
			} while (index < chars.length);
			// Stores the plain text as an interned string, so matching literals elsewhere share
			// one instance.
			decoded[count++] = new String(chars).intern();
			// Moves to the index just after this entry, which is where the next length character
			// sits.
			position += entryLength;
			// Stops when no character is left for another length, meaning the last entry ended
			// exactly at the end of the text.
			if (position >= encodedLength) {
				break;
			}
			// Reads the next entry's length from the text; the next pass skips this character
			// before reading.
			entryLength = encoded.charAt(position);
		}
		// Publishes the table once the loop is done, and before any method of the class can run.
		strings = decoded;
	}
}
