/*
 * Holds one LDAP query permission mechanism as an editable bean and moves its settings to and from
 * the persisted LDAPQueryMechanism record. readFromPersistence copies the record into the fields,
 * and writeToPersistence writes them back. The dedicated user is turned into an enable flag, and
 * the filter is stored only when it has a property name. equalsNested, equalsBean, hashCode, the
 * copy constructor and copyValuesFrom all walk the same nine fields after the superclass, so a new
 * field has to be added to each of them. The title, mechanism id, default name and two default
 * choices are read by index from a five-entry string table built in the static initializer.
 */
package com.quarelia.entity;

import com.quarelia.util.Messages;
import com.quarelia.BeanCache;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldOptions;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPDedicatedUser;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPFilter;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPQueryMechanism;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.PropertyValue;

import java.util.ArrayList;

/**
 * Bean for LDAPQueryPermission
 */
@RestApiSpec(value = {
		@ApiInfo(path = "LDAP", value = {
		    @RestApiTypeDoc(params = @RestMethodOptions(value = "distinguishedName", readOnly = true)),
			@RestApiTypeDoc(summary = "dedicatedUser"),
			@RestApiTypeDoc(params = @RestMethodOptions(value = "url", readOnly = true)),
			@RestApiTypeDoc(params = @RestMethodOptions(value = "ignoreSslIssues", readOnly = true)) }),
			@ApiInfo(path = "LDAP filter", title = "Define the LDAP filter to help authenticate other users by their account name (which may be composed of their first name and last name). By default, users are authenticated using their account id (sAMAccountName) only", value = {
			        @RestApiTypeDoc(params = @RestMethodOptions(value = "ldapFilterPropertyName", readOnly = true)),
                    @RestApiTypeDoc(params = @RestMethodOptions(value = "ldapFilterProperties", readOnly = true)) }),
		@ApiInfo(path = "LDAP security", value = {
				@RestApiTypeDoc(params = @RestMethodOptions(value = "securityAuthentication", readOnly = true)) }),
		@ApiInfo(path = "LDAP principal", value = {
				@RestApiTypeDoc(params = @RestMethodOptions(value = "principalNameFormat", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "principalDomain", readOnly = true)) }) })
@TypeInfo(value = "LDAPQueryPermissionMechanism", group = "WelcomeApp")
public class LdapQueryPermission extends PermissionMechanism<LdapQueryPermission, LDAPQueryMechanism> {
	// Copied unchanged in both directions between the bean and the persisted record.
	@ColumnSpec(label = "Distinguished name", description = "LDAP group distinguished name. E.g. ```CN=Users,DC=example,DC=com``` This group can be queried for users on LDAP/AD server")
	public String distinguishedName;
	// Non-null after the no-argument constructor; the copy paths leave it null only when the
	// source's value is null.
	public LDAPDedicatedUserRuntime dedicatedUser;
	@ColumnSpec(label = "URL", description = "A full URL pointing to your LDAP\\/AD server. + Example 1: 'LDAP:\\/\\/ldapserver.example.com:389' where LDAP is protocol name,ldapserver.example.com is the LDAP\\/AD server and 389 is the  default port for LDAP protocol  + Example 2: 'LDAPS:\\/\\/ldapserver.example.com:636' where LDAPS is LDAP over SSL protocol, ldapserver.example.com is the LDAP\\/AD server and 636 is the default port for LDAPS protocol")
	public String url;
	@ColumnSpec(label = "Ignore SSL certificate issues", description = "Check this option only if your LDAP\\/AD server has not been configured to use a trusted certificate and you are using LDAPS protocol")
	public boolean ignoreSslIssues;
	// Controls whether any filter is persisted: writeToPersistence skips the whole filter when
	// this is null or only whitespace.
	@ColumnSpec(label = "LDAP/AD attribute name", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "LDAP group distinguished name. It should match exactly a user attribute name on your LDAP\\/AD server. E.g.'sAMAccountName'")
	public String ldapFilterPropertyName;
	// Persisted only together with a non-blank ldapFilterPropertyName. Each element's value maps
	// one-to-one to a PropertyValue in the stored filter, in list order.
	@ColumnSpec(label = "LDAP Filter", addButtonLabel = "Add filter", listStyle = ListEditorStyle.SIMPLE)
	public ArrayList<LdapFilterPropertyValue> ldapFilterProperties;
	// Of the four choices, CRAM-MD5 and DIGEST-MD5 are marked required and the first two carry
	// display descriptions instead.
	@ColumnSpec(label = "Security authentication", fieldType = FieldType2.CHOICE, widgetType = WidgetType.DROPDOWN, fieldOptions = {
			@FieldOptions(value = "none", description = "None"),
			@FieldOptions(value = "simple", description = "Simple"),
			@FieldOptions(value = "CRAM-MD5", required = true),
			@FieldOptions(value = "DIGEST-MD5", required = true) }, description = "The security authentication type supported by your LDAP\\/AD server. By default, LDAP\\/AD server uses a 'simple' security type. However, you should contact your administrator to check whether you need to use a different type")
	public String securityAuthentication;
	@ColumnSpec(label = "Principal name format", fieldType = FieldType2.CHOICE, widgetType = WidgetType.DROPDOWN, fieldOptions = {
			@FieldOptions(value = "{Name}", required = true),
			@FieldOptions(value = "DOMAIN\\{Name}", required = true),
			@FieldOptions(value = "{Name}@DOMAIN", required = true) }, description = "Choosing DOMAIN\\[Name] or [Name]@DOMAIN will enable Omniscope server to prepend/append the domain name automatically if the user did not type it already")
	public String principalNameFormat;
	// The condition links this field to principalNameFormat, comparing it with "{Name}" under
	// NOT_EQUALS.
	@ColumnSpec(label = "Principal domain", condition = @RestParameter(name = "principalNameFormat", matchMode = ConditionOperator.NOT_EQUALS, suffix = "{Name}"), description = "Principal's local domain")
	public String principalDomain;

