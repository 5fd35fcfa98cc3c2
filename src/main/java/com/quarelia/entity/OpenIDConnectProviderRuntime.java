package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.LoginMode;
import com.quarelia.ent.ActionTarget2;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.RefreshMode;

@TypeInfo(value = "OpenIDConnectProviderRuntime", group = "WelcomeApp")
@TypeReference(ActionTarget2.class)
public abstract class OpenIDConnectProviderRuntime extends ReflectiveBean implements PersistentStore<OpenIDConnectProvider> {

	@ColumnSpec(label = "Client ID",
			description = 	"OpenID Connect \"Client ID\" code. As revealed in your account settings within the OIDC provider.\n" +
							"E.g. `12345678912-0123456789abcdef0123456789abcdef.apps.googleusercontent.com`"
	)
	public String clientId;
	
	@ColumnSpec(label = "Client secret", type = FieldType2.PASSWORD,
			description = 	"OpenID Connect \"Client Secret\" code. As revealed in your account settings within the OIDC provider.\n" +
							"E.g. `abcd_ABCDEFGHIJKLMNOPQ_R`"
	)
	@FieldTagOne
	public String clientSecret;

	@ColumnSpec(label = "Login mode", description = 	"Determines how users sign in to Omniscope, or are automatically signed in (single-sign-on / SSO).", widget = WidgetType.DROPDOWN)
	public LoginMode loginMode = LoginMode.IMPLICIT_SSO_PREVIOUS_USERS;
	
