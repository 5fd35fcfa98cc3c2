/*
 * Holds the settings for AI-assisted report building and maps them onto a model profile and the
 * model options. Each public field carries a ColumnSpec annotation that gives its label, help
 * text, widget and the other settings it is conditioned on. runInternal turns a profile's resolved
 * compatibility into one for report use, initialize lets the deprecated disableGrammar flag switch
 * off structured outputs on the profile, and configure fills in low thinking and verbosity when
 * none are set. The equality methods, hashCode, the copy constructor and copyValues each handle
 * the same fifteen fields in the same order, so a new field has to be added to all of them.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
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

/**
 * Publishes the settings by name through the REST spec, each one read-only with cardinality ONE;
 * the names are the strings written here, so renaming a field does not rename its entry.
 */
@RestApiSpec(@ApiInfo({
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "_enabled", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "defaultModel", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "customPrompt", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "disableGrammar", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "disableFieldRestrictions", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "defaultChatStyle", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "enableShowMessageCost", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "showContextUsage", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "allowOverride", readOnly = true, cardinality = Cardinality.ONE)),

  // Hidden/experimental settings
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "instantDashboardInitialMessage", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "commentOnDashboardPrompt", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "currentDashboardPrompt", readOnly = true, cardinality = Cardinality.ONE)),

  // Exposed settings
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "applyStyles", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "layoutType", readOnly = true, cardinality = Cardinality.ONE)),
  // Hidden/experimental settings
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "useLegacyFiltersStrategy", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "useOldSystemPrompt", readOnly = true, cardinality = Cardinality.ONE)),
  @RestApiTypeDoc(displayName = @RestMethodOptions(value = "swapChatActionOrder", readOnly = true, cardinality = Cardinality.ONE)),
}))
@TypeInfo(
  group="AiSettings",
  value="ReportAiIntegration"
)
public class ReportAiSettings extends AbstractAiIntegration {

  // Defaults to true, so the usage indicator shows unless it is turned off; like every field here,
  // its ColumnSpec lists specify and _enabled with IS_TRUE.
  @FieldTagThree
  @ColumnSpec(
    type = FieldType2.BOOLEAN,
    label = "Show context usage",
    description = "Shows a context-window usage indicator (e.g. \"53%\") in the chat panel beside the model picker. " +
                  "Disable to hide it from end users (e.g. in published reports) where it is meaningless noise.",
    parameters = {
      @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
      @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
    },
    visibility = Visibility.ALL
  )
  public boolean showContextUsage = true;

