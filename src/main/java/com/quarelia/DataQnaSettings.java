/*
 * Configures the Data Q&A chat integration through annotated public fields: the default style, the
 * cost and context-usage displays, an appended custom prompt, and how a new session opens. Every
 * editor is shown only while "specify" and "_enabled" are true, and each of the three message
 * texts appears only for its matching behaviour. runInternal rates a model profile for this chat
 * type, and load derives the session behaviour from a legacy flag when stored settings lack one.
 * The generated contentEquals, hashCode, copy constructor and copyFieldsFrom each delegate to the
 * parent and then cover the same nine fields, so a new field must be added to all of them.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.SerializerOptions;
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
import org.jdom2.Element;

/**
 * Settings for Data Q&A (AI chat) integration block.
 */
@RestApiSpec(
    @ApiInfo({
        // Every listed setting is documented as read-only; the free-text prompt and message fields
        // carry a different cardinality from the single-valued flags and choices.
        @RestApiTypeDoc(params = @RestMethodOptions(value = "_enabled", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "defaultModel", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "defaultChatStyle", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "enableShowMessageCost", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "showContextUsage", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "allowOverride", readOnly = true, cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "customPrompt", readOnly = true, cardinality = Cardinality.THREE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "initialMessageBehaviour", readOnly = true, cardinality = Cardinality.THREE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "initialSystemMessage", readOnly = true, cardinality = Cardinality.THREE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "initialAssistantMessage", readOnly = true, cardinality = Cardinality.THREE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "initialUserMessage", readOnly = true, cardinality = Cardinality.THREE))
    })
)
@TypeInfo(group = "AiSettings", value = "DataQnaAiIntegration")
public class DataQnaSettings extends AbstractAiIntegration {

    public static final boolean DEBUG = false;

    // Dropdown choice that starts as MINIMALIST, compared and hashed by identity and ordinal like
    // the other enum field.
    @FieldTagThree
    @ColumnSpec(title = "Default style",
            description = "A style to use by default, if not configured at point of use.",
            widgetType = WidgetType.DROPDOWN,
            visibility = Visibility.ALL,
            visibleWhen = {
                    @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
            }
    )
    public ChatStyle defaultChatStyle = ChatStyle.MINIMALIST;

    @FieldTagThree
    @ColumnSpec(title = "Enable cost per message option", description = "Allows the user to control whether to show the cost per message option. See \"Show message cost\" option.",
            fieldType = FieldType2.BOOLEAN,
            visibility = Visibility.ALL,
            visibleWhen = {
                    @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
            }
    )
    public boolean enableShowMessageCost = true;

    @FieldTagThree
    @ColumnSpec(title = "Show context usage",
            description = "Shows a context-window usage indicator (e.g. \"53%\") in the chat panel beside the model picker. Disable to hide it from end users (e.g. in published reports) where it is meaningless noise.",
            fieldType = FieldType2.BOOLEAN,
            visibility = Visibility.ALL,
            visibleWhen = {
                    @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
            }
    )
    public boolean showContextUsage = true;

    // Null means nothing is appended to the built-in prompt; this field and the three message
    // texts are compared null-safely in contentEquals.
    @ColumnSpec(title = "Custom prompt",
            description = "Customised system prompt. Appended to the built-in prompt to tailor the AI's personality or to add context.",
            multiline = true,
            rows = 4,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            visibility = Visibility.ALL,
            visibleWhen = {
                    @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
            }
    )
    public String customPrompt = null;

    // The SYSTEM_MESSAGE default holds only for new instances: load clears it before parsing, so
    // stored settings without a value get one derived from the legacy flag instead.
    @FieldTagThree
    @ColumnSpec(title = "Initial message behaviour in a new session",
            helpText = "What happens initially when a new session is opened?",
            widgetType = WidgetType.DROPDOWN,
            visibility = Visibility.ALL,
            visibleWhen = {
                    @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
            }
    )
    public InitialMessageBehaviour initialMessageBehaviour = InitialMessageBehaviour.SYSTEM_MESSAGE;

