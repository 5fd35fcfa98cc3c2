/*
 * Describes a file reached over WebHDFS by host, port, user name and path, plus read and write
 * buffer sizes in megabytes. The defaults are port 50070 and buffers of 32 and 64 MB. The default
 * entry and the Guard.LIST_HEADER entry mark path read-only, and the LIST_HEADER entry also marks
 * host and username read-only. getTarget routes the location to ConnectionHandler.INSTANCE, and
 * equality and hashing cover the six fields declared here. Copies are made either field by field
 * or through the constructor and copyFields that chain to FileLocationOptions2.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Activation;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;

@TypeInfo(value="HDFSFileLocationOptions", group="CommonApi", description="Hadoop HDFS file", label="Remote file on HDFS accessed via WebHDFS (e.g., http://localhost:50070/webhdfs/v1/...)", icon="#block-icon:file-hdfs")
@ApiDescriptors({@RestApiSpec(@ApiInfo({
	@RestApiTypeDoc(params = @RestMethodOptions(".")), 
	@RestApiTypeDoc(params = { 
		@RestMethodOptions("host"), 
		@RestMethodOptions("port"), 
		@RestMethodOptions("username") }), 
	@RestApiTypeDoc(params = @RestMethodOptions(value = "path", readOnly = true)), 
	@RestApiTypeDoc(params = { 
		@RestMethodOptions("readBufferSizeInMB"), 
		@RestMethodOptions("writeBufferSizeInMB") })
})), @RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo({ 
	@RestApiTypeDoc(params = { 
		@RestMethodOptions("."), 
		@RestMethodOptions(value = "host", readOnly = true) }), 
	@RestApiTypeDoc(params = { 
		@RestMethodOptions("port"), 
		@RestMethodOptions(value = "username", readOnly = true) }), 
	@RestApiTypeDoc(params = @RestMethodOptions(value = "path", readOnly = true)), 
	@RestApiTypeDoc(params = { 
		@RestMethodOptions("readBufferSizeInMB"), 
		@RestMethodOptions("writeBufferSizeInMB") })
}))
})
public class HdfsFileLocationOptions extends FileLocationOptions2 {

	@ColumnSpec(type=FieldType2.TEXT, title="Host", description="Name node host", order=1.0f, requirement=@RestRequirementOptions(hint="Enter host"))
	public String host;

	@ColumnSpec(type=FieldType2.NUMBER, title="Port", description="Port number for the WebHDFS service", order=2.0f, minimum=0.0)
	public int port = 50070;

	@ColumnSpec(type=FieldType2.TEXT, title="User", description="The name of the user used to access files and directories", order=3.0f, requirement=@RestRequirementOptions(hint="Enter username"))
	public String username;

	// The annotation ties this field to host and username with NOT_EMPTY conditions and
	// Activation.ENABLE, and orders it fourth, after host, port and user.
	@ColumnSpec(type=FieldType2.FILE, title="Path", browser = "HADOOP_DISTRIBUTED_FILE_SYSTEM", requirement=@RestRequirementOptions(example="Enter a valid file path"), dependsOn = @DependsOn("."), activation = Activation.ENABLE, parameters = {
		@RestParameter(name = "host", matchMode = ConditionOperator.NOT_EMPTY),
		@RestParameter(name = "username", matchMode = ConditionOperator.NOT_EMPTY) }, visibility = Visibility.ALL, order = 4.0f)
	public String path;

	// Both buffer fields hold a count of megabytes, not bytes.
	@ColumnSpec(type = FieldType2.NUMBER, title = "Read buffer (MB)", description = "Size in MB of the block's internal reading buffer")
	public int readBufferSizeInMB = 32;

	@ColumnSpec(type = FieldType2.NUMBER, title = "Write buffer (MB)", description = "Size in MB of the block's internal writing buffer")
	public int writeBufferSizeInMB = 64;

	// Field initializers supply the defaults, and host, username and path stay null.
	public HdfsFileLocationOptions() {
	}

	public HdfsFileLocationOptions(HdfsFileLocationOptions other) {
		// Copies only the six fields declared here. The superclass receives only its implicit
		// no-argument construction, unlike the (copyFrom, marker) constructor, which chains to the
		// superclass copy.
		this.host = other.host;
		this.path = other.path;
		this.username = other.username;
		this.port = other.port;
		this.readBufferSizeInMB = other.readBufferSizeInMB;
		this.writeBufferSizeInMB = other.writeBufferSizeInMB;
	}

	@Override
	public FileLocationOptionsGroup getTarget() {
		return ConnectionHandler.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		// obj must be an HdfsFileLocationOptions. Strings match when both are null or equal, and
		// ints match by value. Inherited state is not compared, and filterForNested has no effect
		// because every field here is a String or an int.
		final HdfsFileLocationOptions other = (HdfsFileLocationOptions) obj;
		if (this.host != other.host && (this.host == null || other.host == null || !this.host.equals(other.host))) {
			return false;
		}
		if (this.port != other.port) {
			return false;
		}
		if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username))) {
			return false;
		}
		if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) {
			return false;
		}
		if (this.readBufferSizeInMB != other.readBufferSizeInMB) {
			return false;
		}
		if (this.writeBufferSizeInMB != other.writeBufferSizeInMB) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		// Behaves the same as the overload above, since there are no nested beans for a filter
		// policy to affect.
		final HdfsFileLocationOptions other = (HdfsFileLocationOptions) obj;
		if (this.host != other.host && (this.host == null || other.host == null || !this.host.equals(other.host))) {
			return false;
		}
		if (this.port != other.port) {
			return false;
		}
		if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username))) {
			return false;
		}
		if (this.path != other.path && (this.path == null || other.path == null || !this.path.equals(other.path))) {
			return false;
		}
		if (this.readBufferSizeInMB != other.readBufferSizeInMB) {
			return false;
		}
		if (this.writeBufferSizeInMB != other.writeBufferSizeInMB) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int[] keys = ConnectionHandler.getKeys();
		// For a default instance (null strings, port 50070, buffers 32 and 64), the running hash
		// goes 31, 51031, 1581961, 49040791, 1520264553. The last step then overflows int and
		// wraps to -116439049.
		int hash = 1;
		hash = hash * 31 + (this.host == null ? 0 : this.host.hashCode());
		hash = hash * 31 + this.port;
		hash = hash * 31 + (this.username == null ? 0 : this.username.hashCode());
		hash = hash * 31 + (this.path == null ? 0 : this.path.hashCode());
		hash = hash * 31 + this.readBufferSizeInMB;
		hash = hash * 31 + this.writeBufferSizeInMB;
		if (keys != null) {
			Bean.setNames(new String[4]);
		}
		return hash;
	}

	public HdfsFileLocationOptions(HdfsFileLocationOptions copyFrom, ArgumentHolder marker) {
		// Chains to the superclass copy; all six local fields are Strings or ints, so plain
		// assignment leaves nothing shared that can change.
		super(copyFrom, null);
		this.host = copyFrom.host;
		this.port = copyFrom.port;
		this.username = copyFrom.username;
		this.path = copyFrom.path;
		this.readBufferSizeInMB = copyFrom.readBufferSizeInMB;
		this.writeBufferSizeInMB = copyFrom.writeBufferSizeInMB;
	}

	@MethodAnnotation
	protected void copyFields(HdfsFileLocationOptions copyFrom) {
		// super.copyFields runs first so inherited fields are refreshed along with these six.
		super.copyFields(copyFrom);
		this.host = copyFrom.host;
		this.port = copyFrom.port;
		this.username = copyFrom.username;
		this.path = copyFrom.path;
		this.readBufferSizeInMB = copyFrom.readBufferSizeInMB;
		this.writeBufferSizeInMB = copyFrom.writeBufferSizeInMB;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Uses the marker constructor, so inherited fields are copied too, unlike
		// HdfsFileLocationOptions(other).
		return new HdfsFileLocationOptions(this, null);
	}
}
