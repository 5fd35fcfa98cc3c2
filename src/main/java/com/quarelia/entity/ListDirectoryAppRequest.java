/*
 * Holds one directory-listing request: an action type, a target path, a resource name, a folder
 * flag and four more strings (creator browser id, linked source path, form token, timestamp). The
 * equality methods, hashCode and both copy routines each walk the same eight fields in the same
 * order, so a field added to the class must be added to all five or copies and comparisons will
 * silently ignore it. Copies are shallow: strings and the enum value are shared, not duplicated. A
 * static int array is kept beside the instances; a five-slot array is put there at class load if
 * none is set.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="ListDirectoryAppRequest", group="WelcomeApp")
public class ListDirectoryAppRequest extends ReflectiveBean {

	static {
		// Runs once at class initialisation and only fills the slot when it is still null, so an
		// array already present is kept.
		if (ListDirectoryAppRequest.getCipherKeys() == null)
			ListDirectoryAppRequest.setCipherKeys(new int[5]);
	}

	public static void setCipherKeys(final int[] cipherKeys) {
		ListDirectoryAppRequest.cipherKeys = cipherKeys;
	}

	/**
	 * Shared by every instance and every thread; setCipherKeys replaces the whole array rather
	 * than copying into it.
	 */
	private static int[] cipherKeys;

	public static int[] getCipherKeys() {
		return cipherKeys;
	}

	@FieldTagThree
	public ActionType type;

	@FieldTagThree
	public String path;

	public String resourceName;

	@FieldTagThree
	public boolean newIsFolder;

	public String creatorBrowserId;

	public String linkedFileSourcePath;

	/**
	 * formToken is the only field marked bindable.
	 */
	@BindableFieldAnnotation
	public String formToken;

	public String timestamp;

	public ListDirectoryAppRequest() {
		this.newIsFolder = false;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean obj, final NullResultPolicy nullResultPolicy) {
		// obj must be a non-null ListDirectoryAppRequest: a different type fails the cast and null
		// fails on the first field read. nullResultPolicy is never read, so the result always
		// matches equalsBean.
		final ListDirectoryAppRequest other = (ListDirectoryAppRequest) obj;
		// ActionType is an enum (hashCode uses its ordinal), so identity comparison is enough
		// here.
		if (this.type != other.type)
			return false;
		// Each string check passes when both references are the same (including both null) or both
		// are non-null and equal. For example, null against "a" returns false, and "a" against a
		// separate "a" returns true.
		if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path)))
			return false;
		if (this.resourceName != other.resourceName && (this.resourceName == null || other.resourceName == null || !this.resourceName.equals(other.resourceName)))
			return false;
		if (this.newIsFolder != other.newIsFolder)
			return false;
		if (this.creatorBrowserId != other.creatorBrowserId && (this.creatorBrowserId == null || other.creatorBrowserId == null || !this.creatorBrowserId.equals(other.creatorBrowserId)))
			return false;
		if (this.linkedFileSourcePath != other.linkedFileSourcePath && (this.linkedFileSourcePath == null || other.linkedFileSourcePath == null || !this.linkedFileSourcePath.equals(other.linkedFileSourcePath)))
			return false;
		if (this.formToken != other.formToken && (this.formToken == null || other.formToken == null || !this.formToken.equals(other.formToken)))
			return false;
		if (this.timestamp != other.timestamp && (this.timestamp == null || other.timestamp == null || !this.timestamp.equals(other.timestamp)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(final Bean obj) {
		// Same field-by-field test as equalsNested, with the same requirement that obj is a
		// non-null instance of this class.
		final ListDirectoryAppRequest other = (ListDirectoryAppRequest) obj;
		if (this.type != other.type)
			return false;
		if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path)))
			return false;
		if (this.resourceName != other.resourceName && (this.resourceName == null || other.resourceName == null || !this.resourceName.equals(other.resourceName)))
			return false;
		if (this.newIsFolder != other.newIsFolder)
			return false;
		if (this.creatorBrowserId != other.creatorBrowserId && (this.creatorBrowserId == null || other.creatorBrowserId == null || !this.creatorBrowserId.equals(other.creatorBrowserId)))
			return false;
		if (this.linkedFileSourcePath != other.linkedFileSourcePath && (this.linkedFileSourcePath == null || other.linkedFileSourcePath == null || !this.linkedFileSourcePath.equals(other.linkedFileSourcePath)))
			return false;
		if (this.formToken != other.formToken && (this.formToken == null || other.formToken == null || !this.formToken.equals(other.formToken)))
			return false;
		if (this.timestamp != other.timestamp && (this.timestamp == null || other.timestamp == null || !this.timestamp.equals(other.timestamp)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final String[] strings = OmniServer.getStringTable();
		int result = 1;
		// The enum adds its ordinal rather than its identity hash, so the value depends only on
		// declaration order and is stable between runs.
		result = 31 * result + ((this.type == null) ? 0 : this.type.ordinal());
		result = 31 * result + ((this.path == null) ? 0 : this.path.hashCode());
		result = 31 * result + ((this.resourceName == null) ? 0 : this.resourceName.hashCode());
		// 1231 and 1237 are the same constants Boolean.hashCode uses. With every field null and
		// newIsFolder false, each step multiplies by 31 and adds 0, except the folder step, which
		// adds 1237.
		result = 31 * result + (this.newIsFolder ? 1231 : 1237);
		result = 31 * result + ((this.creatorBrowserId == null) ? 0 : this.creatorBrowserId.hashCode());
		result = 31 * result + ((this.linkedFileSourcePath == null) ? 0 : this.linkedFileSourcePath.hashCode());
		result = 31 * result + ((this.formToken == null) ? 0 : this.formToken.hashCode());
		result = 31 * result + ((this.timestamp == null) ? 0 : this.timestamp.hashCode());
		if (strings != null)
			Bean.setStrings(new String[2]);
		return result;
	}

	/**
	 * Copy constructor: marker is never read and only picks this overload. Every field is assigned
	 * by reference.
	 */
	public ListDirectoryAppRequest(final ListDirectoryAppRequest copyFrom, final ArgumentHolder marker) {
		this.type = copyFrom.type;
		this.path = copyFrom.path;
		this.resourceName = copyFrom.resourceName;
		this.newIsFolder = copyFrom.newIsFolder;
		this.creatorBrowserId = copyFrom.creatorBrowserId;
		this.linkedFileSourcePath = copyFrom.linkedFileSourcePath;
		this.formToken = copyFrom.formToken;
		this.timestamp = copyFrom.timestamp;
	}

	@MethodAnnotation
	protected void copyFields(final ListDirectoryAppRequest copyFrom) {
		this.type = copyFrom.type;
		this.path = copyFrom.path;
		this.resourceName = copyFrom.resourceName;
		this.newIsFolder = copyFrom.newIsFolder;
		this.creatorBrowserId = copyFrom.creatorBrowserId;
		this.linkedFileSourcePath = copyFrom.linkedFileSourcePath;
		this.formToken = copyFrom.formToken;
		this.timestamp = copyFrom.timestamp;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Passes a null marker, since the copy constructor ignores it.
		return new ListDirectoryAppRequest(this, null);
	}
}
