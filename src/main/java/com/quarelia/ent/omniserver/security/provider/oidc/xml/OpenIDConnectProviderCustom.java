/*
 * Holds the settings of a custom OpenID Connect provider as a bean made of sixteen public fields,
 * most of them paired with a createEditorAccessory_ method named after the field that makes it
 * required, optional or always valid and, for the first group, sets a title and tooltip looked up
 * through Messages from STRINGS. The overridden getters of the parent contract read these fields
 * directly, with fallbacks for a missing name, logo or domain, and hasCredentials combines several
 * of them into a completeness check. equalsFiltered, equalsProvider, hashCode, the copy
 * constructor and copyFields each walk the same sixteen fields after delegating to the parent, so
 * a field added here must be added to all five. STRINGS is filled by the static initializer when
 * the class is initialized, before any constructor or method can read it.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

/**
 * The group and value pair names this bean type and TypeLabel gives its display text; both are
 * fixed strings, unlike the per-field titles below, which come from STRINGS.
 */
@TypeInfo(group = "folderconfig", value = "oidcProviderCustom")
@TypeLabel(value = "OpenID Connect custom provider") 
public class OpenIDConnectProviderCustom extends OpenIDConnectProvider
{
    /**
     * OpenIDConnectProviderCustom constructor.
     */
    public OpenIDConnectProviderCustom()
    {
        // A new instance starts with ID token hints supported, account switching allowed, the
        // resource server off and discovery on; because discovery is true, hasCredentials does not
        // demand authEndpoint or tokenEndpoint until discovery is turned off, and isConfigured,
        // isAvailable and isEnabledByDefault all return true for a fresh bean.
        this.supportsIdTokenHint = true;
        this.allowSwitchAccount = true;
        this.enableResourceServer = false;
		this.discovery = true;
    }

    public String providerName;
    
    /**
     * Optional in the editor, but hasCredentials still rejects a null providerName, so a bean
     * saved without it never counts as having credentials.
     */
    public EditorAccessory createEditorAccessory_providerName()
    {
        EditorAccessory e = EditorAccessory.createOptional();
        e.title = Messages.get(STRINGS[1]);
        e.tooltip = Messages.get(STRINGS[5]);
        return e;
    }

    public String providerLogo;
	
    public EditorAccessory createEditorAccessory_providerLogo()
    {
        EditorAccessory e = EditorAccessory.createOptional();
        e.title = Messages.get(STRINGS[10]);
        e.tooltip = Messages.get(STRINGS[6]);
        return e;
    }

    /**
     * Also optional here, yet hasCredentials needs it non-null; getLabel returns it and
     * getLogoutUrl falls back to it.
     */
    public String issuer;
	
    public EditorAccessory createEditorAccessory_issuer()
    {
        EditorAccessory e = EditorAccessory.createOptional();
        e.title = Messages.get(STRINGS[8]);
        e.tooltip = Messages.get(STRINGS[3]);
        return e;
    }

    /**
     * When true, hasCredentials accepts missing auth and token endpoints, and isEnabledByDefault
     * returns this flag.
     */
    public boolean discovery;
	
    public EditorAccessory createEditorAccessory_discovery()
    {
        EditorAccessory e = EditorAccessory.createOptional();
        e.title = Messages.get(STRINGS[11]);
        e.tooltip = Messages.get(STRINGS[0]);
        return e;
    }

    public String authEndpoint;
    
    public EditorAccessory createEditorAccessory_authEndpoint()
    {
        // authEndpoint and tokenEndpoint are required in the editor even though hasCredentials
        // only checks them when discovery is false.
        EditorAccessory e = EditorAccessory.createRequired();
        e.title = Messages.get(STRINGS[2]);
        e.tooltip = Messages.get(STRINGS[4]);
        return e;
    }

   	@BindableFieldAnnotation
    public String tokenEndpoint;

