/*
 * Describes a file in a Google Cloud Storage bucket through four fields: connection options, a
 * confirmation flag, the bucket and the file path. The annotations drive how a REST form shows and
 * fills each field, and they show bucket and path only once confirmConnection is true. The default
 * constructor creates the connection options up front, and getTarget ties these options to the
 * Google Cloud Storage connection group. Equality, hashing and copying cover all four fields;
 * nested connection options are compared through their own bean equality and copied through their
 * own copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.VBean;
import com.quarelia.bean.VBeanEquality;
import com.quarelia.bean.VBeanFilter;
import com.quarelia.bean.VCopyMarker;
import com.quarelia.bean.VGenerated;
import com.quarelia.bean.VVisibleType;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.VRestApiDepdendsOn;
import com.quarelia.bean.restapi.VRestApiField;
import com.quarelia.bean.restapi.VRestApiFieldOpen;
import com.quarelia.bean.restapi.VRestApiFieldValidation;
import com.quarelia.bean.restapi.VRestApiIs;
import com.quarelia.bean.restapi.VRestApiType;
import com.quarelia.bean.restapi.VRestApiUnion;
import com.quarelia.bean.restapi.VRestApiVisibleWhen;
import com.quarelia.bean.restapi.VVisibilityOperation;
import com.quarelia.bean.restapi.VVisibilityTo;
import com.quarelia.bean.restapi.VVisibilityToField;

/**
 * Options for locating a file on Google Cloud Storage.
 */
@VVisibleType(group = "CommonApi", value = "CloudStorageFileLocationOptions", label = "Remote file on Google Cloud Storage", description = "Google Cloud Storage file", name = "#block-icon:file-google-cloud-storage")
@VRestApiUnion(@VVisibilityOperation({
	@VVisibilityTo(visibility = @VVisibilityToField(".")),
	@VVisibilityTo(impl = "connectionOptions"),
	@VVisibilityTo(visibility = @VVisibilityToField("confirmConnection")),
	@VVisibilityTo(visibility = @VVisibilityToField(value = "bucket", open = VRestApiFieldOpen.THREE)),
	@VVisibilityTo(visibility = @VVisibilityToField(value = "path", open = VRestApiFieldOpen.THREE))
}))
@ResultCheck(value = VenGoogleCloudStorage.class, required = false)
public class GoogleCloudStorageFileLocationOptions extends FileLocationOptions {

	/** Credentials that can be used to connect to Google Cloud Storage */
	public CloudStorageConnectionOptions connectionOptions;

	/** User has provided credentials */
	@VRestApiField(type = VRestApiType.CONFIRM, key = "GOOGLE_CLOUD_STORAGE_CONNECTION_CONFIRM", dependsOn = @VRestApiDepdendsOn("connectionOptions"), dependsOnField = "connectionOptions")
	public boolean confirmConnection;
	
	/** Bucket name */
	@VRestApiField(selectionMode = SelectionMode.SINGLE, type = VRestApiType.CHOICE, choicesKey = "GOOGLE_CLOUD_STORAGE_BUCKET_CHOICES", allowCustom = true, title = "Bucket", visibleWhen = @VRestApiVisibleWhen(name = "confirmConnection", matchMode = VRestApiIs.IS_TRUE), helpText = "Select or enter the name of the bucket you want to connect to", dependsOn = @VRestApiDepdendsOn("connectionOptions"), required = true)
	public String bucket;

	/** Path to file */
	@VRestApiField(type = VRestApiType.FILE, fileSystem = "GOOGLE_CLOUD_STORAGE_FILE_SYSTEM", dependsOn = @VRestApiDepdendsOn("."), title = "File", visibleWhen = @VRestApiVisibleWhen(name = "confirmConnection", matchMode = VRestApiIs.IS_TRUE), validation = @VRestApiFieldValidation(example = "Select a valid file"))
	public String path;

	@Override
	public FileLocationOptionsGroup getTarget() {
		// Returns a single shared group object, so every instance reports the same target.
		return GoogleCloudStorageConnectionType.INSTANCE;
	}

