/*
 * Holds the settings for one option as public, mutable fields and gives them value semantics. The
 * settings cover texts, flags, visibility and validation rules, a default value, number bounds,
 * choices, list-editor, file and action settings. Both isEqualTo overloads walk the fields in
 * declaration order and return false at the first mismatch: one passes a NullResultPolicy down to
 * BeanUtils3 for lists and nested metas, the other relies on BeanUtils3's two-argument helpers and
 * each nested meta's own isEqualTo. hashCode folds the same fields into a 31-based sum, copy() and
 * the copy constructor build a new instance, and copyFieldsFrom overwrites an existing one by the
 * same copying rules. listItemMeta is itself an OptionMeta, so comparing, hashing and copying all
 * recurse through it, and a field added here needs a matching line in each of these members.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagFour;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

/**
 * The TypeInfo annotation carries the group string "OptionMetaApi" and the value "OptionMeta". The
 * class extends ReflectiveBean, but no member below reads or writes the inherited fields:
 * equality, hashing, copy() and copyFieldsFrom all work only on the fields declared in this class.
 */
@TypeInfo(group = "OptionMetaApi", value = "OptionMeta")
public class OptionMeta extends ReflectiveBean {

    /**
     * type is compared with == in both equality overloads and hashed by its ordinal(), so two
     * metas match here only when they hold the very same constant. A null type hashes as 0, the
     * same contribution as whichever value has ordinal 0.
     */
    @FieldTagThree
    public FieldType2 type;

    /**
     * The primitive booleans from here down start false. Equality compares them with !=, and
     * hashCode turns each into 1231 for true or 1237 for false, the pair that Boolean.hashCode
     * uses.
     */
    public boolean isApiKeyInputType;
    public boolean noDefaultChoice;

    /**
     * name and the other String fields are handed to copies by reference, which is harmless
     * because Java strings are immutable. Equality lets two nulls match, but a null never matches
     * a non-null string.
     */
    public String name;
    public String optionInternalName;

    public String titleEng;
    public String title;
    public String aiName;
    /**
     * tags is the first of the ArrayList fields. Equality compares a list only when both sides are
     * non-null and of the same runtime class, and then BeanUtils3.getField decides. So a null list
     * never matches an empty one.
     */
    public ArrayList<String> tags;

    public String placeholder;

    public String description;
    public String tooltip;
    public String documentation;
    public boolean documentationUnderTitle;
    public String confirmationOnChange;

    public boolean autoSelectOnFocus;
    public boolean revertValueOnBlur;
    //if true to disable the on delay save for input change, and save only on blur
    public boolean disableSaveOnDelay;
    public boolean hideTitle;
    /**
     * This nested rule meta is compared through BeanUtils3.deepEquals or its own isEqualTo,
     * depending on the overload, and hashed by its own hashCode. Both copy paths rebuild it
     * through its copy constructor, so a copy never holds the source's instance.
     */
    public InheritValueRuleMeta inheritValueRule;
    public boolean highlightIfChanged;

    public boolean growX;
    public boolean growY;
    public boolean scrollable;
    /**
     * width is declared as StatisticBase, yet it gets the same handling as the enum-typed fields.
     * It is compared by reference, hashed by ordinal(), and shared, not rebuilt, by both copy
     * paths.
     */
    public StatisticBase width;

    public VisibilityType visibilityType;
    /**
     * The RuleMeta list is copied through ListCopier.copy whenever it is non-null. A null list
     * stays null in the copy rather than becoming empty.
     */
    public ArrayList<RuleMeta> visibilityRules;

    /**
     * These explicit false initializers give the value Java would give anyway. The copy
     * constructor overwrites both fields with the source's values.
     */
    public boolean disableParameterised = false;
    public boolean allowParameterisation = false;

    /**
     * visibilityMatch, like the other enum-typed fields, is matched by identity and hashed by
     * ordinal, so reordering the constants of its type changes the hash of every meta that sets
     * it.
     */
    public Visibility visibilityMatch;
    public ValidationRuleMeta validationRule;
    // optional field anno
    public OverrideFieldValueMeta overrideBeanFieldAnno;

    public boolean hidden;
    public boolean excludeFromAi;

    /**
     * A new OptionMeta starts with Guard.AUTO here instead of null. The copy constructor and
     * copyFieldsFrom overwrite it, so a source holding null produces a copy holding null, not
     * AUTO.
     */
    public Guard customContainerType = Guard.AUTO;
    public boolean isExperimental;
    public boolean disabled;

    public String beanTypeName;
    /**
     * beanChoiceNames follows the shared list rules. A null and an empty list differ, and both
     * copy paths give the target its own list from ListCopier.copy.
     */
    public ArrayList<String> beanChoiceNames;
    public boolean preserveValuesOnBeanChange;

    // will only include: ReflectiveBean, String, Number, Boolean, and List<> types
    @FieldTagFour
    @AllowedTypes({ String.class, Number.class, Boolean.class, ReflectiveBean.class, ArrayList.class })
    public @ApiMarker Object defaultValue;

    public boolean nullable;
    /**
     * This list of paths is compared, hashed and copied like every other list field. Its order
     * affects the hash, because ArrayList.hashCode combines element hashes in sequence.
     */
    public ArrayList<String> resetValueToDefaultOnChangeByPaths;

    /**
     * requestPayload holds RequestPayloadMeta entries. The list itself is always replaced by a
     * ListCopier copy, and how far the entries are duplicated is left to ListCopier.
     */
    public ArrayList<RequestPayloadMeta> requestPayload;

    public boolean showRefreshAction;

    public boolean refreshDynamicChoicesOnDropdownOpen;

    /**
     * The deprecated textFormatRegex and textFormatRegexWarning still take part in equality,
     * hashing and both copy paths like any other String. Setting either one changes whether two
     * metas compare equal.
     */
    @Deprecated public String textFormatRegex;
    @Deprecated public String textFormatRegexWarning;

    public boolean mayContainControlCharacters;
    public boolean trimText;
    public boolean multiline;
    /**
     * multilineVisibleHeightInRows is a plain int. It is 0 until set, compared with !=, and added
     * straight into the hash without any mapping.
     */
    public int multilineVisibleHeightInRows;

    /**
     * numMin, numMax, numStep and defaultNumValue are boxed Doubles, so null is a distinct state
     * from 0.0. Equality uses Double.equals, under which NaN matches NaN but 0.0 and -0.0 differ.
     * Double.hashCode agrees with that.
     */
    public Double numMin;
    public Double numMax;
    /**
     * The explicit null initializers on numStep and defaultNumValue match Java's default for
     * object fields, just as the false initializer on showAsSlider does.
     */
    public Double numStep = null;
    public boolean showAsSlider = false;
    public Double defaultNumValue = null;

    public ChoiceSelectionType choiceSelectionType;
    public boolean isSortableMultichoice;
    /**
     * The ChoiceMeta list follows the common list rules. It must have the same runtime class on
     * both sides before BeanUtils3 compares the contents.
     */
    public ArrayList<ChoiceMeta> choices;
    public String choiceProviderName;
    public boolean isDropdown;

    public ChoicesLayout choicesLayoutType;

    public boolean allowCustomChoices;

    /**
     * The four regex and replacement strings are stored, compared and copied as plain text.
     * Nothing in this class compiles or checks them.
     */
    public String choiceValueTitleRegex;
    public String choiceValueTitleRegexReplacement;
    public String choiceInputValueTitleRegex;
    public String choiceInputValueTitleRegexReplacement;
    public boolean isSearchable;
    public boolean disallowVirtualList;
    /**
     * excludeTitleChoices is the only list field that starts non-null: new OptionMeta() holds an
     * empty ArrayList. A copy of a meta whose list is null still ends up with null, because the
     * copy constructor's assignment runs after this initializer.
     */
    public ArrayList<String> excludeTitleChoices = new ArrayList<String>();

    public ArrayList<DataType2> fieldTypes;

    /**
     * inputIndex is a boxed Integer compared with equals, not just ==. So two separately boxed
     * equal values, such as two Integer objects holding 1000 outside the small-value cache, still
     * match.
     */
    public Integer inputIndex;
    public String inputIndexPath;

    public String listAction;
    public String listActionText;
    public String listDeleteAllActionText;
    public boolean hideListActionIcon;
    public ListEditorStyle listType;
    public boolean listSortable;
    public String listSectionTitlePath;
    public String listMoreButtonText;
    public boolean listAddDuplicateLastItem;
    /**
     * listAdditionalActions holds BeanListActionButtonMeta entries. Like the other lists, it is
     * replaced wholesale on copy and never merged.
     */
    public ArrayList<BeanListActionButtonMeta> listAdditionalActions;

    public ArrayList<String> listAddDuplicateResetPaths;

    public boolean listRowsDivider;
    public boolean usePrefixTitleInListHeader;
    public ArrayList<String> filterByPaths;
    /**
     * listItemMeta holds another OptionMeta, which makes the type recursive. Both equality
     * overloads, hashCode, the copy constructor and copyFieldsFrom all descend into it, so a chain
     * of n nested metas is walked n levels deep by each of them.
     */
    public OptionMeta listItemMeta;
    public ListItemKind listItemType;

    public String fileBrowserName;
    /**
     * foldersOnly, filesOnly and showHiddenFiles are boxed Booleans with three states. In
     * equality, null is distinct from Boolean.FALSE, and in the hash it contributes 0 instead of
     * 1237.
     */
    public Boolean foldersOnly;
    public Boolean filesOnly;
    public Boolean showHiddenFiles;
    public ArrayList<FileTypeMeta> fileTypes;
    public ArrayList<FileTypeMeta> fileTypesToExclude;