    public EditorAccessory createEditorAccessory_tokenEndpoint()
    {
        EditorAccessory e = EditorAccessory.createRequired();
        e.title = Messages.get(STRINGS[16]);
        e.tooltip = Messages.get(STRINGS[15]);
        return e;
    }

    /**
     * Reported through isConfigured.
     */
    public boolean supportsIdTokenHint;

    /**
     * Reported through isAvailable; unlike its neighbours it has no editor accessory method.
     */
    public boolean allowSwitchAccount;

    public EditorAccessory createEditorAccessory_supportsIdTokenHint()
    {
        EditorAccessory e = EditorAccessory.createOptional();
        e.title = Messages.get(STRINGS[13]);
        e.tooltip = Messages.get(STRINGS[12]);
        return e;
    }

    @Override
    public String getTypeName()
    {
        // Only null selects the localized default; any non-null providerName, blank included, is
        // returned as is.
        if (this.providerName == null)
        {
            return Messages.get(STRINGS[7]);
        }
        else
        {
            return this.providerName;
        }
    }

    @Override
    public String getType()
    {
        return Messages.get(STRINGS[9]);
    }

    @Override
    public String getIconName()
    {
        // With no logo set, the icon comes from buildUrl applied to a table entry rather than from
        // Messages.
        if (this.providerLogo == null)
        {
            return buildUrl(STRINGS[14]);
        }
        else
        {
            return this.providerLogo;
        }
    }

    @Override
    public String getLabel()
    {
        return this.issuer;
    }

    @Override
    public boolean isEnabledByDefault()
    {
        return this.discovery;
    }

    @Override
    public String getEndpoint()
    {
        // Each of these overrides returns one field unchanged, so an unset field comes back as
        // null: getEndpoint gives authEndpoint and getGroupName gives tokenEndpoint.
        return this.authEndpoint;
    }

    @Override
    public String getGroupName()
    {
        return this.tokenEndpoint;
    }

    @Override
    public boolean isConfigured()
    {
        // isConfigured and isAvailable report the two boolean flags that the constructor sets to
        // true.
        return this.supportsIdTokenHint;
    }

    @Override
    public boolean isAvailable()
    {
        return this.allowSwitchAccount;
    }

    /**
     * Turning this on makes requiresPassword return true; this flag and the resource server fields
     * below use always-valid accessories with no title or tooltip.
     */
    public boolean enableResourceServer;

    public EditorAccessory createEditorAccessory_enableResourceServer()
    {
        return EditorAccessory.createAlwaysValid();
    }

    public String resourceServerAudienceClaim;

    public EditorAccessory createEditorAccessory_resourceServerAudienceClaim()
    {
        return EditorAccessory.createAlwaysValid();
    }

    public String resourceServerClientId;

    public EditorAccessory createEditorAccessory_resourceServerClientId()
    {
        return EditorAccessory.createAlwaysValid();
    }

    @FieldTagOne
    public String resourceServerClientSecret;

    public EditorAccessory createEditorAccessory_resourceServerClientSecret()
    {
        return EditorAccessory.createAlwaysValid();
    }

    public String resourceServerDomain;

    public EditorAccessory createEditorAccessory_resourceServerDomain()
    {
        return EditorAccessory.createAlwaysValid();
    }

    public String resourceServerAuthEndpoint;

    public EditorAccessory createEditorAccessory_resourceServerAuthEndpoint()
    {
        return EditorAccessory.createAlwaysValid();
    }

	@BindableFieldAnnotation
    public String resourceServerTokenEndpoint;

    public EditorAccessory createEditorAccessory_resourceServerTokenEndpoint()
    {
        return EditorAccessory.createAlwaysValid();
    }

    public String resourceServerJwksUri;

    public EditorAccessory createEditorAccessory_resourceServerJwksUri()
    {
        return EditorAccessory.createAlwaysValid();
    }

    @Override
    public boolean supportsLogout()
    {
		// Logout support does not depend on any field.
		return true;
    }

