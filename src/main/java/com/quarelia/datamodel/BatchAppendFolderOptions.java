/*
 * Holds the settings for appending a batch of files found in a folder: where to read from (one of
 * several location types), whether to recurse, a list of file searches, how reads behave, and
 * optional extra fields carrying each file's name, name without extension or last-modified date.
 * The annotations arrange these fields into sections and make some of them conditional in a
 * generated form. The no-argument constructor sets the defaults. The copy constructor and
 * copyFieldsFrom duplicate the nested location and list and share the strings and enum values.
 * matchesNested, equalsContent and hashCode each defer to the superclass first and then walk the
 * fields in the same order.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.EmbeddedFileLocationOptions;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.Gen2StorageFileLocationOptions;
import com.quarelia.GoogleCloudStorageFileLocationOptions;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.HdfsFileLocationOptions;
import com.quarelia.RemoteFileLocationOptions;
import com.quarelia.S3FileLocationOptions;
import com.quarelia.NetworkFileLocationOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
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

/**
 * The section lists below name fields by their Java names as plain strings, which the compiler
 * does not check, so they must follow any rename of those fields.
 */
@TypeInfo(group = "DataManagerApi",
value = "BatchAppendFolderOptions")
@RestApiSpec({
	@ApiInfo(path = "Folder location",
	value = @RestApiTypeDoc(
		summary = "folderLocationOptions")),
	@ApiInfo(value = {
		@RestApiTypeDoc(params = { @RestMethodOptions("searches") }),
		@RestApiTypeDoc(params = { @RestMethodOptions("scanSubFolders") }) },
		path = "Select files",
		title = "To customise file import behaviour, you must untick \"Auto-configure\""),
	@ApiInfo(value = {
		@RestApiTypeDoc(params = { @RestMethodOptions("showFilenameField"), @RestMethodOptions("filenameFieldName"), @RestMethodOptions("includePath") }),
		@RestApiTypeDoc(params = { @RestMethodOptions("showFilenameWithoutExtensionField"), @RestMethodOptions("filenameWithoutExtensionFieldName") }),
		@RestApiTypeDoc(params = { @RestMethodOptions("showLastModifiedField"), @RestMethodOptions("lastModifiedFieldName") }) },
		path = "New fields"),
	@ApiInfo(value = {
		@RestApiTypeDoc(params = { @RestMethodOptions("useDiskCache") }),
		@RestApiTypeDoc(params = { @RestMethodOptions("fileReadErrorHandling") })},
		path = "Read behaviour")
})
public class BatchAppendFolderOptions extends BlockOptions {
	
////////////////////////////////////////////////////////////////////////////////////////////////////
// SOURCE PATH
	
	@ColumnSpec(label = "Type", requirement = @RestRequirementOptions(example = "Select a folder."), required = true)
	@RestFieldOptions({
			// These are the location types offered for this field; the constructor's default, a
			// plain FileLocationOptions, is the first of them.
			FileLocationOptions.class
			, UrlLocationOptions.class
			, HdfsFileLocationOptions.class
			, GoogleDriveFileLocationOptions.class
			, RemoteFileLocationOptions.class
			, S3FileLocationOptions.class
			, GoogleCloudStorageFileLocationOptions.class
			, Gen2StorageFileLocationOptions.class
			, NetworkFileLocationOptions.class
			, EmbeddedFileLocationOptions.class } )
	public FileLocationOptions2 folderLocationOptions;
	
	// Defaults to true in the constructor, so sub-folders are scanned unless the user turns it
	// off.
	@ColumnSpec(label = "Include sub-folders")
	public boolean scanSubFolders;
	
////////////////////////////////////////////////////////////////////////////////////////////////////
// SEARCHES

	@ColumnSpec(label="Searches", list = true
			, editorStyle = ListEditorStyle.EXPANDABLE
			, requirement = @RestRequirementOptions(requirement=Requirement.OPTIONAL) )
	public ArrayList<BatchAppendFileOptions> searches;
	
