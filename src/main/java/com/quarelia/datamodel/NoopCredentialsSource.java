package com.quarelia.datamodel;

import org.apache.http.client.CredentialsProvider;

class NoopCredentialsSource implements AuthProvider<NoAuthenticationOptions> {

    static NoopCredentialsSource INSTANCE = new NoopCredentialsSource();

    private NoopCredentialsSource() {
    }

    @Override
    public void release(NoAuthenticationOptions options) throws com.quarelia.util.AppException {
        // intentional no-op
    }

    @Override
    public CredentialsProvider getCredentialsProvider(NoAuthenticationOptions instance) {
        return null;
    }

}
