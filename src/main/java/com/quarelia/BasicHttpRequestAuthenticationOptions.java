/*
 * Configures Apache HttpClient to send a username and password by HTTP Basic authentication,
 * taking both from a nested PasswordConnectionOptions. configureClient registers a credentials
 * provider and a request interceptor on the builder. toUrl hands the same two values to
 * UrlUtil.withCredentials, and validate defers to the nested options. The remaining methods
 * compare, hash and copy the bean through its single nested field, and the copy methods hand the
 * superclass part to the parent.
 */
package com.quarelia;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.util.ContextException;
import com.quarelia.util.StringUtil;
import com.quarelia.util.UrlUtil;

@TypeInfo(value = "BasicHttpRequestAuthenticationOptions", group = "DataManagerApi", label = "Authenticate using a username and password", description = "Basic")
@BeanOptions(deserialization = Visibility.INCLUDE, serialization = Visibility.INCLUDE)
@RestApiSpec(@ApiInfo(path = "Authentication", value = @RestApiTypeDoc(summary = "passwordConnectionOptions")))
public class BasicHttpRequestAuthenticationOptions extends HttpRequestAuthenticationOptions {

    // Starts as an empty options object; the one-argument constructor can set it to null, and
    // configureClient then leaves the builder unchanged.
    @FieldTagThree
    public PasswordConnectionOptions passwordConnectionOptions = new PasswordConnectionOptions();

    public BasicHttpRequestAuthenticationOptions() {
    }

    public BasicHttpRequestAuthenticationOptions(PasswordConnectionOptions passwordConnectionOptions) {
        this.passwordConnectionOptions = passwordConnectionOptions;
    }

    @Override
    public void configureClient(HttpClientBuilder httpClientBuilder, LinkedHashMap<String, String> headers) throws ContextException {
        // With no nested options or an empty username, this method adds neither a provider nor an
        // interceptor, so it adds no authentication to requests.
        if (passwordConnectionOptions == null) {
            return;
        }
        String username = passwordConnectionOptions.username;
        if (StringUtil.isEmpty(username)) {
            return;
        }
        // A null password becomes the empty string, so the credentials object always gets a
        // non-null password.
        String password = passwordConnectionOptions.password != null ? passwordConnectionOptions.password : "";

        // One provider per call is shared by every request of the built client, so the scopes the
        // interceptor registers accumulate. A host first reached directly stays registered and
        // keeps getting the header when it is later reached through a redirect.
        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
        // The provider answers server challenges. The interceptor below gives it the credentials
        // for each host a request is sent to, but not for a host that a redirect leads to, and
        // adds the Basic header to the requests for those hosts before any challenge arrives.
        httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
        // use preemptive authentication

        httpClientBuilder.addInterceptorFirst((org.apache.http.HttpRequestInterceptor) (request, context) -> {
            // adapt wraps the generic context so that the target host and the list of redirects
            // followed so far can be read.
            HttpClientContext clientContext = HttpClientContext.adapt(context);
            AuthScope scope = new AuthScope(clientContext.getTargetHost());
            // A null or empty redirect list means the request is not following a redirect, so only
            // then is the target host's scope registered.
            if (clientContext.getRedirectLocations() == null || clientContext.getRedirectLocations().isEmpty()) {
                credentialsProvider.setCredentials(scope, credentials);
            }
            if (credentialsProvider.getCredentials(scope) != null) {
                // BasicScheme builds the Authorization header from the shared credentials object,
                // not from what the provider holds for the scope.
                request.addHeader(new BasicScheme().authenticate(credentials, request, context));
            }
        });

    }

    @Override
    public URL toUrl(String authenticFileUrl) throws MalformedURLException, ContextException {
        // Either value may be null; what the returned URL holds for them is decided by
        // UrlUtil.withCredentials.
        String username = passwordConnectionOptions.username != null ? passwordConnectionOptions.username : null;
        String password = passwordConnectionOptions.password != null ? passwordConnectionOptions.password : null;
        return UrlUtil.withCredentials(authenticFileUrl, username, password);
    }

    @Override
    public void validate() throws ContextException {
        // Only the nested options are checked; this class adds no checks of its own.
        passwordConnectionOptions.validate();
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
        // obj must be of this class or the cast throws. The same reference or two nulls count as
        // equal, and one null against a value does not. The filter is applied only inside the
        // nested bean.
        BasicHttpRequestAuthenticationOptions other = (BasicHttpRequestAuthenticationOptions) obj;
        if (passwordConnectionOptions != other.passwordConnectionOptions && (passwordConnectionOptions == null
                || other.passwordConnectionOptions == null
                || !BeanEquality.areEqual(passwordConnectionOptions, other.passwordConnectionOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj) {
        BasicHttpRequestAuthenticationOptions other = (BasicHttpRequestAuthenticationOptions) obj;
        // Follows the same rules as equalsFiltered but without a filter, comparing the nested
        // options by their own fieldsEqual.
        if (passwordConnectionOptions != other.passwordConnectionOptions && (passwordConnectionOptions == null
                || other.passwordConnectionOptions == null
                || !passwordConnectionOptions.fieldsEqual(other.passwordConnectionOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Null nested options hash to 31; otherwise the result is 31 plus the nested hash.
        return 1 * 31 + (passwordConnectionOptions == null ? 0 : passwordConnectionOptions.hashCode());
    }

    public BasicHttpRequestAuthenticationOptions(BasicHttpRequestAuthenticationOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // The nested options are copied into a new object, so the copy and the source never share
        // that instance.
        passwordConnectionOptions = copyFrom.passwordConnectionOptions == null ? null
                : new PasswordConnectionOptions(copyFrom.passwordConnectionOptions, null);
    }

    @GeneratedMember
    protected void assignFrom(BasicHttpRequestAuthenticationOptions copyFrom) {
        super.assignFrom(copyFrom);
        // Replaces the current nested options with a fresh copy instead of writing into the
        // existing one, so objects handed out earlier keep their old values.
        passwordConnectionOptions = copyFrom.passwordConnectionOptions == null ? null
                : new PasswordConnectionOptions(copyFrom.passwordConnectionOptions, null);
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        return new BasicHttpRequestAuthenticationOptions(this, null);
    }
}