    @Override
    public boolean requiresPassword()
    {
        // The password requirement follows the resource server switch, which is false by default.
        return this.enableResourceServer;
    }

    @Override
    public String getAuthUrl()
    {
        // These getters pass resource server fields through unchanged: getAuthUrl gives the
        // audience claim, getTokenUrl the client id and getUserInfoUrl the client secret.
        return this.resourceServerAudienceClaim;
    }

    @Override
    public String getTokenUrl()
    {
        return this.resourceServerClientId;
    }

    @Override
    public String getUserInfoUrl()
    {
        return this.resourceServerClientSecret;
    }

    @Override
    public String getLogoutUrl()
    {
        // A null domain falls back to getLabel, which here returns issuer: with domain null and
        // issuer set, the issuer string is returned, and with both null the result is null.
        // Because getLabel is called virtually, a subclass override of it changes this fallback
        // too.
        return (this.resourceServerDomain != null) ? this.resourceServerDomain : getLabel();
    }

    @Override
    public String getScope()
    {
        // getScope, getClientType and getIssuer likewise return the resource server auth endpoint,
        // token endpoint and JWKS URI as stored.
        return this.resourceServerAuthEndpoint;
    }

    @Override
    public String getClientType()
    {
        return this.resourceServerTokenEndpoint;
    }

    @Override
    public String getIssuer()
    {
        return this.resourceServerJwksUri;
    }

    @Override
    public boolean hasCredentials()
    {
        // All four parts must hold: the parent check, a non-null name, a non-null issuer, and
        // either discovery or both endpoints. For example, with discovery false, authEndpoint set
        // and tokenEndpoint null, the last part is false and so is the result; && short-circuits,
        // so the field checks run only after super succeeds.
        return super.hasCredentials() && (this.providerName != null) && (this.issuer != null) && (this.discovery || ((this.authEndpoint != null) && (this.tokenEndpoint != null)));
    }
	