	public GoogleCloudStorageFileLocationOptions() {
		// Created eagerly so a fresh instance already has connection options to fill in; only a
		// copy of a null source or a direct assignment can leave this field null.
		connectionOptions = new CloudStorageConnectionOptions();
	}

	@Override
	@VGenerated
	public boolean equalsFiltered(VBean obj, VBeanFilter filterForNested) {
		GoogleCloudStorageFileLocationOptions other = (GoogleCloudStorageFileLocationOptions) obj;
		// The filter is passed on to the nested options, so it decides which of their fields
		// count; the same reference, or null on both sides, counts as equal.
		if (connectionOptions != other.connectionOptions && (connectionOptions == null || other.connectionOptions == null
				|| !VBeanEquality.beansEqualFiltered(connectionOptions, other.connectionOptions, filterForNested))) {
			return false;
		}
		if (confirmConnection != other.confirmConnection) {
			return false;
		}
		// Strings compare by value; two nulls match, but a null and a non-null never do.
		if (bucket != other.bucket && (bucket == null || other.bucket == null || !bucket.equals(other.bucket))) {
			return false;
		}
		if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
			return false;
		}
		return true;
	}

	@Override
	@VGenerated
	public boolean beanEquals(VBean obj) {
		GoogleCloudStorageFileLocationOptions other = (GoogleCloudStorageFileLocationOptions) obj;
		// The unfiltered path delegates to the nested bean's own beanEquals.
		if (connectionOptions != other.connectionOptions && (connectionOptions == null || other.connectionOptions == null
				|| !connectionOptions.beanEquals((VBean) other.connectionOptions))) {
			return false;
		}
		if (confirmConnection != other.confirmConnection) {
			return false;
		}
		if (bucket != other.bucket && (bucket == null || other.bucket == null || !bucket.equals(other.bucket))) {
			return false;
		}
		if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
			return false;
		}
		return true;
	}

	@Override
	@VGenerated
	public int hashCode() {
		// Folds the four fields in declaration order with multiplier 31; the boolean adds 1231 or
		// 1237 as Boolean.hashCode does, and null fields add 0. With every field null and the flag
		// false: 31, then 31*31+1237 = 2198, then 68138, then 2112278.
		return (((1 * 31 + (connectionOptions == null ? 0 : connectionOptions.hashCode())) * 31
				+ (confirmConnection ? 1231 : 1237)) * 31 + (bucket == null ? 0 : bucket.hashCode())) * 31
				+ (path == null ? 0 : path.hashCode());
	}

	/** Copy constructor; the marker only distinguishes it from other constructors. */
	public GoogleCloudStorageFileLocationOptions(GoogleCloudStorageFileLocationOptions copyFrom, VCopyMarker marker) {
		super(copyFrom, null);
		// Gives the copy its own connection options instance through their copy constructor;
		// strings are immutable, so sharing them keeps the two beans independent.
		connectionOptions = copyFrom.connectionOptions == null ? null : new CloudStorageConnectionOptions(copyFrom.connectionOptions, null);
		confirmConnection = copyFrom.confirmConnection;
		bucket = copyFrom.bucket;
		path = copyFrom.path;
	}

	@VGenerated
	protected void assignFrom(GoogleCloudStorageFileLocationOptions copyFrom) {
		// Overwrites every field in place, including the superclass state, and makes a fresh copy
		// of the connection options just as the copy constructor does.
		super.assignFrom(copyFrom);
		connectionOptions = copyFrom.connectionOptions == null ? null : new CloudStorageConnectionOptions(copyFrom.connectionOptions, null);
		confirmConnection = copyFrom.confirmConnection;
		bucket = copyFrom.bucket;
		path = copyFrom.path;
	}

	@Override
	@VGenerated
	public VBean copyBean() {
		// The null marker only selects the copy constructor.
		return new GoogleCloudStorageFileLocationOptions(this, null);
	}

}