  // Null by default; Requirement.OPTIONAL lets it stay null, and the equality methods treat two
  // nulls as equal.
  @ColumnSpec(
      label = "Custom prompt",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
	  description = "Customised system prompt. Appended to the built-in prompt to tailor the AI's personality or to add context.",
      multiline = true,
      rows = 6,
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
      },
      visibility = Visibility.ALL
  )
  public String customPrompt = null;

  // Deprecated, but still read: initialize clears supportsStructuredOutputs on the profile when
  // this is true. Two other fields, disableFieldRestrictions and responseMaxArrayLengths, list it
  // with IS_FALSE.
  @ColumnSpec(
      label = "Disable response constraints",
      description = "If ticked, disables the use of constraints on the AI response, simplifying the exchange, possibly improving response times, but increasing the chance of invalid responses, particularly with weaker models.",
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE)
      },
      visibility = Visibility.ALL
  )
  @Deprecated
  public boolean disableGrammar;

  // Besides specify and _enabled, this one lists disableGrammar with IS_FALSE, and it is the only
  // field with displayName "reportAi".
  @ColumnSpec(
      label = "Disable field restrictions",
      description = "If ticked, disables restricting the AI model output to valid field names. Historically this would improve latency, but increases the chance of a response containing invalid field names. Not recommended.",
      displayName = "reportAi",
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "disableGrammar", matchMode = ConditionOperator.IS_FALSE),
      },
      visibility = Visibility.ALL
  )
  public boolean disableFieldRestrictions;

  // Shown as a dropdown and set to MINIMALIST by default; hashCode uses its ordinal, so reordering
  // the ChatStyle constants changes the hash.
  @FieldTagThree
  @ColumnSpec(
    output = WidgetType.DROPDOWN,
    label = "Default style",
    description = "A style to use by default, if not configured at point of use.",
    parameters = {
      @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
      @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
    },
    visibility = Visibility.ALL
  )
  public ChatStyle defaultChatStyle = ChatStyle.MINIMALIST;

  // Defaults to true; the field only sets whether the "Show message cost" option is offered to the
  // user.
  @FieldTagThree
  @ColumnSpec(
      type = FieldType2.BOOLEAN,
      label = "Enable cost per message option",
      description = "Allows the user to control whether to show the cost per message option. See \"Show message cost\" option.",
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
      },
      visibility = Visibility.ALL
  )
  public boolean enableShowMessageCost = true;

  // Hidden/experimental settings

  @ColumnSpec(
      label = "Instant Dashboard initial message",
      hint = "The initial artificial user message seen in the Instant Dashboard. Leave blank for the default.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
      multiline = true,
      rows = 3,
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
      },
      visibility = Visibility.ALL,
      hidden = true, displayName = "internalSettings"
  )
  public String instantDashboardInitialMessage = null;

  // Null by default, hidden, and grouped under displayName "internalSettings", like the other two
  // prompt strings beside it.
  @ColumnSpec(
      label = "Comment on dashboard prompt",
      hint = "The system message sent behind the scenes when looking at an existing dashboard in a new conversation. Leave blank for the default.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
      multiline = true,
      rows = 3,
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
      },
      visibility = Visibility.ALL,
      hidden = true, displayName = "internalSettings"
  )
  public String commentOnDashboardPrompt = null;

  // Null by default; the equality methods compare it by null checks and equals, not by reference
  // alone.
  @ColumnSpec(
      label = "Current dashboard prompt",
      hint = "The system message sent behind the scenes when supplying the current user's dashboard, if it has changed. Leave blank for the default.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
      multiline = true,
      rows = 3,
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
      },
      visibility = Visibility.ALL,
      hidden = true, displayName = "internalSettings"
  )
  public String currentDashboardPrompt = null;

  // An Integer so that null can mean no limit was given. Like disableFieldRestrictions it lists
  // disableGrammar with IS_FALSE, in line with its hint that it only matters while schema or
  // grammar restriction is on.
  @ColumnSpec(
      label = "Response complexity limit",
      hint = "Limit all sequence lengths within responses, such as number of views, fields, measures, choices. For low-intelligence models, or models prone to runaway generation. Relevant only when schema/grammar restriction is in effect.",
      requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "disableGrammar", matchMode = ConditionOperator.IS_FALSE),
      },
      visibility = Visibility.ALL,
      hidden = true, displayName = "internalSettings"
  )
  public Integer responseMaxArrayLengths = null;

  // Exposed settings

  @ColumnSpec(
      label = "Apply styles",
      hint = "Let the AI apply visual styles (e.g. background, font, borders) to enhance report appearance",
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
      },
      visibility = Visibility.ALL
  )
  public boolean applyStyles = true;

  // Shown as a dropdown and set to ZONAL by default; as with defaultChatStyle, its ordinal goes
  // into hashCode.
  @FieldTagThree
  @ColumnSpec(
      output = WidgetType.DROPDOWN,
      label = "View layout mode",
      hint = "Choose how the AI arranges views within the report",
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
      },
      visibility = Visibility.ALL
  )
  public LayoutType layoutType = LayoutType.ZONAL;

  // Marked hidden but has no internalSettings displayName; it is false by default, as Java sets
  // unassigned booleans.
  @ColumnSpec(
      label = "Use legacy filters strategy",
      hint = "If ticked, will use legacy filters strategy i.e. where only filter devices can be added or removed without any state.",
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
      },
      visibility = Visibility.ALL,
      hidden = true
  )
  public boolean useLegacyFiltersStrategy;

  // Hidden and set to false by default.
  @ColumnSpec(
      label = "Use old system prompt",
      hint = "If ticked, will use the old system prompt and examples (from ~Sep 2025).",
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
      },
      visibility = Visibility.ALL,
      hidden = true
  )
  public boolean useOldSystemPrompt = false;

  // Hidden and grouped under "internalSettings"; per its hint one flag controls two behaviours,
  // the chat/action order and progressive dashboard updates.
  @ColumnSpec(
      label = "Swap chat/action order + progressive instant dashboard",
      hint = "If ticked, will swap the chat/action order in the AI response. Experiment to see how if output quality is improved. Currently also enables progressive dashboard updates, in Instant Dashboard mode.",
      parameters = {
          @RestParameter(name = "specify", matchMode = ConditionOperator.IS_TRUE),
          @RestParameter(name = "_enabled", matchMode = ConditionOperator.IS_TRUE),
      },
      visibility = Visibility.ALL,
      hidden = true, displayName = "internalSettings"
  )
  public boolean swapChatActionOrder = false;

  // The defaults come from the field initializers; fields without one start as false or null.
  public ReportAiSettings() {
  }

  // Adds no checks of its own, so any ValidationException comes from the superclass.
  @Override
  public void validate() throws com.quarelia.util.ValidationException {
    super.validate();
  }

  @Override
  public ChatType getSettings() {
    // Marks these settings as belonging to the REPORT chat type.
    return ChatType.REPORT;
  }

  // Narrows the profile's own compatibility for report use. FULL stays FULL only when
  // supportsSystemRole and supportsStructuredOutputs are both Boolean.TRUE. Because
  // Boolean.TRUE.equals is used, a null flag counts as false: a FULL profile with
  // supportsSystemRole true and supportsStructuredOutputs null comes out LIMITED. The compat and
  // model arguments are not read. profile must be non-null.
  @Override
  protected CompatibilityLevel runInternal(AiProviderBase compat, String model, AiModelProfile profile) {
    CompatibilityLevel level = profile.resolveCompatibility();
    if (level == CompatibilityLevel.FULL) {
      // The system-role check comes first, so a profile lacking both capabilities falls to the
      // LIMITED return at the end of this block.
      if (Boolean.TRUE.equals(profile.supportsSystemRole)) {
        if (Boolean.TRUE.equals(profile.supportsStructuredOutputs)) {
          return CompatibilityLevel.FULL;
        }
        return CompatibilityLevel.LIMITED; // no structured output support
      }
      return CompatibilityLevel.LIMITED; // no system role support
    } else if (level == CompatibilityLevel.INCOMPATIBLE) {
      return CompatibilityLevel.INCOMPATIBLE;
    } else {
      return CompatibilityLevel.UNKNOWN;
    }
  }

  @Override
  protected DatasetScope getExecutor() {
    // Returns SCHEMA, the DatasetScope used for report chats.
    return DatasetScope.SCHEMA;
  }

  @Override
  public void initialize(final AiModelProfile profile) {
    // Runs the superclass first, so the assignment below overrides whatever it leaves in
    // supportsStructuredOutputs.
    super.initialize(profile);

    // Legacy flag: disabling grammar turns off structured outputs for the profile
    if (disableGrammar) {
      profile.supportsStructuredOutputs = false;
    }
  }

  @Override
  public void configure(AiModelOptions options) {
    // The superclass runs first, so any thinking or verbosity it sets is kept; the checks below
    // fill only values that are still null.
    super.configure(options);
    // Sets LOW only when thinking is null, so an explicit choice, even a higher one, is not
    // replaced.
    if (options.thinking == null) {
      options.thinking = ThinkingLevel.LOW;
    }
    if (options.verbosity == null) {
      options.verbosity = Verbosity.LOW;
    }
  }

  // Compares the superclass state first through the filtered check, then each field of this class,
  // stopping at the first difference. filterForNested goes only to the superclass call; this
  // class's own fields are always compared in full.
  @Override
  @MethodAnnotation
  public boolean filteredEquals(Bean obj, BeanFilter filterForNested) {
    if (!super.filteredEquals(obj, filterForNested)) {
      return false;
    }
    // The cast works only when obj is a ReportAiSettings. If super.filteredEquals returns true for
    // an object of another class, this line throws ClassCastException.
    ReportAiSettings other = (ReportAiSettings) obj;
    if (showContextUsage != other.showContextUsage) {
      return false;
    }
    // Reference equality short-circuits the common case. If the references differ, the strings are
    // unequal when exactly one is null, and otherwise equals decides. For example, "a" and a
    // separately built "a" pass, while null and "" fail.
    if (customPrompt != other.customPrompt
        && (customPrompt == null || other.customPrompt == null || !customPrompt.equals(other.customPrompt))) {
      return false;
    }
    if (disableGrammar != other.disableGrammar) {
      return false;
    }
    if (disableFieldRestrictions != other.disableFieldRestrictions) {
      return false;
    }
    // Enum fields are compared with == because each constant is a single instance.
    if (defaultChatStyle != other.defaultChatStyle) {
      return false;
    }
    if (enableShowMessageCost != other.enableShowMessageCost) {
      return false;
    }
    if (instantDashboardInitialMessage != other.instantDashboardInitialMessage && (instantDashboardInitialMessage
        == null || other.instantDashboardInitialMessage == null
        || !instantDashboardInitialMessage.equals(other.instantDashboardInitialMessage))) {
      return false;
    }
    if (commentOnDashboardPrompt != other.commentOnDashboardPrompt && (commentOnDashboardPrompt == null
        || other.commentOnDashboardPrompt == null
        || !commentOnDashboardPrompt.equals(other.commentOnDashboardPrompt))) {
      return false;
    }
    if (currentDashboardPrompt != other.currentDashboardPrompt && (currentDashboardPrompt == null
        || other.currentDashboardPrompt == null || !currentDashboardPrompt.equals(other.currentDashboardPrompt))) {
      return false;
    }
    // Integer needs the same null-aware check as the strings, because != on boxed values compares
    // references. Two separately boxed values of 1000 are different objects, yet equals finds them
    // equal, so the method goes on.
    if (responseMaxArrayLengths != other.responseMaxArrayLengths && (responseMaxArrayLengths == null
        || other.responseMaxArrayLengths == null
        || !responseMaxArrayLengths.equals(other.responseMaxArrayLengths))) {
      return false;
    }
    if (applyStyles != other.applyStyles) {
      return false;
    }
    if (layoutType != other.layoutType) {
      return false;
    }
    if (useLegacyFiltersStrategy != other.useLegacyFiltersStrategy) {
      return false;
    }
    if (useOldSystemPrompt != other.useOldSystemPrompt) {
      return false;
    }
    if (swapChatActionOrder != other.swapChatActionOrder) {
      return false;
    }
    // Reached only when the superclass check and all fifteen field comparisons agree.
    return true;
  }

  // Makes the same field-by-field comparison as filteredEquals; the only difference is the
  // superclass call, contentEquals instead of the filtered form.
  @Override
  @MethodAnnotation
  public boolean contentEquals(Bean obj) {
    if (!super.contentEquals(obj)) {
      return false;
    }
    // As in filteredEquals, the cast throws ClassCastException if the superclass check lets
    // through an object of another class.
    ReportAiSettings other = (ReportAiSettings) obj;
    if (showContextUsage != other.showContextUsage) {
      return false;
    }
    if (customPrompt != other.customPrompt
        && (customPrompt == null || other.customPrompt == null || !customPrompt.equals(other.customPrompt))) {
      return false;
    }
    if (disableGrammar != other.disableGrammar) {
      return false;
    }
    if (disableFieldRestrictions != other.disableFieldRestrictions) {
      return false;
    }
    if (defaultChatStyle != other.defaultChatStyle) {
      return false;
    }
    if (enableShowMessageCost != other.enableShowMessageCost) {
      return false;
    }
    if (instantDashboardInitialMessage != other.instantDashboardInitialMessage && (instantDashboardInitialMessage
        == null || other.instantDashboardInitialMessage == null
        || !instantDashboardInitialMessage.equals(other.instantDashboardInitialMessage))) {
      return false;
    }
    if (commentOnDashboardPrompt != other.commentOnDashboardPrompt && (commentOnDashboardPrompt == null
        || other.commentOnDashboardPrompt == null
        || !commentOnDashboardPrompt.equals(other.commentOnDashboardPrompt))) {
      return false;
    }
    if (currentDashboardPrompt != other.currentDashboardPrompt && (currentDashboardPrompt == null
        || other.currentDashboardPrompt == null || !currentDashboardPrompt.equals(other.currentDashboardPrompt))) {
      return false;
    }
    if (responseMaxArrayLengths != other.responseMaxArrayLengths && (responseMaxArrayLengths == null
        || other.responseMaxArrayLengths == null
        || !responseMaxArrayLengths.equals(other.responseMaxArrayLengths))) {
      return false;
    }
    if (applyStyles != other.applyStyles) {
      return false;
    }
    if (layoutType != other.layoutType) {
      return false;
    }
    if (useLegacyFiltersStrategy != other.useLegacyFiltersStrategy) {
      return false;
    }
    if (useOldSystemPrompt != other.useOldSystemPrompt) {
      return false;
    }
    if (swapChatActionOrder != other.swapChatActionOrder) {
      return false;
    }
    // Any field added to filteredEquals must be added here too, in the same form.
    return true;
  }

  // Folds the superclass hash and each field, in declaration order, into a running value as hash *
  // 31 + fieldHash. It covers the same fields as the equality methods, so objects they find equal
  // get equal hashes.
  @Override
  @MethodAnnotation
  public int hashCode() {
    Bean[] beans = BeanContext.getActiveBeans();
    // Booleans give 1231 for true and 1237 for false, the same values as Boolean.hashCode; null
    // references give 0. Enums use their ordinal, which stays the same between runs, unlike the
    // identity-based Enum.hashCode. Overflow simply wraps around under int arithmetic.
    int hash = ((((((((((((((super.hashCode() * 31 + (showContextUsage ? 1231 : 1237)) * 31
        + (customPrompt == null ? 0 : customPrompt.hashCode())) * 31 + (disableGrammar ? 1231 : 1237)) * 31
        + (disableFieldRestrictions ? 1231 : 1237)) * 31
        + (defaultChatStyle == null ? 0 : defaultChatStyle.ordinal())) * 31
        + (enableShowMessageCost ? 1231 : 1237)) * 31
        + (instantDashboardInitialMessage == null ? 0 : instantDashboardInitialMessage.hashCode())) * 31
        + (commentOnDashboardPrompt == null ? 0 : commentOnDashboardPrompt.hashCode())) * 31
        + (currentDashboardPrompt == null ? 0 : currentDashboardPrompt.hashCode())) * 31
        + (responseMaxArrayLengths == null ? 0 : responseMaxArrayLengths.hashCode())) * 31
        + (applyStyles ? 1231 : 1237)) * 31 + (layoutType == null ? 0 : layoutType.ordinal())) * 31
        + (useLegacyFiltersStrategy ? 1231 : 1237)) * 31 + (useOldSystemPrompt ? 1231 : 1237)) * 31
        + (swapChatActionOrder ? 1231 : 1237);
    // The active-beans lookup and the processNames call do not feed into the returned hash.
    if (beans != null) {
      Bean.processNames(new String[1]);
    }
    return hash;
  }

  // Copies every field from copyFrom after the superclass copy, which also gets a null marker. The
  // copy shares the same String, Integer and enum instances, all of which are immutable in Java.
  // The marker argument is not read here; copy() passes null.
  public ReportAiSettings(ReportAiSettings copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    showContextUsage = copyFrom.showContextUsage;
    customPrompt = copyFrom.customPrompt;
    disableGrammar = copyFrom.disableGrammar;
    disableFieldRestrictions = copyFrom.disableFieldRestrictions;
    defaultChatStyle = copyFrom.defaultChatStyle;
    enableShowMessageCost = copyFrom.enableShowMessageCost;
    instantDashboardInitialMessage = copyFrom.instantDashboardInitialMessage;
    commentOnDashboardPrompt = copyFrom.commentOnDashboardPrompt;
    currentDashboardPrompt = copyFrom.currentDashboardPrompt;
    responseMaxArrayLengths = copyFrom.responseMaxArrayLengths;
    applyStyles = copyFrom.applyStyles;
    layoutType = copyFrom.layoutType;
    useLegacyFiltersStrategy = copyFrom.useLegacyFiltersStrategy;
    useOldSystemPrompt = copyFrom.useOldSystemPrompt;
    swapChatActionOrder = copyFrom.swapChatActionOrder;
  }

  // Overwrites this existing instance with copyFrom's values, the superclass part through
  // super.copyFrom and then the same fifteen fields in the same order as the copy constructor.
  @MethodAnnotation
  protected void copyValues(ReportAiSettings copyFrom) {
    super.copyFrom(copyFrom);
    showContextUsage = copyFrom.showContextUsage;
    customPrompt = copyFrom.customPrompt;
    disableGrammar = copyFrom.disableGrammar;
    disableFieldRestrictions = copyFrom.disableFieldRestrictions;
    defaultChatStyle = copyFrom.defaultChatStyle;
    enableShowMessageCost = copyFrom.enableShowMessageCost;
    instantDashboardInitialMessage = copyFrom.instantDashboardInitialMessage;
    commentOnDashboardPrompt = copyFrom.commentOnDashboardPrompt;
    currentDashboardPrompt = copyFrom.currentDashboardPrompt;
    responseMaxArrayLengths = copyFrom.responseMaxArrayLengths;
    applyStyles = copyFrom.applyStyles;
    layoutType = copyFrom.layoutType;
    useLegacyFiltersStrategy = copyFrom.useLegacyFiltersStrategy;
    useOldSystemPrompt = copyFrom.useOldSystemPrompt;
    swapChatActionOrder = copyFrom.swapChatActionOrder;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Creates a new instance through the copy constructor, so it holds the same field values and
    // the same superclass state as this one.
    return new ReportAiSettings(this, null);
  }
}
