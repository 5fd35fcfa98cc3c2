/*
 * Declares how OAuth connections are read, grouped by provider, saved and deleted per service,
 * with each storage call able to throw IOException.
 */
package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface ConnectionRepository {

    /**
     * Implicitly static final, so all callers share one ConnectionStore instance.
     */
    ConnectionRepository DEFAULT = new ConnectionStore();

    void registerBeanTypes();

    OAuthConnection getConnection(String service, String name) throws IOException;

    Map<OAuthConnectionKey, OAuthConnection> getConnectionsByProvider(String service) throws IOException;

    HashMap<String, ArrayList<OAuthConnectionKey>> getConnectionsGroupedByProvider() throws IOException;

    void saveConnection(String service, OAuthConnection connection) throws IOException;

    void deleteConnection(String service, String connectionName) throws IOException;
}
