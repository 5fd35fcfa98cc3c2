/*
 * Authentication options for HTTP requests that hold a username and password and install them in
 * an Apache HttpClient builder. configureClient registers a credentials provider that starts
 * empty, together with a request interceptor. For each request not reached through a redirect, the
 * interceptor stores the login for that request's target host, so credentials are given only to
 * hosts that are requested directly. The copy constructor and copy() copy the nested connection
 * options as well.
 */
package com.quarelia;

import java.util.LinkedHashMap;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/**
 * The HTTP request authenticates with a username and password.
 */
@TypeInfo(group = "DataManagerApi", value = "PasswordHttpRequestAuthenticationOptions")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class PasswordHttpRequestAuthenticationOptions extends HttpRequestAuthenticationOptions {

    public PasswordConnectionOptions passwordConnectionOptions;

    public PasswordHttpRequestAuthenticationOptions() {
    }

    public PasswordHttpRequestAuthenticationOptions(PasswordConnectionOptions passwordConnectionOptions) {
        this.passwordConnectionOptions = passwordConnectionOptions;
    }

    /**
     * Gives the client the username and password as its credentials for each host it requests,
     * but not for a host that a redirect leads to.
     */
    @Override
    public void configureClient(HttpClientBuilder clientBuilder, LinkedHashMap<String, String> outOptions) {
        // Without options or a username, no provider or interceptor is installed, so the client
        // sends no login; a null password is passed on unchanged.
        if (passwordConnectionOptions == null || passwordConnectionOptions.username == null) return;
        BasicCredentialsProvider credentials = new BasicCredentialsProvider();
        UsernamePasswordCredentials login = new UsernamePasswordCredentials(passwordConnectionOptions.username, passwordConnectionOptions.password);
        clientBuilder.setDefaultCredentialsProvider(credentials);
        // Provider entries are added per target host as requests run, and a host reached only
        // through a redirect never gets one.
        clientBuilder.addInterceptorFirst((org.apache.http.HttpRequestInterceptor) (request, context) -> {
            HttpClientContext clientContext = HttpClientContext.adapt(context);
            if (clientContext.getRedirectLocations() == null || clientContext.getRedirectLocations().isEmpty()) {
                credentials.setCredentials(new AuthScope(clientContext.getTargetHost()), login);
            }
        });
    }

    public PasswordHttpRequestAuthenticationOptions(PasswordHttpRequestAuthenticationOptions original, ArgumentHolder argumentHolder) {
        super(original, null);
        // The nested options are copied, so editing the copy leaves the original unchanged; the
        // superclass receives a null argument holder.
        this.passwordConnectionOptions = original.passwordConnectionOptions == null ? null
                : (PasswordConnectionOptions) original.passwordConnectionOptions.copy();
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PasswordHttpRequestAuthenticationOptions(this, null);
    }
}