    // Shown only while the behaviour equals SYSTEM_MESSAGE; the two fields below use
    // ASSISTANT_MESSAGE and USER_MESSAGE, so at most one of the three message editors is visible
    // at a time.
    @ColumnSpec(title = "Initial hidden message",
            helpText = "The initial system message sent to the AI in new chats. Leave blank for the default.",
            multiline = true,
            rows = 4,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            visibility = Visibility.ALL,
            visibleWhen = {
                    @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "initialMessageBehaviour", suffix = "SYSTEM_MESSAGE", matchMode = ConditionOperator.EQUALS),
            }
    )
    public String initialSystemMessage = null;

    @ColumnSpec(title = "Initial assistant message",
            helpText = "The initial assistant message shown to the user in new chats. Leave blank for the default.",
            multiline = true,
            rows = 4,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            visibility = Visibility.ALL,
            visibleWhen = {
                    @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "initialMessageBehaviour", suffix = "ASSISTANT_MESSAGE", matchMode = ConditionOperator.EQUALS),
            }
    )
    public String initialAssistantMessage = null;

    @ColumnSpec(title = "Initial user message",
            helpText = "The initial artificial user message seen in a new Data Q&A session (a default question to ask in new chats). Leave blank for the default.",
            multiline = true,
            rows = 4,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            visibility = Visibility.ALL,
            visibleWhen = {
                    @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "initialMessageBehaviour", suffix = "USER_MESSAGE", matchMode = ConditionOperator.EQUALS),
            }
    )
    @Alias("starterMessage")
    public String initialUserMessage = null;
    // Hidden legacy flag whose only use in this class is in load, to choose a behaviour when none
    // was stored; it is still compared, hashed and copied like every other field.
    @Alias("enableInitialMsg")
    @ColumnSpec(hidden = true)
    public boolean _OLD_enableInitialMsg = true;

    public DataQnaSettings() {}

    @Override
    public void validate() throws ValidationException {
        super.validate();
    }

    @Override
    public ChatType getSettings() {
        // Identifies these settings as the DATA_QNA chat type.
        return ChatType.DATA_QNA;
    }

    // Rates a model from its profile alone; provider and model are not read. A resolved
    // INCOMPATIBLE or an explicit lack of tool-call support gives INCOMPATIBLE. Any other level
    // that is not FULL, or a missing tool-call value, gives UNKNOWN. Otherwise the result is FULL
    // when the system role is explicitly supported and LIMITED when it is not.
    @Override
    protected CompatibilityLevel runInternal(AiProviderBase provider, String model, AiModelProfile profile) {
        final boolean hasModelCheck = ModelCheckRegistry.getChecks() != null;
        final CompatibilityLevel supportsQna = profile.resolveCompatibility();
        boolean isUnknown;
        // A resolved LIMITED or UNKNOWN is not passed through; both become unknown unless the
        // tool-call check below finds an explicit false.
        if (supportsQna == CompatibilityLevel.FULL) {
            isUnknown = false;
        } else if (supportsQna == CompatibilityLevel.INCOMPATIBLE) {
            return CompatibilityLevel.INCOMPATIBLE;
        } else {
            isUnknown = true;
        }
        // Tool-call support that was never recorded leaves the rating unknown even when the
        // profile resolves to FULL.
        if (profile.supportsToolCalls == null) {
            isUnknown = true;
        }
        // Because Boolean.FALSE.equals needs a non-null value, this fires only on an explicit
        // false, and it wins over unknown. Example: resolved UNKNOWN with supportsToolCalls false
        // returns INCOMPATIBLE, not UNKNOWN.
        if ((profile.supportsToolCalls != null || hasModelCheck) && Boolean.FALSE.equals(profile.supportsToolCalls)) {
            return CompatibilityLevel.INCOMPATIBLE;
        }
        if (isUnknown) {
            return CompatibilityLevel.UNKNOWN;
        }
        // A null supportsSystemRole is not TRUE and so yields LIMITED. Example: resolved FULL,
        // tool calls true and system role null gives LIMITED.
        if (Boolean.TRUE.equals(profile.supportsSystemRole)) {
            return CompatibilityLevel.FULL; // FULL for Data Q&A means the profile should be set in all aspects
        }
        return CompatibilityLevel.LIMITED;
    }

    @Override
    protected DatasetScope getExecutor() {
        return DatasetScope.FULL_DATASETS;
    }

    // Sets initialMessageBehaviour to null before the parent parses the element, so a null
    // afterwards shows that no behaviour was loaded rather than the field's SYSTEM_MESSAGE default
    // surviving.
    @Override
    public void load(SerializerOptions options, Element e) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // Checked once before loading; it matters only in the legacy branch below.
        final boolean hasModelCheck = ModelCheckRegistry.getChecks() != null;
        initialMessageBehaviour = null;
        super.load(options, e);
        // Older settings have no behaviour stored; derive it from the legacy flag
        if (initialMessageBehaviour == null) {
            // Legacy mapping: flag true with model checks registered gives ASSISTANT_MESSAGE, flag
            // true without them gives USER_MESSAGE, and flag false always gives ASSISTANT_MESSAGE.
            if (_OLD_enableInitialMsg) {
                if (hasModelCheck) {
                    initialMessageBehaviour = InitialMessageBehaviour.ASSISTANT_MESSAGE;
                } else {
                    initialMessageBehaviour = InitialMessageBehaviour.USER_MESSAGE;
                }
            } else {
                initialMessageBehaviour = InitialMessageBehaviour.ASSISTANT_MESSAGE;
            }
        }
    }

    // Returns false as soon as the parent or any field differs. Enums and booleans are compared
    // with ==, and strings count as equal when they are the same reference or both non-null and
    // equal. The cast throws ClassCastException if obj is not a DataQnaSettings.
    @Override
    @GeneratedMember
    public boolean contentEquals(BeanObject obj, NestedFilter filterForNested) {
        if (!super.contentEquals(obj, filterForNested)) {
            return false;
        }
        DataQnaSettings other = (DataQnaSettings) obj;
        if (defaultChatStyle != other.defaultChatStyle) {
            return false;
        }
        if (enableShowMessageCost != other.enableShowMessageCost) {
            return false;
        }
        if (showContextUsage != other.showContextUsage) {
            return false;
        }
        // Example: null against null matches by reference, null against "" fails the null checks,
        // and two separate "Hi" strings match through equals.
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
                || other.initialAssistantMessage == null || !initialAssistantMessage.equals(other.initialAssistantMessage))) {
            return false;
        }
        if (initialUserMessage != other.initialUserMessage && (initialUserMessage == null
                || other.initialUserMessage == null || !initialUserMessage.equals(other.initialUserMessage))) {
            return false;
        }
        if (_OLD_enableInitialMsg != other._OLD_enableInitialMsg) {
            return false;
        }
        return true;
    }

    // Same field checks as the filtered overload; the filter only affects the parent comparison,
    // because no field here is a nested bean.
    @Override
    @GeneratedMember
    public boolean contentEquals(BeanObject obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        DataQnaSettings other = (DataQnaSettings) obj;
        if (defaultChatStyle != other.defaultChatStyle) {
            return false;
        }
        if (enableShowMessageCost != other.enableShowMessageCost) {
            return false;
        }
        if (showContextUsage != other.showContextUsage) {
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
                || other.initialAssistantMessage == null || !initialAssistantMessage.equals(other.initialAssistantMessage))) {
            return false;
        }
        if (initialUserMessage != other.initialUserMessage && (initialUserMessage == null
                || other.initialUserMessage == null || !initialUserMessage.equals(other.initialUserMessage))) {
            return false;
        }
        if (_OLD_enableInitialMsg != other._OLD_enableInitialMsg) {
            return false;
        }
        return true;
    }

    // Folds the parent hash and each field compared in contentEquals with multiplier 31, letting
    // int overflow wrap. Booleans map to 1231 or 1237 as Boolean.hashCode does, and enums use
    // ordinals, so the value shifts if an enum's constants are reordered. Equal field values give
    // equal hashes provided the parent's hash agrees with its contentEquals.
    @Override
    @GeneratedMember
    public int hashCode() {
        return ((((((((super.hashCode() * 31 + (defaultChatStyle == null ? 0 : defaultChatStyle.ordinal())) * 31
                + (enableShowMessageCost ? 1231 : 1237)) * 31 + (showContextUsage ? 1231 : 1237)) * 31
                + (customPrompt == null ? 0 : customPrompt.hashCode())) * 31
                + (initialMessageBehaviour == null ? 0 : initialMessageBehaviour.ordinal())) * 31
                + (initialSystemMessage == null ? 0 : initialSystemMessage.hashCode())) * 31
                + (initialAssistantMessage == null ? 0 : initialAssistantMessage.hashCode())) * 31
                + (initialUserMessage == null ? 0 : initialUserMessage.hashCode())) * 31
                + (_OLD_enableInitialMsg ? 1231 : 1237);
    }

    // Copies every field by plain assignment after the parent constructor; all of them are
    // primitives, enums or strings. The parent receives null rather than the marker.
    public DataQnaSettings(DataQnaSettings copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        defaultChatStyle = copyFrom.defaultChatStyle;
        enableShowMessageCost = copyFrom.enableShowMessageCost;
        showContextUsage = copyFrom.showContextUsage;
        customPrompt = copyFrom.customPrompt;
        initialMessageBehaviour = copyFrom.initialMessageBehaviour;
        initialSystemMessage = copyFrom.initialSystemMessage;
        initialAssistantMessage = copyFrom.initialAssistantMessage;
        initialUserMessage = copyFrom.initialUserMessage;
        _OLD_enableInitialMsg = copyFrom._OLD_enableInitialMsg;
    }

    // Applies the same assignments as the copy constructor to an existing instance, with parent
    // fields copied first.
    @GeneratedMember
    protected void copyFieldsFrom(DataQnaSettings copyFrom) {
        super.copyFieldsFrom(copyFrom);
        defaultChatStyle = copyFrom.defaultChatStyle;
        enableShowMessageCost = copyFrom.enableShowMessageCost;
        showContextUsage = copyFrom.showContextUsage;
        customPrompt = copyFrom.customPrompt;
        initialMessageBehaviour = copyFrom.initialMessageBehaviour;
        initialSystemMessage = copyFrom.initialSystemMessage;
        initialAssistantMessage = copyFrom.initialAssistantMessage;
        initialUserMessage = copyFrom.initialUserMessage;
        _OLD_enableInitialMsg = copyFrom._OLD_enableInitialMsg;
    }

    @Override
    @GeneratedMember
    public BeanObject duplicate() {
        return new DataQnaSettings(this, null);
    }
}
