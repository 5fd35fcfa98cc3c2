/*
 * Describes a configurable OpenID Connect login provider tied to a single domain, adding a domain,
 * a sign-up preference, resource-server settings and an account-switch flag to the shared provider
 * base. The editor accessory methods tell the settings editor how to validate and label each
 * field. The overridden getters map these fields onto the URLs and flags that the base provider
 * reads. Display strings come from a private table filled once in the static initializer.
 * Equality, hashing and copying each call the superclass first and then cover all seven fields
 * declared here, so a new field must be added to every one of them.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.FeatureGuard;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcCredential;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcTokenType;
import com.quarelia.util.Messages;

@TypeInfo(group = "folderconfig", value = "oidcProviderAuth0")
@TypeLabel("OpenID Connect Auth0 provider")
public class OpenIDConnectProviderAuth0 extends OpenIDConnectProvider {

	    public static final String EMPTY = "";
	    /**
	     * Needed for hasCredentials to report true, and appended to the label. getLogoutUrl also
	     * returns it as is.
	     */
	    public String domain;
	    public boolean preferSignup;
	    /**
	     * Starts off, and requiresPassword returns it directly, so turning it on makes the
	     * provider ask for a password.
	     */
	    public boolean enableResourceServer = false;
	    public String resourceServerAudienceClaim;
	    public String resourceServerClientId;
	    @FieldTagOne
	    public String resourceServerClientSecret;
	    /**
	     * Starts on, and isAvailable returns it directly, so clearing it hides the provider from
	     * availability checks.
	     */
	    public boolean allowSwitchAccount = true;
	    
	    /**
	     * Only domain and preferSignup get optional bindings with a title and tooltip. Each one is
	     * looked up in Messages using a key taken from the string table.
	     */
	    public FieldBinding createEditorAccessory_domain() { FieldBinding x = FieldBinding.createOptional(); x.title=Messages.getMessage(strings[4]); x.tooltip=Messages.getMessage(strings[1]); return x; }
	    public FieldBinding createEditorAccessory_preferSignup() { FieldBinding x = FieldBinding.createOptional(); x.title=Messages.getMessage(strings[3]); x.tooltip=Messages.getMessage(strings[6]); return x; }
	    /**
	     * The four resource-server fields use bindings that always pass validation and set no
	     * title or tooltip.
	     */
	    public FieldBinding createEditorAccessory_enableResourceServer() { return FieldBinding.createAlwaysValid(); }
	    public FieldBinding createEditorAccessory_resourceServerAudienceClaim() { return FieldBinding.createAlwaysValid(); }
	    public FieldBinding createEditorAccessory_resourceServerClientId() { return FieldBinding.createAlwaysValid(); }
	    public FieldBinding createEditorAccessory_resourceServerClientSecret() { return FieldBinding.createAlwaysValid(); }
	
	    @Override
	    public String getTypeName() { return strings[2]; }
	
	    @Override
	    public String getIconName() {
	        return buildUrl(strings[7]);
	    }
	    
	    @Override
	    public String getLabel() {
	        // String concatenation turns a null domain into the text "null" instead of throwing,
	        // so the label is built even before a domain is set.
	        return strings[5] + domain;
	    }
	
	    @Override
	    public boolean isEnabledByDefault() {
	        return true;
	    }
	
	    @Override
	    public String getEndpoint() {
	        return null;
	    }
	
	    @Override
	    public String getGroupName() {
	        return null;
	    }

	    @Override
	    public String getDescription() {
	        return strings[0];
	    }

	    @Override
	    public AuthorizationUrlBuilder getOptions() {
	        return new Auth0UrlBuilder(this);
	    }

	    @Override
	    public String getParamsFor(OidcCredential oidc) {
            // Two guards run in order: the extension feature check, then the token type. Either
            // one failing gives null, so only session ID tokens yield their refresh token as the
            // parameters.
            if(!FeatureGuard.canUseExtension()) return null;
	        if (oidc.tokenType != OidcTokenType.SESSION_ID_TOKEN) return null;
	        return oidc.getRefreshToken();
	    }
	
	    @Override
	    public boolean hasCredentials() {
	        // A null domain counts as missing credentials even when the superclass is satisfied;
	        // an empty domain string still passes.
	        return super.hasCredentials() && domain != null;
	    }
	
	    @Override
	    public boolean isAvailable() {
	        return allowSwitchAccount;
	    }
	
	    @Override
	    public boolean isSecure() {
	        return false;
	    }

	    @Override
		public boolean supportsLogout() {
	    	return true;
	        
	    }
	    @Override
	    public String getLogoutUrl() {                
	        return domain;                
	    }
	        
	    @Override
	    public boolean requiresPassword() {
	        return enableResourceServer;
	    }
	    /**
	     * The three resource-server strings are handed out directly as the auth, token and
	     * user-info URLs, in the order audience claim, client id, client secret.
	     */
	    @Override
	    public String getAuthUrl() {
	        return resourceServerAudienceClaim;                
	    }
	    
	    @Override
	    public String getTokenUrl() {
	        return resourceServerClientId;                
	        
	    }
	    
	    @Override
	    public String getUserInfoUrl() {
	        return resourceServerClientSecret;                
	    }
	    /**
	     * Filled once at class load by the block below and indexed by position from the getters
	     * and editor accessories, so the order of entries must not change.
	     */
	    private static final String[] strings; 
		// decodes the string table: two blocks of length-prefixed parts, each block with its own key
		static { 
			String[] decoded=new String[8];
			int count=0;
			String data="";
			int dataLength=data.length();
			int partLength=10;
			int pos=-1;
			int key=95;
			boolean lastBlock=false;
			if (data.length() != 0) while(true){
				pos++;
				char[] chars=data.substring(pos,pos+partLength).toCharArray();
				int j=0;
				do{
					int mask;
					switch(j%7){
						case 0:mask=72;break;
						case 1:mask=102;break;
						case 2:mask=24;break;
						case 3:mask=87;break;
						case 4:mask=72;break;
						case 5:mask=25;break;
						default:mask=121;break;
					}
					chars[j]=(char) (chars[j]^(key^mask));
					j++;
				} while(j<chars.length);
				// Entries fill the eight slots in the order they are read, so a table that yields
				// more than eight parts would overrun the array.
				decoded[count++]=new String(chars).intern();
				pos+=partLength;
				if(pos<dataLength){
					partLength=data.charAt(pos);
					continue;
				}
				if(lastBlock){
					break;
				}
				data="";
				dataLength=data.length();
				partLength='\u00e6';
				pos=-1;
				key=12;
				lastBlock=true;
			}
			strings=decoded;
		}
		public OpenIDConnectProviderAuth0() {
	    }
	
	    @Override
	    @MethodAnnotation
	    public boolean equalsFiltered(final Bean o, final NullResultPolicy f) {

	        // The superclass compares its own fields first. The cast below assumes o is this same
	        // class and is reached only after that check has passed.
	        if (!super.equalsFiltered(o, f)) return false;

	        final OpenIDConnectProviderAuth0 t = (OpenIDConnectProviderAuth0) o;

	        {
	            final String value1 = this.domain;
	            final String value2 = t.domain;
	            // Identical references, including both being null, skip the return. Otherwise a
	            // single null, or two different strings such as "a.example" and "b.example", make
	            // the objects unequal.
	            if (value1 != value2 && (value1 == null || value2 == null || !value1.equals(value2))) return false;
	        }

	        if (this.preferSignup != t.preferSignup) return false;

	        if (this.enableResourceServer != t.enableResourceServer) return false;

	        {
	            final String value1 = this.resourceServerAudienceClaim;
	            final String value2 = t.resourceServerAudienceClaim;
	            if (value1 != value2 && (value1 == null || value2 == null || !value1.equals(value2))) return false;
	        }

	        {
	            final String value1 = this.resourceServerClientId;
	            final String value2 = t.resourceServerClientId;
	            if (value1 != value2 && (value1 == null || value2 == null || !value1.equals(value2))) return false;
	        }

	        {
	            final String value1 = this.resourceServerClientSecret;
	            final String value2 = t.resourceServerClientSecret;
	            if (value1 != value2 && (value1 == null || value2 == null || !value1.equals(value2))) return false;
	        }

	        if (this.allowSwitchAccount != t.allowSwitchAccount) return false;

	        return true;
	    }

	    @Override
	    @MethodAnnotation
	    public boolean equalsProvider(final Bean o) {

	        // Applies the same seven field checks as equalsFiltered, but chains to the superclass
	        // provider comparison and takes no null-result policy.
	        if (!super.equalsProvider(o)) return false;

	        final OpenIDConnectProviderAuth0 t = (OpenIDConnectProviderAuth0) o;

	        {
	            final String value1 = this.domain;
	            final String value2 = t.domain;
	            if (value1 != value2 && (value1 == null || value2 == null || !value1.equals(value2))) return false;
	        }

	        if (this.preferSignup != t.preferSignup) return false;

	        if (this.enableResourceServer != t.enableResourceServer) return false;

	        {
	            final String value1 = this.resourceServerAudienceClaim;
	            final String value2 = t.resourceServerAudienceClaim;
	            if (value1 != value2 && (value1 == null || value2 == null || !value1.equals(value2))) return false;
	        }

	        {
	            final String value1 = this.resourceServerClientId;
	            final String value2 = t.resourceServerClientId;
	            if (value1 != value2 && (value1 == null || value2 == null || !value1.equals(value2))) return false;
	        }

	        {
	            final String value1 = this.resourceServerClientSecret;
	            final String value2 = t.resourceServerClientSecret;
	            if (value1 != value2 && (value1 == null || value2 == null || !value1.equals(value2))) return false;
	        }

	        if (this.allowSwitchAccount != t.allowSwitchAccount) return false;

	        return true;
	    }

		@MethodAnnotation
		@Override
	    public int hashCode() {

	        // Starts from the superclass hash and folds in each field with the multiplier 31.
	        // Booleans add 1231 for true and 1237 for false, as Boolean.hashCode does, and a null
	        // string adds 0. For example, a running hash of 1 with preferSignup true becomes
	        // 31*1+1231 = 1262.
	        int hash = super.hashCode();

	        hash = 31 * hash + (this.domain == null ? 0 : this.domain.hashCode());

	        hash = 31 * hash + (this.preferSignup ? 1231 : 1237);

	        hash = 31 * hash + (this.enableResourceServer ? 1231 : 1237);

	        hash = 31 * hash + (this.resourceServerAudienceClaim == null ? 0 : this.resourceServerAudienceClaim.hashCode());

	        hash = 31 * hash + (this.resourceServerClientId == null ? 0 : this.resourceServerClientId.hashCode());

	        hash = 31 * hash + (this.resourceServerClientSecret == null ? 0 : this.resourceServerClientSecret.hashCode());

	        hash = 31 * hash + (this.allowSwitchAccount ? 1231 : 1237);

	        return hash;
	    }

	    public OpenIDConnectProviderAuth0(OpenIDConnectProviderAuth0 o, ArgumentHolder z) {
	        // Passes null rather than z to the superclass copy constructor. The field assignments
	        // below copy String references, which is enough because strings are immutable.
	        super(o,null);

	        this.domain = o.domain;
	        this.preferSignup = o.preferSignup;
	        this.enableResourceServer = o.enableResourceServer;
	        this.resourceServerAudienceClaim = o.resourceServerAudienceClaim;
	        this.resourceServerClientId = o.resourceServerClientId;
	        this.resourceServerClientSecret = o.resourceServerClientSecret;
	        this.allowSwitchAccount = o.allowSwitchAccount;

	    }

	    @MethodAnnotation
	    protected void copyFields(OpenIDConnectProviderAuth0 o) {
	        // Copies the same seven fields as the copy constructor, but onto an existing instance
	        // after the superclass has copied its own state.
	        super.copyFields(o);

	        this.domain = o.domain;
	        this.preferSignup = o.preferSignup;
	        this.enableResourceServer = o.enableResourceServer;
	        this.resourceServerAudienceClaim = o.resourceServerAudienceClaim;
	        this.resourceServerClientId = o.resourceServerClientId;
	        this.resourceServerClientSecret = o.resourceServerClientSecret;
	        this.allowSwitchAccount = o.allowSwitchAccount;

	    }

		@MethodAnnotation
		@Override
	    public Bean copy() {

	        // Copying goes through the copy constructor, so the fields it assigns decide what a
	        // copy keeps.
	        return new OpenIDConnectProviderAuth0(this,null);
	    }

}
