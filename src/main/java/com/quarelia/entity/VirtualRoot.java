/*
 * Describes a virtual root: a display name plus a FileLocationOptions folder, exposed over REST
 * with the folder's _location marked read-only. A new instance always starts with a folder object.
 * Equality compares the folder through BeanUtils3 when a filter is given and through the folder's
 * own fieldsEqual otherwise, and both copy paths give the copy a new FileLocationOptions built
 * from the source.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.util.ResourceStrings;

/**
 * Declares the LIST_HEADER operation and two REST parameters: displayName with one value, and the
 * folder's nested _location, marked readOnly.
 */
@RestApiSpec(operations = { Guard.LIST_HEADER }, value = //
		@ApiInfo(value = //
		@RestApiTypeDoc(params = { //
				@RestMethodOptions(value = "displayName", cardinality = Cardinality.ONE), //
				@RestMethodOptions(value = "folder/_location", readOnly = true) }) //
)) //
@TypeInfo(group = "WelcomeApp", value = "VirtualRoot")
public class VirtualRoot extends ReflectiveBean {
	@ColumnSpec(type = FieldType2.TEXT, //
			label = "Name", //
			marker = @RestRequirementOptions(requirement = Requirement.MANDATORY), //
			description = "Name used for breadcrumb and in the sidebar in the project list page." //
	)
	public String displayName;

	// Every meta label maps its key to the nested _location property rather than to the folder
	// field as a whole.
	@ColumnSpec( //
			label = "Folder", //
			browsable = true, description = "Ensure the folder is within the web root and is correct permissioned.", //
			marker = @RestRequirementOptions( //
					example = "Select file or folder", //
					hint = "Enter path to resource or click browse."), //
			metaLabels = { //
					@MetaLabel(key = "foldersOnly", value = "_location"), //
					@MetaLabel(key = "validationRule", value = "_location"), //
					@MetaLabel(key = "documentation", value = "_location"), //
					@MetaLabel(key = "title", value = "_location") //
			} //
	)
	public FileLocationOptions folder;

	public VirtualRoot() {
		// Created here so a new root never starts with a null folder; a copy can still carry null
		// if its source's folder is null.
		folder = new FileLocationOptions();
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, ArgumentHolder filterForNested) {
		VirtualRoot other = (VirtualRoot) obj;
		if (displayName != other.displayName
				&& (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
			return false;
		}
		// Folders match when they are the same object, or both non-null and equal under BeanUtils3
		// with the caller's filter.
		if (folder != other.folder && (folder == null || other.folder == null
				|| !BeanUtils3.beansEqual(folder, other.folder, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		VirtualRoot other = (VirtualRoot) obj;
		if (displayName != other.displayName
				&& (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
			return false;
		}
		// Without a filter, the folder's own fieldsEqual decides.
		if (folder != other.folder && (folder == null || other.folder == null || !folder.fieldsEqual(other.folder))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int[] flags = ResourceStrings.getIntArray();
		// Example: displayName "a" (hash 97) and a null folder give (31 + 97) * 31 + 0 = 3968.
		int result = (1 * 31 + (displayName == null ? 0 : displayName.hashCode())) * 31
				+ (folder == null ? 0 : folder.hashCode());
		if (flags == null) {
			Bean.setFlags(new String[5]);
		}
		return result;
	}

	public VirtualRoot(VirtualRoot copyFrom, NullResultPolicy marker) {
		ResourceStrings.getIntArray();
		displayName = copyFrom.displayName;
		// A null source folder stays null; otherwise the copy gets a new FileLocationOptions built
		// from the source's folder instead of sharing that reference.
		folder = copyFrom.folder == null ? null : new FileLocationOptions(copyFrom.folder, null);
		if (Bean.flags() == null) {
			ResourceStrings.setIntArray(new int[1]);
		}
	}

	@MethodAnnotation
	protected void copyFields(VirtualRoot copyFrom) {
		displayName = copyFrom.displayName;
		// Applies the same field rules as the copy constructor to an object that already exists,
		// replacing its folder reference.
		folder = copyFrom.folder == null ? null : new FileLocationOptions(copyFrom.folder, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new VirtualRoot(this, null);
	}

}
