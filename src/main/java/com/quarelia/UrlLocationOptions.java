/*
 * Describes a file reached through a URL, keeping the address without embedded credentials apart
 * from an authentication object that holds them. setUrl and setCredentials take a bearer token or
 * a username and password out of a URL and switch the authentication to the matching type. getUrl
 * and resolveUrl ask that type to produce the URL used for access. loadFromXml maps a deprecated
 * passwordConnectionOptions element onto Basic authentication, and saveToXml writes Basic
 * credentials back into it, each ending by setting the legacy field back to null. The remaining
 * methods compare, hash and copy the three fields.
 */
package com.quarelia;

import java.net.MalformedURLException;
import java.net.URL;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.AuthCredentials;
import com.quarelia.util.ContextException;
import com.quarelia.util.StringUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;

/**
 * FileLocationOptions2 for a resource accessed via a URL.
 */
@TypeInfo(value = "UrlLocationOptions", group = "CommonApi", label = "Resource accessed via a URL, e.g. HTTP, HTTPS, FTP", description = "URL (HTTP, FTP)",
        name = "#block-icon:file-url")
@ApiDescriptors({
        @RestApiSpec({
                @ApiInfo(@RestApiTypeDoc(params = {
                        @RestMethodOptions(
                                "."
                        ),
                        @RestMethodOptions(
                                value = "address",
                                cardinality = Cardinality.THREE
                        )
                })),
                @ApiInfo(path = "Authentication", value = {
                        @RestApiTypeDoc(params = {
                                @RestMethodOptions(
                                        "authentication"
                                )
                        }),
                        @RestApiTypeDoc(path = "authentication")
                }),
        }),
        @RestApiSpec(operations = Guard.LIST_HEADER, value =
                @ApiInfo(@RestApiTypeDoc(params = {
                        @RestMethodOptions(
                                "."
                        ),
                        @RestMethodOptions(
                                value = "address",
                                readOnly = true
                        )
                })))
})
public class UrlLocationOptions extends FileLocationOptions2 {

    /**
     * The <code>address</code> field stores the URL without embedded credentials.
     * Request authentication options including <code>authentication</code> hold the credentials required
     * to access this resource.
     */
    @ColumnSpec(type = FieldType2.URL, label = "URL")
    public String address;
    // Lists the four authentication types this field may hold. It starts as no authentication, and
    // the setters below replace it with Bearer or Basic.
    @RestFieldOptions(value = {
            NoneHttpRequestAuthenticationOptions.class,
            BasicHttpRequestAuthenticationOptions.class,
            BearerHttpRequestAuthenticationOptions.class,
            TokenHttpRequestAuthenticationOptions.class
    })
    public HttpRequestAuthenticationOptions authentication = new NoneHttpRequestAuthenticationOptions();

    /**
     * Returns a URL object representing {@code this}.
     *
     * @return the URL represented
     */
    public URL getUrl() {
        // Either failure becomes null, so callers must handle a null URL instead of an exception.
        try {
            return resolveUrl(address);
        } catch (MalformedURLException e) {
            return null;
        } catch (ContextException e) {
            return null;
        }
    }

    public URL resolveUrl(String url) throws MalformedURLException, ContextException {
        // The result depends on the authentication type. For Basic, the stored username and
        // password go to UrlUtil.withCredentials together with the given address.
        return authentication.toUrl(url);
    }

    /**
     * Stores the specified URL in this {@code UrlLocationOptions}. Any embedded bearer token will be stored in the authentication field.
     * Any embedded credentials will be stored as cleartext in the password field of the nested PasswordConnectionOptions.
     *
     * @param url the URL to store in this
     */
    public void setUrl(URL url) {
        // A non-empty bearer token wins: authentication becomes a new Bearer object and any
        // username or password in the URL is ignored. With neither a token nor credentials,
        // authentication stays as it was. The address field is never changed here.
        String token = UrlUtil.getBearerToken(url);
        if (!StringUtil.isEmpty(token)) {
            BearerHttpRequestAuthenticationOptions bearerHttpRequestAuthenticationOptions = new BearerHttpRequestAuthenticationOptions();
            bearerHttpRequestAuthenticationOptions.bearerToken = token;
            authentication = bearerHttpRequestAuthenticationOptions;
        } else {
            AuthCredentials credentials = UrlUtil.getCredentials(url);
            if (credentials != null) {
                setCredentials(credentials.username, credentials.password);
            }
        }
    }

