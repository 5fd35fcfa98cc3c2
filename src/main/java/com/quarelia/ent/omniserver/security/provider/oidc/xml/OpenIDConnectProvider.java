/*
 * Abstract base bean for an OpenID Connect provider's configuration. It holds the client
 * credentials and the login, logout, expiry and refresh settings, while subclasses supply the
 * endpoints, labels and flags for a specific provider. The secret lives in two fields:
 * clientSecret holds the plain value in memory, and __clientSecret carries the encrypted form
 * under the alias clientSecret. load lets the superclass fill both fields, decrypts the legacy
 * value only when the newer field was absent, then clears it; serialize encrypts clientSecret into
 * the legacy field just for the write and then restores it. A static initializer builds the string
 * table used for message keys, text and URL pieces.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.StreamHolder;
import com.quarelia.bean.DefaultFormatBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.Alias;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.TypeLabel;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcCredential;
import com.quarelia.entity.DefaultSourceProvider;
import com.quarelia.util.Messages;
import com.quarelia.util.CipherUtils;

import java.io.IOException;

import org.jdom2.Element;

@TypeInfo(group = "folderconfig", value = "oidcProvider")
@TypeLabel("OpenID Connect provider")
public abstract class OpenIDConnectProvider extends BeanInfo<OpenIDConnectProvider>
{
    /**
     * Together with clientSecret, this must be non-null for hasCredentials to report true.
     */
    public String clientId;

    /**
     * Encrypted form of the secret. load ends by setting it to null, and serialize puts back its
     * previous value after writing, so outside those calls it normally stays null.
     */
    @Alias("clientSecret")
    @StreamHolder
    @Deprecated
    public String __clientSecret;

    /**
     * Plain secret kept in memory. load resets it to null first, so a value from an earlier load
     * never survives when the element lacks it.
     */
    @FieldTagOne
    @Alias("clientSecretNew")
    public String clientSecret;

    public LoginMode loginMode = LoginMode.IMPLICIT_SSO_PREVIOUS_USERS;

    public LogoutMode logoutMode = LogoutMode.LOCAL;

    /**
     * Boxed so it can be null; equals and hashCode treat null as a distinct value.
     */
    public Integer expiry = 36000;

    public RefreshMode refreshMode = RefreshMode.KEEP;

    public boolean allowUnverifiedEmails = false;

    public String customScopes;

    /**
     * Assigned last in the static initializer, from entry 2 of the string table, so the table must
     * already be built.
     */
    private static final String secretPrefix;

    public OpenIDConnectProvider()
    {
    }

    /**
     * Editor metadata for clientId; the label and description are message keys taken from the
     * string table and resolved through Messages.
     */
    public EditorAccessory createEditorAccessory_clientId()
    {
        EditorAccessory accessory = EditorAccessory.create();
        accessory.label = Messages.getString(decodedStrings[5]);
        accessory.description = Messages.getString(decodedStrings[8]);
        return accessory;
    }

    /**
     * Same pattern as the clientId accessory, plus a DefaultFormatBean binder for the secret's
     * editor.
     */
    public EditorAccessory createEditorAccessory_clientSecret()
    {
        EditorAccessory accessory = EditorAccessory.create();
        accessory.label = Messages.getString(decodedStrings[9]);
        accessory.description = Messages.getString(decodedStrings[3]);
        accessory.binder = new DefaultFormatBean();
        return accessory;
    }

    public abstract boolean isAvailable();

    public abstract String getTypeName();

    /**
     * Delegates to the subclass, so getType and getTypeName always agree.
     */
    public String getType()
    {
        return getTypeName();
    }

    public abstract String getEndpoint();

    public abstract String getLabel();

    public abstract boolean isEnabledByDefault();

    public abstract String getIconName();

    public abstract String getGroupName();

    /**
     * Optional hooks. These defaults return null, so callers must expect null unless a subclass
     * overrides them.
     */
    public String getDescription()
    {
        return null;
    }

    public String getParamsFor(OidcCredential credential)
    {
        return null;
    }

    public AuthorizationUrlBuilder getOptions()
    {
        return null;
    }

    /**
     * The base class treats every provider as configured; subclasses may narrow this.
     */
    public boolean isConfigured()
    {
        return true;
    }

    @Override
    public String toString()
    {
        // Joins table entries around the label and clientId. String concatenation prints a null
        // clientId as "null" rather than failing.
        final String s = getLabel();
        final String clientId = this.clientId;
        //noinspection StringConcatenationMissingWhitespace
        return decodedStrings[7] + s + decodedStrings[4] + clientId + "";
    }

    /**
     * Checks only the plain field, so a secret that exists only in encrypted form does not count
     * here.
     */
    public boolean hasCredentials()
    {
        return (this.clientId != null) && (this.clientSecret != null);
    }

    protected static String buildUrl(String relativeUrl)
    {
        // Joins the base URL from DefaultSourceProvider, a separator from the string table and the
        // relative path.
        return DefaultSourceProvider.INSTANCE.getBaseUrl() + decodedStrings[6] + relativeUrl;
    }

    public abstract boolean isSecure();

    /**
     * Logout support and password entry are off by default; subclasses opt in.
     */
    public boolean supportsLogout()
    {
        return false;
    }

    public boolean requiresPassword()
    {
        return false;
    }

    /**
     * Endpoint URLs, scope, client type and issuer default to null for providers that do not
     * declare them.
     */
    public String getAuthUrl()
    {
        return null;
    }

    public String getTokenUrl()
    {
        return null;
    }

    public String getUserInfoUrl()
    {
        return null;
    }

    public String getLogoutUrl()
    {
        return null;
    }

    public String getScope()
    {
        return null;
    }

    public String getClientType()
    {
        return null;
    }

    public String getIssuer()
    {
        return null;
    }

    /* Load the bean from the specified DOM element, decoding the clientSecret if appropriate. */
    @Override
    public void load(SerializerOptions opt, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        this.clientSecret = null; // if the field is absent from the XML
        // The superclass fills fields by alias, so the legacy element lands in __clientSecret and
        // the newer one in clientSecret.
        super.load(opt, element);
        // A legacy value with this prefix is not yet encrypted; its remainder is encrypted here so
        // the decrypt step below receives an encrypted value.
        if(__clientSecret != null && __clientSecret.startsWith(decodedStrings[1]))
        {
            // Strip the prefix and re-encrypt the remaining value:
            encryptSecret(__clientSecret.substring(decodedStrings[2].length()));
        }
        // A clientSecret read from the element wins; the decrypted legacy value is used only when
        // it was missing.
        if (clientSecret == null)
        {
            clientSecret = decryptSecret();
        }
        // Discard the legacy value:
        __clientSecret = null;
    }

    private String decryptSecret()
    {
        // A missing legacy value gives null. A decryption IOException is printed to stderr and
        // also gives null, so a bad stored value leaves the secret empty instead of failing load.
        if (__clientSecret == null) return null;
        try
        {
            return CipherUtils.decryptText(__clientSecret);
        }
        catch(IOException e)
        {
            System.err.println(decodedStrings[0] + e);
            return null;
        }
    }

    @Override
    /* Save the bean as a new DOM element, encoding the clientSecret on the fly. */
    public NamedElement serialize(SerializerOptions opt)
    {
        // The finally block puts the old value back even if serialize throws. For example, after
        // load the legacy field is null; during the call it holds the encrypted clientSecret, and
        // afterwards it is null again.
        final String oldClientSecret = this.__clientSecret;
        try
        {
            encryptSecret(clientSecret);
            return super.serialize(opt);
        }
        finally
        {
            __clientSecret = oldClientSecret;
        }
    }

    private void encryptSecret(String plain)
    {
        String encrypted = plain;
        // A null plain value leaves the legacy field null instead of encrypting it.
        if (encrypted != null) encrypted = CipherUtils.encryptText(encrypted);
        __clientSecret = encrypted;
    }

    /**
     * Compares all fields with another provider.
     * The filter is not used: there is no nested content.
     */
    @Override
    @BeanMarker
    public boolean equalsFiltered(BeanInfo o, BeanFilter on_filter)
    {
        // The cast throws ClassCastException for a bean of another type. Each null-safe test
        // counts two nulls as equal and exactly one null as unequal.
        final OpenIDConnectProvider other = (OpenIDConnectProvider) o;
        if(this.clientId==null ? other.clientId!=null : other.clientId==null ?
                true : !this.clientId.equals(other.clientId)) return false;
        if(this.__clientSecret==null ? other.__clientSecret!=null : other.__clientSecret==null ?
                true : !this.__clientSecret.equals(other.__clientSecret)) return false;
        if(this.clientSecret==null ? other.clientSecret!=null : other.clientSecret==null ?
                true : !this.clientSecret.equals(other.clientSecret)) return false;
        // Enum fields need only the left-hand null check, because equals returns false for a null
        // argument.
        if(this.loginMode==null ? other.loginMode!=null : !this.loginMode.equals(other.loginMode)) return false;
        if(this.logoutMode==null ? other.logoutMode!=null : !this.logoutMode.equals(other.logoutMode)) return false;
        if(this.expiry==null ? other.expiry!=null : other.expiry==null ?
                true : !this.expiry.equals(other.expiry)) return false;
        if(this.refreshMode==null ? other.refreshMode!=null : !this.refreshMode.equals(other.refreshMode)) return false;
        if(this.allowUnverifiedEmails != other.allowUnverifiedEmails) return false;
        if(this.customScopes==null ? other.customScopes!=null : other.customScopes==null ?
                true : !this.customScopes.equals(other.customScopes)) return false;
        return true;
    }

    /**
     * Compares all fields with another provider.
     */
    @Override
    @BeanMarker
    public boolean equalsProvider(BeanInfo o)
    {
        // Compares the same fields in the same order as equalsFiltered. A new field must be added
        // here, in equalsFiltered, in hashCode and in both copy routines.
        final OpenIDConnectProvider other = (OpenIDConnectProvider) o;
        if(this.clientId==null ? other.clientId!=null : other.clientId==null ?
                true : !this.clientId.equals(other.clientId)) return false;
        if(this.__clientSecret==null ? other.__clientSecret!=null : other.__clientSecret==null ?
                true : !this.__clientSecret.equals(other.__clientSecret)) return false;
        if(this.clientSecret==null ? other.clientSecret!=null : other.clientSecret==null ?
                true : !this.clientSecret.equals(other.clientSecret)) return false;
        if(this.loginMode==null ? other.loginMode!=null : !this.loginMode.equals(other.loginMode)) return false;
        if(this.logoutMode==null ? other.logoutMode!=null : !this.logoutMode.equals(other.logoutMode)) return false;
        if(this.expiry==null ? other.expiry!=null : other.expiry==null ?
                true : !this.expiry.equals(other.expiry)) return false;
        if(this.refreshMode==null ? other.refreshMode!=null : !this.refreshMode.equals(other.refreshMode)) return false;
        if(this.allowUnverifiedEmails != other.allowUnverifiedEmails) return false;
        if(this.customScopes==null ? other.customScopes!=null : other.customScopes==null ?
                true : !this.customScopes.equals(other.customScopes)) return false;
        return true;
    }

    /**
     * Returns a hash code based on the data values in this object.
     */
    @Override
    @BeanMarker
    public int hashCode()
    {
        LogoutMode.checkState();
        // Standard multiply-by-31 fold. Enums contribute their ordinal, which depends only on
        // declaration order, and the boolean uses the same 1231 and 1237 values as
        // Boolean.hashCode.
        int hash = 1;
        hash = hash * 31 + (this.clientId==null ? 0 : this.clientId.hashCode());
        hash = hash * 31 + (this.__clientSecret==null ? 0 : this.__clientSecret.hashCode());
        hash = hash * 31 + (this.clientSecret==null ? 0 : this.clientSecret.hashCode());
        hash = hash * 31 + (this.loginMode==null ? 0 : this.loginMode.ordinal());
        hash = hash * 31 + (this.logoutMode==null ? 0 : this.logoutMode.ordinal());
        hash = hash * 31 + (this.expiry==null ? 0 : this.expiry.hashCode());
        hash = hash * 31 + (this.refreshMode==null ? 0 : this.refreshMode.ordinal());
        hash = hash * 31 + (this.allowUnverifiedEmails ? 1231 : 1237);
        hash = hash * 31 + (this.customScopes==null ? 0 : this.customScopes.hashCode());
        if (LogoutMode.checkState() == null)
            LogoutMode.setState("");
        return hash;
    }

    /**
     * Copy constructor. The copy is shallow, it shares references with the source bean.
     */
    public OpenIDConnectProvider(OpenIDConnectProvider src, ArgumentHolder this_has_source_bean)
    {
        // The ArgumentHolder argument is never read; it only sets this constructor's signature
        // apart.
        this.clientId = src.clientId;
        this.__clientSecret = src.__clientSecret;
        this.clientSecret = src.clientSecret;
        this.loginMode = src.loginMode;
        this.logoutMode = src.logoutMode;
        this.expiry = src.expiry;
        this.refreshMode = src.refreshMode;
        this.allowUnverifiedEmails = src.allowUnverifiedEmails;
        this.customScopes = src.customScopes;
    }

    /**
     * Copies the contents of the source bean into the current object overwriting
     * any existing content of the current object.
     * The copy is shallow, it shares references with the source bean.
     */
    @BeanMarker
    protected void copyFields(OpenIDConnectProvider src)
    {
        // Assigns the same fields as the copy constructor, for reuse on an existing instance.
        this.clientId = src.clientId;
        this.__clientSecret = src.__clientSecret;
        this.clientSecret = src.clientSecret;
        this.loginMode = src.loginMode;
        this.logoutMode = src.logoutMode;
        this.expiry = src.expiry;
        this.refreshMode = src.refreshMode;
        this.allowUnverifiedEmails = src.allowUnverifiedEmails;
        this.customScopes = src.customScopes;
    }

    private static final String[] decodedStrings;

    /**
     * Static and unsynchronized, so one value is shared by all instances and threads. The static
     * initializer sets it to 94.
     */
    private static int sharedFlag;

    public static void setSharedFlag(int flag)
    {
        sharedFlag = flag;
    }

    public static int getSharedFlag()
    {
        return sharedFlag;
    }

    public static int getDefaultCode()
    {
        // Returns 106 only when the flag is exactly 0. With the value the static initializer sets,
        // it returns 0 unless setSharedFlag(0) is called later.
        if (getSharedFlag() == 0)
            return 106;

        return 0;
    }

    // Decodes the string table from two encoded blocks of length-prefixed parts
    static
    {
        // Each encoded block is a run of parts, and the char before each part gives that part's
        // length. The first part's length comes from the initial value of ch, and pos starts at -1
        // so the pre-increment lands on index 0.
        String[] tmp = new String[10];
        int idx = 0;
        String s = "";
        int len = s.length();
        char ch = '$';
        setSharedFlag(94);
        int xorKey = 127;
        int pos = -1;
        boolean secondBlock = false;
        if (s.length() != 0) while (true)
        {
            String part = s.substring(++pos, pos + ch);
            char[] charArray = part.toCharArray();
            int i = 0;
            do
            {
                int mask;
                // Masks repeat every seven positions; for example, position 8 takes the case-1
                // mask 29. Each char is XORed with the block key and that mask.
                switch (i % 7)
                {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                charArray[i] ^= xorKey ^ mask;
                i++;
            }
            while (i < charArray.length);
            // Entries are interned and stored in order, so table indexes follow the parts' order
            // across both blocks.
            tmp[idx++] = new String(charArray).intern();
            // Moves pos past the part. If text remains, the char there is the next part's length,
            // and the next pass's ++pos skips over it.
            if ((pos += ch) < len)
            {
                ch = s.charAt(pos);
                continue;
            }
            // After the first block, the second block's text, first length and key are set up. The
            // loop ends when the second block is used up.
            if (secondBlock)
                break;
            s = "";
            len = s.length();
            ch = '\u00ac';
            pos = -1;
            xorKey = 62;
            secondBlock = true;
        }
        decodedStrings = tmp;
        secretPrefix = decodedStrings[2];
    }
}