	@ColumnSpec(label = "Expiry", min = 60, max = Integer.MAX_VALUE, requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), 
			description = 	"The duration in seconds that Omniscope should trust a login session for before consulting the provider again. It will be impossible to stop a blocked or deleted user from using Omniscope during this period, unless the Omniscope server is restarted. Depending on provider support and Refresh mode setting, Omniscope will attempt to automatically renew the local authentication session without disrupting the user's experience. For some providers, or periodically, the user may be required to go through an interactive re-authentication process at the provider to extend the session. The default (36000) is for 10 hours."
	)
	public Integer expiry = 36000;
	
	@ColumnSpec(label = "Refresh mode", 
			description = 	"Determines what happens when the expiry time is reached.",
			widget = WidgetType.DROPDOWN)
	public RefreshMode refreshMode = RefreshMode.KEEP;
	
	@ColumnSpec(label = "Allow unverified email addresses", description = "By default, if restricting by email address, the logged in user's email must be declared 'verified' by the provider. however, some providers do not declare this (e.g. Azure, Okta) and you may need to tick this option in such cases.")
	public boolean allowUnverifiedEmails = false;
	
	@ColumnSpec(label = "Custom scopes", requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), 
			description = 	"Custom scopes in addition to automatically included 'OpenID', 'Profile' and 'Email'. Should be space separated. " +
							"You can then use per-group mechanisms to restrict by 'Claims'")
	public String customScopes = null;
	
	@ApiHidden
	public String instructions;
	
	@ApiHidden
	public String instructionsWarning;
	
	public abstract Class<? extends OpenIDConnectProvider> providerClass();
	
	private static final FieldFilter propertyDescriptor;

	static {
		// Decode the encoded strings: length-prefixed segments, each XOR-ed with a per-part key and a position mask
		String[] names = new String[5];
		int count = 0;
		for (int part = 0; part < 2; part++) {
			String encoded;
			int segmentLength;
			int key;
			if (part == 0) {
				encoded = "";
				segmentLength = '\u000e';
				key = 86;
			} else {
				encoded = "";
				segmentLength = '\u0013';
				key = 13;
			}
			int length = encoded.length();
			int index = -1;
			if (length > 0) while (true) {
				index++;
				char[] chars = encoded.substring(index, index + segmentLength).toCharArray();
				int pos = 0;
				do {
					int mask;
					switch (pos % 7) {
					case 0:
						mask = 82;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 57;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 15;
						break;
					case 5:
						mask = 18;
						break;
					default:
						mask = 19;
						break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);
				names[count++] = new String(chars).intern();
				index += segmentLength;
				if (index >= length) {
					break;
				}
				segmentLength = encoded.charAt(index);
			}
		}
		propertyDescriptor =
			FieldFilter.excluding( 
				BeanUtils3.getField(OpenIDConnectProvider.class, names[0]), 
				BeanUtils3.getField(OpenIDConnectProvider.class, names[2]),
				BeanUtils3.getField(OpenIDConnectProviderRuntime.class, names[4]), 
				BeanUtils3.getField(OpenIDConnectProviderRuntime.class, names[1]), 
				BeanUtils3.getField(OpenIDConnectProviderRuntime.class, names[3])
			);
	}

	@Override
	public void readFromPersistence(final OpenIDConnectProvider provider, RefreshOwner owner) {
		BeanUtils3.copyFields(provider, this, propertyDescriptor);

		// Manually copy the password also
		provider.clientSecret = clientSecret;
	}
	@Override
	public OpenIDConnectProvider load(RefreshOwner owner) {
		final OpenIDConnectProvider provider = BeanUtils3.newInstance(providerClass());
		BeanUtils3.copyFields(this, provider, propertyDescriptor);

		// Manually copy the password also
		provider.clientSecret = clientSecret;
		
		return provider;
	}
	protected abstract boolean isAvailable();
public OpenIDConnectProviderRuntime ()
{
}

@Override
@MethodAnnotation
public boolean equalsNested ( Bean obj, NullResultPolicy filterForNested )
{
	OpenIDConnectProviderRuntime other = ( OpenIDConnectProviderRuntime ) obj;
	if ( this .clientId == other .clientId ||
			(
				this .clientId != null &&
				other .clientId != null &&
				this .clientId .equals ( other .clientId ))) {
	} else { return false; };
	if ( this .clientSecret == other .clientSecret ||
			(
				this .clientSecret != null &&
				other .clientSecret != null &&
				this .clientSecret .equals ( other .clientSecret ))) {
	} else { return false; };
	if ( this .loginMode == other .loginMode ) {
	} else { return false; };
	if ( this .expiry == other .expiry ||
			(
				this .expiry != null &&
				other .expiry != null &&
				this .expiry .equals ( other .expiry ))) {
	} else { return false; };
	if ( this .refreshMode == other .refreshMode ) {
	} else { return false; };
	if ( this .allowUnverifiedEmails == other .allowUnverifiedEmails ) {
	} else { return false; };
	if ( this .customScopes == other .customScopes ||
			(
				this .customScopes != null &&
				other .customScopes != null &&
				this .customScopes .equals ( other .customScopes ))) {
	} else { return false; };
	if ( this .instructions == other .instructions ||
			(
				this .instructions != null &&
				other .instructions != null &&
				this .instructions .equals ( other .instructions ))) {
	} else { return false; };
	if ( this .instructionsWarning == other .instructionsWarning ||
			(
				this .instructionsWarning != null &&
				other .instructionsWarning != null &&
				this .instructionsWarning .equals ( other .instructionsWarning ))) {
	} else { return false; };
	return true;
}
@Override
@MethodAnnotation
public boolean equalsValue ( Bean obj )
{
	OpenIDConnectProviderRuntime other = ( OpenIDConnectProviderRuntime ) obj;
	if ( this .clientId == other .clientId ||
			(
				this .clientId != null &&
				other .clientId != null &&
				this .clientId .equals ( other .clientId ))) {
	} else { return false; };
	if ( this .clientSecret == other .clientSecret ||
			(
				this .clientSecret != null &&
				other .clientSecret != null &&
				this .clientSecret .equals ( other .clientSecret ))) {
	} else { return false; };
	if ( this .loginMode == other .loginMode ) {
	} else { return false; };
	if ( this .expiry == other .expiry ||
			(
				this .expiry != null &&
				other .expiry != null &&
				this .expiry .equals ( other .expiry ))) {
	} else { return false; };
	if ( this .refreshMode == other .refreshMode ) {
	} else { return false; };
	if ( this .allowUnverifiedEmails == other .allowUnverifiedEmails ) {
	} else { return false; };
	if ( this .customScopes == other .customScopes ||
			(
				this .customScopes != null &&
				other .customScopes != null &&
				this .customScopes .equals ( other .customScopes ))) {
	} else { return false; };
	if ( this .instructions == other .instructions ||
			(
				this .instructions != null &&
				other .instructions != null &&
				this .instructions .equals ( other .instructions ))) {
	} else { return false; };
	if ( this .instructionsWarning == other .instructionsWarning ||
			(
				this .instructionsWarning != null &&
				other .instructionsWarning != null &&
				this .instructionsWarning .equals ( other .instructionsWarning ))) {
	} else { return false; };
	return true;
}
@Override
@MethodAnnotation
public int hashCode ()
{
	ConfigStrings.init();
	int hashValue = 1;
	hashValue = hashValue * 31 + (this.clientId == null ? 0 : this.clientId.hashCode());
	hashValue = hashValue * 31 + (this.clientSecret == null ? 0 : this.clientSecret.hashCode());
	hashValue = hashValue * 31 + (this.loginMode == null ? 0 : this.loginMode.ordinal());
	hashValue = hashValue * 31 + (this.expiry == null ? 0 : this.expiry.hashCode());
	hashValue = hashValue * 31 + (this.refreshMode == null ? 0 : this.refreshMode.ordinal());
	hashValue = hashValue * 31 + (this.allowUnverifiedEmails ? 1231 : 1237);
	hashValue = hashValue * 31 + (this.customScopes == null ? 0 : this.customScopes.hashCode());
	hashValue = hashValue * 31 + (this.instructions == null ? 0 : this.instructions.hashCode());
	hashValue = hashValue * 31 + (this.instructionsWarning == null ? 0 : this.instructionsWarning.hashCode());
	if ( Bean.getContext() == null ) {
		ConfigStrings.initValues(new String[3]);
	}
	return hashValue;
}
public OpenIDConnectProviderRuntime ( OpenIDConnectProviderRuntime copyFrom, ArgumentHolder marker )
{
	this .clientId = copyFrom.clientId;
	this .clientSecret = copyFrom.clientSecret;
	this .loginMode = copyFrom.loginMode;
	this .expiry = copyFrom.expiry;
	this .refreshMode = copyFrom.refreshMode;
	this .allowUnverifiedEmails = copyFrom.allowUnverifiedEmails;
	this .customScopes = copyFrom.customScopes;
	this .instructions = copyFrom.instructions;
	this .instructionsWarning = copyFrom.instructionsWarning;
}
@MethodAnnotation
protected void copyValuesFrom ( OpenIDConnectProviderRuntime copyFrom )
{
	this .clientId = copyFrom.clientId;
	this .clientSecret = copyFrom.clientSecret;
	this .loginMode = copyFrom.loginMode;
	this .expiry = copyFrom.expiry;
	this .refreshMode = copyFrom.refreshMode;
	this .allowUnverifiedEmails = copyFrom.allowUnverifiedEmails;
	this .customScopes = copyFrom.customScopes;
	this .instructions = copyFrom.instructions;
	this .instructionsWarning = copyFrom.instructionsWarning;
}
}
