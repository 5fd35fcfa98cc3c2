/*
 * Runtime-retained annotation on fields that gathers what an editor and the REST API need to show
 * and check one bean field: labels and help texts, the kind of input, requirement and visibility
 * rules, choice sources, numeric ranges and list-editor settings. Every element has a default, so
 * a bare @ColumnSpec is valid and a field writes only what differs. Several elements share a type
 * and a default, such as the RestRequirementOptions elements and the RestParameter arrays, and the
 * annotation ties none of them to another, so each reader settles which one it consults. Checking
 * a field's value runs through the ColumnRule chosen by getRule.
 */
package com.quarelia.bean.restapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a field of a REST bean for its editor and the API: its label and help, the kind of input, whether it is
 * required, the conditions under which it shows, and the options of its editor.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnSpec {
    /**
     * Empty by default, like the other String elements here, because an annotation element cannot
     * hold null; readers must take an empty string as unset.
     */
    String label() default "";

    String description() default "";

    /**
     * Defaults to AUTO_DETECT; fieldType, inputType and getFieldType are further FieldType2
     * elements with the same default, and a field may set them to different values.
     */
    FieldType2 type() default FieldType2.AUTO_DETECT;

    /**
     * The requirement is optional unless the field says otherwise; the other
     * RestRequirementOptions elements use the same optional default, except getRequirementInfo,
     * which falls back to the nested annotation's own defaults.
     */
    RestRequirementOptions requirement() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    FieldType2 fieldType() default FieldType2.AUTO_DETECT;

    String title() default "";

    /**
     * An empty array by default, so a field depends on no other field unless entries are listed.
     */
    DependsOn[] dependsOn() default {};

    RestRequirementOptions requirementOptions() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    /**
     * condition, conditions, visibleWhen, visibleIf, enabledWhen, enabledIf, requiredIf,
     * parameter, parameters, dependency and dependencies are all RestParameter arrays that default
     * to empty, so a field that sets none carries no conditions of these kinds.
     */
    RestParameter[] condition() default {};

    WidgetType widget() default WidgetType.DROPDOWN;

    Visibility visibility() default Visibility.ALL;

    RestParameter[] conditions() default {};

    RestParameter[] visibleWhen() default {};

    String hint() default "";

    /**
     * Only a flag; the check itself comes from getRule, where REQUIRED fails on null, on a string
     * of only spaces, and on an empty collection or map, and reports the field's name.
     */
    boolean required() default false;

    /**
     * A float defaulting to 0, so fields that set no order all compare equal on it; sortOrder and
     * weight are separate numbers with the same zero default.
     */
    float order() default 0;

    String help() default "";

    /** The longer text on the field that the settings search shows and searches. */
    String documentation() default "";

    String addLabel() default "";

    boolean hidden() default false;

    ApiDescriptor[] options() default {};

    ApiDescriptor[] choiceOptions() default {};

    DataType2[] dataType() default {};

    /**
     * Unlike most boolean elements here it defaults to true, so a field is marked editable unless
     * it sets false.
     */
    boolean editable() default true;

    String displayName() default "";

    /**
     * The default ONE takes one standard column of the form layout; ONE_AND_HALF takes one and a
     * half, and SHRINK takes only what the content needs.
     */
    Cardinality cardinality() default Cardinality.ONE;

    /**
     * With min and max both at their 0 default the range is 0 to 0, and code reading them cannot
     * tell an unset bound from a bound set to 0; minimum, maximum, minValue and maxValue follow
     * the same rule.
     */
    double min() default 0;

    WidgetType output() default WidgetType.DROPDOWN;

    double max() default 0;

    boolean multiple() default false;

    boolean multiple2() default false;

    String RIGHT_TAG() default "";

    boolean advanced() default false;

    boolean multiline() default false;

    /**
     * editorStyle, listStyle, listEditorStyle and style are all ListEditorStyle elements
     * defaulting to SIMPLE, and a field may give each a different value.
     */
    ListEditorStyle editorStyle() default ListEditorStyle.SIMPLE;

    SelectionMode selectionMode() default SelectionMode.SINGLE;

    String note() default "";

    LoadingMode loading() default LoadingMode.LIST;

    SelectionMode selection() default SelectionMode.SINGLE;

    /**
     * Holds a ChoiceSource name such as ChoiceSource.LIST, which takes the choices from the values
     * of the field's own type, its enum constants or its list; the empty default names no source.
     */
    String source() default "";

    boolean sortable() default true;

    int rows() default 0;

    String helpText() default "";

    String choicesSource() default "";

    WidgetType widgetType() default WidgetType.DROPDOWN;

    /**
     * A double, not a string; defaultText and defaults are the text forms, and all three default
     * to 0 or empty.
     */
    double defaultValue() default 0;

    boolean searchable() default false;

    RestRequirementOptions requirements() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    RestParameter[] dependency() default {};

    MetaLabel[] metaLabels() default {};

    boolean visible() default true;

    DataType2[] dataTypes() default {};

    String mimeType() default "";

    boolean multiSelect() default false;

    boolean filterable() default true;

    String placeholder() default "";

    RestParameter[] parameters() default {};

    RestOption[] option() default {};

    String choices() default "";

    String example() default "";

    boolean readOnly() default false;

    String group() default "";

    boolean expanded() default false;

    boolean allowEmpty() default false;

    RestRequirementOptions restOptions() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    double step() default 0;

    double minimum() default 0;

    RestParameter[] visibleIf() default {};

    boolean allowCustom() default false;

    ListEditorStyle listStyle() default ListEditorStyle.SIMPLE;

    /**
     * Defaults to true, so a field is marked nullable unless it sets false; allowNull is a
     * separate flag that defaults to false.
     */
    boolean nullable() default true;

    String optionsSource() default "";

    boolean dynamic() default false;

    RestParameter[] parameter() default {};

    String summary() default "";

    String key() default "";

    String addButtonLabel() default "";

    float sortOrder() default 0;

    RestRequirementOptions input() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    /** Whether the option names one of the fields of the block's input. */
    boolean inputField() default false;

    String backdropLayout() default "";

    RestParameter[] enabledWhen() default {};

    RestRequirementOptions validation() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    FieldOptions[] fieldOptions() default {};

    NullChoice[] nullChoice() default {};

    String editor() default "";

    String pattern() default "";

    String section() default "";

    boolean persistent() default true;

    boolean hasRemoteFile() default false;

    boolean addable() default false;

    boolean allowDuplicates() default false;

    boolean nested() default false;

    String typeName() default "";

    boolean allowBlank() default false;

    String[] patterns() default {};

    String action() default "";

    boolean trimmed() default true;

    String choiceProvider() default "";

    boolean reorderable() default false;

    boolean collapsible() default false;

    double weight() default 0;

    String details() default "";

    double maximum() default 0;

    String longDescription() default "";

    Requirement requiredness() default Requirement.OPTIONAL;

    boolean allowMultiple() default false;

    /**
     * Like source, holds a ChoiceSource name; the two elements are independent of each other and
     * both default to empty.
     */
    String choiceSource() default "";

    boolean persisted() default true;

    MetaLabel[] labels() default {};

    boolean browseFileSystem() default false;

    boolean allowNewFolder() default false;

    String fileExtension() default "";

    float width() default 0;

    DataType2[] valueTypes() default {};

    String name() default "";

    boolean multiValue() default false;

    boolean selectable() default false;

    boolean primary() default false;

    String[] inputs() default {};

    String referenceType() default "";

    String sourceType() default "";

    /**
     * 0 by default, as is maxSelections, so an unset limit and a limit set to 0 read the same.
     */
    int selectionLimit() default 0;

    RestParameter[] requiredIf() default {};

    String sourceName() default "";

    String itemType() default "";

    boolean sensitive() default false;

    String manager() default "";

    String browser() default "";

    String addButtonText() default "";

    String deleteAllLabel() default "";

    /**
     * extensions, allowedExtensions and fileExtensions are String arrays, empty by default, while
     * fileExtension holds a single string.
     */
    String[] extensions() default {};

    boolean skipNull() default false;

    boolean fullWidth() default false;

    boolean partition() default false;

    boolean cached() default false;

    String provider() default "";

    int minCount() default 0;

    String[] namePatterns() default {};

    String[] allowedExtensions() default {};

    String image() default "";

    boolean unique() default false;

    String caption() default "";

    boolean expandable() default false;

    int maxSelections() default 0;

    String[] fieldNames() default {};

    MetaLabel[] metaLabel() default {};

    FieldType2 inputType() default FieldType2.AUTO_DETECT;

    MetaLabel[] meta() default {};

    boolean forListField() default false;

    boolean refreshOnChange() default false;

    boolean aiFeature() default false;

    boolean refreshable() default false;

    boolean freeText() default false;

    String presetKey() default "";

    boolean mandatory() default false;

    boolean browsable() default false;

    /**
     * Empty by default; these names are separate from the ApiAlias entries of alias and from the
     * LegacyField aliases that BeanJsonUtil.aliasesOf collects.
     */
    String[] aliases() default {};

    String target() default "";

    RestRequirementOptions restRequirement() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    boolean header() default false;

    boolean multiValued() default false;

    boolean allowCustomValue() default false;

    boolean autoSubmit() default false;

    DataType2[] supportedTypes() default {};

    String optionsKey() default "";

    String optionsName() default "";

    String[] suggestedNames() default {};

    boolean removable() default false;

    boolean allowOther() default false;

    boolean richText() default false;

    boolean singleLine() default false;

    String tooltip() default "";

    boolean ordered() default false;

    boolean optional() default false;

    boolean location() default false;

    String errorMessage() default "";

    boolean embedded() default false;

    boolean ignored() default false;

    boolean compact() default false;

    boolean ignoreCase() default false;

    int defaultIndex() default 0;

    boolean trim() default true;

    String[] columns() default {};

    boolean orderable() default false;

    ListEditorStyle listEditorStyle() default ListEditorStyle.SIMPLE;

    String targetField() default "";

    boolean inline() default false;

    String defaultText() default "";

    String splitPattern() default "";

    String joinSeparator() default "";

    boolean clearable() default false;

    ApiAlias[] alias() default {};

    String groupTitle() default "";

    boolean showBlank() default false;

    String addTooltip() default "";

    String parent() default "";

    String fileSystem() default "";

    boolean fileBrowse() default false;

    boolean allowRemove() default false;

    boolean allowReorder() default false;

    RestRequirementOptions itemOptions() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    boolean strict() default false;

    String choicesFrom() default "";

    String bindTo() default "";

    int position() default 0;

    double minValue() default 0;

    double maxValue() default 0;

    boolean list() default false;

    String choiceGroup() default "";

    boolean outputFile() default false;

    boolean directory() default false;

    String[] defaults() default {};

    String interruptibleThread() default "";

    int minItems() default 0;

    String sourceField() default "";

    String fieldName() default "";

    String owner() default "";

    String inheritLabel() default "";

    boolean wrap() default false;

    boolean monospace() default false;

    boolean exclusive() default false;

    String service() default "";

    String format() default "";

    boolean locked() default false;

    String connectionId() default "";

    String parentField() default "";

    RestParameter[] enabledIf() default {};

    boolean allowNew() default false;

    String relatedField() default "";

    String separator() default "";

    String delimiter() default "";

    String deleteAllText() default "";

    String groupBy() default "";

    boolean scrollable() default false;

    boolean fillWidth() default false;

    String[] fileExtensions() default {};

    int lines() default 0;

    boolean fixed() default false;

    boolean draggable() default false;

    boolean nonEmpty() default false;

    String id() default "";

    String splitOn() default "";

    String joinWith() default "";

    boolean allowAnyValue() default false;

    String actionName() default "";

    boolean aiGenerated() default false;

    boolean codeEditor() default false;

    boolean resizable() default false;

    boolean dynamicChoices() default false;

    int maxItems() default 0;

    String confirmField() default "";

    String confirmLabel() default "";

    String tag() default "";

    int priority() default 0;

    boolean conditional() default false;

    boolean allowNull() default false;

    boolean cacheable() default false;

    String lookup() default "";

    boolean partitioned() default false;

    boolean secret() default false;

    boolean fileOnly() default false;

    RestRequirementOptions chooser() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    String valuesSource() default "";

    String fileType() default "";

    boolean isExample() default false;

    String buttonLabel() default "";

    boolean config() default false;

    boolean heartbeatTimer() default false;

    String bothSources() default "";

    boolean folder() default false;

    boolean showLabel() default false;

    /**
     * Defaults to -1, unlike most int elements here, which default to 0, so a negative value marks
     * an index left unset; getSourceIndex uses the same -1 default.
     */
    int index() default -1;

    boolean enabled() default true;

    Layout layout() default Layout.LIST;

    ColumnDensity density() default ColumnDensity.COMPACT;

    ListEditorStyle style() default ListEditorStyle.SIMPLE;

    DisplayStyle displayStyle() default DisplayStyle.LIST;

    DisplayStyle display() default DisplayStyle.LIST;

    /**
     * choiceMode and mode both default to SINGLE; getChoiceMode further down is a third element of
     * the same type and default.
     */
    ChoiceMode choiceMode() default ChoiceMode.SINGLE;

    ChoiceMode mode() default ChoiceMode.SINGLE;

    String choicesKey() default "";

    RestRequirementOptions marker() default @RestRequirementOptions(requirement = Requirement.OPTIONAL);

    RestParameter[] dependencies() default {};

    /**
     * Uses the Alignment enum of the queryapi package rather than one of this package; LEFT is the
     * default.
     */
    com.quarelia.queryapi.Alignment alignment() default com.quarelia.queryapi.Alignment.LEFT;

    ListLayout listLayout() default ListLayout.LIST;

    ListMode listMode() default ListMode.LIST;

    ValueKind kind() default ValueKind.LIST;

    ListLayout collectionType() default ListLayout.LIST;

    FieldDisplay displayType() default FieldDisplay.LIST;

    DisplayMode displayMode() default DisplayMode.LIST;

    DisplayScope scope() default DisplayScope.LIST;

    ControlType controlType() default ControlType.LIST;

    ColumnMode columnMode() default ColumnMode.MULTICOLUMN;

    FieldSize size() default FieldSize.COMPACT;

    ConditionAction conditionAction() default ConditionAction.ENABLE;

    ToggleMode toggle() default ToggleMode.ENABLE;

    Activation activation() default Activation.ENABLE;

    Guard guard() default Guard.IGNORE_LAYOUT_ANNOTATION_FOR_NESTED_BEANS;

    /**
     * A single nested annotation, not an array, so it always has a value; by default that value
     * carries an empty name.
     */
    RestParameter itemTemplate() default @RestParameter(name = "");

    /**
     * Object.class is the default because an annotation element of type Class cannot default to
     * null.
     */
    Class<?> targetType() default Object.class;

    /** Whether a folder that the field names is taken with its subfolders. */
    boolean isRecursive() default true;

    /** Whether the field's label is left out of its validation message. */
    boolean isIgnored() default false;

    /** The visibility state of the column; its visible-when rules apply in the state {@link VisibilityState#SHOW}. */
    VisibilityState visibilityState() default VisibilityState.SHOW;

    /** Whether the field is left out of validation. */
    boolean isDisabled() default false;

    /** The rule that the field's value is validated by. */
    ColumnRule getRule() default ColumnRule.NONE;

    /** The kind of input, as datamodel.FieldNameAssigner reads it (a single field choice is filled in from the input). */
    FieldType2 getFieldType() default FieldType2.AUTO_DETECT;

    /** Whether one or several values are chosen, as datamodel.FieldNameAssigner reads it. */
    ChoiceMode getChoiceMode() default ChoiceMode.SINGLE;

    /** Whether the field is filled in before the others. */
    boolean isPreferred() default false;

    /** Whether the field must be set (an optional one is not filled in). */
    RestRequirementOptions getRequirementInfo() default @RestRequirementOptions;

    /** The index of the block input whose fields the field names; below 0 for the first. */
    int getSourceIndex() default -1;

    /** The data types of the input fields that it may name; none for any. */
    DataType2[] getAllowedTypes() default {};

    /** The name of the input field chosen first where the input has it (case ignored). */
    String getSearchTerm() default "";
}
