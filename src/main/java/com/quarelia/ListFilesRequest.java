/*
 * Carries the optional arguments of the list_files operation: anchoring fields that tie the
 * listing to a block or block type and one of its file options, the folder path as a list of
 * components, and filtering switches. Every field may be null, and the Boolean switches are boxed,
 * so an omitted flag stays distinct from an explicit false. Equality compares the two string lists
 * through BeanUtils3.getField and all other fields with equals. hashCode folds all eight fields in
 * declaration order, and copy delegates to the copy constructor.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanSupport;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * Request for operation `list_files`.
 */
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
@ApiNameAnnotation("Browse the local file system the project can see - the same listing the file-source 'Browse' dialog shows, with the same access restrictions. Discovers what files exist and their exact paths for configuring a fileSource. Call with no path to get the default home folder plus shortcuts; navigate by passing the `pathComponents` of a folder from a previous response. To browse *for a specific file option you are configuring* (e.g. a Database block's database file), anchor the call with `forBlock`/`forType` + `forOption`: the listing is then restricted to that option's permitted file types automatically, just like clicking Browse next to the field in the UI - you do not need to know or pass the extensions yourself.")
public class ListFilesRequest extends AbstractEmptyBean {

	/**
	 * Operation identifier for this request.
	 */
	public static final String OPERATION_NAME = "list_files";
	@ApiNameAnnotation("Optional. Name of an existing block you are configuring a file option for. When given with `forOption`, the listing is restricted to that option's permitted file types (its `@Option` fileTypes / filesOnly), exactly like the UI Browse button beside the field. Provide either `forBlock` or `forType`, not both. Prefer `forBlock` - it resolves the block's live variant (e.g. the chosen database vendor).")
	public String forBlock;

	@ApiNameAnnotation("Optional. A block-type id (the same bare colon-id `describe_block_type` reports, e.g. `database`) to anchor against before the block exists. Used with `forOption`. Provide either `forBlock` or `forType`, not both.")
	public String forType;

	@ApiNameAnnotation("Optional. Dot-path (in AI names) of the file option being filled, e.g. `databaseConnection.locationOptions`. Required to activate anchoring; pair with `forBlock` or `forType`. The listing is then filtered to that option's permitted file types. The option's description tells you the exact path to pass.")
	public String forOption;

	@ApiNameAnnotation("Path of the folder to list, as the `pathComponents` array copied VERBATIM from a previous `list_files` response (a folder entry or a shortcut), or an absolute path you already hold (e.g. a configured option value). Do NOT construct it from folder display names - paths are absolute and a built/relative path that does not resolve is rejected with guidance. Omit (or pass empty) to list the default home folder; when anchored to an option that already has a value, omitting this opens at that value's enclosing folder.")
	@FieldMarkerF
	public ArrayList<String> pathComponents;

	/**
	 * Boxed so null marks an omitted flag; null and Boolean.FALSE compare unequal below, so an
	 * omitted flag and an explicit false make different requests.
	 */
	@ApiNameAnnotation("If true, list folders only (hide files). Defaults to false.")
	public Boolean foldersOnly;

	@ApiNameAnnotation("Restrict listed files to these extensions (without the dot, e.g. [\"csv\",\"tsv\"]). Omit to show all data files. Folders are always listed. Passing this also lifts the default hiding of non-data files, so to browse for e.g. Omniscope projects use fileTypes:[\"iox\"].")
	@FieldMarkerF
	public ArrayList<String> fileTypes;

	@ApiNameAnnotation("If true, also list non-data files that are hidden by default (Omniscope projects such as .iox, scripts, images, static resources and lock files). Defaults to false. Leave false for normal data-source browsing; set true only when you specifically need to see those files. Ignored when `fileTypes` is given.")
	public Boolean includeAllFileTypes;

	@ApiNameAnnotation("If true, include hidden files/folders. Defaults to false.")
	public Boolean showHiddenFiles;

	public ListFilesRequest() { }

