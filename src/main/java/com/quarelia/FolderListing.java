/*
 * Data bean holding the result of one folder listing: the listed path, its entries, shortcut
 * roots, filter details, the configured value, a note and an error. It carries no logic of its own
 * beyond equality, hashing and copying. The two deepEquals variants compare every field in
 * declaration order and stop at the first mismatch. hashCode mixes the same ten fields. The copy
 * constructor and copyFieldsFrom both rebuild each list field through ListCopier.copy. Strings and
 * the Boolean are assigned directly, which is harmless because those types are immutable.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * Any field added to the class must also be added to both deepEquals methods, hashCode, the copy
 * constructor and copyFieldsFrom, or copies and comparisons will silently ignore it.
 */
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class FolderListing extends com.quarelia.bean.restapi.AbstractEmptyBean {

	@ApiNameAnnotation("Human-readable name of the browse root.")
	public String rootDisplayName;

	@ApiNameAnnotation("Path of the folder being listed (its own pathComponents).")
	@FieldMarkerF
	public ArrayList<String> folderPathComponents;

	@ApiNameAnnotation("Files and folders directly within the listed folder. Includes the folder's README (readme, readme.txt or README.md) when it has one: it usually describes what is in the folder and how it fits together, so read it with get_file_lines before deciding what to load.")
	@FieldMarkerF
	public ArrayList<FileEntry> entries;

	@ApiNameAnnotation("Quick-access roots (home, project folder, configured mounts) - navigate via their pathComponents.")
	@FieldMarkerF
	public ArrayList<FileEntry> shortcuts;

	@ApiNameAnnotation("True if browsing is restricted to a sub-tree (you cannot navigate above the root).")
	public Boolean restrictedAccess;

	/**
	 * A null list and an empty list are different states here: deepEquals treats null as equal
	 * only to null, so an empty allow-list never matches a null one.
	 */
	@ApiNameAnnotation("The file-type allow-list actually applied to this listing (e.g. when anchored to a file option via forBlock/forOption). Null means no inclusion filter was applied.")
	@FieldMarkerF
	public ArrayList<String> appliedFileTypes;

	@ApiNameAnnotation("A note about how the listing was filtered (e.g. why an anchor did not resolve and the listing fell back to the default data-file view).")
	public String note;

	/**
	 * Stays null when no value is configured. Equality and copying keep that null as null rather
	 * than turning it into an empty list.
	 */
	@ApiNameAnnotation("When anchored (forBlock+forOption) to a file option that ALREADY has a value, the absolute pathComponents of the currently-configured file. The listing is seeded at this file's enclosing folder. If this is the file you want, the option is already set correctly - no change needed.")
	@FieldMarkerF
	public ArrayList<String> configuredValuePathComponents;

	@ApiNameAnnotation("Human-readable form of the currently-configured value (display only - navigate using configuredValuePathComponents or an entry's pathComponents, never this string).")
	public String configuredValue;

	@ApiNameAnnotation("Error message if the listing failed (e.g. path not found or not permitted).")
	public String error;

	/**
	 * Leaves every field null, so a fresh instance equals only another fresh instance, or one
	 * whose fields are all null.
	 */
	public FolderListing() {
	}

	/**
	 * Compares field by field and returns false at the first difference; the policy is passed down
	 * to BeanUtils3 for the list fields only. Two fields match when they are the same reference,
	 * or both are non-null and equal. For example, a null note against "x" fails because
	 * note==null is true.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation()
	public boolean deepEquals(com.quarelia.bean.Bean comTmpTarget, com.quarelia.bean.NullResultPolicy comTmpPolicy) {
		// The cast throws ClassCastException for a bean of another type. A null target throws
		// NullPointerException at the first field read.
		FolderListing comTmpTarg = (FolderListing)comTmpTarget;
		if(rootDisplayName!=comTmpTarg.rootDisplayName&&(rootDisplayName==null||comTmpTarg.rootDisplayName==null||!rootDisplayName.equals(comTmpTarg.rootDisplayName)))return false;
		// Besides both lists being non-null, their runtime classes must match before BeanUtils3 is
		// asked to compare them; lists of different classes are unequal even with the same
		// contents.
		if(folderPathComponents!=comTmpTarg.folderPathComponents&&(folderPathComponents==null||comTmpTarg.folderPathComponents==null||folderPathComponents.getClass()!=comTmpTarg.folderPathComponents.getClass()||!com.quarelia.bean.BeanUtils3.getField(folderPathComponents,comTmpTarg.folderPathComponents,comTmpPolicy)))return false;
		if(entries!=comTmpTarg.entries&&(entries==null||comTmpTarg.entries==null||entries.getClass()!=comTmpTarg.entries.getClass()||!com.quarelia.bean.BeanUtils3.getField(entries,comTmpTarg.entries,comTmpPolicy)))return false;
		if(shortcuts!=comTmpTarg.shortcuts&&(shortcuts==null||comTmpTarg.shortcuts==null||shortcuts.getClass()!=comTmpTarg.shortcuts.getClass()||!com.quarelia.bean.BeanUtils3.getField(shortcuts,comTmpTarg.shortcuts,comTmpPolicy)))return false;
		if(restrictedAccess!=comTmpTarg.restrictedAccess&&(restrictedAccess==null||comTmpTarg.restrictedAccess==null||!restrictedAccess.equals(comTmpTarg.restrictedAccess)))return false;
		if(appliedFileTypes!=comTmpTarg.appliedFileTypes&&(appliedFileTypes==null||comTmpTarg.appliedFileTypes==null||appliedFileTypes.getClass()!=comTmpTarg.appliedFileTypes.getClass()||!com.quarelia.bean.BeanUtils3.getField(appliedFileTypes,comTmpTarg.appliedFileTypes,comTmpPolicy)))return false;
		if(note!=comTmpTarg.note&&(note==null||comTmpTarg.note==null||!note.equals(comTmpTarg.note)))return false;
		if(configuredValuePathComponents!=comTmpTarg.configuredValuePathComponents&&(configuredValuePathComponents==null||comTmpTarg.configuredValuePathComponents==null||configuredValuePathComponents.getClass()!=comTmpTarg.configuredValuePathComponents.getClass()||!com.quarelia.bean.BeanUtils3.getField(configuredValuePathComponents,comTmpTarg.configuredValuePathComponents,comTmpPolicy)))return false;
		if(configuredValue!=comTmpTarg.configuredValue&&(configuredValue==null||comTmpTarg.configuredValue==null||!configuredValue.equals(comTmpTarg.configuredValue)))return false;
		if(error!=comTmpTarg.error&&(error==null||comTmpTarg.error==null||!error.equals(comTmpTarg.error)))return false;
		return true;
	}

	/**
	 * Same rules as the policy variant, except that list fields are compared through the
	 * BeanUtils3 overload that takes no policy.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation()
	public boolean deepEquals(com.quarelia.bean.Bean comTmpTarget) {
		FolderListing comTmpTarg = (FolderListing)comTmpTarget;
		if(rootDisplayName!=comTmpTarg.rootDisplayName&&(rootDisplayName==null||comTmpTarg.rootDisplayName==null||!rootDisplayName.equals(comTmpTarg.rootDisplayName)))return false;
		if(folderPathComponents!=comTmpTarg.folderPathComponents&&(folderPathComponents==null||comTmpTarg.folderPathComponents==null||folderPathComponents.getClass()!=comTmpTarg.folderPathComponents.getClass()||!com.quarelia.bean.BeanUtils3.getField(folderPathComponents,comTmpTarg.folderPathComponents)))return false;
		if(entries!=comTmpTarg.entries&&(entries==null||comTmpTarg.entries==null||entries.getClass()!=comTmpTarg.entries.getClass()||!com.quarelia.bean.BeanUtils3.getField(entries,comTmpTarg.entries)))return false;
		if(shortcuts!=comTmpTarg.shortcuts&&(shortcuts==null||comTmpTarg.shortcuts==null||shortcuts.getClass()!=comTmpTarg.shortcuts.getClass()||!com.quarelia.bean.BeanUtils3.getField(shortcuts,comTmpTarg.shortcuts)))return false;
		if(restrictedAccess!=comTmpTarg.restrictedAccess&&(restrictedAccess==null||comTmpTarg.restrictedAccess==null||!restrictedAccess.equals(comTmpTarg.restrictedAccess)))return false;
		if(appliedFileTypes!=comTmpTarg.appliedFileTypes&&(appliedFileTypes==null||comTmpTarg.appliedFileTypes==null||appliedFileTypes.getClass()!=comTmpTarg.appliedFileTypes.getClass()||!com.quarelia.bean.BeanUtils3.getField(appliedFileTypes,comTmpTarg.appliedFileTypes)))return false;
		if(note!=comTmpTarg.note&&(note==null||comTmpTarg.note==null||!note.equals(comTmpTarg.note)))return false;
		if(configuredValuePathComponents!=comTmpTarg.configuredValuePathComponents&&(configuredValuePathComponents==null||comTmpTarg.configuredValuePathComponents==null||configuredValuePathComponents.getClass()!=comTmpTarg.configuredValuePathComponents.getClass()||!com.quarelia.bean.BeanUtils3.getField(configuredValuePathComponents,comTmpTarg.configuredValuePathComponents)))return false;
		if(configuredValue!=comTmpTarg.configuredValue&&(configuredValue==null||comTmpTarg.configuredValue==null||!configuredValue.equals(comTmpTarg.configuredValue)))return false;
		if(error!=comTmpTarg.error&&(error==null||comTmpTarg.error==null||!error.equals(comTmpTarg.error)))return false;
		return true;
	}

	/**
	 * Folds the fields in a fixed order, multiplying by 31 at each step, with 0 for a null field.
	 * For example, a null rootDisplayName turns result 1 into 31, and a null folderPathComponents
	 * then gives 961. Reordering the lines changes every hash value.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation()
	public int hashCode() {
		final int comTmpPrime31 = 31;
		int result = 1;
		result = comTmpPrime31*result+(rootDisplayName==null?0:rootDisplayName.hashCode());
		result = comTmpPrime31*result+(folderPathComponents==null?0:folderPathComponents.hashCode());
		result = comTmpPrime31*result+(entries==null?0:entries.hashCode());
		result = comTmpPrime31*result+(shortcuts==null?0:shortcuts.hashCode());
		result = comTmpPrime31*result+(restrictedAccess==null?0:restrictedAccess.hashCode());
		result = comTmpPrime31*result+(appliedFileTypes==null?0:appliedFileTypes.hashCode());
		result = comTmpPrime31*result+(note==null?0:note.hashCode());
		result = comTmpPrime31*result+(configuredValuePathComponents==null?0:configuredValuePathComponents.hashCode());
		result = comTmpPrime31*result+(configuredValue==null?0:configuredValue.hashCode());
		result = comTmpPrime31*result+(error==null?0:error.hashCode());
		return result;
	}

	/**
	 * The holder argument is not read here, and the superclass receives null in its place. Each
	 * non-null list is passed through ListCopier.copy, and null lists stay null.
	 */
	public FolderListing(FolderListing comTmpSrc, com.quarelia.bean.ArgumentHolder comTmpHolder) {
		super(comTmpSrc, null);
		this.rootDisplayName=comTmpSrc.rootDisplayName;
		this.folderPathComponents=(comTmpSrc.folderPathComponents==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.folderPathComponents));
		this.entries=(comTmpSrc.entries==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.entries));
		this.shortcuts=(comTmpSrc.shortcuts==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.shortcuts));
		// Boolean and String are immutable, so sharing the reference with the source cannot let
		// later changes leak between the two beans.
		this.restrictedAccess=comTmpSrc.restrictedAccess;
		this.appliedFileTypes=(comTmpSrc.appliedFileTypes==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.appliedFileTypes));
		this.note=comTmpSrc.note;
		this.configuredValuePathComponents=(comTmpSrc.configuredValuePathComponents==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.configuredValuePathComponents));
		this.configuredValue=comTmpSrc.configuredValue;
		this.error=comTmpSrc.error;
	}

	/**
	 * Calls super.assignFrom first so that the inherited state is in place, then overwrites every
	 * declared field from the source, using the same null checks and list handling as the copy
	 * constructor.
	 */
	@com.quarelia.bean.MethodAnnotation()
	protected void copyFieldsFrom(FolderListing comTmpSrc) {
		super.assignFrom(comTmpSrc);
		this.rootDisplayName=comTmpSrc.rootDisplayName;
		this.folderPathComponents=(comTmpSrc.folderPathComponents==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.folderPathComponents));
		this.entries=(comTmpSrc.entries==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.entries));
		this.shortcuts=(comTmpSrc.shortcuts==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.shortcuts));
		this.restrictedAccess=comTmpSrc.restrictedAccess;
		this.appliedFileTypes=(comTmpSrc.appliedFileTypes==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.appliedFileTypes));
		this.note=comTmpSrc.note;
		this.configuredValuePathComponents=(comTmpSrc.configuredValuePathComponents==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.configuredValuePathComponents));
		this.configuredValue=comTmpSrc.configuredValue;
		this.error=comTmpSrc.error;
	}

	/**
	 * Delegates to the copy constructor with a null holder, so the copy's lists come from
	 * ListCopier.copy rather than being the same list objects.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation()
	public Bean copy() {
		return new FolderListing(this, null);
	}

	
}
