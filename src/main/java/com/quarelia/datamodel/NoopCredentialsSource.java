/*
 * Authentication provider for the no-authentication option, shared through INSTANCE. It ignores
 * configuration and returns null from createCredentialsProvider instead of a credentials provider.
 */
package com.quarelia.datamodel;

import org.apache.http.client.CredentialsProvider;

class NoopCredentialsSource implements AuthProvider<NoAuthenticationOptions> {

    static NoopCredentialsSource INSTANCE = new NoopCredentialsSource();

    private NoopCredentialsSource() {
    }

    @Override
    public void configure(NoAuthenticationOptions options) throws com.quarelia.util.AppException {
        // intentional no-op
    }

    @Override
    public CredentialsProvider createCredentialsProvider(NoAuthenticationOptions instance) {
        return null;
    }

}