	@Override
	public boolean isSecure()
	{
		// Reported as secure regardless of the configured endpoints.
		return true;
	}

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, BeanFilter filter)
    {
	    // The parent check runs first; the cast below relies on it having returned false for any
	    // object not of this type, otherwise a ClassCastException is thrown. The filter goes only
	    // to the parent, and every field of this class is compared whatever the filter holds.
	    if (!super.equalsFiltered(obj, filter)) return false;
        OpenIDConnectProviderCustom p = (OpenIDConnectProviderCustom)obj;
    	// Strings match when they are the same reference or both non-null and equal, so two nulls
    	// match and a null against a non-null does not.
    	if (!(this.providerName==p.providerName || (this.providerName!=null && p.providerName!=null && this.providerName.equals(p.providerName)))) return false;
    	if (!(this.providerLogo==p.providerLogo || (this.providerLogo!=null && p.providerLogo!=null && this.providerLogo.equals(p.providerLogo)))) return false;
    	if (!(this.issuer==p.issuer || (this.issuer!=null && p.issuer!=null && this.issuer.equals(p.issuer)))) return false;
        if (this.discovery != p.discovery) return false;
    	if (!(this.authEndpoint==p.authEndpoint || (this.authEndpoint!=null && p.authEndpoint!=null && this.authEndpoint.equals(p.authEndpoint)))) return false;
    	if (!(this.tokenEndpoint==p.tokenEndpoint || (this.tokenEndpoint!=null && p.tokenEndpoint!=null && this.tokenEndpoint.equals(p.tokenEndpoint)))) return false;
        if (this.supportsIdTokenHint != p.supportsIdTokenHint) return false;
        if (this.allowSwitchAccount != p.allowSwitchAccount) return false;
        if (this.enableResourceServer != p.enableResourceServer) return false;
    	if (!(this.resourceServerAudienceClaim==p.resourceServerAudienceClaim || (this.resourceServerAudienceClaim!=null && p.resourceServerAudienceClaim!=null && this.resourceServerAudienceClaim.equals(p.resourceServerAudienceClaim)))) return false;
    	if (!(this.resourceServerClientId==p.resourceServerClientId || (this.resourceServerClientId!=null && p.resourceServerClientId!=null && this.resourceServerClientId.equals(p.resourceServerClientId)))) return false;
    	if (!(this.resourceServerClientSecret==p.resourceServerClientSecret || (this.resourceServerClientSecret!=null && p.resourceServerClientSecret!=null && this.resourceServerClientSecret.equals(p.resourceServerClientSecret)))) return false;
    	if (!(this.resourceServerDomain==p.resourceServerDomain || (this.resourceServerDomain!=null && p.resourceServerDomain!=null && this.resourceServerDomain.equals(p.resourceServerDomain)))) return false;
    	if (!(this.resourceServerAuthEndpoint==p.resourceServerAuthEndpoint || (this.resourceServerAuthEndpoint!=null && p.resourceServerAuthEndpoint!=null && this.resourceServerAuthEndpoint.equals(p.resourceServerAuthEndpoint)))) return false;
    	if (!(this.resourceServerTokenEndpoint==p.resourceServerTokenEndpoint || (this.resourceServerTokenEndpoint!=null && p.resourceServerTokenEndpoint!=null && this.resourceServerTokenEndpoint.equals(p.resourceServerTokenEndpoint)))) return false;
    	if (!(this.resourceServerJwksUri==p.resourceServerJwksUri || (this.resourceServerJwksUri!=null && p.resourceServerJwksUri!=null && this.resourceServerJwksUri.equals(p.resourceServerJwksUri)))) return false;
		return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsProvider(Bean obj)
    {
	    // The same sixteen-field comparison as equalsFiltered, gated by the parent's provider
	    // comparison and with the same condition on the cast.
	    if (!super.equalsProvider(obj)) return false;
        OpenIDConnectProviderCustom p = (OpenIDConnectProviderCustom)obj;
    	if (!(this.providerName==p.providerName || (this.providerName!=null && p.providerName!=null && this.providerName.equals(p.providerName)))) return false;
    	if (!(this.providerLogo==p.providerLogo || (this.providerLogo!=null && p.providerLogo!=null && this.providerLogo.equals(p.providerLogo)))) return false;
    	if (!(this.issuer==p.issuer || (this.issuer!=null && p.issuer!=null && this.issuer.equals(p.issuer)))) return false;
        if (this.discovery != p.discovery) return false;
    	if (!(this.authEndpoint==p.authEndpoint || (this.authEndpoint!=null && p.authEndpoint!=null && this.authEndpoint.equals(p.authEndpoint)))) return false;
    	if (!(this.tokenEndpoint==p.tokenEndpoint || (this.tokenEndpoint!=null && p.tokenEndpoint!=null && this.tokenEndpoint.equals(p.tokenEndpoint)))) return false;
        if (this.supportsIdTokenHint != p.supportsIdTokenHint) return false;
        if (this.allowSwitchAccount != p.allowSwitchAccount) return false;
        if (this.enableResourceServer != p.enableResourceServer) return false;
    	if (!(this.resourceServerAudienceClaim==p.resourceServerAudienceClaim || (this.resourceServerAudienceClaim!=null && p.resourceServerAudienceClaim!=null && this.resourceServerAudienceClaim.equals(p.resourceServerAudienceClaim)))) return false;
    	if (!(this.resourceServerClientId==p.resourceServerClientId || (this.resourceServerClientId!=null && p.resourceServerClientId!=null && this.resourceServerClientId.equals(p.resourceServerClientId)))) return false;
    	if (!(this.resourceServerClientSecret==p.resourceServerClientSecret || (this.resourceServerClientSecret!=null && p.resourceServerClientSecret!=null && this.resourceServerClientSecret.equals(p.resourceServerClientSecret)))) return false;
    	if (!(this.resourceServerDomain==p.resourceServerDomain || (this.resourceServerDomain!=null && p.resourceServerDomain!=null && this.resourceServerDomain.equals(p.resourceServerDomain)))) return false;
    	if (!(this.resourceServerAuthEndpoint==p.resourceServerAuthEndpoint || (this.resourceServerAuthEndpoint!=null && p.resourceServerAuthEndpoint!=null && this.resourceServerAuthEndpoint.equals(p.resourceServerAuthEndpoint)))) return false;
    	if (!(this.resourceServerTokenEndpoint==p.resourceServerTokenEndpoint || (this.resourceServerTokenEndpoint!=null && p.resourceServerTokenEndpoint!=null && this.resourceServerTokenEndpoint.equals(p.resourceServerTokenEndpoint)))) return false;
    	if (!(this.resourceServerJwksUri==p.resourceServerJwksUri || (this.resourceServerJwksUri!=null && p.resourceServerJwksUri!=null && this.resourceServerJwksUri.equals(p.resourceServerJwksUri)))) return false;
		return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        String version = Compat.getVersion();

        // Folds the parent hash with each field in the same order as the equality checks,
        // multiplying by 31 at each step; null strings add 0 and booleans add 1231 or 1237, the
        // values Boolean.hashCode uses. For example, a parent hash of 2 becomes 31*2+0 = 62 after
        // a null providerName.
        int result = super.hashCode();
        result = 31 * result + ((this.providerName == null) ? 0 : this.providerName.hashCode());
        result = 31 * result + ((this.providerLogo == null) ? 0 : this.providerLogo.hashCode());
        result = 31 * result + ((this.issuer == null) ? 0 : this.issuer.hashCode());
        result = 31 * result + (this.discovery ? 1231 : 1237);
        result = 31 * result + ((this.authEndpoint == null) ? 0 : this.authEndpoint.hashCode());
        result = 31 * result + ((this.tokenEndpoint == null) ? 0 : this.tokenEndpoint.hashCode());
        result = 31 * result + (this.supportsIdTokenHint ? 1231 : 1237);
        result = 31 * result + (this.allowSwitchAccount ? 1231 : 1237);
        result = 31 * result + (this.enableResourceServer ? 1231 : 1237);
        result = 31 * result + ((this.resourceServerAudienceClaim == null) ? 0 : this.resourceServerAudienceClaim.hashCode());
        result = 31 * result + ((this.resourceServerClientId == null) ? 0 : this.resourceServerClientId.hashCode());
        result = 31 * result + ((this.resourceServerClientSecret == null) ? 0 : this.resourceServerClientSecret.hashCode());
        result = 31 * result + ((this.resourceServerDomain == null) ? 0 : this.resourceServerDomain.hashCode());
        result = 31 * result + ((this.resourceServerAuthEndpoint == null) ? 0 : this.resourceServerAuthEndpoint.hashCode());
        result = 31 * result + ((this.resourceServerTokenEndpoint == null) ? 0 : this.resourceServerTokenEndpoint.hashCode());
        result = 31 * result + ((this.resourceServerJwksUri == null) ? 0 : this.resourceServerJwksUri.hashCode());

        if (version != null)
        {
            Bean.touch(new String[5]);
        }
        return result;
    }

    /**
     * Copies the parent state through the parent's copy constructor with a null holder, then the
     * sixteen fields; strings are shared rather than duplicated, and String values cannot change.
     */
    public OpenIDConnectProviderCustom(OpenIDConnectProviderCustom f, ArgumentHolder h)
    {
        super(f, null);
        this.providerName = f.providerName;
        this.providerLogo = f.providerLogo;
        this.issuer = f.issuer;
        this.discovery = f.discovery;
        this.authEndpoint = f.authEndpoint;
        this.tokenEndpoint = f.tokenEndpoint;
        this.supportsIdTokenHint = f.supportsIdTokenHint;
        this.allowSwitchAccount = f.allowSwitchAccount;
        this.enableResourceServer = f.enableResourceServer;
        this.resourceServerAudienceClaim = f.resourceServerAudienceClaim;
        this.resourceServerClientId = f.resourceServerClientId;
        this.resourceServerClientSecret = f.resourceServerClientSecret;
        this.resourceServerDomain = f.resourceServerDomain;
        this.resourceServerAuthEndpoint = f.resourceServerAuthEndpoint;
        this.resourceServerTokenEndpoint = f.resourceServerTokenEndpoint;
        this.resourceServerJwksUri = f.resourceServerJwksUri;
    }

    @MethodAnnotation
    protected void copyFields(OpenIDConnectProviderCustom f)
    {
        // Overwrites an existing instance in place, parent fields first, using the same field list
        // as the copy constructor; unlike copy it creates no new object.
        super.copyFields(f);
        this.providerName = f.providerName;
        this.providerLogo = f.providerLogo;
        this.issuer = f.issuer;
        this.discovery = f.discovery;
        this.authEndpoint = f.authEndpoint;
        this.tokenEndpoint = f.tokenEndpoint;
        this.supportsIdTokenHint = f.supportsIdTokenHint;
        this.allowSwitchAccount = f.allowSwitchAccount;
        this.enableResourceServer = f.enableResourceServer;
        this.resourceServerAudienceClaim = f.resourceServerAudienceClaim;
        this.resourceServerClientId = f.resourceServerClientId;
        this.resourceServerClientSecret = f.resourceServerClientSecret;
        this.resourceServerDomain = f.resourceServerDomain;
        this.resourceServerAuthEndpoint = f.resourceServerAuthEndpoint;
        this.resourceServerTokenEndpoint = f.resourceServerTokenEndpoint;
        this.resourceServerJwksUri = f.resourceServerJwksUri;
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        // Builds a new bean through the copy constructor, so fields of this class set later on
        // either bean don't affect the other.
        return new OpenIDConnectProviderCustom(this, null);
    }


    /**
     * Seventeen entries, indexes 0 to 16, each read by the accessory methods and getters above; a
     * new index beyond 16 needs a larger table in the static initializer.
     */
    private static final String[] STRINGS;

    // Decodes the class's string table: two encoded blocks of length-prefixed chunks, each XOR-decoded with its own key.
    static
    {
        // Sized for exactly seventeen chunks across both blocks; an eighteenth would throw
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk's length is given here; every later chunk's length is read from the
        // character just before it.
        char chunkLength = '\u00bf';
        // Starting at -1 lets the increment at the top of the loop land on index 0 for the first
        // chunk and step over the length character for the rest.
        int pos = -1;
        int key = 123;
        boolean secondBlock = false;
        if (data.length() != 0) while (true)
        {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            // The body runs before the test, so every chunk must hold at least one character.
            do
            {
                int mask;
                // The mask repeats every seven characters within a chunk and is combined with the
                // block's key, so the same character decodes differently by position and by block.
                switch (j % 7)
                {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                // XOR with the same value restores the text, so this one step serves for both
                // encoding and decoding.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            while (j < chars.length);
            // Interning makes equal decoded strings share a single instance.
            decoded[count++] = new String(chars).intern();
            // pos now rests on the next length character, or past the end of the block.
            pos += chunkLength;
            if (pos < dataLength)
            {
                chunkLength = data.charAt(pos);
                continue;
            }
            // Ending the second block ends decoding; ending the first switches to the second.
            if (secondBlock)
            {
                break;
            }
            // The second block restarts at position -1 with its own first length and key.
            data = "";
            dataLength = data.length();
            chunkLength = '\u00ce';
            pos = -1;
            key = 32;
            secondBlock = true;
        }
        STRINGS = decoded;
    }

}