	// The two defaults come from entries 2 and 1 of the static string table, which class
	// initialization fills before any instance is built.
	public LdapQueryPermission() {
		dedicatedUser = new LDAPDedicatedUserRuntime();
		ignoreSslIssues = false;
		ldapFilterProperties = new ArrayList<>();
		securityAuthentication = strings[2];
		principalNameFormat = strings[1];
	}

	// Returns a new default-valued instance, not a copy; use copy() to duplicate state.
	@Override
	public LdapQueryPermission createInstance() {
		return new LdapQueryPermission();
	}

	// Formats table entry 4 in the client welcome-app message context.
	@Override
	public String getDefaultName() {
		return com.quarelia.util.Messages.format(strings[4],
				new com.quarelia.util.MessageContext[] { com.quarelia.util.MessageContext.CONTEXT_CLIENT_APP_WELCOME });
	}

	// Table entry 3; the value is fixed for every instance.
	@Override
	public String getMechanismId() {
		return strings[3];
	}

	// Looks up table entry 0 through Messages.get, so it is resolved on every call.
	@Override
	public String getTitle() {
		return com.quarelia.util.Messages.get(strings[0]);
	}

	// Presence of a dedicated user in the record becomes the enable flag, so a record without one
	// reads back as disabled with principal name and password left as they were.
	@Override
	public void readFromPersistence(LDAPQueryMechanism d, RefreshOwner vo) {
		this.distinguishedName = d.distinguishedName;
		this.dedicatedUser.enableDedicatedUser = d.dedicatedUser != null;
		if (this.dedicatedUser.enableDedicatedUser) {
			this.dedicatedUser.principalName = d.dedicatedUser.principalName;
			// The password goes through setPassword with the refresh owner instead of a plain
			// field copy.
			this.dedicatedUser.password.setPassword(d.dedicatedUser.password, vo);
		}
		// When the record has a filter, its properties are used without a null check. The values
		// are appended in stored order to ldapFilterProperties, which the constructor starts as an
		// empty list.
		if (d.ldapFilter != null) {
			this.ldapFilterPropertyName = d.ldapFilter.propertyName;
			d.ldapFilter.properties.forEach(v -> {
				LdapFilterPropertyValue p = new LdapFilterPropertyValue();
				p.value = v.value;
				this.ldapFilterProperties.add(p);
			});
		}
		this.url = d.url;
		this.ignoreSslIssues = d.ignoreSslIssues;
		this.securityAuthentication = d.securityAuthentication;
		this.principalNameFormat = d.principalNameFormat;
		this.principalDomain = d.principalDomain;

	}

