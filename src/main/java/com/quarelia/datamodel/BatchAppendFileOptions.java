/*
 * Describes a batch file-append step: which files to pick, by a name pattern and a
 * case-sensitivity flag, and how to read them. The format comes from one of three sources:
 * auto-detection from the file extension, another File block used as a template, or an explicit
 * reader options object. The annotations publish these fields to the REST/UI layer and show each
 * source only when the flags select it. `matchesNested`, `equalsContent` and `hashCode` all cover
 * the same six fields. The copy constructor, `copyFields` and `copy` duplicate an instance,
 * cloning the reader options so a copy never shares them with its source.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;

/**
 * The params list names the same five fields the class declares, and only `filename` is marked
 * read-only.
 */
@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "BatchAppendSearchOptions")
@com.quarelia.bean.restapi.ApiDescriptors(
	@com.quarelia.bean.restapi.RestApiSpec(
		operations = com.quarelia.bean.restapi.Guard.LIST_HEADER,
		value = @com.quarelia.bean.restapi.ApiInfo(
			@com.quarelia.bean.restapi.RestApiTypeDoc(
		params = {
			@com.quarelia.bean.restapi.RestMethodOptions(value = "filename", readOnly = true),
			@com.quarelia.bean.restapi.RestMethodOptions(value = "caseSensitive", cardinality=com.quarelia.bean.restapi.Cardinality.HALF),
			@com.quarelia.bean.restapi.RestMethodOptions(value = "autoDetectFileType", cardinality=com.quarelia.bean.restapi.Cardinality.HALF),
			@com.quarelia.bean.restapi.RestMethodOptions(value = "useTemplateBlock", cardinality=com.quarelia.bean.restapi.Cardinality.HALF),
			@com.quarelia.bean.restapi.RestMethodOptions(value = "templateBlock", cardinality=com.quarelia.bean.restapi.Cardinality.HALF),
		}
	))))
public class BatchAppendFileOptions extends OptionAppParameterContainer {