    public String codeMimeType;
    public String confirmManagerName;
    public String actionManagerName;
    public ActionAlignment actionAlignment;

    public boolean disableAlpha;
    /**
     * logicalDateInternallyInUtc is another three-state Boolean. A copy shares the same Boolean
     * object, which is harmless because Boolean is immutable.
     */
    public Boolean logicalDateInternallyInUtc;

    /**
     * Compares the fields declared here one by one and stops at the first difference.
     * filterForNested is handed to every BeanUtils3 call, so it shapes the comparison only of
     * lists, nested metas and defaultValue. Primitives, enums, strings and boxed values are
     * compared directly.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // The unchecked cast throws ClassCastException when obj is some other Bean type. A null
        // obj gets past the cast but throws NullPointerException at the first field read. A
        // subclass of OptionMeta passes the cast and is compared on these fields only.
        OptionMeta other = (OptionMeta)obj;
        
        // Identity is the full test for enum-typed fields. The same check covers null, since two
        // nulls are ==, and null against a constant is not.
        if (this.type != other.type) return false;
        if (this.isApiKeyInputType != other.isApiKeyInputType) return false;
        if (this.noDefaultChoice != other.noDefaultChoice) return false;
        // The pattern for nullable objects works in three steps. The == test lets identical or
        // both-null references pass without calling equals. Next, a null on either side fails.
        // Otherwise equals decides. For example, "abc" against null returns false, while two
        // distinct "abc" objects reach equals and match.
        if ((this.name != other.name) && ((this.name == null) || (other.name == null) || !this.name.equals(other.name))) return false;
        if ((this.optionInternalName != other.optionInternalName) && ((this.optionInternalName == null) || (other.optionInternalName == null) || !this.optionInternalName.equals(other.optionInternalName))) return false;
        if ((this.titleEng != other.titleEng) && ((this.titleEng == null) || (other.titleEng == null) || !this.titleEng.equals(other.titleEng))) return false;
        if ((this.title != other.title) && ((this.title == null) || (other.title == null) || !this.title.equals(other.title))) return false;
        if ((this.aiName != other.aiName) && ((this.aiName == null) || (other.aiName == null) || !this.aiName.equals(other.aiName))) return false;
        // The list pattern adds a runtime-class test before delegating to BeanUtils3.getField with
        // the policy. An ArrayList and a subclass of ArrayList holding the same elements therefore
        // never match.
        if ((this.tags != other.tags) && ((this.tags == null) || (other.tags == null) || (this.tags.getClass() != other.tags.getClass()) || !BeanUtils3.getField(this.tags, other.tags, filterForNested))) return false;
        if ((this.placeholder != other.placeholder) && ((this.placeholder == null) || (other.placeholder == null) || !this.placeholder.equals(other.placeholder))) return false;
        if ((this.description != other.description) && ((this.description == null) || (other.description == null) || !this.description.equals(other.description))) return false;
        if ((this.tooltip != other.tooltip) && ((this.tooltip == null) || (other.tooltip == null) || !this.tooltip.equals(other.tooltip))) return false;
        if ((this.documentation != other.documentation) && ((this.documentation == null) || (other.documentation == null) || !this.documentation.equals(other.documentation))) return false;
        if (this.documentationUnderTitle != other.documentationUnderTitle) return false;
        if ((this.confirmationOnChange != other.confirmationOnChange) && ((this.confirmationOnChange == null) || (other.confirmationOnChange == null) || !this.confirmationOnChange.equals(other.confirmationOnChange))) return false;
        if (this.autoSelectOnFocus != other.autoSelectOnFocus) return false;
        if (this.revertValueOnBlur != other.revertValueOnBlur) return false;
        if (this.disableSaveOnDelay != other.disableSaveOnDelay) return false;
        if (this.hideTitle != other.hideTitle) return false;
        // Nested metas skip the class test and go straight to BeanUtils3.deepEquals with the same
        // policy, once both are non-null and not the same object.
        if ((this.inheritValueRule != other.inheritValueRule) && ((this.inheritValueRule == null) || (other.inheritValueRule == null) || !BeanUtils3.deepEquals(this.inheritValueRule, other.inheritValueRule, filterForNested))) return false;
        if (this.highlightIfChanged != other.highlightIfChanged) return false;
        if (this.growX != other.growX) return false;
        if (this.growY != other.growY) return false;
        if (this.scrollable != other.scrollable) return false;
        // width is matched by reference, so two distinct StatisticBase objects never match here,
        // whatever they contain.
        if (this.width != other.width) return false;
        if (this.visibilityType != other.visibilityType) return false;
        if ((this.visibilityRules != other.visibilityRules) && ((this.visibilityRules == null) || (other.visibilityRules == null) || (this.visibilityRules.getClass() != other.visibilityRules.getClass()) || !BeanUtils3.getField(this.visibilityRules, other.visibilityRules, filterForNested))) return false;
        if (this.disableParameterised != other.disableParameterised) return false;
        if (this.allowParameterisation != other.allowParameterisation) return false;
        if (this.visibilityMatch != other.visibilityMatch) return false;
        if ((this.validationRule != other.validationRule) && ((this.validationRule == null) || (other.validationRule == null) || !BeanUtils3.deepEquals(this.validationRule, other.validationRule, filterForNested))) return false;
        if ((this.overrideBeanFieldAnno != other.overrideBeanFieldAnno) && ((this.overrideBeanFieldAnno == null) || (other.overrideBeanFieldAnno == null) || !BeanUtils3.deepEquals(this.overrideBeanFieldAnno, other.overrideBeanFieldAnno, filterForNested))) return false;
        if (this.hidden != other.hidden) return false;
        if (this.excludeFromAi != other.excludeFromAi) return false;
        if (this.customContainerType != other.customContainerType) return false;
        if (this.isExperimental != other.isExperimental) return false;
        if (this.disabled != other.disabled) return false;
        if ((this.beanTypeName != other.beanTypeName) && ((this.beanTypeName == null) || (other.beanTypeName == null) || !this.beanTypeName.equals(other.beanTypeName))) return false;
        if ((this.beanChoiceNames != other.beanChoiceNames) && ((this.beanChoiceNames == null) || (other.beanChoiceNames == null) || (this.beanChoiceNames.getClass() != other.beanChoiceNames.getClass()) || !BeanUtils3.getField(this.beanChoiceNames, other.beanChoiceNames, filterForNested))) return false;
        if (this.preserveValuesOnBeanChange != other.preserveValuesOnBeanChange) return false;
        // defaultValue combines the class test used for lists with the deepEquals call used for
        // nested metas. This covers its mix of scalar, bean and list values.
        if ((this.defaultValue != other.defaultValue) && ((this.defaultValue == null) || (other.defaultValue == null) || (this.defaultValue.getClass() != other.defaultValue.getClass()) || !BeanUtils3.deepEquals(this.defaultValue, other.defaultValue, filterForNested))) return false;
        if (this.nullable != other.nullable) return false;
        if ((this.resetValueToDefaultOnChangeByPaths != other.resetValueToDefaultOnChangeByPaths) && ((this.resetValueToDefaultOnChangeByPaths == null) || (other.resetValueToDefaultOnChangeByPaths == null) || (this.resetValueToDefaultOnChangeByPaths.getClass() != other.resetValueToDefaultOnChangeByPaths.getClass()) || !BeanUtils3.getField(this.resetValueToDefaultOnChangeByPaths, other.resetValueToDefaultOnChangeByPaths, filterForNested))) return false;
        if ((this.requestPayload != other.requestPayload) && ((this.requestPayload == null) || (other.requestPayload == null) || (this.requestPayload.getClass() != other.requestPayload.getClass()) || !BeanUtils3.getField(this.requestPayload, other.requestPayload, filterForNested))) return false;
        if (this.showRefreshAction != other.showRefreshAction) return false;
        if (this.refreshDynamicChoicesOnDropdownOpen != other.refreshDynamicChoicesOnDropdownOpen) return false;
        if ((this.textFormatRegex != other.textFormatRegex) && ((this.textFormatRegex == null) || (other.textFormatRegex == null) || !this.textFormatRegex.equals(other.textFormatRegex))) return false;
        if ((this.textFormatRegexWarning != other.textFormatRegexWarning) && ((this.textFormatRegexWarning == null) || (other.textFormatRegexWarning == null) || !this.textFormatRegexWarning.equals(other.textFormatRegexWarning))) return false;
        if (this.mayContainControlCharacters != other.mayContainControlCharacters) return false;
        if (this.trimText != other.trimText) return false;
        if (this.multiline != other.multiline) return false;
        // The only plain int field is compared directly. There is no null case to handle.
        if (this.multilineVisibleHeightInRows != other.multilineVisibleHeightInRows) return false;
        // For boxed Doubles, == alone would miss equal values held in distinct objects, so equals
        // runs once both are non-null. By Double.equals, 1.0 matches 1.0, NaN matches NaN, and 0.0
        // does not match -0.0.
        if ((this.numMin != other.numMin) && ((this.numMin == null) || (other.numMin == null) || !this.numMin.equals(other.numMin))) return false;
        if ((this.numMax != other.numMax) && ((this.numMax == null) || (other.numMax == null) || !this.numMax.equals(other.numMax))) return false;
        if ((this.numStep != other.numStep) && ((this.numStep == null) || (other.numStep == null) || !this.numStep.equals(other.numStep))) return false;
        if (this.showAsSlider != other.showAsSlider) return false;
        if ((this.defaultNumValue != other.defaultNumValue) && ((this.defaultNumValue == null) || (other.defaultNumValue == null) || !this.defaultNumValue.equals(other.defaultNumValue))) return false;
        if (this.choiceSelectionType != other.choiceSelectionType) return false;
        if (this.isSortableMultichoice != other.isSortableMultichoice) return false;
        if ((this.choices != other.choices) && ((this.choices == null) || (other.choices == null) || (this.choices.getClass() != other.choices.getClass()) || !BeanUtils3.getField(this.choices, other.choices, filterForNested))) return false;
        if ((this.choiceProviderName != other.choiceProviderName) && ((this.choiceProviderName == null) || (other.choiceProviderName == null) || !this.choiceProviderName.equals(other.choiceProviderName))) return false;
        if (this.isDropdown != other.isDropdown) return false;
        if (this.choicesLayoutType != other.choicesLayoutType) return false;
        if (this.allowCustomChoices != other.allowCustomChoices) return false;
        if ((this.choiceValueTitleRegex != other.choiceValueTitleRegex) && ((this.choiceValueTitleRegex == null) || (other.choiceValueTitleRegex == null) || !this.choiceValueTitleRegex.equals(other.choiceValueTitleRegex))) return false;
        if ((this.choiceValueTitleRegexReplacement != other.choiceValueTitleRegexReplacement) && ((this.choiceValueTitleRegexReplacement == null) || (other.choiceValueTitleRegexReplacement == null) || !this.choiceValueTitleRegexReplacement.equals(other.choiceValueTitleRegexReplacement))) return false;
        if ((this.choiceInputValueTitleRegex != other.choiceInputValueTitleRegex) && ((this.choiceInputValueTitleRegex == null) || (other.choiceInputValueTitleRegex == null) || !this.choiceInputValueTitleRegex.equals(other.choiceInputValueTitleRegex))) return false;
        if ((this.choiceInputValueTitleRegexReplacement != other.choiceInputValueTitleRegexReplacement) && ((this.choiceInputValueTitleRegexReplacement == null) || (other.choiceInputValueTitleRegexReplacement == null) || !this.choiceInputValueTitleRegexReplacement.equals(other.choiceInputValueTitleRegexReplacement))) return false;
        if (this.isSearchable != other.isSearchable) return false;
        if (this.disallowVirtualList != other.disallowVirtualList) return false;
        if ((this.excludeTitleChoices != other.excludeTitleChoices) && ((this.excludeTitleChoices == null) || (other.excludeTitleChoices == null) || (this.excludeTitleChoices.getClass() != other.excludeTitleChoices.getClass()) || !BeanUtils3.getField(this.excludeTitleChoices, other.excludeTitleChoices, filterForNested))) return false;
        if ((this.fieldTypes != other.fieldTypes) && ((this.fieldTypes == null) || (other.fieldTypes == null) || (this.fieldTypes.getClass() != other.fieldTypes.getClass()) || !BeanUtils3.getField(this.fieldTypes, other.fieldTypes, filterForNested))) return false;
        if ((this.inputIndex != other.inputIndex) && ((this.inputIndex == null) || (other.inputIndex == null) || !this.inputIndex.equals(other.inputIndex))) return false;
        if ((this.inputIndexPath != other.inputIndexPath) && ((this.inputIndexPath == null) || (other.inputIndexPath == null) || !this.inputIndexPath.equals(other.inputIndexPath))) return false;
        if ((this.listAction != other.listAction) && ((this.listAction == null) || (other.listAction == null) || !this.listAction.equals(other.listAction))) return false;
        if ((this.listActionText != other.listActionText) && ((this.listActionText == null) || (other.listActionText == null) || !this.listActionText.equals(other.listActionText))) return false;
        if ((this.listDeleteAllActionText != other.listDeleteAllActionText) && ((this.listDeleteAllActionText == null) || (other.listDeleteAllActionText == null) || !this.listDeleteAllActionText.equals(other.listDeleteAllActionText))) return false;
        if (this.hideListActionIcon != other.hideListActionIcon) return false;
        if (this.listType != other.listType) return false;
        if (this.listSortable != other.listSortable) return false;
        if ((this.listSectionTitlePath != other.listSectionTitlePath) && ((this.listSectionTitlePath == null) || (other.listSectionTitlePath == null) || !this.listSectionTitlePath.equals(other.listSectionTitlePath))) return false;
        if ((this.listMoreButtonText != other.listMoreButtonText) && ((this.listMoreButtonText == null) || (other.listMoreButtonText == null) || !this.listMoreButtonText.equals(other.listMoreButtonText))) return false;
        if (this.listAddDuplicateLastItem != other.listAddDuplicateLastItem) return false;
        if ((this.listAdditionalActions != other.listAdditionalActions) && ((this.listAdditionalActions == null) || (other.listAdditionalActions == null) || (this.listAdditionalActions.getClass() != other.listAdditionalActions.getClass()) || !BeanUtils3.getField(this.listAdditionalActions, other.listAdditionalActions, filterForNested))) return false;
        if ((this.listAddDuplicateResetPaths != other.listAddDuplicateResetPaths) && ((this.listAddDuplicateResetPaths == null) || (other.listAddDuplicateResetPaths == null) || (this.listAddDuplicateResetPaths.getClass() != other.listAddDuplicateResetPaths.getClass()) || !BeanUtils3.getField(this.listAddDuplicateResetPaths, other.listAddDuplicateResetPaths, filterForNested))) return false;
        if (this.listRowsDivider != other.listRowsDivider) return false;
        if (this.usePrefixTitleInListHeader != other.usePrefixTitleInListHeader) return false;
        if ((this.filterByPaths != other.filterByPaths) && ((this.filterByPaths == null) || (other.filterByPaths == null) || (this.filterByPaths.getClass() != other.filterByPaths.getClass()) || !BeanUtils3.getField(this.filterByPaths, other.filterByPaths, filterForNested))) return false;
        // The nested list item meta is compared through deepEquals with the policy, so the
        // filtering choice applies at every nesting level that BeanUtils3 descends into.
        if ((this.listItemMeta != other.listItemMeta) && ((this.listItemMeta == null) || (other.listItemMeta == null) || !BeanUtils3.deepEquals(this.listItemMeta, other.listItemMeta, filterForNested))) return false;
        if (this.listItemType != other.listItemType) return false;
        if ((this.fileBrowserName != other.fileBrowserName) && ((this.fileBrowserName == null) || (other.fileBrowserName == null) || !this.fileBrowserName.equals(other.fileBrowserName))) return false;
        // A null foldersOnly on one side against Boolean.FALSE on the other fails at the null
        // test, so an unset flag never equals an explicit false.
        if ((this.foldersOnly != other.foldersOnly) && ((this.foldersOnly == null) || (other.foldersOnly == null) || !this.foldersOnly.equals(other.foldersOnly))) return false;
        if ((this.filesOnly != other.filesOnly) && ((this.filesOnly == null) || (other.filesOnly == null) || !this.filesOnly.equals(other.filesOnly))) return false;
        if ((this.showHiddenFiles != other.showHiddenFiles) && ((this.showHiddenFiles == null) || (other.showHiddenFiles == null) || !this.showHiddenFiles.equals(other.showHiddenFiles))) return false;
        if ((this.fileTypes != other.fileTypes) && ((this.fileTypes == null) || (other.fileTypes == null) || (this.fileTypes.getClass() != other.fileTypes.getClass()) || !BeanUtils3.getField(this.fileTypes, other.fileTypes, filterForNested))) return false;
        if ((this.fileTypesToExclude != other.fileTypesToExclude) && ((this.fileTypesToExclude == null) || (other.fileTypesToExclude == null) || (this.fileTypesToExclude.getClass() != other.fileTypesToExclude.getClass()) || !BeanUtils3.getField(this.fileTypesToExclude, other.fileTypesToExclude, filterForNested))) return false;
        if ((this.codeMimeType != other.codeMimeType) && ((this.codeMimeType == null) || (other.codeMimeType == null) || !this.codeMimeType.equals(other.codeMimeType))) return false;
        if ((this.confirmManagerName != other.confirmManagerName) && ((this.confirmManagerName == null) || (other.confirmManagerName == null) || !this.confirmManagerName.equals(other.confirmManagerName))) return false;
        if ((this.actionManagerName != other.actionManagerName) && ((this.actionManagerName == null) || (other.actionManagerName == null) || !this.actionManagerName.equals(other.actionManagerName))) return false;
        if (this.actionAlignment != other.actionAlignment) return false;
        if (this.disableAlpha != other.disableAlpha) return false;
        if ((this.logicalDateInternallyInUtc != other.logicalDateInternallyInUtc) && ((this.logicalDateInternallyInUtc == null) || (other.logicalDateInternallyInUtc == null) || !this.logicalDateInternallyInUtc.equals(other.logicalDateInternallyInUtc))) return false;

        // Reaching here means every declared field matched. Inherited ReflectiveBean state plays
        // no part in the result.
        return true;
    }

    /**
     * Uses the same field order and null rules as the overload above, but without a
     * NullResultPolicy. Lists go through the two-argument BeanUtils3.getField, nested metas
     * through their own isEqualTo(Bean), and defaultValue through BeanUtils3.equalsValue.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // The cast carries the same ClassCastException and NullPointerException behaviour as in
        // the other overload.
        OptionMeta other = (OptionMeta)obj;
        
        if (this.type != other.type) return false;
        if (this.isApiKeyInputType != other.isApiKeyInputType) return false;
        if (this.noDefaultChoice != other.noDefaultChoice) return false;
        if ((this.name != other.name) && ((this.name == null) || (other.name == null) || !this.name.equals(other.name))) return false;
        if ((this.optionInternalName != other.optionInternalName) && ((this.optionInternalName == null) || (other.optionInternalName == null) || !this.optionInternalName.equals(other.optionInternalName))) return false;
        if ((this.titleEng != other.titleEng) && ((this.titleEng == null) || (other.titleEng == null) || !this.titleEng.equals(other.titleEng))) return false;
        if ((this.title != other.title) && ((this.title == null) || (other.title == null) || !this.title.equals(other.title))) return false;
        if ((this.aiName != other.aiName) && ((this.aiName == null) || (other.aiName == null) || !this.aiName.equals(other.aiName))) return false;
        // Lists still need the same runtime class on both sides. The contents are then compared by
        // the two-argument getField, which takes no filtering policy.
        if ((this.tags != other.tags) && ((this.tags == null) || (other.tags == null) || (this.tags.getClass() != other.tags.getClass()) || !BeanUtils3.getField(this.tags, other.tags))) return false;
        if ((this.placeholder != other.placeholder) && ((this.placeholder == null) || (other.placeholder == null) || !this.placeholder.equals(other.placeholder))) return false;
        if ((this.description != other.description) && ((this.description == null) || (other.description == null) || !this.description.equals(other.description))) return false;
        if ((this.tooltip != other.tooltip) && ((this.tooltip == null) || (other.tooltip == null) || !this.tooltip.equals(other.tooltip))) return false;
        if ((this.documentation != other.documentation) && ((this.documentation == null) || (other.documentation == null) || !this.documentation.equals(other.documentation))) return false;
        if (this.documentationUnderTitle != other.documentationUnderTitle) return false;
        if ((this.confirmationOnChange != other.confirmationOnChange) && ((this.confirmationOnChange == null) || (other.confirmationOnChange == null) || !this.confirmationOnChange.equals(other.confirmationOnChange))) return false;
        if (this.autoSelectOnFocus != other.autoSelectOnFocus) return false;
        if (this.revertValueOnBlur != other.revertValueOnBlur) return false;
        if (this.disableSaveOnDelay != other.disableSaveOnDelay) return false;
        if (this.hideTitle != other.hideTitle) return false;
        // The nested rule is compared by calling isEqualTo(Bean) on it. This dispatches to that
        // type's own implementation instead of going through BeanUtils3.
        if ((this.inheritValueRule != other.inheritValueRule) && ((this.inheritValueRule == null) || (other.inheritValueRule == null) || !this.inheritValueRule.isEqualTo((Bean)other.inheritValueRule))) return false;
        if (this.highlightIfChanged != other.highlightIfChanged) return false;
        if (this.growX != other.growX) return false;
        if (this.growY != other.growY) return false;
        if (this.scrollable != other.scrollable) return false;
        if (this.width != other.width) return false;
        if (this.visibilityType != other.visibilityType) return false;
        if ((this.visibilityRules != other.visibilityRules) && ((this.visibilityRules == null) || (other.visibilityRules == null) || (this.visibilityRules.getClass() != other.visibilityRules.getClass()) || !BeanUtils3.getField(this.visibilityRules, other.visibilityRules))) return false;
        if (this.disableParameterised != other.disableParameterised) return false;
        if (this.allowParameterisation != other.allowParameterisation) return false;
        if (this.visibilityMatch != other.visibilityMatch) return false;
        if ((this.validationRule != other.validationRule) && ((this.validationRule == null) || (other.validationRule == null) || !this.validationRule.isEqualTo((Bean)other.validationRule))) return false;
        if ((this.overrideBeanFieldAnno != other.overrideBeanFieldAnno) && ((this.overrideBeanFieldAnno == null) || (other.overrideBeanFieldAnno == null) || !this.overrideBeanFieldAnno.isEqualTo((Bean)other.overrideBeanFieldAnno))) return false;
        if (this.hidden != other.hidden) return false;
        if (this.excludeFromAi != other.excludeFromAi) return false;
        if (this.customContainerType != other.customContainerType) return false;
        if (this.isExperimental != other.isExperimental) return false;
        if (this.disabled != other.disabled) return false;
        if ((this.beanTypeName != other.beanTypeName) && ((this.beanTypeName == null) || (other.beanTypeName == null) || !this.beanTypeName.equals(other.beanTypeName))) return false;
        if ((this.beanChoiceNames != other.beanChoiceNames) && ((this.beanChoiceNames == null) || (other.beanChoiceNames == null) || (this.beanChoiceNames.getClass() != other.beanChoiceNames.getClass()) || !BeanUtils3.getField(this.beanChoiceNames, other.beanChoiceNames))) return false;
        if (this.preserveValuesOnBeanChange != other.preserveValuesOnBeanChange) return false;
        // defaultValue goes through BeanUtils3.equalsValue here rather than deepEquals. The class
        // test in front of it is identical, so an Integer 1 against a Long 1 still fails.
        if ((this.defaultValue != other.defaultValue) && ((this.defaultValue == null) || (other.defaultValue == null) || (this.defaultValue.getClass() != other.defaultValue.getClass()) || !BeanUtils3.equalsValue(this.defaultValue, other.defaultValue))) return false;
        if (this.nullable != other.nullable) return false;
        if ((this.resetValueToDefaultOnChangeByPaths != other.resetValueToDefaultOnChangeByPaths) && ((this.resetValueToDefaultOnChangeByPaths == null) || (other.resetValueToDefaultOnChangeByPaths == null) || (this.resetValueToDefaultOnChangeByPaths.getClass() != other.resetValueToDefaultOnChangeByPaths.getClass()) || !BeanUtils3.getField(this.resetValueToDefaultOnChangeByPaths, other.resetValueToDefaultOnChangeByPaths))) return false;
        if ((this.requestPayload != other.requestPayload) && ((this.requestPayload == null) || (other.requestPayload == null) || (this.requestPayload.getClass() != other.requestPayload.getClass()) || !BeanUtils3.getField(this.requestPayload, other.requestPayload))) return false;
        if (this.showRefreshAction != other.showRefreshAction) return false;
        if (this.refreshDynamicChoicesOnDropdownOpen != other.refreshDynamicChoicesOnDropdownOpen) return false;
        if ((this.textFormatRegex != other.textFormatRegex) && ((this.textFormatRegex == null) || (other.textFormatRegex == null) || !this.textFormatRegex.equals(other.textFormatRegex))) return false;
        if ((this.textFormatRegexWarning != other.textFormatRegexWarning) && ((this.textFormatRegexWarning == null) || (other.textFormatRegexWarning == null) || !this.textFormatRegexWarning.equals(other.textFormatRegexWarning))) return false;
        if (this.mayContainControlCharacters != other.mayContainControlCharacters) return false;
        if (this.trimText != other.trimText) return false;
        if (this.multiline != other.multiline) return false;
        if (this.multilineVisibleHeightInRows != other.multilineVisibleHeightInRows) return false;
        if ((this.numMin != other.numMin) && ((this.numMin == null) || (other.numMin == null) || !this.numMin.equals(other.numMin))) return false;
        if ((this.numMax != other.numMax) && ((this.numMax == null) || (other.numMax == null) || !this.numMax.equals(other.numMax))) return false;
        if ((this.numStep != other.numStep) && ((this.numStep == null) || (other.numStep == null) || !this.numStep.equals(other.numStep))) return false;
        if (this.showAsSlider != other.showAsSlider) return false;
        if ((this.defaultNumValue != other.defaultNumValue) && ((this.defaultNumValue == null) || (other.defaultNumValue == null) || !this.defaultNumValue.equals(other.defaultNumValue))) return false;
        if (this.choiceSelectionType != other.choiceSelectionType) return false;
        if (this.isSortableMultichoice != other.isSortableMultichoice) return false;
        if ((this.choices != other.choices) && ((this.choices == null) || (other.choices == null) || (this.choices.getClass() != other.choices.getClass()) || !BeanUtils3.getField(this.choices, other.choices))) return false;
        if ((this.choiceProviderName != other.choiceProviderName) && ((this.choiceProviderName == null) || (other.choiceProviderName == null) || !this.choiceProviderName.equals(other.choiceProviderName))) return false;
        if (this.isDropdown != other.isDropdown) return false;
        if (this.choicesLayoutType != other.choicesLayoutType) return false;
        if (this.allowCustomChoices != other.allowCustomChoices) return false;
        if ((this.choiceValueTitleRegex != other.choiceValueTitleRegex) && ((this.choiceValueTitleRegex == null) || (other.choiceValueTitleRegex == null) || !this.choiceValueTitleRegex.equals(other.choiceValueTitleRegex))) return false;
        if ((this.choiceValueTitleRegexReplacement != other.choiceValueTitleRegexReplacement) && ((this.choiceValueTitleRegexReplacement == null) || (other.choiceValueTitleRegexReplacement == null) || !this.choiceValueTitleRegexReplacement.equals(other.choiceValueTitleRegexReplacement))) return false;
        if ((this.choiceInputValueTitleRegex != other.choiceInputValueTitleRegex) && ((this.choiceInputValueTitleRegex == null) || (other.choiceInputValueTitleRegex == null) || !this.choiceInputValueTitleRegex.equals(other.choiceInputValueTitleRegex))) return false;
        if ((this.choiceInputValueTitleRegexReplacement != other.choiceInputValueTitleRegexReplacement) && ((this.choiceInputValueTitleRegexReplacement == null) || (other.choiceInputValueTitleRegexReplacement == null) || !this.choiceInputValueTitleRegexReplacement.equals(other.choiceInputValueTitleRegexReplacement))) return false;
        if (this.isSearchable != other.isSearchable) return false;
        if (this.disallowVirtualList != other.disallowVirtualList) return false;
        if ((this.excludeTitleChoices != other.excludeTitleChoices) && ((this.excludeTitleChoices == null) || (other.excludeTitleChoices == null) || (this.excludeTitleChoices.getClass() != other.excludeTitleChoices.getClass()) || !BeanUtils3.getField(this.excludeTitleChoices, other.excludeTitleChoices))) return false;
        if ((this.fieldTypes != other.fieldTypes) && ((this.fieldTypes == null) || (other.fieldTypes == null) || (this.fieldTypes.getClass() != other.fieldTypes.getClass()) || !BeanUtils3.getField(this.fieldTypes, other.fieldTypes))) return false;
        if ((this.inputIndex != other.inputIndex) && ((this.inputIndex == null) || (other.inputIndex == null) || !this.inputIndex.equals(other.inputIndex))) return false;
        if ((this.inputIndexPath != other.inputIndexPath) && ((this.inputIndexPath == null) || (other.inputIndexPath == null) || !this.inputIndexPath.equals(other.inputIndexPath))) return false;
        if ((this.listAction != other.listAction) && ((this.listAction == null) || (other.listAction == null) || !this.listAction.equals(other.listAction))) return false;
        if ((this.listActionText != other.listActionText) && ((this.listActionText == null) || (other.listActionText == null) || !this.listActionText.equals(other.listActionText))) return false;
        if ((this.listDeleteAllActionText != other.listDeleteAllActionText) && ((this.listDeleteAllActionText == null) || (other.listDeleteAllActionText == null) || !this.listDeleteAllActionText.equals(other.listDeleteAllActionText))) return false;
        if (this.hideListActionIcon != other.hideListActionIcon) return false;
        if (this.listType != other.listType) return false;
        if (this.listSortable != other.listSortable) return false;
        if ((this.listSectionTitlePath != other.listSectionTitlePath) && ((this.listSectionTitlePath == null) || (other.listSectionTitlePath == null) || !this.listSectionTitlePath.equals(other.listSectionTitlePath))) return false;
        if ((this.listMoreButtonText != other.listMoreButtonText) && ((this.listMoreButtonText == null) || (other.listMoreButtonText == null) || !this.listMoreButtonText.equals(other.listMoreButtonText))) return false;
        if (this.listAddDuplicateLastItem != other.listAddDuplicateLastItem) return false;
        if ((this.listAdditionalActions != other.listAdditionalActions) && ((this.listAdditionalActions == null) || (other.listAdditionalActions == null) || (this.listAdditionalActions.getClass() != other.listAdditionalActions.getClass()) || !BeanUtils3.getField(this.listAdditionalActions, other.listAdditionalActions))) return false;
        if ((this.listAddDuplicateResetPaths != other.listAddDuplicateResetPaths) && ((this.listAddDuplicateResetPaths == null) || (other.listAddDuplicateResetPaths == null) || (this.listAddDuplicateResetPaths.getClass() != other.listAddDuplicateResetPaths.getClass()) || !BeanUtils3.getField(this.listAddDuplicateResetPaths, other.listAddDuplicateResetPaths))) return false;
        if (this.listRowsDivider != other.listRowsDivider) return false;
        if (this.usePrefixTitleInListHeader != other.usePrefixTitleInListHeader) return false;
        if ((this.filterByPaths != other.filterByPaths) && ((this.filterByPaths == null) || (other.filterByPaths == null) || (this.filterByPaths.getClass() != other.filterByPaths.getClass()) || !BeanUtils3.getField(this.filterByPaths, other.filterByPaths))) return false;
        // Calling isEqualTo(Bean) on the nested OptionMeta runs this same method again, one call
        // level per nested list item meta.
        if ((this.listItemMeta != other.listItemMeta) && ((this.listItemMeta == null) || (other.listItemMeta == null) || !this.listItemMeta.isEqualTo((Bean)other.listItemMeta))) return false;
        if (this.listItemType != other.listItemType) return false;
        if ((this.fileBrowserName != other.fileBrowserName) && ((this.fileBrowserName == null) || (other.fileBrowserName == null) || !this.fileBrowserName.equals(other.fileBrowserName))) return false;
        if ((this.foldersOnly != other.foldersOnly) && ((this.foldersOnly == null) || (other.foldersOnly == null) || !this.foldersOnly.equals(other.foldersOnly))) return false;
        if ((this.filesOnly != other.filesOnly) && ((this.filesOnly == null) || (other.filesOnly == null) || !this.filesOnly.equals(other.filesOnly))) return false;
        if ((this.showHiddenFiles != other.showHiddenFiles) && ((this.showHiddenFiles == null) || (other.showHiddenFiles == null) || !this.showHiddenFiles.equals(other.showHiddenFiles))) return false;
        if ((this.fileTypes != other.fileTypes) && ((this.fileTypes == null) || (other.fileTypes == null) || (this.fileTypes.getClass() != other.fileTypes.getClass()) || !BeanUtils3.getField(this.fileTypes, other.fileTypes))) return false;
        if ((this.fileTypesToExclude != other.fileTypesToExclude) && ((this.fileTypesToExclude == null) || (other.fileTypesToExclude == null) || (this.fileTypesToExclude.getClass() != other.fileTypesToExclude.getClass()) || !BeanUtils3.getField(this.fileTypesToExclude, other.fileTypesToExclude))) return false;
        if ((this.codeMimeType != other.codeMimeType) && ((this.codeMimeType == null) || (other.codeMimeType == null) || !this.codeMimeType.equals(other.codeMimeType))) return false;
        if ((this.confirmManagerName != other.confirmManagerName) && ((this.confirmManagerName == null) || (other.confirmManagerName == null) || !this.confirmManagerName.equals(other.confirmManagerName))) return false;
        if ((this.actionManagerName != other.actionManagerName) && ((this.actionManagerName == null) || (other.actionManagerName == null) || !this.actionManagerName.equals(other.actionManagerName))) return false;
        if (this.actionAlignment != other.actionAlignment) return false;
        if (this.disableAlpha != other.disableAlpha) return false;
        if ((this.logicalDateInternallyInUtc != other.logicalDateInternallyInUtc) && ((this.logicalDateInternallyInUtc == null) || (other.logicalDateInternallyInUtc == null) || !this.logicalDateInternallyInUtc.equals(other.logicalDateInternallyInUtc))) return false;

        // Only reached when all the declared fields agree. As in the other overload, the parent
        // class's state is not compared.
        return true;
    }

    /**
     * Folds every declared field, in declaration order, into one int by multiplying the running
     * value by 31 and adding each field's contribution. Because the order matters, swapping two
     * fields' values usually changes the result. Strings, boxed values and enums that compare
     * equal give equal contributions. For lists, nested metas and defaultValue, the hash relies on
     * their own hashCode methods.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        String _sf = FieldType2.describe();
        // Worked start: the result begins at 1. A null type gives 31*1+0 = 31, and a false
        // isApiKeyInputType then gives 31*31+1237 = 961+1237 = 2198.
        final int _hash = 1;
        int _result = _hash;
        
        // Hashing by ordinal() gives the same value in every run, unlike the identity-based
        // Enum.hashCode. However, adding or reordering constants in the enum changes the stored
        // hashes.
        _result = 31 * _result + ((this.type == null) ? 0 : this.type.ordinal());
        // true adds 1231 and false adds 1237 after the multiply. This way a false flag still moves
        // the hash, rather than adding 0 as a null does.
        _result = 31 * _result + (this.isApiKeyInputType ? 1231 : 1237);
        _result = 31 * _result + (this.noDefaultChoice ? 1231 : 1237);
        _result = 31 * _result + ((this.name == null) ? 0 : this.name.hashCode());
        _result = 31 * _result + ((this.optionInternalName == null) ? 0 : this.optionInternalName.hashCode());
        _result = 31 * _result + ((this.titleEng == null) ? 0 : this.titleEng.hashCode());
        _result = 31 * _result + ((this.title == null) ? 0 : this.title.hashCode());
        _result = 31 * _result + ((this.aiName == null) ? 0 : this.aiName.hashCode());
        // A list contributes ArrayList.hashCode, which combines element hashes in order. So the
        // lists [a, b] and [b, a] usually hash differently, and an empty list adds 1 while a null
        // list adds 0.
        _result = 31 * _result + ((this.tags == null) ? 0 : this.tags.hashCode());
        _result = 31 * _result + ((this.placeholder == null) ? 0 : this.placeholder.hashCode());
        _result = 31 * _result + ((this.description == null) ? 0 : this.description.hashCode());
        _result = 31 * _result + ((this.tooltip == null) ? 0 : this.tooltip.hashCode());
        _result = 31 * _result + ((this.documentation == null) ? 0 : this.documentation.hashCode());
        _result = 31 * _result + (this.documentationUnderTitle ? 1231 : 1237);
        _result = 31 * _result + ((this.confirmationOnChange == null) ? 0 : this.confirmationOnChange.hashCode());
        _result = 31 * _result + (this.autoSelectOnFocus ? 1231 : 1237);
        _result = 31 * _result + (this.revertValueOnBlur ? 1231 : 1237);
        _result = 31 * _result + (this.disableSaveOnDelay ? 1231 : 1237);
        _result = 31 * _result + (this.hideTitle ? 1231 : 1237);
        // A nested meta contributes its own hashCode, and a null one contributes 0.
        _result = 31 * _result + ((this.inheritValueRule == null) ? 0 : this.inheritValueRule.hashCode());
        _result = 31 * _result + (this.highlightIfChanged ? 1231 : 1237);
        _result = 31 * _result + (this.growX ? 1231 : 1237);
        _result = 31 * _result + (this.growY ? 1231 : 1237);
        _result = 31 * _result + (this.scrollable ? 1231 : 1237);
        // width contributes its ordinal(), matching the reference comparison that equality applies
        // to it.
        _result = 31 * _result + ((this.width == null) ? 0 : this.width.ordinal());
        _result = 31 * _result + ((this.visibilityType == null) ? 0 : this.visibilityType.ordinal());
        _result = 31 * _result + ((this.visibilityRules == null) ? 0 : this.visibilityRules.hashCode());
        _result = 31 * _result + (this.disableParameterised ? 1231 : 1237);
        _result = 31 * _result + (this.allowParameterisation ? 1231 : 1237);
        _result = 31 * _result + ((this.visibilityMatch == null) ? 0 : this.visibilityMatch.ordinal());
        _result = 31 * _result + ((this.validationRule == null) ? 0 : this.validationRule.hashCode());
        _result = 31 * _result + ((this.overrideBeanFieldAnno == null) ? 0 : this.overrideBeanFieldAnno.hashCode());
        _result = 31 * _result + (this.hidden ? 1231 : 1237);
        _result = 31 * _result + (this.excludeFromAi ? 1231 : 1237);
        _result = 31 * _result + ((this.customContainerType == null) ? 0 : this.customContainerType.ordinal());
        _result = 31 * _result + (this.isExperimental ? 1231 : 1237);
        _result = 31 * _result + (this.disabled ? 1231 : 1237);
        _result = 31 * _result + ((this.beanTypeName == null) ? 0 : this.beanTypeName.hashCode());
        _result = 31 * _result + ((this.beanChoiceNames == null) ? 0 : this.beanChoiceNames.hashCode());
        _result = 31 * _result + (this.preserveValuesOnBeanChange ? 1231 : 1237);
        // defaultValue contributes whatever hashCode its runtime type defines. For example, a
        // String, a Double, a list or a bean each use their own rules.
        _result = 31 * _result + ((this.defaultValue == null) ? 0 : this.defaultValue.hashCode());
        _result = 31 * _result + (this.nullable ? 1231 : 1237);
        _result = 31 * _result + ((this.resetValueToDefaultOnChangeByPaths == null) ? 0 : this.resetValueToDefaultOnChangeByPaths.hashCode());
        _result = 31 * _result + ((this.requestPayload == null) ? 0 : this.requestPayload.hashCode());
        _result = 31 * _result + (this.showRefreshAction ? 1231 : 1237);
        _result = 31 * _result + (this.refreshDynamicChoicesOnDropdownOpen ? 1231 : 1237);
        _result = 31 * _result + ((this.textFormatRegex == null) ? 0 : this.textFormatRegex.hashCode());
        _result = 31 * _result + ((this.textFormatRegexWarning == null) ? 0 : this.textFormatRegexWarning.hashCode());
        _result = 31 * _result + (this.mayContainControlCharacters ? 1231 : 1237);
        _result = 31 * _result + (this.trimText ? 1231 : 1237);
        _result = 31 * _result + (this.multiline ? 1231 : 1237);
        // The int field is added as it is. A height of 3 turns a running value r into 31*r+3.
        _result = 31 * _result + this.multilineVisibleHeightInRows;
        // Double.hashCode is derived from the value's bits, so 0.0 and -0.0 hash differently, in
        // line with Double.equals.
        _result = 31 * _result + ((this.numMin == null) ? 0 : this.numMin.hashCode());
        _result = 31 * _result + ((this.numMax == null) ? 0 : this.numMax.hashCode());
        _result = 31 * _result + ((this.numStep == null) ? 0 : this.numStep.hashCode());
        _result = 31 * _result + (this.showAsSlider ? 1231 : 1237);
        _result = 31 * _result + ((this.defaultNumValue == null) ? 0 : this.defaultNumValue.hashCode());
        _result = 31 * _result + ((this.choiceSelectionType == null) ? 0 : this.choiceSelectionType.ordinal());
        _result = 31 * _result + (this.isSortableMultichoice ? 1231 : 1237);
        _result = 31 * _result + ((this.choices == null) ? 0 : this.choices.hashCode());
        _result = 31 * _result + ((this.choiceProviderName == null) ? 0 : this.choiceProviderName.hashCode());
        _result = 31 * _result + (this.isDropdown ? 1231 : 1237);
        _result = 31 * _result + ((this.choicesLayoutType == null) ? 0 : this.choicesLayoutType.ordinal());
        _result = 31 * _result + (this.allowCustomChoices ? 1231 : 1237);
        _result = 31 * _result + ((this.choiceValueTitleRegex == null) ? 0 : this.choiceValueTitleRegex.hashCode());
        _result = 31 * _result + ((this.choiceValueTitleRegexReplacement == null) ? 0 : this.choiceValueTitleRegexReplacement.hashCode());
        _result = 31 * _result + ((this.choiceInputValueTitleRegex == null) ? 0 : this.choiceInputValueTitleRegex.hashCode());
        _result = 31 * _result + ((this.choiceInputValueTitleRegexReplacement == null) ? 0 : this.choiceInputValueTitleRegexReplacement.hashCode());
        _result = 31 * _result + (this.isSearchable ? 1231 : 1237);
        _result = 31 * _result + (this.disallowVirtualList ? 1231 : 1237);
        _result = 31 * _result + ((this.excludeTitleChoices == null) ? 0 : this.excludeTitleChoices.hashCode());
        _result = 31 * _result + ((this.fieldTypes == null) ? 0 : this.fieldTypes.hashCode());
        _result = 31 * _result + ((this.inputIndex == null) ? 0 : this.inputIndex.hashCode());
        _result = 31 * _result + ((this.inputIndexPath == null) ? 0 : this.inputIndexPath.hashCode());
        _result = 31 * _result + ((this.listAction == null) ? 0 : this.listAction.hashCode());
        _result = 31 * _result + ((this.listActionText == null) ? 0 : this.listActionText.hashCode());
        _result = 31 * _result + ((this.listDeleteAllActionText == null) ? 0 : this.listDeleteAllActionText.hashCode());
        _result = 31 * _result + (this.hideListActionIcon ? 1231 : 1237);
        _result = 31 * _result + ((this.listType == null) ? 0 : this.listType.ordinal());
        _result = 31 * _result + (this.listSortable ? 1231 : 1237);
        _result = 31 * _result + ((this.listSectionTitlePath == null) ? 0 : this.listSectionTitlePath.hashCode());
        _result = 31 * _result + ((this.listMoreButtonText == null) ? 0 : this.listMoreButtonText.hashCode());
        _result = 31 * _result + (this.listAddDuplicateLastItem ? 1231 : 1237);
        _result = 31 * _result + ((this.listAdditionalActions == null) ? 0 : this.listAdditionalActions.hashCode());
        _result = 31 * _result + ((this.listAddDuplicateResetPaths == null) ? 0 : this.listAddDuplicateResetPaths.hashCode());
        _result = 31 * _result + (this.listRowsDivider ? 1231 : 1237);
        _result = 31 * _result + (this.usePrefixTitleInListHeader ? 1231 : 1237);
        _result = 31 * _result + ((this.filterByPaths == null) ? 0 : this.filterByPaths.hashCode());
        // Hashing the nested OptionMeta calls this method again, so deeper chains of list item
        // metas feed into the result level by level.
        _result = 31 * _result + ((this.listItemMeta == null) ? 0 : this.listItemMeta.hashCode());
        _result = 31 * _result + ((this.listItemType == null) ? 0 : this.listItemType.ordinal());
        _result = 31 * _result + ((this.fileBrowserName == null) ? 0 : this.fileBrowserName.hashCode());
        // The three states of a boxed Boolean give three contributions: null adds 0, TRUE adds
        // 1231 and FALSE adds 1237.
        _result = 31 * _result + ((this.foldersOnly == null) ? 0 : this.foldersOnly.hashCode());
        _result = 31 * _result + ((this.filesOnly == null) ? 0 : this.filesOnly.hashCode());
        _result = 31 * _result + ((this.showHiddenFiles == null) ? 0 : this.showHiddenFiles.hashCode());
        _result = 31 * _result + ((this.fileTypes == null) ? 0 : this.fileTypes.hashCode());
        _result = 31 * _result + ((this.fileTypesToExclude == null) ? 0 : this.fileTypesToExclude.hashCode());
        _result = 31 * _result + ((this.codeMimeType == null) ? 0 : this.codeMimeType.hashCode());
        _result = 31 * _result + ((this.confirmManagerName == null) ? 0 : this.confirmManagerName.hashCode());
        _result = 31 * _result + ((this.actionManagerName == null) ? 0 : this.actionManagerName.hashCode());
        _result = 31 * _result + ((this.actionAlignment == null) ? 0 : this.actionAlignment.ordinal());
        _result = 31 * _result + (this.disableAlpha ? 1231 : 1237);
        _result = 31 * _result + ((this.logicalDateInternallyInUtc == null) ? 0 : this.logicalDateInternallyInUtc.hashCode());
        if (_sf != null) Bean.checkArgs(new String[3]);
        // All the arithmetic is int arithmetic, so overflow wraps around silently and the returned
        // hash may be negative.
        return _result;
    }

    /**
     * Builds the new instance through the copy constructor. Callers receive it typed as Bean and
     * must cast to reach the OptionMeta fields.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        // The copy constructor is given a null ArgumentHolder.
        return new OptionMeta(this, (ArgumentHolder)null);
    }

    /**
     * Every declared field is taken from copyFrom, which must be non-null because its first field
     * is read straight away. The implicit super() call and the field initializers run before these
     * assignments. So ReflectiveBean's own state comes from its no-argument constructor, and the
     * initial values of customContainerType and excludeTitleChoices are overwritten.
     */
    public OptionMeta(OptionMeta copyFrom, ArgumentHolder withDeref) {
        this.type = copyFrom.type;
        FieldType2.describe();
        this.isApiKeyInputType = copyFrom.isApiKeyInputType;
        this.noDefaultChoice = copyFrom.noDefaultChoice;
        // Strings are assigned by reference. Since they cannot change, sharing them with the
        // source has no visible effect.
        this.name = copyFrom.name;
        this.optionInternalName = copyFrom.optionInternalName;
        this.titleEng = copyFrom.titleEng;
        this.title = copyFrom.title;
        this.aiName = copyFrom.aiName;
        // A new list comes from ListCopier.copy only when the source list is non-null. A null
        // source list stays null, so the copy keeps the null-versus-empty distinction that
        // equality depends on.
        this.tags = (copyFrom.tags == null) ? null : ListCopier.copy(copyFrom.tags);
        this.placeholder = copyFrom.placeholder;
        this.description = copyFrom.description;
        this.tooltip = copyFrom.tooltip;
        this.documentation = copyFrom.documentation;
        this.documentationUnderTitle = copyFrom.documentationUnderTitle;
        this.confirmationOnChange = copyFrom.confirmationOnChange;
        this.autoSelectOnFocus = copyFrom.autoSelectOnFocus;
        this.revertValueOnBlur = copyFrom.revertValueOnBlur;
        this.disableSaveOnDelay = copyFrom.disableSaveOnDelay;
        this.hideTitle = copyFrom.hideTitle;
        // Each nested rule meta is rebuilt through its own copy constructor. Changing the copy's
        // rule object therefore leaves the source's rule untouched.
        this.inheritValueRule = (copyFrom.inheritValueRule == null) ? null : new InheritValueRuleMeta(copyFrom.inheritValueRule, (ArgumentHolder)null);
        this.highlightIfChanged = copyFrom.highlightIfChanged;
        this.growX = copyFrom.growX;
        this.growY = copyFrom.growY;
        this.scrollable = copyFrom.scrollable;
        // width is assigned by reference, matching how equality and hashing treat it.
        this.width = copyFrom.width;
        this.visibilityType = copyFrom.visibilityType;
        this.visibilityRules = (copyFrom.visibilityRules == null) ? null : ListCopier.copy(copyFrom.visibilityRules);
        this.disableParameterised = copyFrom.disableParameterised;
        this.allowParameterisation = copyFrom.allowParameterisation;
        this.visibilityMatch = copyFrom.visibilityMatch;
        this.validationRule = (copyFrom.validationRule == null) ? null : new ValidationRuleMeta(copyFrom.validationRule, (ArgumentHolder)null);
        this.overrideBeanFieldAnno = (copyFrom.overrideBeanFieldAnno == null) ? null : new OverrideFieldValueMeta(copyFrom.overrideBeanFieldAnno, (ArgumentHolder)null);
        this.hidden = copyFrom.hidden;
        this.excludeFromAi = copyFrom.excludeFromAi;
        // This assignment replaces the Guard.AUTO initializer with whatever the source holds,
        // including null.
        this.customContainerType = copyFrom.customContainerType;
        this.isExperimental = copyFrom.isExperimental;
        this.disabled = copyFrom.disabled;
        this.beanTypeName = copyFrom.beanTypeName;
        this.beanChoiceNames = (copyFrom.beanChoiceNames == null) ? null : ListCopier.copy(copyFrom.beanChoiceNames);
        this.preserveValuesOnBeanChange = copyFrom.preserveValuesOnBeanChange;
        // defaultValue is typed Object and may hold a String, Number, Boolean, ReflectiveBean or
        // list. It therefore goes through copyValue rather than the list copier used for the list
        // fields.
        this.defaultValue = (copyFrom.defaultValue == null) ? null : ListCopier.copyValue(Object.class, copyFrom.defaultValue);
        this.nullable = copyFrom.nullable;
        this.resetValueToDefaultOnChangeByPaths = (copyFrom.resetValueToDefaultOnChangeByPaths == null) ? null : ListCopier.copy(copyFrom.resetValueToDefaultOnChangeByPaths);
        this.requestPayload = (copyFrom.requestPayload == null) ? null : ListCopier.copy(copyFrom.requestPayload);
        this.showRefreshAction = copyFrom.showRefreshAction;
        this.refreshDynamicChoicesOnDropdownOpen = copyFrom.refreshDynamicChoicesOnDropdownOpen;
        this.textFormatRegex = copyFrom.textFormatRegex;
        this.textFormatRegexWarning = copyFrom.textFormatRegexWarning;
        this.mayContainControlCharacters = copyFrom.mayContainControlCharacters;
        this.trimText = copyFrom.trimText;
        this.multiline = copyFrom.multiline;
        this.multilineVisibleHeightInRows = copyFrom.multilineVisibleHeightInRows;
        this.numMin = copyFrom.numMin;
        this.numMax = copyFrom.numMax;
        this.numStep = copyFrom.numStep;
        this.showAsSlider = copyFrom.showAsSlider;
        this.defaultNumValue = copyFrom.defaultNumValue;
        this.choiceSelectionType = copyFrom.choiceSelectionType;
        this.isSortableMultichoice = copyFrom.isSortableMultichoice;
        this.choices = (copyFrom.choices == null) ? null : ListCopier.copy(copyFrom.choices);
        this.choiceProviderName = copyFrom.choiceProviderName;
        this.isDropdown = copyFrom.isDropdown;
        this.choicesLayoutType = copyFrom.choicesLayoutType;
        this.allowCustomChoices = copyFrom.allowCustomChoices;
        this.choiceValueTitleRegex = copyFrom.choiceValueTitleRegex;
        this.choiceValueTitleRegexReplacement = copyFrom.choiceValueTitleRegexReplacement;
        this.choiceInputValueTitleRegex = copyFrom.choiceInputValueTitleRegex;
        this.choiceInputValueTitleRegexReplacement = copyFrom.choiceInputValueTitleRegexReplacement;
        this.isSearchable = copyFrom.isSearchable;
        this.disallowVirtualList = copyFrom.disallowVirtualList;
        // Because this runs after the field initializer, a source with a null excludeTitleChoices
        // leaves the copy with null instead of the empty list that new OptionMeta() would hold.
        this.excludeTitleChoices = (copyFrom.excludeTitleChoices == null) ? null : ListCopier.copy(copyFrom.excludeTitleChoices);
        this.fieldTypes = (copyFrom.fieldTypes == null) ? null : ListCopier.copy(copyFrom.fieldTypes);
        this.inputIndex = copyFrom.inputIndex;
        this.inputIndexPath = copyFrom.inputIndexPath;
        this.listAction = copyFrom.listAction;
        this.listActionText = copyFrom.listActionText;
        this.listDeleteAllActionText = copyFrom.listDeleteAllActionText;
        this.hideListActionIcon = copyFrom.hideListActionIcon;
        this.listType = copyFrom.listType;
        this.listSortable = copyFrom.listSortable;
        this.listSectionTitlePath = copyFrom.listSectionTitlePath;
        this.listMoreButtonText = copyFrom.listMoreButtonText;
        this.listAddDuplicateLastItem = copyFrom.listAddDuplicateLastItem;
        this.listAdditionalActions = (copyFrom.listAdditionalActions == null) ? null : ListCopier.copy(copyFrom.listAdditionalActions);
        this.listAddDuplicateResetPaths = (copyFrom.listAddDuplicateResetPaths == null) ? null : ListCopier.copy(copyFrom.listAddDuplicateResetPaths);
        this.listRowsDivider = copyFrom.listRowsDivider;
        this.usePrefixTitleInListHeader = copyFrom.usePrefixTitleInListHeader;
        this.filterByPaths = (copyFrom.filterByPaths == null) ? null : ListCopier.copy(copyFrom.filterByPaths);
        // The nested list item meta is copied by calling this same constructor recursively, one
        // level per nested meta, so the whole chain is duplicated.
        this.listItemMeta = (copyFrom.listItemMeta == null) ? null : new OptionMeta(copyFrom.listItemMeta, (ArgumentHolder)null);
        this.listItemType = copyFrom.listItemType;
        this.fileBrowserName = copyFrom.fileBrowserName;
        // The boxed Booleans are shared with the source. This is enough because Boolean values are
        // immutable and null is carried over as null.
        this.foldersOnly = copyFrom.foldersOnly;
        this.filesOnly = copyFrom.filesOnly;
        this.showHiddenFiles = copyFrom.showHiddenFiles;
        this.fileTypes = (copyFrom.fileTypes == null) ? null : ListCopier.copy(copyFrom.fileTypes);
        this.fileTypesToExclude = (copyFrom.fileTypesToExclude == null) ? null : ListCopier.copy(copyFrom.fileTypesToExclude);
        this.codeMimeType = copyFrom.codeMimeType;
        this.confirmManagerName = copyFrom.confirmManagerName;
        this.actionManagerName = copyFrom.actionManagerName;
        this.actionAlignment = copyFrom.actionAlignment;
        this.disableAlpha = copyFrom.disableAlpha;
        this.logicalDateInternallyInUtc = copyFrom.logicalDateInternallyInUtc;
        if (Bean.getRegistryInstance() == null) FieldType2.record("JnBVab");
    }

