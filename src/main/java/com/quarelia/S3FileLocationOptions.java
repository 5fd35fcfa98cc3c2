/*
 * Describes a file in an Amazon S3 bucket through four fields: connection options, a confirmation
 * flag, the bucket and the path inside it. The REST field annotations set no visibleWhen condition
 * on bucket or path, so neither is tied to confirmConnection. The default constructor creates the
 * S3 connection options, and getTarget reports the shared ArrayHelper instance as the options
 * group. Equality and hashing cover all four fields, and copying gives each copy its own
 * connection options object.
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
import com.quarelia.bean.restapi.VRestApiType;
import com.quarelia.bean.restapi.VRestApiUnion;
import com.quarelia.bean.restapi.VVisibilityOperation;
import com.quarelia.bean.restapi.VVisibilityTo;
import com.quarelia.bean.restapi.VVisibilityToField;

/**
 * Options for locating a file on Amazon S3.
 */
@VVisibleType(group = "CommonApi", value = "S3FileLocationOptions", label = "Remote file on Amazon S3", description = "Amazon S3 file", name = "#block-icon:file-amazon-s3")
@VRestApiUnion(@VVisibilityOperation({
	// The union lists the bean itself, the implementation of connectionOptions, then
	// confirmConnection, and bucket and path, each with open set to THREE.
	@VVisibilityTo(visibility = @VVisibilityToField(".")),
	@VVisibilityTo(impl = "connectionOptions"),
	@VVisibilityTo(visibility = @VVisibilityToField("confirmConnection")),
	@VVisibilityTo(visibility = @VVisibilityToField(value = "bucket", open = VRestApiFieldOpen.THREE)),
	@VVisibilityTo(visibility = @VVisibilityToField(value = "path", open = VRestApiFieldOpen.THREE))
}))
public class S3FileLocationOptions extends FileLocationOptions {

	/** Credentials that can be used to connect to S3 */
	public S3ConnectionOptions connectionOptions;

	/** User has provided credentials */
	@VRestApiField(type = VRestApiType.CONFIRM, key = "S3_CREDENTIALS_CONFIRM", dependsOn = @VRestApiDepdendsOn("connectionOptions"), dependsOnField = "connectionOptions")
	public boolean confirmConnection;

	/** Bucket name */
	@VRestApiField(selectionMode = SelectionMode.SINGLE, type = VRestApiType.CHOICE, choicesKey = "S3_BUCKET_CHOICES", allowCustom = true, title = "Bucket", helpText = "Select or enter the name of the S3 bucket you want to connect to", dependsOn = @VRestApiDepdendsOn("connectionOptions"), required = true)
	public String bucket;

	/** Path of file in bucket */
	@VRestApiField(type = VRestApiType.FILE, fileSystem = "AMAZON_S3_FILE_SYSTEM", dependsOn = @VRestApiDepdendsOn("."), title = "Path", validation = @VRestApiFieldValidation(example = "Select a valid path"))
	public String path;

	@Override
	public FileLocationOptionsGroup getTarget() {
		// Every instance returns the same shared ArrayHelper instance as its group.
		return ArrayHelper.INSTANCE;
	}

	public S3FileLocationOptions() {
		// Built eagerly so the nested credentials exist before any form fills them in.
		connectionOptions = new S3ConnectionOptions();
	}

	@Override
	@VGenerated
	public boolean equalsFiltered(VBean obj, VBeanFilter filterForNested) {
		S3FileLocationOptions other = (S3FileLocationOptions) obj;
		// Compares the nested options under the caller's filter; the same reference or null on
		// both sides passes, and exactly one null fails.
		if (connectionOptions != other.connectionOptions && (connectionOptions == null || other.connectionOptions == null
				|| !VBeanEquality.beansEqualFiltered(connectionOptions, other.connectionOptions, filterForNested))) {
			return false;
		}
		// The flag is a primitive, so plain != is enough and no null case exists.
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
	public boolean beanEquals(VBean obj) {
		S3FileLocationOptions other = (S3FileLocationOptions) obj;
		// Without a filter, the nested bean's own beanEquals decides.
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
		// Same fold as other beans: 31 times the running value plus each field's hash in order,
		// with 1231 for true, 1237 for false and 0 for nulls.
		return (((1 * 31 + (connectionOptions == null ? 0 : connectionOptions.hashCode())) * 31
				+ (confirmConnection ? 1231 : 1237)) * 31 + (bucket == null ? 0 : bucket.hashCode())) * 31
				+ (path == null ? 0 : path.hashCode());
	}

	/** Copy constructor; the marker only distinguishes it from other constructors. */
	public S3FileLocationOptions(S3FileLocationOptions copyFrom, VCopyMarker marker) {
		super(copyFrom, null);
		// A non-null source gets a new S3ConnectionOptions through its copy constructor, so
		// changing the copy's credentials leaves the source unchanged.
		connectionOptions = copyFrom.connectionOptions == null ? null : new S3ConnectionOptions(copyFrom.connectionOptions, null);
		confirmConnection = copyFrom.confirmConnection;
		bucket = copyFrom.bucket;
		path = copyFrom.path;
	}

	@VGenerated
	protected void assignFrom(S3FileLocationOptions copyFrom) {
		// Resets the superclass state first, then replaces all four fields; any existing
		// connection options object is dropped, not updated.
		super.assignFrom(copyFrom);
		connectionOptions = copyFrom.connectionOptions == null ? null : new S3ConnectionOptions(copyFrom.connectionOptions, null);
		confirmConnection = copyFrom.confirmConnection;
		bucket = copyFrom.bucket;
		path = copyFrom.path;
	}

	@Override
	@VGenerated
	public VBean copyBean() {
		// Passes null as the marker to reach the copy constructor.
		return new S3FileLocationOptions(this, null);
	}

}
