/*
 * Describes a file fetched from a remote host over SSH: protocol, host, port, path, nested
 * username and password options, and an optional private key file location, with annotations
 * giving one full layout and a compact one for list headers. The no-argument constructor fills in
 * defaults, and the copy constructor and copyFields deep-copy the two nested beans while sharing
 * strings and the enum. equalsFiltered passes nested comparisons to BeanUtils3 along with the
 * filter policy, while equalsContent calls the nested equalsContent; hashCode mixes the same seven
 * fields in the same order. getTarget sends resolution to UrlConnectionType.INSTANCE.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ChoiceField;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ColumnDensity;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo( group = "CommonApi", value = "SSHRemoteFileLocationOptions", description = "Remote file via SSH (SFTP, SCP)", label = "Secure file transfer over SSH using optional private key", icon = "#block-icon:file-ssh" )
@ApiDescriptors( {
	@RestApiSpec( {
		@ApiInfo( {
			@RestApiTypeDoc( params = { @RestMethodOptions( value = "." ) } ),
			@RestApiTypeDoc( params = { @RestMethodOptions( value = "protocol", cardinality = Cardinality.HALF ), @RestMethodOptions( value = "host" ), @RestMethodOptions( value = "port", cardinality = Cardinality.HALF ) } ),
			@RestApiTypeDoc( summary = "passwordConnectionOptions" ),
			@RestApiTypeDoc( params = {
				@RestMethodOptions( value = "usePrivateKey", cardinality = Cardinality.SHRINK ),
				@RestMethodOptions( value = "sshPrivateKeyFileLocationOptions/_location", cardinality = Cardinality.ONE_AND_HALF, label = "OpenSSH private key file", hint = "Typically the 'id_rsa' file found in the user home / .ssh / folder." ) } ),
			@RestApiTypeDoc( params = { @RestMethodOptions( value = "path", cardinality = Cardinality.TWO ) } ),
			} )
		} ),
	@RestApiSpec( operations = Guard.LIST_HEADER, value = {
		@ApiInfo( {
			@RestApiTypeDoc( params = { @RestMethodOptions( value = "." ), @RestMethodOptions( value = "protocol", cardinality = Cardinality.HALF ), @RestMethodOptions( value = "host", cardinality = Cardinality.ONE ), @RestMethodOptions( value = "port", cardinality = Cardinality.SHRINK ) } ),
			@RestApiTypeDoc( params = {
				@RestMethodOptions( value = "passwordConnectionOptions/username", cardinality = Cardinality.SHRINK ),
				@RestMethodOptions( value = "passwordConnectionOptions/password", cardinality = Cardinality.SHRINK ),
				@RestMethodOptions( value = "usePrivateKey", cardinality = Cardinality.SHRINK ),
				@RestMethodOptions( value = "sshPrivateKeyFileLocationOptions/_location", cardinality = Cardinality.ONE_AND_HALF, label = "OpenSSH private key file", hint = "Typically the 'id_rsa' file found in the user home / .ssh / folder." ) } ),
			@RestApiTypeDoc( params = { @RestMethodOptions( value = "path", cardinality = Cardinality.TWO ) } ),
		} )
	} )
} )
public class SshRemoteFileLocationOptions extends FileLocationOptions2 {

	// Marked mandatory and offered as a dropdown of FileTransferProtocol constants; a new instance
	// starts at SFTP.
	@ChoiceField
	@ColumnSpec( type  = FieldType2.CHOICE, label = "Protocol", widget = WidgetType.DROPDOWN, density = ColumnDensity.COMPACT, searchable = false, sortable = false,
		requirement = @RestRequirementOptions( requirement = Requirement.MANDATORY ) )
	public FileTransferProtocol protocol;

	@ColumnSpec( type = FieldType2.TEXT, label = "Host", description = "Host name",
		requirement = @RestRequirementOptions( hint = "Enter host name" ) )
		public String host;

	// The annotation bounds only the editor value; the field is a plain int, set to 22 by the
	// no-argument constructor.
	@ColumnSpec( type = FieldType2.NUMBER, label = "Port", description = "Port number", min = 0, max = 65536 )
		public int port;

	// Carries no ColumnSpec of its own; the layouts reach its username and password through the
	// paths passwordConnectionOptions/username and passwordConnectionOptions/password.
	public PasswordConnectionOptions passwordConnectionOptions;

	@ColumnSpec( type = FieldType2.TEXT, label = "Path", description = "The remote file path. It will be treated as absolute path, i.e. starting with '/'", requirement = @RestRequirementOptions( example = "Enter a valid file absolute path" ) )
	public String path;

	@ColumnSpec( type = FieldType2.BOOLEAN, label = "Use OpenSSH private key", description = "Select to authenticate through OpenSSH private key, using the 'Password' option as the key passphrase.", requirement = @RestRequirementOptions( hint = "Enter host name" ) )
	public boolean usePrivateKey;

	// Shown only while usePrivateKey is true, through its visibleIf condition, yet it is still
	// compared and hashed when hidden.
	@ColumnSpec( label = "OpenSSH private key file", nested = true, visibleIf = @RestParameter( name = "usePrivateKey", matchMode = ConditionOperator.IS_TRUE ) )
	public FileLocationOptions sshPrivateKeyFileLocationOptions;

	// Every instance resolves through the same UrlConnectionType singleton, whatever the protocol.
	@Override
	public FileLocationOptionsGroup getTarget() {
		return UrlConnectionType.INSTANCE;
	}


	/**
	 * **************************** Equals and hashcode ************************************************************
	 */
	@Override
	@MethodAnnotation
	public boolean equalsFiltered( Bean obj, NullResultPolicy filterForNested ) {
		// The cast expects exactly this type; any other Bean throws ClassCastException.
		SshRemoteFileLocationOptions other = (SshRemoteFileLocationOptions) obj;
		// Enum constants are singletons, so identity is value equality here.
		if ( this.protocol != other.protocol ) {
			return false;
		}
		if ( this.host != other.host && ( this.host == null || other.host == null || !this.host.equals( other.host ) ) ) {
			return false;
		}
		if ( this.port != other.port ) {
			return false;
		}
		// Both null counts as equal and one null as unequal; otherwise BeanUtils3 decides, with
		// the caller's filter policy passed down.
		if ( this.passwordConnectionOptions != other.passwordConnectionOptions && ( this.passwordConnectionOptions == null || other.passwordConnectionOptions == null || !BeanUtils3.equalsFiltered( (Bean) this.passwordConnectionOptions, (Bean) other.passwordConnectionOptions, filterForNested ) ) ) {
			return false;
		}
		if ( this.path != other.path && ( this.path == null || other.path == null || !this.path.equals( other.path ) ) ) {
			return false;
		}
		if ( this.usePrivateKey != other.usePrivateKey ) {
			return false;
		}
		// Compared even when usePrivateKey is false, so a difference in a hidden key location
		// still makes two beans unequal.
		if ( this.sshPrivateKeyFileLocationOptions != other.sshPrivateKeyFileLocationOptions && ( this.sshPrivateKeyFileLocationOptions == null || other.sshPrivateKeyFileLocationOptions == null || !BeanUtils3.equalsFiltered( (Bean) this.sshPrivateKeyFileLocationOptions, (Bean) other.sshPrivateKeyFileLocationOptions, filterForNested ) ) ) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent( Bean obj ) {
		SshRemoteFileLocationOptions other = (SshRemoteFileLocationOptions) obj;
		if ( this.protocol != other.protocol ) {
			return false;
		}
		if ( this.host != other.host && ( this.host == null || other.host == null || !this.host.equals( other.host ) ) ) {
			return false;
		}
		if ( this.port != other.port ) {
			return false;
		}
		// Unlike equalsFiltered, this calls the nested equalsContent directly and applies no
		// filter policy.
		if ( this.passwordConnectionOptions != other.passwordConnectionOptions && ( this.passwordConnectionOptions == null || other.passwordConnectionOptions == null || !this.passwordConnectionOptions.equalsContent( (Bean) other.passwordConnectionOptions ) ) ) {
			return false;
		}
		if ( this.path != other.path && ( this.path == null || other.path == null || !this.path.equals( other.path ) ) ) {
			return false;
		}
		if ( this.usePrivateKey != other.usePrivateKey ) {
			return false;
		}
		if ( this.sshPrivateKeyFileLocationOptions != other.sshPrivateKeyFileLocationOptions && ( this.sshPrivateKeyFileLocationOptions == null || other.sshPrivateKeyFileLocationOptions == null || !this.sshPrivateKeyFileLocationOptions.equalsContent( (Bean) other.sshPrivateKeyFileLocationOptions ) ) ) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		// The flag is read before hashing, and debugFields runs only after the result is fixed, so
		// the returned hash never depends on it.
		boolean debug = FileTransferProtocol.isDebugEnabled();
		int result1 = 1;
		final int prime = 31;
		// Uses the ordinal instead of the enum's identity hash, which makes the value repeatable
		// between runs but means reordering the constants changes every hash.
		result1 = prime * result1 + ( this.protocol == null ? 0 : this.protocol.ordinal() );
		result1 = prime * result1 + ( this.host == null ? 0 : this.host.hashCode() );
		result1 = prime * result1 + this.port;
		result1 = prime * result1 + ( this.passwordConnectionOptions == null ? 0 : this.passwordConnectionOptions.hashCode() );
		result1 = prime * result1 + ( this.path == null ? 0 : this.path.hashCode() );
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result1 = prime * result1 + ( this.usePrivateKey ? 1231 : 1237 );
		result1 = prime * result1 + ( this.sshPrivateKeyFileLocationOptions == null ? 0 : this.sshPrivateKeyFileLocationOptions.hashCode() );
		int result = result1;
		if ( debug ) {
			Bean.debugFields( new String[4] );
		}
		return result;
	}


	/**
	 * ****************************** Constructor and copy() *******************************************************
	 */
	public SshRemoteFileLocationOptions() {
		// Defaults: SFTP on port 22, with both nested beans present, so a fresh instance never
		// takes the null branches in equality or hashing.
		super();
		this.protocol = FileTransferProtocol.SFTP;
		this.port = 22;
		this.passwordConnectionOptions = new PasswordConnectionOptions();
		this.sshPrivateKeyFileLocationOptions = new FileLocationOptions();
	}


	// The super call copies inherited state, and each nested bean becomes a new instance, so
	// editing the copy's password or key location leaves the source untouched.
	public SshRemoteFileLocationOptions( SshRemoteFileLocationOptions copyFrom, ArgumentHolder marker ) {
		super( copyFrom, null );
		// The returned flag is kept and, only when Bean.getRegistryInstance() returns null, its
		// negation is passed to setDebugEnabled once the fields are copied.
		boolean wasEnabled = FileTransferProtocol.enableDebug();
		this.protocol = copyFrom.protocol;
		this.host = copyFrom.host;
		this.port = copyFrom.port;
		// A null nested bean in the source stays null in the copy instead of being replaced with
		// defaults.
		this.passwordConnectionOptions = ( (Bean) copyFrom.passwordConnectionOptions == null ? null : new PasswordConnectionOptions( copyFrom.passwordConnectionOptions, null ) );
		this.path = copyFrom.path;
		this.usePrivateKey = copyFrom.usePrivateKey;
		this.sshPrivateKeyFileLocationOptions = ( (Bean) copyFrom.sshPrivateKeyFileLocationOptions == null ? null : new FileLocationOptions( copyFrom.sshPrivateKeyFileLocationOptions, null ) );
		if ( Bean.getRegistryInstance() == null ) {
			FileTransferProtocol.setDebugEnabled( !wasEnabled );
		}
	}
	
	
	// Fills an existing instance after the inherited fields; nested beans are swapped for fresh
	// copies rather than written into, so other references to the old nested objects stop tracking
	// this bean.
	@MethodAnnotation
	protected void copyFields( SshRemoteFileLocationOptions copyFrom ) {
		super.copyFields( (FileLocationOptions2) copyFrom );
		this.protocol = copyFrom.protocol;
		this.host = copyFrom.host;
		this.port = copyFrom.port;
		this.passwordConnectionOptions = ( (Bean) copyFrom.passwordConnectionOptions == null ? null : new PasswordConnectionOptions( copyFrom.passwordConnectionOptions, null ) );
		this.path = copyFrom.path;
		this.usePrivateKey = copyFrom.usePrivateKey;
		this.sshPrivateKeyFileLocationOptions = ( (Bean) copyFrom.sshPrivateKeyFileLocationOptions == null ? null : new FileLocationOptions( copyFrom.sshPrivateKeyFileLocationOptions, null ) );
	}


	@MethodAnnotation
	@Override
	public Bean copy() {
		// Delegates to the copy constructor, so copy() gets the same deep copying of nested beans.
		return new SshRemoteFileLocationOptions( this, null );
	}

}
