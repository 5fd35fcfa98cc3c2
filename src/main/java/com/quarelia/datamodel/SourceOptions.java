/*
 * Configures a block that reads and appends files: the file list, or a field of upstream data
 * holding the paths, the reader format, and whether to add a source-name column. Instance methods
 * give field-by-field equality, hashing and deep copies of the nested option objects. The static
 * helpers set up FileSourceOptions on blocks. applyLocation is the central step: after a location
 * is set or changed, it picks archive or reader options from the file name and fills in default
 * retry and preview options. mergeOptions and initialize both funnel into applyLocation, and the
 * create* factories build blocks with a location and reader options already set.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractStringValue;
import com.quarelia.ArchiveLocationOptions;
import com.quarelia.DisablePreviewDataOptions;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.IodEmbeddedEntryOptions;
import com.quarelia.RetryOnIOErrorOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.AppException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;

@TypeInfo(group = "DataManagerApi", value = "AppendFilesOptions")
@RestApiSpec({
	@ApiInfo(title = "File sources", value = {
		@RestApiTypeDoc(params = {
			@RestMethodOptions("files")
		}),
		@RestApiTypeDoc(params = {
			@RestMethodOptions("useFileField"),
			@RestMethodOptions("fileField")
		})
	}),
	@ApiInfo(title = "Http options", hidden = true, value = {
		@RestApiTypeDoc(path = "httpOptions")
	}),
	@ApiInfo(title = "SSH options", hidden = true, value = {
		@RestApiTypeDoc(path = "sshOptions")
	}),
	@ApiInfo(title = "Format", value = {
		@RestApiTypeDoc(params = {
			@RestMethodOptions("autoDetectFileType"),
			@RestMethodOptions("readerOptions")
		}),
		@RestApiTypeDoc(path = "readerOptions")
	}),
	@ApiInfo(title = "Source", value = {
		@RestApiTypeDoc(path = "readerOptions")
	}),
	@ApiInfo(title = "Header", value = {
		@RestApiTypeDoc(path = "readerOptions")
	}),
	@ApiInfo(title = "Data", value = {
		@RestApiTypeDoc(path = "readerOptions")
	}),
	@ApiInfo(title = "New field", value = {
		@RestApiTypeDoc(path = "readerOptions"),
		@RestApiTypeDoc(params = {
			@RestMethodOptions("createSourceField"),
			@RestMethodOptions("sourceFieldName")
		}),		
	}),
	@ApiInfo(title = "Advanced", value = {
		@RestApiTypeDoc(path = "retryOnInputErrorOptions")
	})
})
public class SourceOptions extends BlockOptions {
	
	// Each entry is one file to append. The constructor starts the list with a single default
	// entry, and the copy paths copy the list through ListCopier rather than sharing it.
	@ColumnSpec(
			label = "Files",
			advanced = true,
			editorStyle = ListEditorStyle.SIMPLE,
			description = "A list of files you want to append.",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			extensions = { "iox", "ioz", "ior", "ilf", "js", "png", "jpg", "gif", "html", "css", "lock" }
	)
	public ArrayList<AppendFileLocationOptions> files;

	@ColumnSpec(label = "Use file names from the upstream block")
	public boolean useFileField;
	
	// Shown only while useFileField is true; it names the upstream string field that holds each
	// path or URL.
	@ColumnSpec(label = "File field",
		description = "The field in the input data containing the file path or URL.",
		type = FieldType2.FIELD_CHOICE,
		dataType = DataType2.STRING,
		dependencies = @RestParameter(name="useFileField", matchMode = ConditionOperator.IS_TRUE),
		requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public String fileField;

	@ColumnSpec(label = "Auto-detect file type", description = "Use the default file type/configuration based on the extension of the file. For Excel files, the first worksheet will be read.")
	public boolean autoDetectFileType;
	
	// Lists the concrete reader option classes that the editor offers for readerOptions. The copy
	// paths keep the runtime subclass by calling copy().
	@RestFieldOptions({
		CsvReaderOptions.class,
		JsonLinesReaderOptions.class,
		IsdReaderOptions.class,
		DelimitedReaderOptions.class,
		TextReaderOptions.class,
		AppendingExcelReaderOptions.class,
		JsonReaderOptions.class,
		XmlReaderOptions.class,
		LogReaderOptions.class,
		PstReaderOptions.class
	})
	@ColumnSpec(label = "File type",
		dependencies = @RestParameter(name="autoDetectFileType", matchMode = ConditionOperator.IS_FALSE),
		requirement = @RestRequirementOptions(example="Select a file type.")
	)
	@ApiMarker
	public FileReaderOptions readerOptions;

	@ColumnSpec(label = "Create source field with filename", description = "Select this option to create an additional field listing the file that each row originated from.")
	public boolean createSourceField;
	
	@ColumnSpec(label = "Source field name", dependencies = @RestParameter(name="createSourceField", matchMode = ConditionOperator.IS_TRUE))
	public String sourceFieldName;

	// The HTTP and SSH request options are shown only when file names come from the upstream
	// field.
	@ColumnSpec(dependencies = @RestParameter(name = "useFileField", matchMode = ConditionOperator.IS_TRUE), advanced = true)
	public AppendFileHttpRequestOptions httpOptions;
	
	@ColumnSpec(dependencies = @RestParameter(name = "useFileField", matchMode = ConditionOperator.IS_TRUE), advanced = true)
	public AppendFileSSHRequestOptions sshOptions;
	
	@ColumnSpec(dependencies = @RestParameter(name="retryOnInputErrorOptions", matchMode = ConditionOperator.NOT_EMPTY), label = "Retry on I/O error", advanced = true)
	public RetryOnIOErrorOptions retryOnInputErrorOptions;

	// Set once in the static block below and used as the initial sourceFieldName of every new
	// instance.
	private static final String defaultSourceFieldName;
	static {
		// Decodes the default source field name
		final String STR = "";
		final char[] chars = STR.toCharArray();
		int i = 0;
		// Each character is XORed with a mask that repeats every seven positions; the length check
		// skips the loop entirely for an empty input.
		if (chars.length > 0) do {
			chars[i] ^= 0x78 ^ ((i % 7 == 0) ? 14 : (i % 7 == 1) ? 94 : (i % 7 == 2) ? 70 : (i % 7 == 3) ? 93 : (i % 7 == 4) ? 115 : (i % 7 == 5) ? 67 : 125);
			i++;
		} while (i < chars.length);
		
		defaultSourceFieldName = new String(chars).intern();
	}
	
	public SourceOptions() {
		// The list is copied out of Arrays.asList into an ArrayList, which makes it resizable so
		// entries can be added or removed later.
		this.files = new ArrayList<AppendFileLocationOptions>(Arrays.asList(new AppendFileLocationOptions[] {
				new AppendFileLocationOptions()
		}));
		this.useFileField = false;
		this.fileField = null;
		this.autoDetectFileType = true;
		// Auto-detection is on by default, so this CSV reader is only the fallback shown while the
		// file type is chosen by hand.
		this.readerOptions = new CsvReaderOptions();
		this.createSourceField = true;
		this.sourceFieldName = defaultSourceFieldName;
		this.httpOptions = new AppendFileHttpRequestOptions();
		this.sshOptions = new AppendFileSSHRequestOptions();
		this.retryOnInputErrorOptions = new RetryOnIOErrorOptions();
	}
	

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(final Bean obj,final NullResultPolicy filterForNested) {
		if (!super.isEqualToNested(obj, filterForNested)) {
			return false;
		}
		final SourceOptions o = (SourceOptions) obj;
		// For each reference field, identical references (including both null) pass, and a null on
		// only one side fails. The files list and readerOptions must also have the same runtime
		// class before the nested comparison runs with filterForNested.
		if (this.files != o.files && (this.files == null || o.files == null || this.files.getClass() != o.files.getClass() || !BeanUtils3.getField(this.files, o.files, filterForNested))) {
			return false;
		}
		if (this.useFileField != o.useFileField) {
			return false;
		}
		// Strings are compared by value with equals once the null cases are ruled out.
		if (this.fileField != o.fileField && (this.fileField == null || o.fileField == null || !this.fileField.equals(o.fileField))) {
			return false;
		}
		if (this.autoDetectFileType != o.autoDetectFileType) {
			return false;
		}
		if (this.readerOptions != o.readerOptions && (this.readerOptions == null || o.readerOptions == null || this.readerOptions.getClass() != o.readerOptions.getClass() || !BeanUtils3.equalsField(this.readerOptions, o.readerOptions, filterForNested))) {
			return false;
		}
		if (this.createSourceField != o.createSourceField) {
			return false;
		}
		if (this.sourceFieldName != o.sourceFieldName && (this.sourceFieldName == null || o.sourceFieldName == null || !this.sourceFieldName.equals(o.sourceFieldName))) {
			return false;
		}
		// The HTTP, SSH and retry options skip the class check and go straight to the nested
		// comparison.
		if (this.httpOptions != o.httpOptions && (this.httpOptions == null || o.httpOptions == null || !BeanUtils3.equalsField(this.httpOptions, o.httpOptions, filterForNested))) {
			return false;
		}
		if (this.sshOptions != o.sshOptions && (this.sshOptions == null || o.sshOptions == null || !BeanUtils3.equalsField(this.sshOptions, o.sshOptions, filterForNested))) {
			return false;
		}
		if (this.retryOnInputErrorOptions != o.retryOnInputErrorOptions && (this.retryOnInputErrorOptions == null || o.retryOnInputErrorOptions == null || !BeanUtils3.equalsField(this.retryOnInputErrorOptions, o.retryOnInputErrorOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		final SourceOptions o = (SourceOptions) obj;
		// Same order and null rules as isEqualToNested, but nested beans are compared through
		// their own isEqualTo.
		if (this.files != o.files && (this.files == null || o.files == null || this.files.getClass() != o.files.getClass() || !BeanUtils3.getField(this.files, o.files))) {
			return false;
		}
		if (this.useFileField != o.useFileField) {
			return false;
		}
		if (this.fileField != o.fileField && (this.fileField == null || o.fileField == null || !this.fileField.equals(o.fileField))) {
			return false;
		}
		if (this.autoDetectFileType != o.autoDetectFileType) {
			return false;
		}
		if (this.readerOptions != o.readerOptions && (this.readerOptions == null || o.readerOptions == null || this.readerOptions.getClass() != o.readerOptions.getClass() || !this.readerOptions.isEqualTo((Bean) o.readerOptions))) {
			return false;
		}
		if (this.createSourceField != o.createSourceField) {
			return false;
		}
		if (this.sourceFieldName != o.sourceFieldName && (this.sourceFieldName == null || o.sourceFieldName == null || !this.sourceFieldName.equals(o.sourceFieldName))) {
			return false;
		}
		if (this.httpOptions != o.httpOptions && (this.httpOptions == null || o.httpOptions == null || !this.httpOptions.isEqualTo((Bean) o.httpOptions))) {
			return false;
		}
		if (this.sshOptions != o.sshOptions && (this.sshOptions == null || o.sshOptions == null || !this.sshOptions.isEqualTo((Bean) o.sshOptions))) {
			return false;
		}
		if (this.retryOnInputErrorOptions != o.retryOnInputErrorOptions && (this.retryOnInputErrorOptions == null || o.retryOnInputErrorOptions == null || !this.retryOnInputErrorOptions.isEqualTo(o.retryOnInputErrorOptions))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		String[] setters = AbstractStringValue.getStrings();
		// Follows the same 31-multiplier scheme as equality, in the same field order. Null
		// references add 0, and booleans add 1231 or 1237, so two instances that compare equal
		// field by field also produce the same value from these terms.
		int hash = super.hashCode();
		hash = hash * 31 + ((this.files == null) ? 0 : this.files.hashCode());
		hash = hash * 31 + ((this.useFileField) ? 1231 : 1237);
		hash = hash * 31 + ((this.fileField == null) ? 0 : this.fileField.hashCode());
		hash = hash * 31 + ((this.autoDetectFileType) ? 1231 : 1237);
		hash = hash * 31 + ((this.readerOptions == null) ? 0 : this.readerOptions.hashCode());
		hash = hash * 31 + ((this.createSourceField) ? 1231 : 1237);
		hash = hash * 31 + ((this.sourceFieldName == null) ? 0 : this.sourceFieldName.hashCode());
		hash = hash * 31 + ((this.httpOptions == null) ? 0 : this.httpOptions.hashCode());
		hash = hash * 31 + ((this.sshOptions == null) ? 0 : this.sshOptions.hashCode());
		hash = hash * 31 + ((this.retryOnInputErrorOptions == null) ? 0 : this.retryOnInputErrorOptions.hashCode());
		if (setters != null) {
			Bean.register(new String[5]);
		}
		return hash;
	}

	public SourceOptions(final SourceOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		String[] setters = AbstractStringValue.getStrings();
		// Nested mutable options are deep-copied, so editing the copy does not change copyFrom.
		// Strings and booleans are shared or copied by value.
		this.files = (copyFrom.files == null) ? null : ListCopier.copyList(copyFrom.files);
		this.useFileField = copyFrom.useFileField;
		this.fileField = copyFrom.fileField;
		this.autoDetectFileType = copyFrom.autoDetectFileType;
		// copy() keeps the concrete reader subclass, for example a CsvReaderOptions stays a
		// CsvReaderOptions, and the cast restores the field type.
		this.readerOptions = (copyFrom.readerOptions == null) ? null : (FileReaderOptions) copyFrom.readerOptions.copy();
		this.createSourceField = copyFrom.createSourceField;
		this.sourceFieldName = copyFrom.sourceFieldName;
		// These three are copied through their copy constructors, passing null for the marker in
		// the same way this class is copied.
		this.httpOptions = (copyFrom.httpOptions == null) ? null : new AppendFileHttpRequestOptions(copyFrom.httpOptions, null);
		this.sshOptions = (copyFrom.sshOptions == null) ? null : new AppendFileSSHRequestOptions(copyFrom.sshOptions, null);
		this.retryOnInputErrorOptions = (copyFrom.retryOnInputErrorOptions == null) ? null : new RetryOnIOErrorOptions(copyFrom.retryOnInputErrorOptions, null);
		if (Bean.getRegistryInstance() == null) {
			AbstractStringValue.setStrings(new String[4]);
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(SourceOptions copyFrom) {
		// Same deep-copy rules as the copy constructor, applied to an existing instance,
		// superclass fields first.
		super.copyFieldsFrom(copyFrom);
		this.files = (copyFrom.files == null) ? null : ListCopier.copyList(copyFrom.files);
		this.useFileField = copyFrom.useFileField;
		this.fileField = copyFrom.fileField;
		this.autoDetectFileType = copyFrom.autoDetectFileType;
		this.readerOptions = (copyFrom.readerOptions == null) ? null : (FileReaderOptions) copyFrom.readerOptions.copy();
		this.createSourceField = copyFrom.createSourceField;
		this.sourceFieldName = copyFrom.sourceFieldName;
		this.httpOptions = (copyFrom.httpOptions == null) ? null : new AppendFileHttpRequestOptions(copyFrom.httpOptions, null);
		this.sshOptions = (copyFrom.sshOptions == null) ? null : new AppendFileSSHRequestOptions(copyFrom.sshOptions, null);
		this.retryOnInputErrorOptions = (copyFrom.retryOnInputErrorOptions == null) ? null : new RetryOnIOErrorOptions(copyFrom.retryOnInputErrorOptions, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor, so copy() always returns a new SourceOptions.
		return new SourceOptions(this, null);
	}

	// Used only by isArchiveName as the file name that marks an archive.
	private static final String ARCHIVE_NAME = decode("");

	// Decodes a string constant that is stored encoded
	private static String decode(String encoded) {
		// Each character is XORed with 110 combined with a key chosen by its index modulo 7.
		// Applying the same routine to the result gives back the input, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		// An empty input returns at once, before the do-while would index a missing first
		// character.
		if (chars.length == 0) {
			return "";
		}
		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 62;
				break;
			case 4:
				key = 101;
				break;
			case 5:
				key = 82;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ (110 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Re-applies the location of {@code source} when it differs from
	 * {@code target}, and copies compatible reader options from {@code target}
	 * into {@code source}.
	 */
	public static void mergeOptions(FileSourceOptions target, FileSourceOptions source) {
		// Without a location on source there is nothing to derive a file name from, so neither the
		// location step nor the reader merge runs.
		if (source.locationOptions == null) {
			return;
		}
		// The location is re-applied only when the location or archive options differ between the
		// two objects. The file name comes from the location's target group, so applyLocation sees
		// the same name that group reports.
		if (!ValueUtils.equalObjects(target.locationOptions, source.locationOptions) || !ValueUtils.equalObjects(target.archiveOptions, source.archiveOptions)) {
			FileLocationOptions2 locationOpt = source.locationOptions;
			FileLocationOptionsGroup storageTarget = locationOpt.getTarget();
			String name = storageTarget.getFileName(locationOpt);
			applyLocation(source, name);
		}
		// Reader options are merged only when both sides have them, they differ, and both
		// createReader calls return the same format object; the format's updateOptions then
		// carries values across.
		if (target.readerOptions != null && source.readerOptions != null) {
			if (!ValueUtils.equalObjects(target.readerOptions, source.readerOptions) && target.readerOptions.createReader() == source.readerOptions.createReader()) { // Do not copy incompatible reader options
				source.readerOptions.createReader().updateOptions(target.readerOptions, source.readerOptions);
			}
		}
	}

	// Brings options into line with its location and file name. An archive location clears the
	// four dependent option fields. An invalid location leaves everything unchanged. Otherwise the
	// name picks archive options or a matching reader format, and any dependent option still null
	// afterwards gets a default.
	static void applyLocation(FileSourceOptions options, String name) {
		if (options.locationOptions == null) {
			// Nothing to do
			return;
		} else if (options.locationOptions instanceof ArchiveLocationOptions) {
			// All four dependent option groups are set to null for an archive location, and the
			// method returns before validation and before the defaults at the end are filled in.
			options.readerOptions = null;
			options.archiveOptions = null;
			options.retryOnInputErrorOptions = null;
			options.disablePreviewDataOptions = null;
			return;
		}

		try {
			// An AppException from validation ends the method with every option field left as it
			// was, including readerOptions.
			options.locationOptions.getTarget().validate(options.locationOptions);
		} catch (AppException e) {
			// If location opions are not valid there is nothing to do
			return;
		}

		DataFormat current = null;

		// A name equal to ARCHIVE_NAME, ignoring case, gets fresh ArchiveOptions. Existing reader
		// options are kept and only defaulted below if they are null.
		if (isArchiveName(name)) {
			options.archiveOptions = new ArchiveOptions();
		} else {
			// Try to choose a format matching the name. If not possible, adapt
			// the current reader options; a default format is chosen below if
			// none is set
			options.archiveOptions = null;
			// With a null name the current reader options are kept unchanged; only the defaults
			// below can still apply.
			if (name != null) {
				if (options.readerOptions != null) {
					// Capture current format here to adapt its options later
					current = options.readerOptions.createReader();
				}

				DataFormat target = ProviderRegistry3.findByName(name);

				// Formats are compared by identity. If the name maps to a format other than the
				// current one, new options are built for it. If the name maps to no format, or to
				// the current one, the current options are adapted. If there are no reader options
				// and no match, the default step below fills them.
				if (target != null && current != target) {
					// Name suggests a new format. Honor it
					options.readerOptions = target.createOptions(name);
				} else if (current != null) {
					// Name does not suggest a new format. Adapt current reader options
					options.readerOptions = current.adapt(options.readerOptions);
				}
			}
		}

		// Defaults come last so every branch that gets past validation ends with non-null reader,
		// retry and preview options.
		if (options.readerOptions == null) {
			options.readerOptions = ProviderRegistry3.getDefault().createOptions(name);
		}
		if (options.retryOnInputErrorOptions == null) {
			options.retryOnInputErrorOptions = new RetryOnIOErrorOptions();
		}

		if (options.disablePreviewDataOptions == null) {
			options.disablePreviewDataOptions = new DisablePreviewDataOptions();
		}
	}

	private static boolean isArchiveName(String name) {
		// Compares case-insensitively through ValueUtils, so the name's letter case does not
		// matter.
		return ValueUtils.equalIgnoreCase(ARCHIVE_NAME, name);
	}

	/**
	 * Initializes the options of {@code block} for the given file.
	 */
	public static void initialize(Resource file, Function<Resource, FileLocationOptions2> locationCreator, Block<FileSourceOptions> block) {
		// Sets the location first, because applyLocation returns early while locationOptions is
		// null.
		block.getOptions().locationOptions = locationCreator.apply(file);
		DataFormat detectedFormat = ProviderRegistry3.fromFile(file);
		// Reader options are first built from the format detected in the file itself.
		// applyLocation then checks them against the file name and may replace or adapt them.
		block.getOptions().readerOptions = detectedFormat.createOptions(file.getName());
		applyLocation(block.getOptions(), file.getName());
	}

	public static Block<FileSourceOptions> createFileSource(String path) {
		// Builds a block that reads the loaded resource with delimited reader options, whatever
		// the file extension. applyLocation is not called, so archive, retry and preview options
		// are not filled in here.
		Block block = RemoteDataSource.INSTANCE.createBlock();

		Resource resource = ResourceLoader2.load(path);

		FileLocationOptions locationOptions = new FileLocationOptions();
		locationOptions.setLocation(resource);
		((FileSourceOptions) block.getOptions()).locationOptions = locationOptions;

		((FileSourceOptions) block.getOptions()).readerOptions = new DelimitedReaderOptions();
		return block;
	}

	public static Block<FileSourceOptions> createSource(String path) {
		// Same as createFileSource, except the reader options come from the format detected in the
		// resource rather than a fixed delimited reader.
		Block block = RemoteDataSource.INSTANCE.createBlock();

		Resource resource = ResourceLoader2.load(path);

		FileLocationOptions locationOptions = new FileLocationOptions();
		locationOptions.setLocation(resource);
		((FileSourceOptions) block.getOptions()).locationOptions = locationOptions;

		((FileSourceOptions) block.getOptions()).readerOptions = ProviderRegistry3.fromFile(resource).createOptions(resource.getName());
		return block;
	}

	public static Block<FileSourceOptions> createEntrySource(String entryKey) {
		// Points the block at an embedded entry by its key and reads it with IodReaderOptions; no
		// file is loaded.
		Block block = RemoteDataSource.INSTANCE.createBlock();

		IodEmbeddedEntryOptions locationOptions = new IodEmbeddedEntryOptions();
		locationOptions.entryKey = entryKey;
		((FileSourceOptions) block.getOptions()).locationOptions = locationOptions;

		((FileSourceOptions) block.getOptions()).readerOptions = new IodReaderOptions();
		return block;
	}
}