    /**
     * Stores the specified credentials in this {@code UrlLocationOptions} in the {@code password} field of the {@code PasswordConnectionOptions} passwordConnectionOptions.
     *
     * @param username the username
     * @param password the password
     */
    public void setCredentials(String username, String password) {
        // Both values overwrite the stored ones even when null. They land in the live object
        // returned by ensurePasswordConnectionOptions, so the change takes effect at once.
        PasswordConnectionOptions passwordConnectionOptions = ensurePasswordConnectionOptions();
        passwordConnectionOptions.username = username;
        passwordConnectionOptions.password = password;
    }

    public PasswordConnectionOptions ensurePasswordConnectionOptions() {
        // Any other type, including None, Bearer and Token, is discarded together with whatever it
        // held and replaced by an empty Basic object.
        if (!(authentication instanceof BasicHttpRequestAuthenticationOptions)) {
            authentication = new BasicHttpRequestAuthenticationOptions();
        }
        BasicHttpRequestAuthenticationOptions basicHttpRequestAuthenticationOptions = (BasicHttpRequestAuthenticationOptions) authentication;
        // Covers a Basic object whose nested options were set to null, so the returned value is
        // never null and callers write straight into the live options.
        if (basicHttpRequestAuthenticationOptions.passwordConnectionOptions == null) {
            basicHttpRequestAuthenticationOptions.passwordConnectionOptions = new PasswordConnectionOptions();
        }
        return basicHttpRequestAuthenticationOptions.passwordConnectionOptions;
    }


    public UrlLocationOptions() {
    }

    public UrlLocationOptions(Resource resource) {
        // setUrl and stripCredentials both read this original URL, so credentials found in it go
        // to authentication while address keeps only the stripped form.
        URL url = resource.getUrl();
        // set the authentication to the correct type and allow url to be stripped
        setUrl(url);
        // store the address without any embedded credentials in the address field
        address = UrlUtil.stripCredentials(url).toString();
    }

    @Override
    public FileLocationOptionsGroup getTarget() {
        // Every instance returns the same shared handler object.
        return FileLocationHandler.INSTANCE;
    }


    // Aliased to the old element name passwordConnectionOptions so that older XML fills it.
    // Outside loadFromXml and saveToXml it is expected to be null, as saveToXml asserts.
    @Deprecated
    @Alias(value = "passwordConnectionOptions")
    @ColumnSpec(hidden = true)
    /* Legacy credentials field, converted to authentication on load. */
    public PasswordConnectionOptions _legacy_passwordConnectionOptions;

    @Override
    public void loadFromXml(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Clearing the field first means that a null after super.loadFromXml shows the XML had no
        // authentication; otherwise the initializer's None value would hide that case.
        authentication = null;  // mark as not set
        // Read before super.loadFromXml runs, this decides below whether converted legacy
        // credentials are kept.
        Bean[] storeBeanCache = ResourceBinding.getBeanCache();

        super.loadFromXml(options, element);

        // Handle old data models, up-converting as needed on load
        if (authentication == null) {
            // if _legacy_passwordConnectionOptions was set with a username or password then treat this as request to convert
            // otherwise treat as request to use default NoneHttpRequestAuthenticationOptions
            if (_legacy_passwordConnectionOptions != null && (_legacy_passwordConnectionOptions.username != null || _legacy_passwordConnectionOptions.password != null)) {
                // The values are copied into a new options object because the legacy one is
                // cleared at the end. Example: old XML with only username u gives Basic
                // authentication with username u and a null password, or None when there is no
                // bean cache.
                PasswordConnectionOptions options2 = new PasswordConnectionOptions();
                options2.username = _legacy_passwordConnectionOptions.username;
                options2.password = _legacy_passwordConnectionOptions.password;
                authentication = new BasicHttpRequestAuthenticationOptions(options2);
                // without a bean cache the converted credentials are not kept
                if (storeBeanCache == null) {
                    authentication = new NoneHttpRequestAuthenticationOptions();
                }
            } else {
                // Legacy options with both username and password null, or no legacy options at
                // all, become no authentication.
                authentication = new NoneHttpRequestAuthenticationOptions();
            }
        }

        // When authentication was present in the XML, any legacy value read alongside it is
        // dropped here unused.
        _legacy_passwordConnectionOptions = null;
    }