	// The dedicated user is written only when enabled; otherwise this method does not assign
	// d.dedicatedUser at all.
	@Override
	protected void writeToPersistence(LDAPQueryMechanism d, RefreshOwner vo) {
		d.distinguishedName = this.distinguishedName;
		if (this.dedicatedUser.enableDedicatedUser) {
			d.dedicatedUser = new LDAPDedicatedUser();
			d.dedicatedUser.principalName = this.dedicatedUser.principalName;
			// Turns the bean's password holder into the stored form using the refresh owner and a
			// default formatter.
			d.dedicatedUser.password = this.dedicatedUser.password.resolvePassword(vo, com.quarelia.bean.DefaultFormatBean.createFormatter());
		}
		// A name such as "  " trims to length 0, so neither a filter nor its property values are
		// written.
		if (this.ldapFilterPropertyName != null && this.ldapFilterPropertyName.trim().length() > 0) {
			d.ldapFilter = new LDAPFilter();
			d.ldapFilter.propertyName = this.ldapFilterPropertyName;
			// Appends each value to the properties list of the LDAPFilter just created.
			this.ldapFilterProperties.forEach(v->{
				PropertyValue p = new PropertyValue();
				p.value = v.value;
				d.ldapFilter.properties.add(p);
			});
		}
		d.url = this.url;
		d.ignoreSslIssues = this.ignoreSslIssues;
		d.securityAuthentication = this.securityAuthentication;
		d.principalNameFormat = this.principalNameFormat;
		d.principalDomain = this.principalDomain;
	}

