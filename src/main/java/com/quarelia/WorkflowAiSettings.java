/*
 * Holds the settings for workflow AI chats: default chat style, cost and context-usage display,
 * diagrams, auto-execution of blocks, an overall time budget, a custom prompt and how a new
 * session opens. The annotations describe each setting to a settings form and REST listing (label,
 * widget, range, visibility), and nearly every field is shown only when both "specify" and
 * "_enabled" are true. The constructor sets defaults, and the overrides report fixed workflow
 * behaviour: 200 agentic continuations, full datasets, the workflow chat type, tool-call-based
 * model grading, a medium thinking default and a timeout fallback. Equality, hashing and both copy
 * paths each handle the same eleven fields after delegating to the superclass, so a new field has
 * to be added to every one of them.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.ValidationException;

/**
 * Lists thirteen read-only entries for the REST description. The four free-text prompt and message
 * entries use cardinality THREE and the rest use ONE.
 */
@RestApiSpec({
@ApiInfo({
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="_enabled",
						cardinality=Cardinality.ONE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="defaultModel",
						cardinality=Cardinality.ONE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="defaultChatStyle",
						cardinality=Cardinality.ONE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="enableShowMessageCost",
						cardinality=Cardinality.ONE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="showContextUsage",
						cardinality=Cardinality.ONE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="allowOverride",
						cardinality=Cardinality.ONE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="enableMermaidDiagrams",
						cardinality=Cardinality.ONE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="endToEndTimeoutSeconds",
						cardinality=Cardinality.ONE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="customPrompt",
						cardinality=Cardinality.THREE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="initialMessageBehaviour",
						cardinality=Cardinality.ONE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="initialSystemMessage",
						cardinality=Cardinality.THREE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="initialAssistantMessage",
						cardinality=Cardinality.THREE,
						readOnly=true))
		,
		@RestApiTypeDoc(
				params=@RestMethodOptions(
						value="initialUserMessage",
						cardinality=Cardinality.THREE,
						readOnly=true))
		
})
})
@TypeInfo(value = "WorkflowAiIntegration", group="AiSettings")
public class WorkflowAiSettings extends AbstractAiIntegration {