	// Builds a new list each call, holding one BatchAppendFileOptions with its own defaults, so a
	// fresh block starts with one search and no two instances share the same list.
	private static ArrayList<BatchAppendFileOptions> defaultSearches() {
		ArrayList<BatchAppendFileOptions> searches = new ArrayList<BatchAppendFileOptions>();
		searches.add( new BatchAppendFileOptions() );
		return searches;
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////
// READ BEHAVIOUR
	
	@ColumnSpec(label="Use disk cache",
			description="Writes all the data to a temporary disk cache. "
						+ "If selected, can improve performance under certain situations, for example when \"Auto-detect\" is set to \"Full data\". "
						+ "Also enables per-file read error handling, allowing unreadable files to be skipped with a warning or ignored. "
						+ "If deselected, data is read directly from the file; faster for small filesets, but with high memory requirements."
						)
	public boolean useDiskCache;
	
	// The condition shows this choice only while useDiskCache is true; the value is still stored,
	// copied and compared when it is hidden, and it defaults to ERROR.
	@ColumnSpec(label="File read error handling",
		fieldType = FieldType2.CHOICE,
		widgetType = WidgetType.DROPDOWN,
		condition = @RestParameter(
			name = "useDiskCache",
			matchMode = ConditionOperator.IS_TRUE ),
		description="Controls what happens when a file matches the filter but cannot be read using the selected import options."
					+ " Only applies when \"Use disk cache\" is selected."
			)
	public ReadErrorHandling fileReadErrorHandling;
	
////////////////////////////////////////////////////////////////////////////////////////////////////
// NEW FIELDS
	
	@ColumnSpec(label="Create source field with filename")
	public boolean showFilenameField;
	
	// Shown only while showFilenameField is true; the same pattern links each of the three name
	// fields below to its own show flag.
	@ColumnSpec(label="Source field name",
			condition=@RestParameter(name="showFilenameField", matchMode=ConditionOperator.IS_TRUE) )
	public String filenameFieldName;
	
	@ColumnSpec(label="Include path",
			description="Only applies to 'source field with filename'. Includes the relative path from the base folder.",
			condition=@RestParameter(name="showFilenameField", matchMode=ConditionOperator.IS_TRUE) )
	public boolean includePath;
	
	@ColumnSpec(label="Create source field with filename without extension")
	public boolean showFilenameWithoutExtensionField;
	
	@ColumnSpec(label="Source field name",
			condition=@RestParameter(name="showFilenameWithoutExtensionField", matchMode=ConditionOperator.IS_TRUE) )
	public String filenameWithoutExtensionFieldName;

	@ColumnSpec(label="Create source field with last modified date")
	public boolean showLastModifiedField;

	@ColumnSpec(label="Source field name",
			condition=@RestParameter(name="showLastModifiedField", matchMode=ConditionOperator.IS_TRUE) )
	public String lastModifiedFieldName;

////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public BatchAppendFolderOptions() {
		// Every field gets a value here, so a new instance never starts with a null location or
		// search list.
		folderLocationOptions = new FileLocationOptions();
		scanSubFolders = true;
		searches = defaultSearches();
		useDiskCache = false;
		fileReadErrorHandling = ReadErrorHandling.ERROR;
		showFilenameField = true;
		// The default names come from defaultNames by index: 0 for the filename field, 1 for the
		// last-modified field and 2 for the name without extension, which is not the order the
		// fields are declared in.
		filenameFieldName = defaultNames[0];
		includePath = false;
		showFilenameWithoutExtensionField = false;
		filenameWithoutExtensionFieldName = defaultNames[2];
		showLastModifiedField = false;
		lastModifiedFieldName = defaultNames[1];
	}

