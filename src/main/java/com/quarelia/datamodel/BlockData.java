package com.quarelia.datamodel;

import com.quarelia.ObjectFieldVisitor;
import com.quarelia.ParamRegistry;
import com.quarelia.bean.BaseBean;
import com.quarelia.bean.BeanCopies;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.AllowedSubclasses;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TypeInfo(group = "DataManagerApi", value = "CustomBlockOptions")
@ApiDescriptors({ //
		@RestApiSpec(tag = "Options", value = { //
				@ApiInfo(@RestApiTypeDoc(since = "introductoryText")),
				@ApiInfo(@RestApiTypeDoc(summary = "customOptions/values")),
				@ApiInfo(path = "Partitioning", hidden = true, value = @RestApiTypeDoc(path = "partitioning")) //
		}), //
		@RestApiSpec(tag = "Design", includeInDocs = false, value = { //
				@ApiInfo(path = "Language", value = { //
						@RestApiTypeDoc(params = { //
								@RestMethodOptions("languageOptions"), //
								@RestMethodOptions("languageOptions/executable") //
						}), //
						@RestApiTypeDoc(params = @RestMethodOptions(value = "languageOptions/dependencies", cardinality = Cardinality.TWO)), //
						@RestApiTypeDoc(params = @RestMethodOptions(value = "languageOptions/minInterpreterVersion", cardinality = Cardinality.ONE)) //
				}), //
				@ApiInfo(path = "Options", title = "These options will be displayed on the first tab, and accessible in the script", value = @RestApiTypeDoc(summary = "customOptions/metaItems")), //
				@ApiInfo(path = "Outputs", value = @RestApiTypeDoc(params = @RestMethodOptions("outputConnectors"))), //
				@ApiInfo(path = "Script", value = @RestApiTypeDoc(params = @RestMethodOptions("languageOptions/scriptBody"))), //
				@ApiInfo(path = "Advanced", hidden = true, value = { //
						@RestApiTypeDoc(params = { @RestMethodOptions("languageOptions/dockerOptions/useCustomBaseImage"), @RestMethodOptions("languageOptions/dockerOptions/customBaseImage") }), //
						@RestApiTypeDoc(params = @RestMethodOptions("languageOptions/dockerOptions/installQuareliaRepLibraries")), //
						@RestApiTypeDoc(params = @RestMethodOptions("languageOptions/dockerOptions/customSystemLibraries")), //
						@RestApiTypeDoc(params = @RestMethodOptions("showPartitioning")), //
						@RestApiTypeDoc(params = @RestMethodOptions("propagateFieldSettingsByName")), //
						@RestApiTypeDoc(params = @RestMethodOptions("apiMode")), //
						@RestApiTypeDoc(params = @RestMethodOptions("isResourceIntensiveScript")), //
						@RestApiTypeDoc(params = @RestMethodOptions(value = "icon", readOnly = true)), //
						@RestApiTypeDoc(params = @RestMethodOptions(value = "description", readOnly = true)), //
						@RestApiTypeDoc(params = @RestMethodOptions("category")), //
						@RestApiTypeDoc(params = @RestMethodOptions("subcategory")), //
						@RestApiTypeDoc(params = @RestMethodOptions("tags")), //
						@RestApiTypeDoc(params = @RestMethodOptions(value = "introductoryText", readOnly = true)) //
				}) //
		}) //
})
public class BlockData extends BlockOptions {

	// Data members

	@ColumnSpec(readOnly = true)
	@RestFieldOptions(hint = "Controls how this block will excecute when executing the workflow.")
	public ExecutionMode executionMode;

	@ColumnSpec(readOnly = true)
	@Deprecated(forRemoval = true)
	public ApiVersion apiVersion;

	@ColumnSpec(label = "This script is resource-intensive", description = "Tick this to execute this script exclusively. This might prevent other operations to happen while this script is running.")
	public boolean isResourceIntensiveScript;

	@ColumnSpec(label = "Type", condition = @RestParameter(name = "languageOptions", matchMode = ConditionOperator.NOT_EMPTY))
	@AllowedSubclasses({ PythonCustomBlockOptions.class, RCustomBlockOptions.class })
	public LanguageOptions languageOptions;

	@ColumnSpec(label = "Show partitioning", description = "Tick this to allow the user to use partitioning. Allow this only if the number and type of output fields does not depend on the input data, i.e. does never change.")
	public boolean showPartitioning;