	/**
	 * Checks the fields in declaration order and stops at the first mismatch; each field must be
	 * the same reference, or non-null and equal on both sides. The argument must be a non-null
	 * ListFilesRequest, as it is cast and read without checks.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		final ListFilesRequest other = (ListFilesRequest) obj;
		if (forBlock != other.forBlock && (forBlock == null || other.forBlock == null || !forBlock.equals(other.forBlock))) return false;
		if (forType != other.forType && (forType == null || other.forType == null || !forType.equals(other.forType))) return false;
		if (forOption != other.forOption && (forOption == null || other.forOption == null || !forOption.equals(other.forOption))) return false;
		// Both list fields also require the same runtime list class before BeanUtils3.getField is
		// consulted, and only these two comparisons receive the filter.
		if (pathComponents != other.pathComponents && (pathComponents == null || other.pathComponents == null || pathComponents.getClass() != other.pathComponents.getClass() || !BeanUtils3.getField(pathComponents, other.pathComponents, filterForNested))) return false;
		if (foldersOnly != other.foldersOnly && (foldersOnly == null || other.foldersOnly == null || !foldersOnly.equals(other.foldersOnly))) return false;
		if (fileTypes != other.fileTypes && (fileTypes == null || other.fileTypes == null || fileTypes.getClass() != other.fileTypes.getClass() || !BeanUtils3.getField(fileTypes, other.fileTypes, filterForNested))) return false;
		if (includeAllFileTypes != other.includeAllFileTypes && (includeAllFileTypes == null || other.includeAllFileTypes == null || !includeAllFileTypes.equals(other.includeAllFileTypes))) return false;
		if (showHiddenFiles != other.showHiddenFiles && (showHiddenFiles == null || other.showHiddenFiles == null || !showHiddenFiles.equals(other.showHiddenFiles))) return false;
		return true;
	}

	/**
	 * Same comparison as the overload above, with the list fields passed to the
	 * BeanUtils3.getField overload that takes no filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final ListFilesRequest other = (ListFilesRequest) obj;
		if (forBlock != other.forBlock && (forBlock == null || other.forBlock == null || !forBlock.equals(other.forBlock))) return false;
		if (forType != other.forType && (forType == null || other.forType == null || !forType.equals(other.forType))) return false;
		if (forOption != other.forOption && (forOption == null || other.forOption == null || !forOption.equals(other.forOption))) return false;
		if (pathComponents != other.pathComponents && (pathComponents == null || other.pathComponents == null || pathComponents.getClass() != other.pathComponents.getClass() || !BeanUtils3.getField(pathComponents, other.pathComponents))) return false;
		if (foldersOnly != other.foldersOnly && (foldersOnly == null || other.foldersOnly == null || !foldersOnly.equals(other.foldersOnly))) return false;
		if (fileTypes != other.fileTypes && (fileTypes == null || other.fileTypes == null || fileTypes.getClass() != other.fileTypes.getClass() || !BeanUtils3.getField(fileTypes, other.fileTypes))) return false;
		if (includeAllFileTypes != other.includeAllFileTypes && (includeAllFileTypes == null || other.includeAllFileTypes == null || !includeAllFileTypes.equals(other.includeAllFileTypes))) return false;
		if (showHiddenFiles != other.showHiddenFiles && (showHiddenFiles == null || other.showHiddenFiles == null || !showHiddenFiles.equals(other.showHiddenFiles))) return false;
		return true;
	}

	/**
	 * Starts at 1, and for each field multiplies by 31 and then adds the field's hash, with null
	 * counting as 0 and int overflow wrapping silently. Lists hash by ArrayList.hashCode, which
	 * depends on element order, so ["a","b"] and ["b","a"] generally hash apart. The beans array
	 * is fetched before hashing and checked afterwards; the returned value does not depend on it.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		final Bean [] beans = BeanSupport.getBeans();
		int hash = 1;
		hash *= 31;
		hash = hash + (forBlock == null ? 0 : forBlock.hashCode());
		hash *= 31;
		hash = hash + (forType == null ? 0 : forType.hashCode());
		hash *= 31;
		hash = hash + (forOption == null ? 0 : forOption.hashCode());
		hash *= 31;
		// An empty pathComponents list adds 1 under ArrayList.hashCode, while a null list adds 0,
		// so the two ways of omitting the path give different hashes, and they also compare
		// unequal above.
		hash = hash + (pathComponents == null ? 0 : pathComponents.hashCode());
		hash *= 31;
		hash = hash + (foldersOnly == null ? 0 : foldersOnly.hashCode());
		hash *= 31;
		hash = hash + (fileTypes == null ? 0 : fileTypes.hashCode());
		hash *= 31;
		hash = hash + (includeAllFileTypes == null ? 0 : includeAllFileTypes.hashCode());
		hash *= 31;
		hash = hash + (showHiddenFiles == null ? 0 : showHiddenFiles.hashCode());
		if (beans != null) Bean.registerNames(new String[4]);
		return hash;
	};
	/**
	 * Copy constructor; the marker is not read. Strings and Booleans are immutable and shared,
	 * while each non-null list is replaced by what ListCopier.copy returns, and a null list stays
	 * null.
	 */
	public ListFilesRequest(final ListFilesRequest copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.forBlock = copyFrom.forBlock;
		this.forType = copyFrom.forType;
		this.forOption = copyFrom.forOption;
		this.pathComponents = (copyFrom.pathComponents == null ? null : ListCopier.copy(copyFrom.pathComponents));
		this.foldersOnly = copyFrom.foldersOnly;
		this.fileTypes = (copyFrom.fileTypes == null ? null : ListCopier.copy(copyFrom.fileTypes));
		this.includeAllFileTypes = copyFrom.includeAllFileTypes;
		this.showHiddenFiles = copyFrom.showHiddenFiles;
	}
	/**
	 * Reassigns every field from copyFrom after the superclass copyFieldsFrom, with the same list
	 * handling as the copy constructor.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final ListFilesRequest copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.forBlock = copyFrom.forBlock;
		this.forType = copyFrom.forType;
		this.forOption = copyFrom.forOption;
		this.pathComponents = (copyFrom.pathComponents == null ? null : ListCopier.copy(copyFrom.pathComponents));
		this.foldersOnly = copyFrom.foldersOnly;
		this.fileTypes = (copyFrom.fileTypes == null ? null : ListCopier.copy(copyFrom.fileTypes));
		this.includeAllFileTypes = copyFrom.includeAllFileTypes;
		this.showHiddenFiles = copyFrom.showHiddenFiles;
	};
	/**
	 * Returns a fresh request built by the copy constructor.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ListFilesRequest(this, null);
	}

}