	/**
	 * Default source field names, decoded from an encoded string when the class is loaded.
	 */
	private static final String[] defaultNames;
	static {
		// Fills up to three slots from a packed string; any slot that no chunk fills stays null.
		String[] names = new String[3];
		int j = 0;
		String s = "";
		int l = s.length();
		// The first chunk is read with a fixed length of 8; the length of each later chunk is read
		// from the string itself.
		char m = 8;
		int i = -1;
		// The loop runs only on non-empty input; i starts at -1 so the first increment points at
		// index 0, and on later passes the same increment steps past the one-character length
		// prefix.
		if (s.length() > 0) while (true) {
			i++;
			char[] chars = s.substring(i, i + m).toCharArray();
			int z = 0;
			do {
				int key;
				// The key cycles through seven values by position within the chunk (z % 7) and
				// restarts at each new chunk.
				switch (z % 7) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 101;
					break;
				case 4:
					key = 1;
					break;
				case 5:
					key = 55;
					break;
				default:
					key = 75;
					break;
				}
				// Each character is XORed with 76 ^ key, and applying the same XOR a second time
				// gives back the original character.
				chars[z] = (char) (chars[z] ^ (76 ^ key));
				z++;
			} while (z < chars.length);
			// j counts the chunks decoded so far; input with more than three chunks would overflow
			// the three-slot array with an ArrayIndexOutOfBoundsException.
			names[j++] = new String(chars).intern();
			i += m;
			if (i < l) {
				// each following chunk is preceded by its length
				m = s.charAt(i);
			} else {
				break;
			}
		}
		defaultNames = names;
	}

	// The superclass check runs first and can reject a match early; the cast then throws
	// ClassCastException if that0 is a different bean type, and the fields are checked in order,
	// stopping at the first that differs.
	@Override
	@MethodAnnotation
	public boolean matchesNested (Bean that0, NullResultPolicy npp) {
		if (!super.matchesNested(that0,npp)) {
			return false;
		}
		final BatchAppendFolderOptions that = (BatchAppendFolderOptions) that0;
		
		// The locations match when they are the same reference (including both null), or when both
		// are non-null, have the same runtime class and pass nestedBeansMatch. A
		// FileLocationOptions and an S3FileLocationOptions therefore never match, whatever their
		// contents.
		if (!((this.folderLocationOptions==that.folderLocationOptions) || (this.folderLocationOptions!=null && that.folderLocationOptions!=null && this.folderLocationOptions.getClass() == that.folderLocationOptions.getClass() && BeanUtils3.nestedBeansMatch(this.folderLocationOptions,that.folderLocationOptions,npp)))) {
			return false;
		}
		if (!(this.scanSubFolders==that.scanSubFolders)) {
			return false;
		}
		// The search lists must be of the same list class before BeanUtils3.getField compares them
		// under the same null policy.
		if (!((this.searches==that.searches) || (this.searches!=null && that.searches!=null && this.searches.getClass() == that.searches.getClass() && BeanUtils3.<BatchAppendFileOptions>getField(this.searches, that.searches, npp)))) {
			return false;
		}
		if (!(this.useDiskCache==that.useDiskCache)) {
			return false;
		}
		if (!(this.fileReadErrorHandling==that.fileReadErrorHandling)) {
			return false;
		}
		if (!(this.showFilenameField==that.showFilenameField)) {
			return false;
		}
		// Strings are compared by equals, and null matches only null; the two other name fields
		// below follow the same rule.
		if (!((this.filenameFieldName==that.filenameFieldName) || (this.filenameFieldName!=null && that.filenameFieldName!=null && this.filenameFieldName.equals(that.filenameFieldName)))) {
			return false;
		}
		if (!(this.includePath==that.includePath)) {
			return false;
		}
		if (!(this.showFilenameWithoutExtensionField==that.showFilenameWithoutExtensionField)) {
			return false;
		}
		if (!((this.filenameWithoutExtensionFieldName==that.filenameWithoutExtensionFieldName) || (this.filenameWithoutExtensionFieldName!=null && that.filenameWithoutExtensionFieldName!=null && this.filenameWithoutExtensionFieldName.equals(that.filenameWithoutExtensionFieldName)))) {
			return false;
		}
		if (!(this.showLastModifiedField==that.showLastModifiedField)) {
			return false;
		}
		if (!((this.lastModifiedFieldName==that.lastModifiedFieldName) || (this.lastModifiedFieldName!=null && that.lastModifiedFieldName!=null && this.lastModifiedFieldName.equals(that.lastModifiedFieldName)))) {
			return false;
		}
		return true;
	}
	
	// This follows the same field order and null rules as matchesNested, but it takes no null
	// policy and compares the nested location through its own equalsContent.
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean that0) {
		boolean eq = super.equalsContent(that0);
		if(!eq){
			return false;
		}
		final BatchAppendFolderOptions that = (BatchAppendFolderOptions) that0;
		
		// The runtime-class check comes before equalsContent is called, so location beans of
		// different types are unequal without their contents being compared.
		if (!((this.folderLocationOptions==that.folderLocationOptions) || (this.folderLocationOptions!=null && that.folderLocationOptions!=null && this.folderLocationOptions.getClass() == that.folderLocationOptions.getClass() && this.folderLocationOptions.equalsContent(that.folderLocationOptions)))) {
			return false;
		}
		if (!(this.scanSubFolders==that.scanSubFolders)) {
			return false;
		}
		if (!((this.searches==that.searches) || (this.searches!=null && that.searches!=null && this.searches.getClass() == that.searches.getClass() && BeanUtils3.getField(this.searches, that.searches)))) {
			return false;
		}
		if (!(this.useDiskCache==that.useDiskCache)) {
			return false;
		}
		if (!(this.fileReadErrorHandling==that.fileReadErrorHandling)) {
			return false;
		}
		if (!(this.showFilenameField==that.showFilenameField)) {
			return false;
		}
		if (!((this.filenameFieldName==that.filenameFieldName) || (this.filenameFieldName!=null && that.filenameFieldName!=null && this.filenameFieldName.equals(that.filenameFieldName)))) {
			return false;
		}
		if (!(this.includePath==that.includePath)) {
			return false;
		}
		if (!(this.showFilenameWithoutExtensionField==that.showFilenameWithoutExtensionField)) {
			return false;
		}
		if (!((this.filenameWithoutExtensionFieldName==that.filenameWithoutExtensionFieldName) || (this.filenameWithoutExtensionFieldName!=null && that.filenameWithoutExtensionFieldName!=null && this.filenameWithoutExtensionFieldName.equals(that.filenameWithoutExtensionFieldName)))) {
			return false;
		}
		if (!(this.showLastModifiedField==that.showLastModifiedField)) {
			return false;
		}
		if (!((this.lastModifiedFieldName==that.lastModifiedFieldName) || (this.lastModifiedFieldName!=null && that.lastModifiedFieldName!=null && this.lastModifiedFieldName.equals(that.lastModifiedFieldName)))) {
			return false;
		}
		return true;
	}
	
	// Each field is folded in with the usual 31 * result step; booleans use 1231 and 1237 as
	// Boolean.hashCode does, and the enum uses its ordinal, so the hash depends on the order of
	// ReadErrorHandling's constants.
	@Override
	@MethodAnnotation
	public int hashCode () {
		String[] names = ReadErrorHandling.getCheckKeys();
		int result = super.hashCode();
		
		// Null nested values contribute 0, which keeps the hash in line with the equality methods,
		// where two nulls match.
		result = 31 * result + ((folderLocationOptions==null) ? 0 : folderLocationOptions.hashCode());
		result = 31 * result + (scanSubFolders ? 1231 : 1237);
		result = 31 * result + ((searches==null) ? 0 : searches.hashCode());
		result = 31 * result + (useDiskCache ? 1231 : 1237);
		result = 31 * result + ((fileReadErrorHandling==null) ? 0 : fileReadErrorHandling.ordinal());
		result = 31 * result + (showFilenameField ? 1231 : 1237);
		result = 31 * result + ((filenameFieldName==null) ? 0 : filenameFieldName.hashCode());
		result = 31 * result + (includePath ? 1231 : 1237);
		result = 31 * result + (showFilenameWithoutExtensionField ? 1231 : 1237);
		result = 31 * result + ((filenameWithoutExtensionFieldName==null) ? 0 : filenameWithoutExtensionFieldName.hashCode());
		result = 31 * result + (showLastModifiedField ? 1231 : 1237);
		result = 31 * result + ((lastModifiedFieldName==null) ? 0 : lastModifiedFieldName.hashCode());
		
		if(names != null) {
			Bean.setCheckState(new String[4]);
		}
		return result;
	}

	// The location is duplicated through its copy() and cast back to FileLocationOptions2, and the
	// list goes through ListCopier.copyList. Strings and the enum are shared, which is harmless
	// because both are immutable.
	public BatchAppendFolderOptions(final BatchAppendFolderOptions that, final ArgumentHolder ah) {
		super(that,null);
		ReadErrorHandling.getCheckKeys();
		
		// The cast throws ClassCastException if a location type's copy() returns something that is
		// not a FileLocationOptions2.
		this.folderLocationOptions = (that.folderLocationOptions==null ? null : (FileLocationOptions2) that.folderLocationOptions.copy());
		this.scanSubFolders = that.scanSubFolders;
		this.searches = that.searches==null ? null : ListCopier.copyList(that.searches);
		this.useDiskCache = that.useDiskCache;
		this.fileReadErrorHandling = that.fileReadErrorHandling;
		this.showFilenameField = that.showFilenameField;
		this.filenameFieldName = that.filenameFieldName;
		this.includePath = that.includePath;
		this.showFilenameWithoutExtensionField = that.showFilenameWithoutExtensionField;
		this.filenameWithoutExtensionFieldName = that.filenameWithoutExtensionFieldName;
		this.showLastModifiedField = that.showLastModifiedField;
		this.lastModifiedFieldName = that.lastModifiedFieldName;
		if(getCheckState() == null) {
			ReadErrorHandling.setCheckKeys(new String[5]);
		}
	}
	
	// Does the same field-by-field transfer as the copy constructor, but into an existing
	// instance, after the superclass has copied its own fields.
	@MethodAnnotation
	protected void copyFieldsFrom(final BatchAppendFolderOptions that) {
		super.copyFieldsFrom(that);
		this.folderLocationOptions = (that.folderLocationOptions==null ? null : (FileLocationOptions2) that.folderLocationOptions.copy());
		this.scanSubFolders = that.scanSubFolders;
		this.searches = that.searches==null ? null : ListCopier.copyList(that.searches);
		this.useDiskCache = that.useDiskCache;
		this.fileReadErrorHandling = that.fileReadErrorHandling;
		this.showFilenameField = that.showFilenameField;
		this.filenameFieldName = that.filenameFieldName;
		this.includePath = that.includePath;
		this.showFilenameWithoutExtensionField = that.showFilenameWithoutExtensionField;
		this.filenameWithoutExtensionFieldName = that.filenameWithoutExtensionFieldName;
		this.showLastModifiedField = that.showLastModifiedField;
		this.lastModifiedFieldName = that.lastModifiedFieldName;
	}
	
	// Always builds a BatchAppendFolderOptions, so a subclass that does not override copy() would
	// be copied as this class and lose its own fields.
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BatchAppendFolderOptions(this,null);
	}
	
}