	@ColumnSpec(label = "Partitioning", visible = true, condition = @RestParameter(name = "showPartitioning", matchMode = ConditionOperator.IS_TRUE))
	public PartitioningOptions partitioning;

	@ColumnSpec(type = FieldType2.CUSTOM_OPTIONS, visible = true)
	public CustomOptions customOptions;

	@ColumnSpec(readOnly = true)
	public Boolean designLock;

	@ColumnSpec(label = "Block outputs", visible = true, addLabel = "Add output", editorStyle = ListEditorStyle.SIMPLE, allowDuplicates = false, restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public ArrayList<ConnectorParameter> outputConnectors;

	@ColumnSpec(label = "Block icon URL", description = "Block icon URL (preferably in Base64 data format)", restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String icon;

	@ColumnSpec(label = "Short description", description = "A short description of the block's functionality", restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String description;

	@ColumnSpec(label = "Category", description = "A keyword to categorise the block, e.g. Input, Source, Preparation, etc..", restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String category;

	@ColumnSpec(label = "Sub-Category", description = "Another keyword to categorise the block further, e.g. Join, Github, etc..", restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String subcategory;

	@ColumnSpec(label = "Tags", description = "Tags that are used to find the block within the block palette, e.g. text, pdf, etc..", addLabel = "Add tag", editorStyle = ListEditorStyle.SIMPLE, allowDuplicates = false, restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public ArrayList<String> tags;

	@ColumnSpec(label = "Introductory text", multiline = true, lines = 8, restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String introductoryText;

	@ColumnSpec(label = "Api mode", type = FieldType2.CHOICE, widget = WidgetType.DROPDOWN)
	@FieldTag
	public ScriptKind apiMode;

	@ColumnSpec(label = "Preserve field settings by name (first connected input)", description = "If ticked, propagates field settings from the first connected input to all outputs for fields with the same name.")
	public boolean propagateFieldSettingsByName;

	// Inject custom options

	@Override
	public void applyOptions(Map<String, String> requestParamsMap, ParamRegistry registry, ObjectFieldVisitor visitor) {
		customOptions.injectCustomParamToOptions(requestParamsMap, registry, visitor);
	}

	private static final String[] defaultTexts;

	static {
		// Decodes the default texts: length-prefixed chunks, each XOR-ed with a key and a 7-entry mask.
		String[] parts = new String[5];
		int arrayIndex = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u000b';
		int position = -1;
		int key = 119;
		boolean secondBlock = false;

		if (dataLength > 0) for (;;) {
			position++;
			char[] charData = data.substring(position, position + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				charData[charIndex] = (char) (charData[charIndex] ^ (key ^ (charIndex % 7 != 0 ? (charIndex % 7 != 1 ? (charIndex % 7 != 2 ? (charIndex % 7 != 3 ? (charIndex % 7 != 4 ? (charIndex % 7 != 5 ? 8 : 78) : 54) : 46) : 73) : 116) : 33)));
				charIndex++;
			} while (charIndex < charData.length);

			parts[arrayIndex++] = new String(charData).intern();

			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}

			if (secondBlock) {
				break;
			}

			// Switch to the second data block, which uses another key
			data = "";
			dataLength = data.length();
			chunkLength = '?';
			position = -1;
			key = 51;
			secondBlock = true;
		}

		defaultTexts = parts;
	}

	public BlockData() {
		super();
		executionMode = ExecutionMode.EMBEDDED_MANAGED;
		apiVersion = ApiVersion.VERSION_0;
		isResourceIntensiveScript = false;
		languageOptions = new PythonCustomBlockOptions();
		showPartitioning = false;
		partitioning = new PartitioningOptions();
		customOptions = new CustomOptions();
		designLock = false;
		outputConnectors = new ArrayList<>(List.of( //
				// Default connectors
				new ConnectorParameter(defaultTexts[0], "", defaultTexts[1], null) //
				, new ConnectorParameter(defaultTexts[2], "", defaultTexts[4], null) //
		));
		tags = new ArrayList<>();
		introductoryText = defaultTexts[3];
		apiMode = ScriptKind.BATCH;
		propagateFieldSettingsByName = false;
	}

	@Override
	@BeanGenerated
	public boolean nestedContentEquals(BaseBean obj, BeanFilter filterForNested) {
		if (!super.nestedContentEquals(obj, filterForNested)) {
			return false;
		}
		BlockData other = (BlockData) obj;
		if (executionMode != other.executionMode) {
			return false;
		}
		if (apiVersion != other.apiVersion) {
			return false;
		}
		if (isResourceIntensiveScript != other.isResourceIntensiveScript) {
			return false;
		}
		if (languageOptions != other.languageOptions && (languageOptions == null || other.languageOptions == null
				|| languageOptions.getClass() != other.languageOptions.getClass()
				|| !BeanEquality.nestedBeansEqual(languageOptions, other.languageOptions, filterForNested))) {
			return false;
		}
		if (showPartitioning != other.showPartitioning) {
			return false;
		}
		if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
				|| !BeanEquality.nestedBeansEqual(partitioning, other.partitioning, filterForNested))) {
			return false;
		}
		if (customOptions != other.customOptions && (customOptions == null || other.customOptions == null
				|| !BeanEquality.nestedBeansEqual(customOptions, other.customOptions, filterForNested))) {
			return false;
		}
		if (designLock != other.designLock
				&& (designLock == null || other.designLock == null || !designLock.equals(other.designLock))) {
			return false;
		}
		if (outputConnectors != other.outputConnectors && (outputConnectors == null || other.outputConnectors == null
				|| outputConnectors.getClass() != other.outputConnectors.getClass()
				|| !BeanEquality.nestedListsEqual(outputConnectors, other.outputConnectors, filterForNested))) {
			return false;
		}
		if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		if (category != other.category && (category == null || other.category == null || !category.equals(other.category))) {
			return false;
		}
		if (subcategory != other.subcategory
				&& (subcategory == null || other.subcategory == null || !subcategory.equals(other.subcategory))) {
			return false;
		}
		if (tags != other.tags && (tags == null || other.tags == null || tags.getClass() != other.tags.getClass()
				|| !BeanEquality.nestedListsEqual(tags, other.tags, filterForNested))) {
			return false;
		}
		if (introductoryText != other.introductoryText && (introductoryText == null || other.introductoryText == null
				|| !introductoryText.equals(other.introductoryText))) {
			return false;
		}
		if (apiMode != other.apiMode) {
			return false;
		}
		if (propagateFieldSettingsByName != other.propagateFieldSettingsByName) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean contentEquals(BaseBean obj) {
		if (!super.contentEquals(obj)) {
			return false;
		}
		BlockData other = (BlockData) obj;
		if (executionMode != other.executionMode) {
			return false;
		}
		if (apiVersion != other.apiVersion) {
			return false;
		}
		if (isResourceIntensiveScript != other.isResourceIntensiveScript) {
			return false;
		}
		if (languageOptions != other.languageOptions && (languageOptions == null || other.languageOptions == null
				|| languageOptions.getClass() != other.languageOptions.getClass()
				|| !languageOptions.contentEquals((BaseBean) other.languageOptions))) {
			return false;
		}
		if (showPartitioning != other.showPartitioning) {
			return false;
		}
		if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
				|| !partitioning.contentEquals((BaseBean) other.partitioning))) {
			return false;
		}
		if (customOptions != other.customOptions && (customOptions == null || other.customOptions == null
				|| !customOptions.contentEquals((BaseBean) other.customOptions))) {
			return false;
		}
		if (designLock != other.designLock
				&& (designLock == null || other.designLock == null || !designLock.equals(other.designLock))) {
			return false;
		}
		if (outputConnectors != other.outputConnectors && (outputConnectors == null || other.outputConnectors == null
				|| outputConnectors.getClass() != other.outputConnectors.getClass()
				|| !BeanEquality.listsEqual(outputConnectors, other.outputConnectors))) {
			return false;
		}
		if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		if (category != other.category && (category == null || other.category == null || !category.equals(other.category))) {
			return false;
		}
		if (subcategory != other.subcategory
				&& (subcategory == null || other.subcategory == null || !subcategory.equals(other.subcategory))) {
			return false;
		}
		if (tags != other.tags && (tags == null || other.tags == null || tags.getClass() != other.tags.getClass()
				|| !BeanEquality.listsEqual(tags, other.tags))) {
			return false;
		}
		if (introductoryText != other.introductoryText && (introductoryText == null || other.introductoryText == null
				|| !introductoryText.equals(other.introductoryText))) {
			return false;
		}
		if (apiMode != other.apiMode) {
			return false;
		}
		if (propagateFieldSettingsByName != other.propagateFieldSettingsByName) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		boolean flag = ScriptKind.getFlag();
		int result = ((((((((((((((((super.hashCode() * 31 + (executionMode == null ? 0 : executionMode.ordinal())) * 31
				+ (apiVersion == null ? 0 : apiVersion.ordinal())) * 31 + (isResourceIntensiveScript ? 1231 : 1237))
				* 31 + (languageOptions == null ? 0 : languageOptions.hashCode())) * 31
				+ (showPartitioning ? 1231 : 1237)) * 31 + (partitioning == null ? 0 : partitioning.hashCode())) * 31
				+ (customOptions == null ? 0 : customOptions.hashCode())) * 31
				+ (designLock == null ? 0 : designLock.hashCode())) * 31
				+ (outputConnectors == null ? 0 : outputConnectors.hashCode())) * 31
				+ (icon == null ? 0 : icon.hashCode())) * 31 + (description == null ? 0 : description.hashCode())) * 31
				+ (category == null ? 0 : category.hashCode())) * 31
				+ (subcategory == null ? 0 : subcategory.hashCode())) * 31 + (tags == null ? 0 : tags.hashCode())) * 31
				+ (introductoryText == null ? 0 : introductoryText.hashCode())) * 31
				+ (apiMode == null ? 0 : apiMode.ordinal())) * 31 + (propagateFieldSettingsByName ? 1231 : 1237);
		// Toggles the shared flag when no bean context is present
		if (BaseBean.getContext() == null) {
			ScriptKind.setFlag(!flag);
		}
		return result;
	}

	public BlockData(BlockData copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		executionMode = copyFrom.executionMode;
		apiVersion = copyFrom.apiVersion;
		isResourceIntensiveScript = copyFrom.isResourceIntensiveScript;
		languageOptions = (LanguageOptions) (copyFrom.languageOptions == null ? null : copyFrom.languageOptions.deepCopy());
		showPartitioning = copyFrom.showPartitioning;
		partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
		customOptions = copyFrom.customOptions == null ? null : new CustomOptions(copyFrom.customOptions, null);
		designLock = copyFrom.designLock;
		outputConnectors = copyFrom.outputConnectors == null ? null : BeanCopies.copyList(copyFrom.outputConnectors);
		icon = copyFrom.icon;
		description = copyFrom.description;
		category = copyFrom.category;
		subcategory = copyFrom.subcategory;
		tags = copyFrom.tags == null ? null : BeanCopies.copyList(copyFrom.tags);
		introductoryText = copyFrom.introductoryText;
		apiMode = copyFrom.apiMode;
		propagateFieldSettingsByName = copyFrom.propagateFieldSettingsByName;
	}

	@BeanGenerated
	protected void copyFieldsFrom(BlockData copyFrom) {
		super.copyFieldsFrom(copyFrom);
		executionMode = copyFrom.executionMode;
		apiVersion = copyFrom.apiVersion;
		isResourceIntensiveScript = copyFrom.isResourceIntensiveScript;
		languageOptions = (LanguageOptions) (copyFrom.languageOptions == null ? null : copyFrom.languageOptions.deepCopy());
		showPartitioning = copyFrom.showPartitioning;
		partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
		customOptions = copyFrom.customOptions == null ? null : new CustomOptions(copyFrom.customOptions, null);
		designLock = copyFrom.designLock;
		outputConnectors = copyFrom.outputConnectors == null ? null : BeanCopies.copyList(copyFrom.outputConnectors);
		icon = copyFrom.icon;
		description = copyFrom.description;
		category = copyFrom.category;
		subcategory = copyFrom.subcategory;
		tags = copyFrom.tags == null ? null : BeanCopies.copyList(copyFrom.tags);
		introductoryText = copyFrom.introductoryText;
		apiMode = copyFrom.apiMode;
		propagateFieldSettingsByName = copyFrom.propagateFieldSettingsByName;
	}

	@Override
	@BeanGenerated
	public BaseBean deepCopy() {
		return new BlockData(this, null);
	}

}
