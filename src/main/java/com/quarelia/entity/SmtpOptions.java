/*
 * Holds the server's SMTP settings as a reflective bean: six public fields, each labelled by a
 * ColumnSpec and each named as a parameter in the API spec. Equality, hash code and copying are
 * written out field by field. A new field must be added to beanEquals, hashCode and the copy
 * constructor alike, or comparisons and copies will ignore it.
 */
package com.quarelia.entity;

import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * The SMTP settings of the server's mail, as {@link EmailOptions} shows and edits them: they are read from and
 * written to the SMTP fields of the server's ServerEmailSettings.
 */
@RestApiSpec({
	@ApiInfo({
		// One RestApiTypeDoc per field, in the same order as the fields are declared.
		@RestApiTypeDoc(params={ @RestMethodOptions("mailServerHost") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("mailServerPort") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("username") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("password") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("useSSL") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("useTLS") }), }) })
@TypeInfo(value = "EmailCategoryItemSmtpOptions",
group = "WelcomeApp")
public class SmtpOptions extends ReflectiveBean {

	@ColumnSpec(label = "Mail server host")
	public String mailServerHost;

	// A new bean starts with port 25; the copy constructor overwrites it with the source's port.
	@ColumnSpec(label = "Mail server port")
	public int mailServerPort = 25;

	@ColumnSpec(label = "Username")
	public String username;

	@ColumnSpec(label = "Password", type = FieldType2.PASSWORD)
	@FieldTagOne
	public String password;

	@ColumnSpec(label = "Use SSL")
	public boolean useSSL;

	@ColumnSpec(label = "Use TLS")
	public boolean useTLS;

	public SmtpOptions() {
	}

	// The filter is not used: no field is a nested bean, so filtered equality is the same as plain
	// equality.
	@Override
	@GeneratedMember
	public boolean beanEqualsFiltered(BeanObject obj, FieldFilter filterForNested) {
		return beanEquals(obj);
	}

	@Override
	@GeneratedMember
	public boolean beanEquals(BeanObject obj) {
		// A null argument or one of another type throws here rather than returning false.
		SmtpOptions other = (SmtpOptions) obj;
		// Two strings match when they are the same reference (two nulls included) or are both
		// non-null and equal.
		if (mailServerHost != other.mailServerHost
				&& (mailServerHost == null || other.mailServerHost == null || !mailServerHost.equals(other.mailServerHost))) {
			return false;
		}
		if (mailServerPort != other.mailServerPort) {
			return false;
		}
		if (username != other.username && (username == null || other.username == null || !username.equals(other.username))) {
			return false;
		}
		if (password != other.password && (password == null || other.password == null || !password.equals(other.password))) {
			return false;
		}
		return useSSL == other.useSSL && useTLS == other.useTLS;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Booleans add 1231 or 1237, as Boolean.hashCode does. With every string null, port 25 and
		// both flags false, this gives 910631290.
		return (((((1 * 31 + (mailServerHost == null ? 0 : mailServerHost.hashCode())) * 31
				+ mailServerPort) * 31
				+ (username == null ? 0 : username.hashCode())) * 31
				+ (password == null ? 0 : password.hashCode())) * 31
				+ (useSSL ? 1231 : 1237)) * 31
				+ (useTLS ? 1231 : 1237);
	}

	// The marker is never read. Every field is copied as it stands.
	public SmtpOptions(SmtpOptions copyFrom, CopyMarker marker) {
		mailServerHost = copyFrom.mailServerHost;
		mailServerPort = copyFrom.mailServerPort;
		username = copyFrom.username;
		password = copyFrom.password;
		useSSL = copyFrom.useSSL;
		useTLS = copyFrom.useTLS;
	}

	@Override
	@GeneratedMember
	public BeanObject copy() {
		return new SmtpOptions(this, null);
	}
}