    @Override
    public NamedElement saveToXml(SerializerOptions options) {
        // Checked only when assertions are enabled.
        assert _legacy_passwordConnectionOptions == null;
        try {
            // write the basic credentials into the deprecated field as well
            _legacy_passwordConnectionOptions = new PasswordConnectionOptions();
            if (authentication != null && authentication instanceof BasicHttpRequestAuthenticationOptions) {
                BasicHttpRequestAuthenticationOptions a = (BasicHttpRequestAuthenticationOptions) authentication;
                PasswordConnectionOptions passwordConnectionOptions = a.passwordConnectionOptions;
                if (passwordConnectionOptions != null) {
                    _legacy_passwordConnectionOptions.username = passwordConnectionOptions.username;
                    _legacy_passwordConnectionOptions.password = passwordConnectionOptions.password;
                }
            }
            return super.saveToXml(options);
        } finally {
            // Clears the field even if serialization throws, so equality and hashing, which
            // include this field, see null again.
            _legacy_passwordConnectionOptions = null;
        }
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
        // obj must be of this class or the cast throws. Authentication must have the same runtime
        // class on both sides before its fields are compared, so None and Basic never match. The
        // filter reaches only the nested beans.
        UrlLocationOptions other = (UrlLocationOptions) obj;
        if (address != other.address && (address == null || other.address == null || !address.equals(other.address))) {
            return false;
        }
        if (authentication != other.authentication && (authentication == null || other.authentication == null
                || authentication.getClass() != other.authentication.getClass()
                || !BeanEquality.areEqual(authentication, other.authentication, filterForNested))) {
            return false;
        }
        if (_legacy_passwordConnectionOptions != other._legacy_passwordConnectionOptions
                && (_legacy_passwordConnectionOptions == null || other._legacy_passwordConnectionOptions == null
                || !BeanEquality.areEqual(_legacy_passwordConnectionOptions, other._legacy_passwordConnectionOptions,
                filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj) {
        UrlLocationOptions other = (UrlLocationOptions) obj;
        if (address != other.address && (address == null || other.address == null || !address.equals(other.address))) {
            return false;
        }
        // Same checks as equalsFiltered, using each nested bean's own fieldsEqual and no filter.
        if (authentication != other.authentication && (authentication == null || other.authentication == null
                || authentication.getClass() != other.authentication.getClass()
                || !authentication.fieldsEqual(other.authentication))) {
            return false;
        }
        if (_legacy_passwordConnectionOptions != other._legacy_passwordConnectionOptions
                && (_legacy_passwordConnectionOptions == null || other._legacy_passwordConnectionOptions == null
                || !_legacy_passwordConnectionOptions.fieldsEqual(other._legacy_passwordConnectionOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Hashes the three fields with the multiplier 31. With all three null the result is
        // 31*31*31 = 29791, and the authentication part comes from its own class's hashCode.
        return ((1 * 31 + (address == null ? 0 : address.hashCode())) * 31
                + (authentication == null ? 0 : authentication.hashCode())) * 31
                + (_legacy_passwordConnectionOptions == null ? 0 : _legacy_passwordConnectionOptions.hashCode());
    }

    public UrlLocationOptions(UrlLocationOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        address = copyFrom.address;
        // copyBean keeps the runtime subtype, so a Bearer source yields a Bearer copy, and the
        // cast restores the declared field type.
        authentication = (HttpRequestAuthenticationOptions) (copyFrom.authentication == null ? null
                : copyFrom.authentication.copyBean());
        _legacy_passwordConnectionOptions = copyFrom._legacy_passwordConnectionOptions == null ? null
                : new PasswordConnectionOptions(copyFrom._legacy_passwordConnectionOptions, null);
    }

    @GeneratedMember
    protected void assignFrom(UrlLocationOptions copyFrom) {
        super.assignFrom(copyFrom);
        address = copyFrom.address;
        // Replaces every field with copies, so this object shares no nested bean with the source.
        authentication = (HttpRequestAuthenticationOptions) (copyFrom.authentication == null ? null
                : copyFrom.authentication.copyBean());
        _legacy_passwordConnectionOptions = copyFrom._legacy_passwordConnectionOptions == null ? null
                : new PasswordConnectionOptions(copyFrom._legacy_passwordConnectionOptions, null);
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        // Returns a copy built by the copy constructor, typed as Bean.
        return new UrlLocationOptions(this, null);
    }
}
