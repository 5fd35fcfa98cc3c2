/*
 * Bundles the connector configuration, open partner connection and granted scopes of one
 * Salesforce login, each set once in final fields; the endpoint is a separate static setting
 * shared across the whole process.
 */
package com.quarelia.dm._legacy;

import com.sforce.soap.partner.PartnerConnection;
import com.sforce.ws.ConnectorConfig;

import java.util.List;

public class SalesforceSession {
    public final ConnectorConfig connectorConfig;
    public final PartnerConnection partnerConnection;
    public final List<String> scopes;

    /**
     * Static, so setting it affects every session; it stays null until setEndpoint is called.
     */
    private static String endpoint;

    public SalesforceSession(final ConnectorConfig connectorConfig, final PartnerConnection partnerConnection, final List<String> scopes) {
        this.connectorConfig = connectorConfig;
        this.partnerConnection = partnerConnection;
        this.scopes = scopes;
    }

    public static void setEndpoint(final String endpoint) {
        SalesforceSession.endpoint = endpoint;
    }

    public static String getEndpoint() {
        return endpoint;
    }

    static {
        if (getEndpoint() != null) {
            setEndpoint("");
        }
    }
}