	// Dropdown over ChatStyle values, which the constructor sets to MINIMALIST.
	@ColumnSpec(
			label = "Default style",
			description="A style to use by default, if not configured at point of use.",
			widget=WidgetType.DROPDOWN,
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
			})
	@FieldTagThree
	public ChatStyle defaultChatStyle;
	
	// The constructor sets this to true. Per its description, it governs whether the user sees a
	// separate "Show message cost" option at all.
	@ColumnSpec(
			label = "Enable cost per message option",
			description="Allows the user to control whether to show the cost per message option. See \"Show message cost\" option.",
			fieldType=FieldType2.BOOLEAN,
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
			})
	@FieldTagThree
	public boolean enableShowMessageCost;
	
	// The constructor sets this to true, so the usage indicator shows unless it is switched off.
	@ColumnSpec(
			label = "Show context usage",
			description="Shows a context-window usage indicator (e.g. \"53%\") in the chat panel beside the model picker. Disable to hide it from end users (e.g. in published reports) where it is meaningless noise.",
			fieldType=FieldType2.BOOLEAN,
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
			})
	@FieldTagThree
	public boolean showContextUsage;
	
	// Full-width toggle that the constructor sets to false. Unlike its neighbours, it carries no
	// FieldTagThree annotation.
	@ColumnSpec(
			label = "Enable Mermaid diagrams",
			description="Experimental. Allows the AI to draw diagrams to explain its answers. Diagrams may occasionally fail to render.",
			fieldType=FieldType2.TOGGLE,
			fullWidth=true,
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
			})
	public boolean enableMermaidDiagrams;
	
	    /**
     * Default per-request end-to-end timeout (seconds) for Workflow Ninja.
     */
    public static final int DEFAULT_TIMEOUT_SECONDS = 3600;

    // Toggle that the constructor sets to false. Its long description states the rule users rely
    // on: output blocks are excluded from automatic runs, while other blocks, including ones that
    // send requests outward, are run.
    @ColumnSpec(
            label = "Auto-execute & verify output (experimental)",
            description = "Experimental. The AI runs each block it adds or changes, and fixes any errors before continuing. Output blocks are never run this way.",
            longDescription = "After the AI adds or changes a block (a formula or script, for example) it automatically runs that block and reports any errors back to itself, so it fixes problems before continuing. " +
                    "Output blocks are never run this way, since running one would publish or overwrite data. " +
                    "Other blocks are, including ones that can reach outside Omniscope, such as a script or a Batch HTTP block sending POST requests. " +
                    "May incur extra execution cost; best on smaller data.",
            fieldType = FieldType2.TOGGLE,
            visibility = Visibility.ALL,
            conditions = {
                    @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
            })
    public boolean autoExecuteAndVerify;

    // The form accepts 1 to DEFAULT_TIMEOUT_SECONDS (3600, one hour), and the constructor starts
    // it at that maximum. It is a boxed Integer, so it can be null; getAgenticLimitOverride treats
    // null or non-positive values as 3600.
    @FieldTagThree
	@ColumnSpec(
			fieldType=FieldType2.NUMBER,
			label="End-to-end time limit (seconds)",
			description="Overall time budget for one Workflow Ninja request, end-to-end. The Ninja builds whole workflows - dozens to hundreds of tool calls that legitimately run for tens of minutes - so it needs far longer than the provider's \"End-to-end time limit\", which is sized for a single question-and-answer exchange and would cut a healthy build off mid-way. This value replaces that provider setting here. Treat it as a backstop rather than a working budget: a stuck or runaway agent is caught sooner by the agentic step limit and the per-call time limit. Lower it only if you want a hard ceiling on how long one build may run.",
			min=1,
			max=DEFAULT_TIMEOUT_SECONDS,
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
			})
	public Integer endToEndTimeoutSeconds;

	// Optional six-row text area that starts as null, meaning no custom text.
	@ColumnSpec(
			label="Custom prompt",
			description="Customised system prompt. Appended to the built-in prompt to tailor the AI's personality or to add context.",
			multiline=true,
			rows=6,
			requirement=@RestRequirementOptions(
					requirement=Requirement.OPTIONAL
			),
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
			})
	public String customPrompt;
	
	// Dropdown that starts as DEFAULT. The three message fields below each carry an EQUALS
	// condition with a different suffix, so at most one of them is visible for a given choice.
	@ColumnSpec(
            label = "Initial message behaviour in a new session",
			longDescription="What the assistant does when a brand-new chat opens on this workflow (before any messages). 'Default' adapts to the workflow - a greeting on an empty workflow, or an automatic request to explain an existing one.",
			widget=WidgetType.DROPDOWN,
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
			})
	@FieldTagThree
	public InitialMessageBehaviour initialMessageBehaviour;

	// Shown only when initialMessageBehaviour matches SYSTEM_MESSAGE. It starts as null.
	@ColumnSpec(
			label="Initial hidden message",
			longDescription="The initial system message sent to the AI in new chats. Leave blank for a sensible default.",
			multiline=true,
			rows=4,
			requirement=@RestRequirementOptions(
					requirement=Requirement.OPTIONAL
			),
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "initialMessageBehaviour", matchMode = ConditionOperator.EQUALS, suffix = "SYSTEM_MESSAGE")
			})
	public String initialSystemMessage;
	
	// Shown only when initialMessageBehaviour matches ASSISTANT_MESSAGE. It starts as null.
	@ColumnSpec(
			label="Initial assistant message",
			longDescription="The initial assistant message shown to the user in new chats. Leave blank for a sensible default.",
			multiline=true,
			rows=4,
			requirement=@RestRequirementOptions(
					requirement=Requirement.OPTIONAL
			),
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "initialMessageBehaviour", matchMode = ConditionOperator.EQUALS, suffix = "ASSISTANT_MESSAGE")
			})
	public String initialAssistantMessage;
	
	// Shown only when initialMessageBehaviour matches USER_MESSAGE. It starts as null.
	@ColumnSpec(
			label="Initial user message",
			longDescription="The initial artificial user message asked of the AI in new chats. Leave blank for a sensible default.",
			multiline=true,
			rows=4,
			requirement=@RestRequirementOptions(
					requirement=Requirement.OPTIONAL
			),
			visibility=Visibility.ALL,
			conditions={
					@RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
					@RestParameter(name = "initialMessageBehaviour", matchMode = ConditionOperator.EQUALS, suffix = "USER_MESSAGE")
			})
	public String initialUserMessage;
	
	// Sets every field's default. The four text fields start as null rather than empty, and the
	// equality and hash methods are written to accept null in each of them.
	public WorkflowAiSettings() {
		defaultChatStyle = ChatStyle.MINIMALIST;
		enableShowMessageCost = true;  // default to on
		showContextUsage = true;
		enableMermaidDiagrams = false;  // experimental; default off
		autoExecuteAndVerify = false;  // experimental; default off
		endToEndTimeoutSeconds = DEFAULT_TIMEOUT_SECONDS;
        customPrompt = null;
		initialMessageBehaviour = InitialMessageBehaviour.DEFAULT;
        initialSystemMessage = null;
        initialAssistantMessage = null;
        initialUserMessage = null;
	}
	
	/**
	 * The number of agentic LLM continuations allowed for a Workflow request.
	 */
	@Override
	public int getMaxAgenticContinuations() {
		// Returns a fixed count that does not depend on any field of this class.
		return 200;
	}

	@Override
	public void validate() throws ValidationException {
		// Adds no checks beyond the superclass. The 1 to 3600 timeout range appears only in the
		// field's form annotation.
		super.validate();
	}

	/**
	 * The chat type these settings apply to.
	 */
	@Override
	public ChatType getSettings() {
		// Returns ChatType.WORKFLOW for every instance.
		return ChatType.WORKFLOW;
	}

	/**
	 * Workflow chats rely on tool calls, so a model with full basic compatibility
	 * is graded further by its tool-call and system-role support.
	 */
	@Override
	protected CompatibilityLevel runInternal(AiProviderBase provider, String model, AiModelProfile profile) {
		// Starts from the profile's base compatibility. Only a FULL base is refined further:
		// unknown tool support gives UNKNOWN, no tool support gives INCOMPATIBLE, and tool support
		// gives FULL with a confirmed system role, otherwise LIMITED. For example, FULL with tools
		// true and system role null returns LIMITED.
		CompatibilityLevel structured = profile.resolveCompatibility();
		if (structured == CompatibilityLevel.FULL) {
			// This null check has to come before the negation below, because negating a null
			// Boolean unboxes it and throws NullPointerException.
			if (profile.supportsToolCalls == null) {
				return CompatibilityLevel.UNKNOWN;
			}
			if (!profile.supportsToolCalls) {
				// No function/tool calling support.
				return CompatibilityLevel.INCOMPATIBLE;
			}
			// Boolean.TRUE.equals treats a null system-role flag the same as false, which leads to
			// LIMITED.
			if (Boolean.TRUE.equals(profile.supportsSystemRole)) {
				return CompatibilityLevel.FULL;
			}
			return CompatibilityLevel.LIMITED;
		}
		if (structured == CompatibilityLevel.INCOMPATIBLE) {
			return CompatibilityLevel.INCOMPATIBLE;
		}
		// Any other base level, LIMITED included, is reported as UNKNOWN rather than passed
		// through.
		return CompatibilityLevel.UNKNOWN;
	}
	
	@Override
	protected DatasetScope getExecutor() {
		// Returns DatasetScope.FULL_DATASETS regardless of settings.
		return DatasetScope.FULL_DATASETS;
	}

	/**
	 * Workflow Ninja per-request end-to-end timeout. Returns the configured
	 * {@link #endToEndTimeoutSeconds}, falling back to
	 * {@link #DEFAULT_TIMEOUT_SECONDS} when unset or non-positive.
	 */
	@Override
	public Integer getAgenticLimitOverride() {
		// The null test must come first because the comparison unboxes the value. For example,
		// null, 0 and -5 all return 3600, while 900 returns 900.
		if (endToEndTimeoutSeconds != null && endToEndTimeoutSeconds > 0) {
			return endToEndTimeoutSeconds;
		}
		return DEFAULT_TIMEOUT_SECONDS;
	}

	/**
	 * Defaults the reasoning level to {@link ThinkingLevel#MEDIUM} when none
	 * has been set already.
	 */
	@Override
	public void configure(AiModelOptions options) {
		// The superclass fills the options first, and the level is set only when still null. A
		// thinking level already chosen by the caller or by the superclass is therefore kept.
		super.configure(options);
		if (options.thinking == null) {
			options.thinking = ThinkingLevel.MEDIUM;
		}
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
		// Returns false as soon as the superclass fields differ, before looking at this class's
		// fields.
		if (!super.fieldsEqualFiltered(obj, filterForNested)) {
			return false;
		}
		// Reaching this cast requires obj to be a WorkflowAiSettings, otherwise it throws
		// ClassCastException.
		WorkflowAiSettings other = (WorkflowAiSettings) obj;
		// Enums are compared with != because each constant is a single instance. Two nulls match.
		if (defaultChatStyle != other.defaultChatStyle) {
			return false;
		}
		if (enableShowMessageCost != other.enableShowMessageCost) {
			return false;
		}
		if (showContextUsage != other.showContextUsage) {
			return false;
		}
		if (enableMermaidDiagrams != other.enableMermaidDiagrams) {
			return false;
		}
		if (autoExecuteAndVerify != other.autoExecuteAndVerify) {
			return false;
		}
		// Same reference or both null passes, exactly one null fails, and otherwise equals
		// decides. For example, two separately boxed 3600 values can be different objects (the
		// Integer cache covers only -128 to 127), yet equals still reports them as equal.
		if (endToEndTimeoutSeconds != other.endToEndTimeoutSeconds && (endToEndTimeoutSeconds == null
				|| other.endToEndTimeoutSeconds == null || !endToEndTimeoutSeconds.equals(other.endToEndTimeoutSeconds))) {
			return false;
		}
		// Uses the same null-aware pattern for each string field, so null and "" count as
		// different.
		if (customPrompt != other.customPrompt
				&& (customPrompt == null || other.customPrompt == null || !customPrompt.equals(other.customPrompt))) {
			return false;
		}
		if (initialMessageBehaviour != other.initialMessageBehaviour) {
			return false;
		}
		if (initialSystemMessage != other.initialSystemMessage && (initialSystemMessage == null
				|| other.initialSystemMessage == null || !initialSystemMessage.equals(other.initialSystemMessage))) {
			return false;
		}
		if (initialAssistantMessage != other.initialAssistantMessage && (initialAssistantMessage == null
				|| other.initialAssistantMessage == null
				|| !initialAssistantMessage.equals(other.initialAssistantMessage))) {
			return false;
		}
		if (initialUserMessage != other.initialUserMessage && (initialUserMessage == null
				|| other.initialUserMessage == null || !initialUserMessage.equals(other.initialUserMessage))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		// Compares the same eleven fields in the same order as fieldsEqualFiltered. The difference
		// is that the superclass call here takes no nested filter.
		if (!super.fieldsEqual(obj)) {
			return false;
		}
		WorkflowAiSettings other = (WorkflowAiSettings) obj;
		if (defaultChatStyle != other.defaultChatStyle) {
			return false;
		}
		if (enableShowMessageCost != other.enableShowMessageCost) {
			return false;
		}
		if (showContextUsage != other.showContextUsage) {
			return false;
		}
		if (enableMermaidDiagrams != other.enableMermaidDiagrams) {
			return false;
		}
		if (autoExecuteAndVerify != other.autoExecuteAndVerify) {
			return false;
		}
		if (endToEndTimeoutSeconds != other.endToEndTimeoutSeconds && (endToEndTimeoutSeconds == null
				|| other.endToEndTimeoutSeconds == null || !endToEndTimeoutSeconds.equals(other.endToEndTimeoutSeconds))) {
			return false;
		}
		if (customPrompt != other.customPrompt
				&& (customPrompt == null || other.customPrompt == null || !customPrompt.equals(other.customPrompt))) {
			return false;
		}
		if (initialMessageBehaviour != other.initialMessageBehaviour) {
			return false;
		}
		if (initialSystemMessage != other.initialSystemMessage && (initialSystemMessage == null
				|| other.initialSystemMessage == null || !initialSystemMessage.equals(other.initialSystemMessage))) {
			return false;
		}
		if (initialAssistantMessage != other.initialAssistantMessage && (initialAssistantMessage == null
				|| other.initialAssistantMessage == null
				|| !initialAssistantMessage.equals(other.initialAssistantMessage))) {
			return false;
		}
		if (initialUserMessage != other.initialUserMessage && (initialUserMessage == null
				|| other.initialUserMessage == null || !initialUserMessage.equals(other.initialUserMessage))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds each field into the superclass hash with the multiplier 31, in declaration order.
		// Booleans contribute 1231 or 1237 (the same values Boolean.hashCode uses), enums
		// contribute their ordinal, and null contributes 0. Because ordinals are used, reordering
		// an enum's constants changes the hashes, though equal objects still hash alike.
		BeanHashGuard.enter();
		// Combines the superclass hash with every settings field.
		int i = ((((((((((super.hashCode() * 31 + (defaultChatStyle == null ? 0 : defaultChatStyle.ordinal())) * 31
				+ (enableShowMessageCost ? 1231 : 1237)) * 31 + (showContextUsage ? 1231 : 1237)) * 31
				+ (enableMermaidDiagrams ? 1231 : 1237)) * 31 + (autoExecuteAndVerify ? 1231 : 1237)) * 31
				+ (endToEndTimeoutSeconds == null ? 0 : endToEndTimeoutSeconds.hashCode())) * 31
				+ (customPrompt == null ? 0 : customPrompt.hashCode())) * 31
				+ (initialMessageBehaviour == null ? 0 : initialMessageBehaviour.ordinal())) * 31
				+ (initialSystemMessage == null ? 0 : initialSystemMessage.hashCode())) * 31
				+ (initialAssistantMessage == null ? 0 : initialAssistantMessage.hashCode())) * 31
				+ (initialUserMessage == null ? 0 : initialUserMessage.hashCode());
		if (Bean.activeHashGuard() == null) {
			BeanHashGuard.init(new Bean[2]);
		}
		return i;
	}

	// Copies the superclass part first and then each field by reference. Sharing the references is
	// enough here because String, Integer and the enum values cannot be modified.
	public WorkflowAiSettings(WorkflowAiSettings copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		defaultChatStyle = copyFrom.defaultChatStyle;
		enableShowMessageCost = copyFrom.enableShowMessageCost;
		showContextUsage = copyFrom.showContextUsage;
		enableMermaidDiagrams = copyFrom.enableMermaidDiagrams;
		autoExecuteAndVerify = copyFrom.autoExecuteAndVerify;
		endToEndTimeoutSeconds = copyFrom.endToEndTimeoutSeconds;
		customPrompt = copyFrom.customPrompt;
		initialMessageBehaviour = copyFrom.initialMessageBehaviour;
		initialSystemMessage = copyFrom.initialSystemMessage;
		initialAssistantMessage = copyFrom.initialAssistantMessage;
		initialUserMessage = copyFrom.initialUserMessage;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(WorkflowAiSettings copyFrom) {
		// Fills this existing instance from copyFrom with the same assignments as the copy
		// constructor. The superclass portion is copied first.
		super.copyFieldsFrom(copyFrom);
		defaultChatStyle = copyFrom.defaultChatStyle;
		enableShowMessageCost = copyFrom.enableShowMessageCost;
		showContextUsage = copyFrom.showContextUsage;
		enableMermaidDiagrams = copyFrom.enableMermaidDiagrams;
		autoExecuteAndVerify = copyFrom.autoExecuteAndVerify;
		endToEndTimeoutSeconds = copyFrom.endToEndTimeoutSeconds;
		customPrompt = copyFrom.customPrompt;
		initialMessageBehaviour = copyFrom.initialMessageBehaviour;
		initialSystemMessage = copyFrom.initialSystemMessage;
		initialAssistantMessage = copyFrom.initialAssistantMessage;
		initialUserMessage = copyFrom.initialUserMessage;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Builds the copy through the copy constructor, passing a null marker, so every field
		// copied there is carried over.
		return new WorkflowAiSettings(this, null);
	}

}