	// `useTemplateBlock` keeps Java's default of false and `templateBlock` stays null. A delimited
	// reader is created even though auto-detection is on, so `readerOptions` is non-null when the
	// user later switches auto-detection off.
	public BatchAppendFileOptions() {
		// `defaultFilename` is always assigned by the static block before any instance exists,
		// because class initialization finishes before a constructor runs.
		this.filename = defaultFilename;
		this.caseSensitive = false;
		this.autoDetectFileType = true;
		this.readerOptions = new DelimitedReaderOptions();
	}

	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Files",
		description = "All/part of filenames",
		validation = @com.quarelia.bean.restapi.RestRequirementOptions(example = "Specify a wildcard to select files, e.g. *.txt")
	)
	public String filename;

	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Case sensitive"
	)
	public boolean caseSensitive;


	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Auto-configure",
		description = "Use the default file type/configuration based on the extension of the file. For Excel files, the first worksheet will be read."
	)
	public boolean autoDetectFileType;

	// Shown only while `autoDetectFileType` is false, since a template only matters when the
	// format is not inferred from the extension.
	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Template",
		description = "Use another File block in this workflow to configure the file format options. Useful for complex formats like csv, json and xml, where you need to use a specific file to configure and preview the outcome.",
		dependencies = @com.quarelia.bean.restapi.RestParameter(name="autoDetectFileType", matchMode=com.quarelia.bean.restapi.ConditionOperator.IS_FALSE)
	)
	public boolean useTemplateBlock;

	// Shown and mandatory only when auto-detection is off and `useTemplateBlock` is on.
	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Block to use as a template",
		backdropLayout = "FileBlockAsTemplateChoices",
		inputType = com.quarelia.bean.restapi.FieldType2.CHOICE,
		placeholder = "Choose block",
		validation = @com.quarelia.bean.restapi.RestRequirementOptions(requirement = com.quarelia.bean.restapi.Requirement.MANDATORY),
		dependencies = {
			@com.quarelia.bean.restapi.RestParameter(name="autoDetectFileType", matchMode=com.quarelia.bean.restapi.ConditionOperator.IS_FALSE),
			@com.quarelia.bean.restapi.RestParameter(name="useTemplateBlock", matchMode=com.quarelia.bean.restapi.ConditionOperator.IS_TRUE)
		},
		visibility = com.quarelia.bean.restapi.Visibility.ALL)
	public String templateBlock;

	// The runtime type of `readerOptions` is limited to the ten listed classes. The field is shown
	// only when both auto-detection and the template option are off, so exactly one format source
	// is visible at a time.
	@com.quarelia.bean.restapi.RestFieldOptions({
                com.quarelia.datamodel.ExcelReaderOptions.class,
                com.quarelia.datamodel.JsonReaderOptions.class,
                com.quarelia.datamodel.XmlReaderOptions.class,
                com.quarelia.datamodel.DelimitedReaderOptions.class,
                com.quarelia.datamodel.FixedWidthReaderOptions.class,
                com.quarelia.datamodel.HtmlReaderOptions.class,

                com.quarelia.datamodel.ParquetReaderOptions.class,
                com.quarelia.datamodel.AvroReaderOptions.class,

                com.quarelia.datamodel.TextReaderOptions.class,
                com.quarelia.datamodel.BinaryReaderOptions.class
            })
	@com.quarelia.bean.restapi.ColumnSpec(
		label="File type",
		dependencies = {
			@com.quarelia.bean.restapi.RestParameter(name="autoDetectFileType", matchMode=com.quarelia.bean.restapi.ConditionOperator.IS_FALSE),
			@com.quarelia.bean.restapi.RestParameter(name="useTemplateBlock", matchMode=com.quarelia.bean.restapi.ConditionOperator.IS_FALSE)
		},
		visibility = com.quarelia.bean.restapi.Visibility.ALL
	)
	@com.quarelia.bean.restapi.ApiMarker
	public FileReaderOptions readerOptions;

	@Override
    @com.quarelia.bean.MethodAnnotation
	public boolean matchesNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) {
			return false;
		} else {
			// The cast assumes `obj` is a `BatchAppendFileOptions`; any other type that passed the
			// superclass check would throw ClassCastException here.
			BatchAppendFileOptions that = (BatchAppendFileOptions) obj;
			// Null-safe string comparison: the same reference, including both null, passes;
			// exactly one null fails; otherwise `equals` decides.
			if (this.filename != that.filename && (this.filename == null || that.filename == null || !this.filename.equals(that.filename))) {
				return false;
			} else if (this.caseSensitive != that.caseSensitive) {
				return false;
			} else if (this.autoDetectFileType != that.autoDetectFileType) {
				return false;
			} else if (this.useTemplateBlock != that.useTemplateBlock) {
				return false;
			} else if (this.templateBlock != that.templateBlock && (this.templateBlock == null || that.templateBlock == null || !this.templateBlock.equals(that.templateBlock))) {
				return false;
			} else if (this.readerOptions != that.readerOptions && (this.readerOptions == null || that.readerOptions == null || this.readerOptions.getClass() != that.readerOptions.getClass() || !com.quarelia.bean.BeanEquality.deepEquals(this.readerOptions, that.readerOptions, filterForNested))) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(com.quarelia.bean.Bean obj) {
		// Same field order as `matchesNested`, but nested reader options are compared through
		// their own `equalsContent`, with no policy argument.
		if (!super.equalsContent(obj)) {
			return false;
		} else {
			BatchAppendFileOptions that = (BatchAppendFileOptions) obj;
			if (this.filename != that.filename && (this.filename == null || that.filename == null || !this.filename.equals(that.filename))) {
				return false;
			} else if (this.caseSensitive != that.caseSensitive) {
				return false;
			} else if (this.autoDetectFileType != that.autoDetectFileType) {
				return false;
			} else if (this.useTemplateBlock != that.useTemplateBlock) {
				return false;
			} else if (this.templateBlock != that.templateBlock && (this.templateBlock == null || that.templateBlock == null || !this.templateBlock.equals(that.templateBlock))) {
				return false;
			} else if (this.readerOptions != that.readerOptions && (this.readerOptions == null || that.readerOptions == null || this.readerOptions.getClass() != that.readerOptions.getClass() || !this.readerOptions.equalsContent(that.readerOptions))) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        // Each step folds one field as 31*hash + x. For example, a null filename contributes 0,
        // leaving 31 times the superclass hash.
        hash = 31 * hash + (this.filename == null ? 0 : this.filename.hashCode());
        // 1231 and 1237 are the constants `Boolean.hashCode` uses for true and false.
        hash = 31 * hash + (this.caseSensitive ? 1231 : 1237);
        hash = 31 * hash + (this.autoDetectFileType ? 1231 : 1237);
        hash = 31 * hash + (this.useTemplateBlock ? 1231 : 1237);
        hash = 31 * hash + (this.templateBlock == null ? 0 : this.templateBlock.hashCode());
        // Delegates to the reader options' own `hashCode`, which must agree with their
        // `equalsContent` for this hash to stay consistent with equality.
        hash = 31 * hash + (this.readerOptions == null ? 0 : this.readerOptions.hashCode());
        return hash;
    }

	public BatchAppendFileOptions(BatchAppendFileOptions copyFrom, com.quarelia.bean.ArgumentHolder __temp) {
		super(copyFrom,null);
		this.filename = copyFrom.filename;
		this.caseSensitive = copyFrom.caseSensitive;
		this.autoDetectFileType = copyFrom.autoDetectFileType;
		this.useTemplateBlock = copyFrom.useTemplateBlock;
		this.templateBlock = copyFrom.templateBlock;
		// Strings are shared because they are immutable. Reader options are cloned through
		// `copy()` so edits on the copy never reach the source; the cast is needed because `copy`
		// returns `Bean`.
		this.readerOptions = copyFrom.readerOptions == null ? null : (FileReaderOptions) copyFrom.readerOptions.copy();
	}

	// Same field transfer as the copy constructor, applied to an existing instance;
	// `super.copyFields` runs first so the inherited state is copied too.
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(BatchAppendFileOptions copyFrom) {
		super.copyFields(copyFrom);
		this.filename = copyFrom.filename;
		this.caseSensitive = copyFrom.caseSensitive;
		this.autoDetectFileType = copyFrom.autoDetectFileType;
		this.useTemplateBlock = copyFrom.useTemplateBlock;
		this.templateBlock = copyFrom.templateBlock;
		this.readerOptions = copyFrom.readerOptions == null ? null : (FileReaderOptions) copyFrom.readerOptions.copy();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new BatchAppendFileOptions(this, null);
	}

	static {
		char[] buff = "".toCharArray();
		int i = 0;
		// XOR-decodes the literal; the first character is decoded before the bound is tested
		if (buff.length > 0) do {
			// The key applied at each position repeats every seven characters, with `i%7` choosing
			// one of seven constants that are then combined with 52.
			buff[i] ^= 52 ^ (i%7==0?65:i%7==1?22:i%7==2?73:i%7==3?26:i%7==4?91:i%7==5?91:13);
			i++;
		} while (i < buff.length);
		// `intern()` makes every instance share the pooled string for the default name.
		defaultFilename = new String(buff).intern();
	}

	static private final String defaultFilename;
}