	/*
	 * Bean Code
	 */
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean other_, NullResultPolicy filterForNested) {
		// Superclass fields are checked first, and any mismatch there ends the comparison. The
		// cast then assumes other_ is an LdapQueryPermission and throws ClassCastException
		// otherwise.
		if (!super.equalsNested(other_, filterForNested)) {
			return false;
		}
		LdapQueryPermission other = (LdapQueryPermission) other_;
		// Each field test below uses the same pattern: the same reference (including both null) or
		// both non-null and equal. An empty branch means a match and moves on to the next field.
		if ((this.distinguishedName == other.distinguishedName)
				|| (this.distinguishedName != null && other.distinguishedName != null
						&& this.distinguishedName.equals(other.distinguishedName))) {
		} else {
			return false;
		}
		// The nested bean is compared with the same NullResultPolicy that the caller passed in.
		if ((this.dedicatedUser == other.dedicatedUser) || (this.dedicatedUser != null && other.dedicatedUser != null
				&& com.quarelia.bean.BeanUtils3.equalsNested(this.dedicatedUser, other.dedicatedUser, filterForNested))) {
		} else {
			return false;
		}
		if ((this.url == other.url) || (this.url != null && other.url != null && this.url.equals(other.url))) {
		} else {
			return false;
		}
		if (this.ignoreSslIssues != other.ignoreSslIssues) {
			return false;
		}
		if ((this.ldapFilterPropertyName == other.ldapFilterPropertyName)
				|| (this.ldapFilterPropertyName != null && other.ldapFilterPropertyName != null
						&& this.ldapFilterPropertyName.equals(other.ldapFilterPropertyName))) {
		} else {
			return false;
		}
		// The lists must have the same runtime class before BeanUtils3.getField compares them
		// under the filter policy.
		if ((this.ldapFilterProperties == other.ldapFilterProperties)
				|| (this.ldapFilterProperties != null && other.ldapFilterProperties != null
						&& this.ldapFilterProperties.getClass() == other.ldapFilterProperties.getClass()
						&& com.quarelia.bean.BeanUtils3.getField(this.ldapFilterProperties, other.ldapFilterProperties,
								filterForNested))) {
		} else {
			return false;
		}
		if ((this.securityAuthentication == other.securityAuthentication) || (this.securityAuthentication != null
				&& other.securityAuthentication != null && this.securityAuthentication.equals(other.securityAuthentication))) {
		} else {
			return false;
		}
		if ((this.principalNameFormat == other.principalNameFormat) || (this.principalNameFormat != null
				&& other.principalNameFormat != null && this.principalNameFormat.equals(other.principalNameFormat))) {
		} else {
			return false;
		}
		if ((this.principalDomain == other.principalDomain) || (this.principalDomain != null
				&& other.principalDomain != null && this.principalDomain.equals(other.principalDomain))) {
		} else {
			return false;
		}
		return true;
	}

	// Same field order and null rules as equalsNested. The difference is that dedicatedUser uses
	// its own equalsBean and the list comparison takes no filter policy.
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean other_) {
		if (!super.equalsBean(other_)) {
			return false;
		}
		LdapQueryPermission other = (LdapQueryPermission) other_;
		if ((this.distinguishedName == other.distinguishedName)
				|| (this.distinguishedName != null && other.distinguishedName != null
						&& this.distinguishedName.equals(other.distinguishedName))) {
		} else {
			return false;
		}
		if ((this.dedicatedUser == other.dedicatedUser) || (this.dedicatedUser != null && other.dedicatedUser != null
				&& this.dedicatedUser.equalsBean(other.dedicatedUser))) {
		} else {
			return false;
		}
		if ((this.url == other.url) || (this.url != null && other.url != null && this.url.equals(other.url))) {
		} else {
			return false;
		}
		if (this.ignoreSslIssues != other.ignoreSslIssues) {
			return false;
		}
		if ((this.ldapFilterPropertyName == other.ldapFilterPropertyName)
				|| (this.ldapFilterPropertyName != null && other.ldapFilterPropertyName != null
						&& this.ldapFilterPropertyName.equals(other.ldapFilterPropertyName))) {
		} else {
			return false;
		}
		if ((this.ldapFilterProperties == other.ldapFilterProperties)
				|| (this.ldapFilterProperties != null && other.ldapFilterProperties != null
						&& this.ldapFilterProperties.getClass() == other.ldapFilterProperties.getClass()
						&& com.quarelia.bean.BeanUtils3.getField(this.ldapFilterProperties, other.ldapFilterProperties))) {
		} else {
			return false;
		}
		if ((this.securityAuthentication == other.securityAuthentication) || (this.securityAuthentication != null
				&& other.securityAuthentication != null && this.securityAuthentication.equals(other.securityAuthentication))) {
		} else {
			return false;
		}
		if ((this.principalNameFormat == other.principalNameFormat) || (this.principalNameFormat != null
				&& other.principalNameFormat != null && this.principalNameFormat.equals(other.principalNameFormat))) {
		} else {
			return false;
		}
		if ((this.principalDomain == other.principalDomain) || (this.principalDomain != null
				&& other.principalDomain != null && this.principalDomain.equals(other.principalDomain))) {
		} else {
			return false;
		}
		return true;
	}

	// Starts from the superclass hash and folds in each field in declaration order as 31 * hash +
	// fieldHash, with a null field adding 0. Example: a super hash of 1 and a null
	// distinguishedName gives 31 after the first step.
	@MethodAnnotation
	@Override
	public int hashCode() {
		Bean[] cache = BeanCache.getBeans();
		int hash = super.hashCode();
		hash = 31 * hash + (this.distinguishedName == null ? 0 : this.distinguishedName.hashCode());
		hash = 31 * hash + (this.dedicatedUser == null ? 0 : this.dedicatedUser.hashCode());
		hash = 31 * hash + (this.url == null ? 0 : this.url.hashCode());
		// Adds 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
		hash = 31 * hash + (this.ignoreSslIssues ? 1231 : 1237);
		hash = 31 * hash + (this.ldapFilterPropertyName == null ? 0 : this.ldapFilterPropertyName.hashCode());
		hash = 31 * hash + (this.ldapFilterProperties == null ? 0 : this.ldapFilterProperties.hashCode());
		hash = 31 * hash + (this.securityAuthentication == null ? 0 : this.securityAuthentication.hashCode());
		hash = 31 * hash + (this.principalNameFormat == null ? 0 : this.principalNameFormat.hashCode());
		hash = 31 * hash + (this.principalDomain == null ? 0 : this.principalDomain.hashCode());
		if (cache == null) {
			Bean.setCache(new String[5]);
		}
		return hash;
	}

	/**
	 * Copier constructor. To make a copy of this object, use
	 * copy() instead, to respect class overrides.
	 * @param toCopy The object from which to make a copy.
	 */
	public LdapQueryPermission(LdapQueryPermission toCopy, ArgumentHolder holder_) {
		// The superclass copies its own state first, with no argument holder passed on.
		super(toCopy, null);
		Bean[] cache = BeanCache.getBeans();
		this.distinguishedName = toCopy.distinguishedName;
		this.dedicatedUser = toCopy.dedicatedUser == null ? null : new LDAPDedicatedUserRuntime(toCopy.dedicatedUser, null);
		this.url = toCopy.url;
		this.ignoreSslIssues = toCopy.ignoreSslIssues;
		this.ldapFilterPropertyName = toCopy.ldapFilterPropertyName;
		this.ldapFilterProperties = toCopy.ldapFilterProperties == null ? null : com.quarelia.bean.ListCopier.copy(toCopy.ldapFilterProperties);
		this.securityAuthentication = toCopy.securityAuthentication;
		this.principalNameFormat = toCopy.principalNameFormat;
		this.principalDomain = toCopy.principalDomain;
		if (Bean.getRegistryInstance() == null) {
			BeanCache.setBeans(new Bean[5]);
		}
	}

	/**
	 * Copies the field values of the given bean into this bean.
	 * @param toCopy The object from which to copy the values.
	 */
	@MethodAnnotation
	protected void copyValuesFrom(LdapQueryPermission toCopy) {
		// Does the same field-by-field copy as the copy constructor, but on an existing instance,
		// using super.copyFields for the inherited state.
		super.copyFields(toCopy);
		this.distinguishedName = toCopy.distinguishedName;
		this.dedicatedUser = toCopy.dedicatedUser == null ? null : new LDAPDedicatedUserRuntime(toCopy.dedicatedUser, null);
		this.url = toCopy.url;
		this.ignoreSslIssues = toCopy.ignoreSslIssues;
		this.ldapFilterPropertyName = toCopy.ldapFilterPropertyName;
		this.ldapFilterProperties = toCopy.ldapFilterProperties == null ? null : com.quarelia.bean.ListCopier.copy(toCopy.ldapFilterProperties);
		this.securityAuthentication = toCopy.securityAuthentication;
		this.principalNameFormat = toCopy.principalNameFormat;
		this.principalDomain = toCopy.principalDomain;
	}

	// Goes through the copy constructor, so the result holds its own dedicated user and list.
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new LdapQueryPermission(this, null);
	}
	// Filled once during class initialization. Entries 0 to 4 are read by getTitle, the
	// constructor (1 and 2), getMechanismId and getDefaultName.
	private final static String[] strings;
	// Decodes the XOR-masked string table: two packed segments of length-prefixed chunks
	static {
		// Exactly five slots, filled in order by count, one per chunk across both segments.
		final String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// The first chunk's length and the segment key are given as constants; the lengths of
		// later chunks are read from the packed text itself.
		char chunkLength = '\u018d';
		int index = -1;
		int key = 47;
		boolean secondSegment = false;
		if (packed.length() != 0) while (true) {
			index++;
			// index starts at -1 so the first increment gives 0. On later passes the increment
			// steps over the length character that precedes each chunk.
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask repeats every seven positions, so position 7 uses the same mask as
				// position 0.
				switch (pos % 7) {
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 57;
						break;
					case 2:
						mask = 8;
						break;
					case 3:
						mask = 5;
						break;
					case 4:
						mask = 96;
						break;
					case 5:
						mask = 71;
						break;
					default:
						mask = 92;
						break;
				}
				// Each character is XORed with the segment key combined with the positional mask;
				// applying the same XOR again restores the original.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			} while (++pos < chars.length);
			// Interning lets equal entries share one String instance.
			decoded[count++] = new String(chars).intern();
			// After moving past the chunk, a remaining character is read as the next chunk's
			// length; otherwise the current segment is finished.
			if ((index += chunkLength) < packedLength) {
				chunkLength = packed.charAt(index);
				continue;
			}
			// Stops only after the second segment has been used up.
			if (secondSegment) {
				break;
			}
			// Switches to the second segment with its own first chunk length and key. index is
			// reset to -1 so that the next chunk again starts at offset 0.
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0015';
			index = -1;
			key = 8;
			secondSegment = true;
		}
		// Assigned only after all chunks are processed, giving the final field a single complete
		// array.
		strings = decoded;
	}
}
