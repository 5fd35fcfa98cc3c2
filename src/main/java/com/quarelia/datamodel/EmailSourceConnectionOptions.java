/*
 * Holds the settings needed to reach a mail server: protocol, server URL, port, SSL flag and login
 * credentials. A new instance defaults to IMAP on port 993 with SSL on, and leaves the URL and
 * credentials null. Both equality methods compare all six fields in the same order, and hashCode
 * mixes them in that order. Every field is a primitive, an enum constant or a String, so the copy
 * constructor and copyValuesFrom assign values directly and the copy shares nothing mutable with
 * its source.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * username and password share a single RestApiTypeDoc entry; every other field has an entry of its
 * own.
 */
@TypeInfo(group="DataManagerApi", value="EmailSourceConnectionOptions")
@RestApiSpec(@ApiInfo({@RestApiTypeDoc(params={@RestMethodOptions(value="protocol")}), @RestApiTypeDoc(params={@RestMethodOptions(value="url")}), @RestApiTypeDoc(params={@RestMethodOptions(value="port")}), @RestApiTypeDoc(params={@RestMethodOptions(value="useSSL")}), @RestApiTypeDoc(params={@RestMethodOptions(value="username"), @RestMethodOptions(value="password")})}))
public class EmailSourceConnectionOptions extends ReflectiveBean {

	@ColumnSpec(label="Mail server protocol", description="Refer to your mail server documentation. If possible, you should use IMAP as it provides better performance than POP-3.")
	public MailProtocol protocol;

	@ColumnSpec(label="Mail server URL", description="Refer to your mail server documentation.", requirement=@RestRequirementOptions(hint="Enter mail server URL"))
	public String url;

	@ColumnSpec(label="Mail server port", description="Refer to your mail server documentation. Typically either 993 or 995.")
	public int port;

	@ColumnSpec(label="Use SSL encryption", description="Refer to your mail server documentation. Most servers should support SSL.")
	public boolean useSSL;

	@ColumnSpec(label="Username", requirement=@RestRequirementOptions(hint="Enter username"))
	public String username;

	// The PASSWORD field type is attached to the password value; its equality and hash
	// contributions are computed the same way as any other string field.
	@ColumnSpec(label="Password", type=FieldType2.PASSWORD, requirement=@RestRequirementOptions(hint="Enter password"))
	@FieldTagOne
	public String password;

	// 993 and true go with the IMAP default; url, username and password are left null and take
	// part in equality as null.
	public EmailSourceConnectionOptions() {
		super();
		this.protocol = MailProtocol.IMAP;
		this.port = 993;
		this.useSSL = true;
	}

	// With no nested bean fields, this gives the same result as isEqualTo for any pair.
	@Override @MethodAnnotation
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		final EmailSourceConnectionOptions other = (EmailSourceConnectionOptions)obj;
		// protocol is an enum, as the ordinal() call in hashCode relies on, so reference
		// comparison is exact and two nulls are equal.
		if (this.protocol != other.protocol) return false;
		if (this.url != other.url && (this.url == null || other.url == null || !this.url.equals(other.url))) return false;
		if (this.port != other.port) return false;
		if (this.useSSL != other.useSSL) return false;
		if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username))) return false;
		if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		final EmailSourceConnectionOptions other = (EmailSourceConnectionOptions)obj;
		if (this.protocol != other.protocol) return false;
		if (this.url != other.url && (this.url == null || other.url == null || !this.url.equals(other.url))) return false;
		if (this.port != other.port) return false;
		if (this.useSSL != other.useSSL) return false;
		if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username))) return false;
		if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// ordinal() gives the same value in every JVM run, unlike the identity-based
		// Enum.hashCode, but reordering the MailProtocol constants changes every stored hash.
		hash = hash * 31 + ( this.protocol == null ? 0 : this.protocol.ordinal());
		hash = hash * 31 + ( this.url == null ? 0 : this.url.hashCode());
		// port is added raw, so ports 993 and 995 give hashes that differ by 2*31^3 when the other
		// fields match.
		hash = hash * 31 + this.port;
		hash = hash * 31 + ( this.useSSL ? 1231 : 1237);
		hash = hash * 31 + ( this.username == null ? 0 : this.username.hashCode());
		hash = hash * 31 + ( this.password == null ? 0 : this.password.hashCode());
		return hash;
	}

	// Every field is copied by value or by reference to an immutable object, so the copy and the
	// source can be changed independently.
	public EmailSourceConnectionOptions(final EmailSourceConnectionOptions copyFrom, final ArgumentHolder marker) {
		super();
		this.protocol = copyFrom.protocol;
		this.url = copyFrom.url;
		this.port = copyFrom.port;
		this.useSSL = copyFrom.useSSL;
		this.username = copyFrom.username;
		this.password = copyFrom.password;
	}

	// Overwrites all six fields in place with the source's values, including the credentials.
	@MethodAnnotation
	protected void copyValuesFrom(final EmailSourceConnectionOptions copyFrom) {
		this.protocol = copyFrom.protocol;
		this.url = copyFrom.url;
		this.port = copyFrom.port;
		this.useSSL = copyFrom.useSSL;
		this.username = copyFrom.username;
		this.password = copyFrom.password;
	}

	@Override @MethodAnnotation
	public Bean copy() {
		return new EmailSourceConnectionOptions(this, null);
	}
}
