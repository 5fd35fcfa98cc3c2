/*
 * Describes a file location on Dropbox through connection options, a confirmation flag and a path.
 * Annotations declare how each field is presented and which fields depend on others. getTarget
 * routes the location to DropboxConnectionHandler.INSTANCE. Equality and hashing use only the
 * fields declared here, while the copy constructor and copyFields also chain to
 * FileLocationOptions2.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(value = "DropboxFileLocationOptions", group = "CommonApi", description = "Dropbox file (experimental)", label = "Remote file on Dropbox", icon = "#block-icon:file")
@RestApiSpec(
	@ApiInfo({ 
	@RestApiTypeDoc(params = @RestMethodOptions(".")), 
	@RestApiTypeDoc(summary = "connectionOptions"), 
	@RestApiTypeDoc(params = @RestMethodOptions("confirmConnection")), 
	@RestApiTypeDoc(params = @RestMethodOptions(value = "path", cardinality = Cardinality.TWO))
}))
public class DropboxFileLocationOptions extends FileLocationOptions2 {

	public DropboxConnectionOptions connectionOptions;

	// Bound to connectionOptions and dependent on it; the path annotation references this flag
	// through an IS_TRUE parameter condition.
	@ColumnSpec(type = FieldType2.CONFIRM, manager = "DROPBOX_CONNECTIONS_CONFIRM_MANAGER", dependsOn = @DependsOn("connectionOptions"), bindTo = "connectionOptions")
	public boolean confirmConnection;

	@ColumnSpec(type = FieldType2.FILE, title = "Path", browser = "DROPBOX_FILE_BROWSER", requirement = @RestRequirementOptions(example = "Select a valid path"), parameters = @RestParameter(name = "confirmConnection", matchMode = ConditionOperator.IS_TRUE), dependsOn = @DependsOn("."))
	public String path;

	public DropboxFileLocationOptions() {
		// A default instance has non-null connectionOptions, confirmConnection false and a null
		// path.
		this.connectionOptions = new DropboxConnectionOptions();
	}

	@Override
	public FileLocationOptionsGroup getTarget() {
		return DropboxConnectionHandler.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		// Only the three fields declared here are compared, not inherited FileLocationOptions2
		// state. obj must be a DropboxFileLocationOptions or the cast throws ClassCastException.
		// Nested connection options honour filterForNested.
		final DropboxFileLocationOptions other = (DropboxFileLocationOptions) obj;
		if (this.connectionOptions != other.connectionOptions
			&& (this.connectionOptions == null
				|| other.connectionOptions == null
				|| !BeanUtils3.equalsWithNested(this.connectionOptions, other.connectionOptions, filterForNested))) {
			return false;
		}
		if (this.confirmConnection != other.confirmConnection) {
			return false;
		}
		if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		// Same checks as the overload above, except that connectionOptions is compared with its
		// own isEqualTo and no filter policy.
		final DropboxFileLocationOptions other = (DropboxFileLocationOptions) obj;
		if (this.connectionOptions != other.connectionOptions
			&& (this.connectionOptions == null
				|| other.connectionOptions == null
				|| !this.connectionOptions.isEqualTo(other.connectionOptions))) {
			return false;
		}
		if (this.confirmConnection != other.confirmConnection) {
			return false;
		}
		if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// The flag adds 1231 or 1237, as Boolean.hashCode does; with null connectionOptions and
		// path and a false flag, the result is (31*31+1237)*31 = 68138.
		int hash = 1;
		hash = hash * 31 + (this.connectionOptions == null ? 0 : this.connectionOptions.hashCode());
		hash = hash * 31 + (this.confirmConnection ? 1231 : 1237);
		hash = hash * 31 + (this.path == null ? 0 : this.path.hashCode());
		return hash;
	}

	public DropboxFileLocationOptions(DropboxFileLocationOptions copyFrom, ArgumentHolder marker) {
		// Chains to the superclass copy so inherited fields are copied too. connectionOptions gets
		// its own instance, while path is shared as an immutable String.
		super(copyFrom, null);
		this.connectionOptions = copyFrom.connectionOptions == null ? null : new DropboxConnectionOptions(copyFrom.connectionOptions, null);
		this.confirmConnection = copyFrom.confirmConnection;
		this.path = copyFrom.path;
	}

	@MethodAnnotation
	protected void copyFields(DropboxFileLocationOptions copyFrom) {
		// Calls super first so inherited fields are overwritten along with the local ones.
		super.copyFields(copyFrom);
		this.connectionOptions = copyFrom.connectionOptions == null ? null : new DropboxConnectionOptions(copyFrom.connectionOptions, null);
		this.confirmConnection = copyFrom.confirmConnection;
		this.path = copyFrom.path;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// An untyped null is unambiguous here because this class declares only one two-argument
		// constructor.
		return new DropboxFileLocationOptions(this, null);
	}
}