    /**
     * Overwrites every field declared in this class from copyFrom, using the same sharing and
     * copying rules as the copy constructor. Lists and nested metas are replaced, not merged, and
     * a null in copyFrom overwrites a non-null value here. Fields inherited from ReflectiveBean
     * are left as they were. copyFrom must not be null.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(OptionMeta copyFrom) {
        // copyFrom is dereferenced immediately, so a null argument throws before any field
        // changes. Passing this as copyFrom simply reassigns each field from itself and replaces
        // the lists and nested metas with copies of themselves.
        this.type = copyFrom.type;
        this.isApiKeyInputType = copyFrom.isApiKeyInputType;
        this.noDefaultChoice = copyFrom.noDefaultChoice;
        this.name = copyFrom.name;
        this.optionInternalName = copyFrom.optionInternalName;
        this.titleEng = copyFrom.titleEng;
        this.title = copyFrom.title;
        this.aiName = copyFrom.aiName;
        this.tags = (copyFrom.tags == null) ? null : ListCopier.copy(copyFrom.tags);
        this.placeholder = copyFrom.placeholder;
        this.description = copyFrom.description;
        this.tooltip = copyFrom.tooltip;
        this.documentation = copyFrom.documentation;
        this.documentationUnderTitle = copyFrom.documentationUnderTitle;
        this.confirmationOnChange = copyFrom.confirmationOnChange;
        this.autoSelectOnFocus = copyFrom.autoSelectOnFocus;
        this.revertValueOnBlur = copyFrom.revertValueOnBlur;
        this.disableSaveOnDelay = copyFrom.disableSaveOnDelay;
        this.hideTitle = copyFrom.hideTitle;
        // Each call allocates a fresh nested rule meta. Any reference held elsewhere to the
        // previous one keeps its old values and is no longer linked to this meta.
        this.inheritValueRule = (copyFrom.inheritValueRule == null) ? null : new InheritValueRuleMeta(copyFrom.inheritValueRule, (ArgumentHolder)null);
        this.highlightIfChanged = copyFrom.highlightIfChanged;
        this.growX = copyFrom.growX;
        this.growY = copyFrom.growY;
        this.scrollable = copyFrom.scrollable;
        this.width = copyFrom.width;
        this.visibilityType = copyFrom.visibilityType;
        this.visibilityRules = (copyFrom.visibilityRules == null) ? null : ListCopier.copy(copyFrom.visibilityRules);
        this.disableParameterised = copyFrom.disableParameterised;
        this.allowParameterisation = copyFrom.allowParameterisation;
        this.visibilityMatch = copyFrom.visibilityMatch;
        this.validationRule = (copyFrom.validationRule == null) ? null : new ValidationRuleMeta(copyFrom.validationRule, (ArgumentHolder)null);
        this.overrideBeanFieldAnno = (copyFrom.overrideBeanFieldAnno == null) ? null : new OverrideFieldValueMeta(copyFrom.overrideBeanFieldAnno, (ArgumentHolder)null);
        this.hidden = copyFrom.hidden;
        this.excludeFromAi = copyFrom.excludeFromAi;
        this.customContainerType = copyFrom.customContainerType;
        this.isExperimental = copyFrom.isExperimental;
        this.disabled = copyFrom.disabled;
        this.beanTypeName = copyFrom.beanTypeName;
        this.beanChoiceNames = (copyFrom.beanChoiceNames == null) ? null : ListCopier.copy(copyFrom.beanChoiceNames);
        this.preserveValuesOnBeanChange = copyFrom.preserveValuesOnBeanChange;
        // defaultValue goes through the same copyValue call with Object.class as the constructor
        // uses, so both copy paths handle it alike.
        this.defaultValue = (copyFrom.defaultValue == null) ? null : ListCopier.copyValue(Object.class, copyFrom.defaultValue);
        this.nullable = copyFrom.nullable;
        this.resetValueToDefaultOnChangeByPaths = (copyFrom.resetValueToDefaultOnChangeByPaths == null) ? null : ListCopier.copy(copyFrom.resetValueToDefaultOnChangeByPaths);
        this.requestPayload = (copyFrom.requestPayload == null) ? null : ListCopier.copy(copyFrom.requestPayload);
        this.showRefreshAction = copyFrom.showRefreshAction;
        this.refreshDynamicChoicesOnDropdownOpen = copyFrom.refreshDynamicChoicesOnDropdownOpen;
        this.textFormatRegex = copyFrom.textFormatRegex;
        this.textFormatRegexWarning = copyFrom.textFormatRegexWarning;
        this.mayContainControlCharacters = copyFrom.mayContainControlCharacters;
        this.trimText = copyFrom.trimText;
        this.multiline = copyFrom.multiline;
        this.multilineVisibleHeightInRows = copyFrom.multilineVisibleHeightInRows;
        this.numMin = copyFrom.numMin;
        this.numMax = copyFrom.numMax;
        this.numStep = copyFrom.numStep;
        this.showAsSlider = copyFrom.showAsSlider;
        this.defaultNumValue = copyFrom.defaultNumValue;
        this.choiceSelectionType = copyFrom.choiceSelectionType;
        this.isSortableMultichoice = copyFrom.isSortableMultichoice;
        this.choices = (copyFrom.choices == null) ? null : ListCopier.copy(copyFrom.choices);
        this.choiceProviderName = copyFrom.choiceProviderName;
        this.isDropdown = copyFrom.isDropdown;
        this.choicesLayoutType = copyFrom.choicesLayoutType;
        this.allowCustomChoices = copyFrom.allowCustomChoices;
        this.choiceValueTitleRegex = copyFrom.choiceValueTitleRegex;
        this.choiceValueTitleRegexReplacement = copyFrom.choiceValueTitleRegexReplacement;
        this.choiceInputValueTitleRegex = copyFrom.choiceInputValueTitleRegex;
        this.choiceInputValueTitleRegexReplacement = copyFrom.choiceInputValueTitleRegexReplacement;
        this.isSearchable = copyFrom.isSearchable;
        this.disallowVirtualList = copyFrom.disallowVirtualList;
        // Unlike in the constructor there is no initializer in play here. The current list is
        // simply replaced by a copy of the source's list, or by null.
        this.excludeTitleChoices = (copyFrom.excludeTitleChoices == null) ? null : ListCopier.copy(copyFrom.excludeTitleChoices);
        this.fieldTypes = (copyFrom.fieldTypes == null) ? null : ListCopier.copy(copyFrom.fieldTypes);
        this.inputIndex = copyFrom.inputIndex;
        this.inputIndexPath = copyFrom.inputIndexPath;
        this.listAction = copyFrom.listAction;
        this.listActionText = copyFrom.listActionText;
        this.listDeleteAllActionText = copyFrom.listDeleteAllActionText;
        this.hideListActionIcon = copyFrom.hideListActionIcon;
        this.listType = copyFrom.listType;
        this.listSortable = copyFrom.listSortable;
        this.listSectionTitlePath = copyFrom.listSectionTitlePath;
        this.listMoreButtonText = copyFrom.listMoreButtonText;
        this.listAddDuplicateLastItem = copyFrom.listAddDuplicateLastItem;
        this.listAdditionalActions = (copyFrom.listAdditionalActions == null) ? null : ListCopier.copy(copyFrom.listAdditionalActions);
        this.listAddDuplicateResetPaths = (copyFrom.listAddDuplicateResetPaths == null) ? null : ListCopier.copy(copyFrom.listAddDuplicateResetPaths);
        this.listRowsDivider = copyFrom.listRowsDivider;
        this.usePrefixTitleInListHeader = copyFrom.usePrefixTitleInListHeader;
        this.filterByPaths = (copyFrom.filterByPaths == null) ? null : ListCopier.copy(copyFrom.filterByPaths);
        // The nested list item meta is rebuilt through the copy constructor, not updated in place
        // through copyFieldsFrom. The previous nested instance is therefore discarded rather than
        // modified.
        this.listItemMeta = (copyFrom.listItemMeta == null) ? null : new OptionMeta(copyFrom.listItemMeta, (ArgumentHolder)null);
        this.listItemType = copyFrom.listItemType;
        this.fileBrowserName = copyFrom.fileBrowserName;
        this.foldersOnly = copyFrom.foldersOnly;
        this.filesOnly = copyFrom.filesOnly;
        this.showHiddenFiles = copyFrom.showHiddenFiles;
        this.fileTypes = (copyFrom.fileTypes == null) ? null : ListCopier.copy(copyFrom.fileTypes);
        this.fileTypesToExclude = (copyFrom.fileTypesToExclude == null) ? null : ListCopier.copy(copyFrom.fileTypesToExclude);
        this.codeMimeType = copyFrom.codeMimeType;
        this.confirmManagerName = copyFrom.confirmManagerName;
        this.actionManagerName = copyFrom.actionManagerName;
        this.actionAlignment = copyFrom.actionAlignment;
        this.disableAlpha = copyFrom.disableAlpha;
        // The assignments follow the field declaration order used in the equality and hash
        // methods, which makes it easier to check that a new field has been added to every member.
        this.logicalDateInternallyInUtc = copyFrom.logicalDateInternallyInUtc;
    }

    /**
     * Leaves every field at its Java default except customContainerType, which starts as
     * Guard.AUTO, and excludeTitleChoices, which starts as an empty ArrayList. Boxed fields start
     * null and booleans start false.
     */
    public OptionMeta() {
    }

}
