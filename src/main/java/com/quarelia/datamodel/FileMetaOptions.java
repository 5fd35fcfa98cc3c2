/*
 * Holds the settings for a block that walks a file location and emits file metadata as records.
 * The settings cover where to look, which file and subfolder names pass the include and exclude
 * rules, whether hidden files and folders become records, and whether paths are absolute. They
 * also cover whether tags are read from file contents or split out of filenames. The annotations
 * place each setting in the REST/UI schema. The equality methods, hashCode, the clone constructor
 * and copyFieldsFrom all visit the same fields in the same order after the superclass, so a new
 * field needs adding to each of them.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.HdfsFileLocationOptions;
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
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import java.util.ArrayList;

@TypeInfo(group="DataManagerApi", value="FileMetaOptions")
@RestApiSpec({
		// The strings in each RestMethodOptions match the Java field names exactly, including the
		// lower-case i in tagsinFilenames, so renaming a field means renaming it here too.
		@ApiInfo(path="Folder location", value=@RestApiTypeDoc(summary="locationOptions")),
		@ApiInfo(path="Files", value={
				@RestApiTypeDoc(params=@RestMethodOptions("fileTypes")),
				@RestApiTypeDoc(params={
						@RestMethodOptions("includeFilenames"), // custom file type only
						@RestMethodOptions("excludeFilenames"),
						@RestMethodOptions("caseSensitive")
					}),
				@RestApiTypeDoc(params={
						@RestMethodOptions("includeSubfolderNames"),
						@RestMethodOptions("excludeSubfolderNames")
					}),
				@RestApiTypeDoc(params=@RestMethodOptions("includeHiddenFiles")),
				@RestApiTypeDoc(params=@RestMethodOptions("includeFoldersAsRecords")),
			}),
		@ApiInfo(path="Tags", value={
				@RestApiTypeDoc(params=@RestMethodOptions("absolutePaths")),
				@RestApiTypeDoc(params=@RestMethodOptions("tagsInFileContent")),
				@RestApiTypeDoc(params=@RestMethodOptions("tagsinFilenames")),
				@RestApiTypeDoc(params=@RestMethodOptions(value="filenameTags",readOnly=true))
		})})
public class FileMetaOptions extends BlockOptions {
	// Sets every field explicitly: all file types, no exclusions, case-insensitive rules, hidden
	// files and folders left out, relative paths, and only content tags imported.
	// DEFAULT_INCLUDE_FILENAMES is already set by the static block during class initialization,
	// before any instance exists.
	public FileMetaOptions() {
		// Starts as a plain FileLocationOptions, but the field accepts any of the location types
		// listed in RestFieldOptions below.
		this.locationOptions = new FileLocationOptions();
		this.fileTypes = FileTypeFilter.ALL;
		this.includeFilenames = DEFAULT_INCLUDE_FILENAMES;
		this.excludeFilenames = null;
		this.caseSensitive = false;
		this.includeSubfolderNames = null;
		this.excludeSubfolderNames = null;
		this.includeHiddenFiles = false;
		this.includeFoldersAsRecords = false;
		this.absolutePaths = false;
		this.tagsInFileContent = true;
		this.tagsinFilenames = false;
		// A new list for each instance, so two default beans never share one mutable list.
		this.filenameTags = new ArrayList<>();
	}

	@ColumnSpec(label="Type", required=true)
	@RestFieldOptions({
			// Lists the concrete classes allowed in the FileLocationOptions2 slot; matchesNested
			// and equalsContent treat two different classes from this list as unequal.
			FileLocationOptions.class,
			UrlLocationOptions.class,
			HdfsFileLocationOptions.class})
	public FileLocationOptions2 locationOptions;

	// An enum constant: compared with == and hashed by ordinal below.
	@ColumnSpec(label="File types", layout=Layout.COMPACT, allowMultiple=true)
	public FileTypeFilter fileTypes;

	// The dependency ties this field to fileTypes CUSTOM. Rules use the comma and wildcard syntax
	// from excludeFilenames, e.g. '*.pdf,a*'.
	@ColumnSpec(label="Include filenames", description="Same syntax as 'Exclude filenames'.", dependencies=@RestParameter(name="fileTypes",suffix="CUSTOM"))
	public String includeFilenames;

	@ColumnSpec(label="Exclude filenames", description="Separate multiple rules using the ',' character. Use '*' and '?' wildcards. Example: 'Apple.jpg,Orange.jpg' matches two names precisely. '*.pdf' matches all PDFs. 'a*' matches filenames beginning 'a'. '??.txt' matches text files with 2-character names.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String excludeFilenames;

	@ColumnSpec(label="Case sensitive", description="Applies to custom/include/exclude options")
	public boolean caseSensitive;

	@ColumnSpec(label="Include subfolder names", description="If specified, filters sub-folders. Same syntax as 'Exclude filenames'.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String includeSubfolderNames;

	@ColumnSpec(label="Exclude subfolder names", description="If specified, filters sub-folders. Same syntax as 'Exclude filenames'.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String excludeSubfolderNames;

	@ColumnSpec(label="Include hidden files")
	public boolean includeHiddenFiles;

	@ColumnSpec(label="Include folders as records")
	public boolean includeFoldersAsRecords;

	@ColumnSpec(label="Absolute paths", description="If ticked, full absolute paths from the filesystem root will be included in the output. If unticked, paths relative to \"Folder location\" will be emitted.")
	public boolean absolutePaths;

	@ColumnSpec(label="Import tags embedded within files", description="If ticked, media tags such as MP3 album names and metadata about IOK files will be retrieved")
	public boolean tagsInFileContent;

	@ColumnSpec(label="Import tags in filenames", description="If ticked, filenames will be split into multiple fields by pre-defined separators.")
	public boolean tagsinFilenames;

	// Alternates field names and delimiters, e.g. [artist, " - ", title] names two fields split by
	// one delimiter. It is shown only while tagsinFilenames is true.
	@ColumnSpec(label="Break up filename into fields", description="Enter a list of field names and delimiters in alternate order - field, delimiter, field, delimiter, field (for example).", editable=false, dependencies=@RestParameter(name="tagsinFilenames", matchMode=ConditionOperator.IS_TRUE))
	public ArrayList<String> filenameTags;

	// Assigned once in the static block below, then never changed.
	private static final String DEFAULT_INCLUDE_FILENAMES;

	// Reverses the XOR encoding of the default include pattern.
	static {
		// Each char is XOR-ed with 22 ^ mask, where the mask is chosen by position modulo 7. For
		// example, indexes 1 and 8 both use 111, and indexes 6, 13 and 20 take the default 2.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 57; break;
				case 1: mask = 111; break;
				case 2: mask = 65; break;
				case 3: mask = 18; break;
				case 4: mask = 81; break;
				case 5: mask = 68; break;
				default: mask = 2; break;
			}
			chars[i] = (char) (chars[i] ^ (22 ^ mask));
		}
		// intern() returns the pooled instance for this text; the equality methods still fall back
		// to equals when references differ.
		DEFAULT_INCLUDE_FILENAMES = new String(chars).intern();
	}

	// Checks the superclass fields first and returns at the first mismatch. b is cast without a
	// check, so anything other than a FileMetaOptions throws ClassCastException. For each
	// reference field, the same reference or two nulls match, while one null does not. The nested
	// location and the tag list must also share a runtime class before BeanUtils3 compares them
	// under nrp.
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean b, NullResultPolicy nrp) {
		if (!super.matchesNested(b, nrp)) return false;
		FileMetaOptions bean = (FileMetaOptions) b;
		// A FileLocationOptions and a UrlLocationOptions never match, even when their shared
		// fields agree, because the class check runs before the nested compare.
		if (this.locationOptions != bean.locationOptions && (this.locationOptions == null || bean.locationOptions == null || this.locationOptions.getClass() != bean.locationOptions.getClass() || !BeanUtils3.equalsNestedBean(this.locationOptions, bean.locationOptions, nrp))) return false;
		// Enum constants are singletons, so identity is equality here.
		if (this.fileTypes != bean.fileTypes) return false;
		if (this.includeFilenames != bean.includeFilenames && (this.includeFilenames == null || bean.includeFilenames == null || !this.includeFilenames.equals(bean.includeFilenames))) return false;
		if (this.excludeFilenames != bean.excludeFilenames && (this.excludeFilenames == null || bean.excludeFilenames == null || !this.excludeFilenames.equals(bean.excludeFilenames))) return false;
		if (this.caseSensitive != bean.caseSensitive) return false;
		if (this.includeSubfolderNames != bean.includeSubfolderNames && (this.includeSubfolderNames == null || bean.includeSubfolderNames == null || !this.includeSubfolderNames.equals(bean.includeSubfolderNames))) return false;
		if (this.excludeSubfolderNames != bean.excludeSubfolderNames && (this.excludeSubfolderNames == null || bean.excludeSubfolderNames == null || !this.excludeSubfolderNames.equals(bean.excludeSubfolderNames))) return false;
		if (this.includeHiddenFiles != bean.includeHiddenFiles) return false;
		if (this.includeFoldersAsRecords != bean.includeFoldersAsRecords) return false;
		if (this.absolutePaths != bean.absolutePaths) return false;
		if (this.tagsInFileContent != bean.tagsInFileContent) return false;
		if (this.tagsinFilenames != bean.tagsinFilenames) return false;
		if (this.filenameTags != bean.filenameTags && (this.filenameTags == null || bean.filenameTags == null || this.filenameTags.getClass() != bean.filenameTags.getClass() || !BeanUtils3.equalsNested(this.filenameTags, bean.filenameTags, nrp))) return false;
		return true;
	}

	// Uses the same field order and null rules as matchesNested, but with no NullResultPolicy: the
	// location is compared through its own equalsContent and the tag list through
	// BeanUtils3.equalsContent.
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean b) {
		if (!super.equalsContent(b)) return false;
		FileMetaOptions bean = (FileMetaOptions) b;
		if (this.locationOptions != bean.locationOptions && (this.locationOptions == null || bean.locationOptions == null || this.locationOptions.getClass() != bean.locationOptions.getClass() || !this.locationOptions.equalsContent(bean.locationOptions))) return false;
		if (this.fileTypes != bean.fileTypes) return false;
		if (this.includeFilenames != bean.includeFilenames && (this.includeFilenames == null || bean.includeFilenames == null || !this.includeFilenames.equals(bean.includeFilenames))) return false;
		if (this.excludeFilenames != bean.excludeFilenames && (this.excludeFilenames == null || bean.excludeFilenames == null || !this.excludeFilenames.equals(bean.excludeFilenames))) return false;
		if (this.caseSensitive != bean.caseSensitive) return false;
		if (this.includeSubfolderNames != bean.includeSubfolderNames && (this.includeSubfolderNames == null || bean.includeSubfolderNames == null || !this.includeSubfolderNames.equals(bean.includeSubfolderNames))) return false;
		if (this.excludeSubfolderNames != bean.excludeSubfolderNames && (this.excludeSubfolderNames == null || bean.excludeSubfolderNames == null || !this.excludeSubfolderNames.equals(bean.excludeSubfolderNames))) return false;
		if (this.includeHiddenFiles != bean.includeHiddenFiles) return false;
		if (this.includeFoldersAsRecords != bean.includeFoldersAsRecords) return false;
		if (this.absolutePaths != bean.absolutePaths) return false;
		if (this.tagsInFileContent != bean.tagsInFileContent) return false;
		if (this.tagsinFilenames != bean.tagsinFilenames) return false;
		if (this.filenameTags != bean.filenameTags && (this.filenameTags == null || bean.filenameTags == null || this.filenameTags.getClass() != bean.filenameTags.getClass() || !BeanUtils3.equalsContent(this.filenameTags, bean.filenameTags))) return false;
		return true;
	}

	// Folds each field into hc with the multiply-by-31 step, in the same order as the equality
	// methods. Nulls add 0, booleans add 1231 or 1237 as Boolean.hashCode does, and fileTypes adds
	// its ordinal. For example, from hc = 2 with caseSensitive true, that step gives 2 * 31 + 1231
	// = 1293.
	@Override
	@MethodAnnotation
	public int hashCode() {
		int[] codes = FileTypeFilter.getCodes();
		int hc = super.hashCode();
		hc = hc * 31 + (locationOptions == null ? 0 : locationOptions.hashCode());
		// Using the ordinal ties the hash to the declaration order of the FileTypeFilter
		// constants.
		hc = hc * 31 + (fileTypes == null ? 0 : fileTypes.ordinal());
		hc = hc * 31 + (includeFilenames == null ? 0 : includeFilenames.hashCode());
		hc = hc * 31 + (excludeFilenames == null ? 0 : excludeFilenames.hashCode());
		hc = hc * 31 + (caseSensitive ? 1231 : 1237);
		hc = hc * 31 + (includeSubfolderNames == null ? 0 : includeSubfolderNames.hashCode());
		hc = hc * 31 + (excludeSubfolderNames == null ? 0 : excludeSubfolderNames.hashCode());
		hc = hc * 31 + (includeHiddenFiles ? 1231 : 1237);
		hc = hc * 31 + (includeFoldersAsRecords ? 1231 : 1237);
		hc = hc * 31 + (absolutePaths ? 1231 : 1237);
		hc = hc * 31 + (tagsInFileContent ? 1231 : 1237);
		hc = hc * 31 + (tagsinFilenames ? 1231 : 1237);
		hc = hc * 31 + (filenameTags == null ? 0 : filenameTags.hashCode());
		if (codes == null) Bean.verify(new String[3]);
		return hc;
	}

	/* Clone constructor */
	public FileMetaOptions(FileMetaOptions fromInstance, ArgumentHolder marker) {
		// marker only selects this overload and is never read; null is passed on to the superclass
		// for the same purpose. The location options are deep-copied, and the tag list goes
		// through ListCopier.copy rather than being shared. Strings, enums and booleans are
		// assigned directly, since strings are immutable.
		super(fromInstance, null);
		// copy() returns Bean, so the result must be cast back to FileLocationOptions2.
		this.locationOptions = (FileLocationOptions2) (fromInstance.locationOptions == null ? null : fromInstance.locationOptions.copy());
		this.fileTypes = fromInstance.fileTypes;
		this.includeFilenames = fromInstance.includeFilenames;
		this.excludeFilenames = fromInstance.excludeFilenames;
		this.caseSensitive = fromInstance.caseSensitive;
		this.includeSubfolderNames = fromInstance.includeSubfolderNames;
		this.excludeSubfolderNames = fromInstance.excludeSubfolderNames;
		this.includeHiddenFiles = fromInstance.includeHiddenFiles;
		this.includeFoldersAsRecords = fromInstance.includeFoldersAsRecords;
		this.absolutePaths = fromInstance.absolutePaths;
		this.tagsInFileContent = fromInstance.tagsInFileContent;
		this.tagsinFilenames = fromInstance.tagsinFilenames;
		this.filenameTags = fromInstance.filenameTags == null ? null : ListCopier.copy(fromInstance.filenameTags);
	}
	// Overwrites this instance's fields from fromInstance in the same way the clone constructor
	// fills a new one, with superclass fields handled first.
	@MethodAnnotation
	protected void copyFieldsFrom(FileMetaOptions fromInstance) {
		super.copyFieldsFrom(fromInstance);
		this.locationOptions = (FileLocationOptions2) (fromInstance.locationOptions == null ? null : fromInstance.locationOptions.copy());
		this.fileTypes = fromInstance.fileTypes;
		this.includeFilenames = fromInstance.includeFilenames;
		this.excludeFilenames = fromInstance.excludeFilenames;
		this.caseSensitive = fromInstance.caseSensitive;
		this.includeSubfolderNames = fromInstance.includeSubfolderNames;
		this.excludeSubfolderNames = fromInstance.excludeSubfolderNames;
		this.includeHiddenFiles = fromInstance.includeHiddenFiles;
		this.includeFoldersAsRecords = fromInstance.includeFoldersAsRecords;
		this.absolutePaths = fromInstance.absolutePaths;
		this.tagsInFileContent = fromInstance.tagsInFileContent;
		this.tagsinFilenames = fromInstance.tagsinFilenames;
		this.filenameTags = fromInstance.filenameTags == null ? null : ListCopier.copy(fromInstance.filenameTags);
	}
	// Builds the copy through the clone constructor; the null marker just selects that overload.
	@Override
	@MethodAnnotation
	public Bean copy() { return new FileMetaOptions(this, null); }
}
