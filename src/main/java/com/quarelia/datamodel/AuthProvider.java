/*
 * Contract for an auth mechanism: configure it from its options and build an HTTP credentials
 * provider from them.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ServiceException;

import org.apache.http.client.CredentialsProvider;

public interface AuthProvider<OPTIONS extends AuthenticationOptions> {
    void configure(final OPTIONS options) throws ServiceException;
    CredentialsProvider createCredentialsProvider(final OPTIONS options);
}
