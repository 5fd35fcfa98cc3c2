package com.quarelia.ent.omniserver.security.folder.ldap.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.OptionComboBox;
import com.quarelia.bean.StringEditor;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;

/**
 * Signs users in against an LDAP directory: binds as the user (or as a dedicated user that looks the user
 * up), and admits those that the filter accepts.
 */
@TypeInfo(group = "folderconfig", value = "ldapQueryMechanism")
@TypeLabel("LDAP")
public class LDAPQueryMechanism extends Mechanism {

	/** The address of the directory, such as ldap://host:389. */
	public String url;
	/** Where in the directory the users are looked up. */
	public String distinguishedName;
	/** How a user name is turned into a principal name. */
	public String principalNameFormat;
	/** The domain appended to user names where the format asks for one. */
	public String principalDomain;
	/** The authentication that binding uses, such as simple. */
	public String securityAuthentication;
	public boolean ignoreSslIssues;
	public LDAPFilter ldapFilter;
	public LDAPDedicatedUser dedicatedUser;

	/** The editor of the name format, while the mechanism is being edited. */
	transient OptionComboBox queryMode;
	/** The editor of the domain, while the mechanism is being edited. */
	transient StringEditor valueEditor;
	transient FieldBinding valueBinding;

	public LDAPQueryMechanism() {
		this.url = null;
		this.distinguishedName = null;
		this.principalNameFormat = null;
		this.principalDomain = null;
		this.securityAuthentication = null;
		this.ignoreSslIssues = false;
		this.ldapFilter = null;
		this.dedicatedUser = null;
	}

	public LDAPQueryMechanism(LDAPQueryMechanism copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
		this.url = copyFrom.url;
		this.distinguishedName = copyFrom.distinguishedName;
		this.principalNameFormat = copyFrom.principalNameFormat;
		this.principalDomain = copyFrom.principalDomain;
		this.securityAuthentication = copyFrom.securityAuthentication;
		this.ignoreSslIssues = copyFrom.ignoreSslIssues;
		this.ldapFilter = copyFrom.ldapFilter == null ? null : (LDAPFilter) copyFrom.ldapFilter.copy();
		this.dedicatedUser = copyFrom.dedicatedUser == null ? null : (LDAPDedicatedUser) copyFrom.dedicatedUser.copy();
	}

	public FieldBinding createEditorAccessory_principalNameFormat() {
		return new QueryModeEditor(this);
	}

	public FieldBinding createEditorAccessory_principalDomain() {
		valueBinding = new MechanismFieldEditor(this);
		return valueBinding;
	}

	@Override
	public Bean copy() {
		return new LDAPQueryMechanism(this, null);
	}
}
