/*
 * Builds the choice list for a Salesforce source block's table option by asking the connected org
 * for its tables and keeping only the queryable ones. Each choice pairs the API name, used as its
 * value, with the label shown to the user. A block without connection options gets an empty list
 * rather than an error. The list can be cached, under the key below, with an hourly policy.
 */
package com.quarelia.dm;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.datamodel.IntBuffers;
import com.quarelia.datamodel.ResultCache;
import com.quarelia.datamodel.SalesforceConnectionOptions;
import com.quarelia.datamodel.SalesforceSourceOptions;
import com.quarelia.dm._legacy.SalesforceSession;
import com.sforce.soap.partner.DescribeGlobalSObjectResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The tables (sObjects) of the connected Salesforce org that a Salesforce source block may read
 * ({@link SalesforceSourceOptions#table}, choices "salesforce-tables"): each queryable table by its API name, shown
 * by its label. An OAuth connection lists them through the REST connector, the others through their session.
 */
public class SalesforceRestApi extends ChoiceProvider<SalesforceSourceOptions> {

    public static final String TABLES_NAME = "salesforce-tables";
    public static final SalesforceRestApi INSTANCE = new SalesforceRestApi();

    private SalesforceRestApi() {}

    @Override
    public String getKey() {
        return TABLES_NAME;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public List<ChoiceMeta> fetchChoices(SalesforceSourceOptions options, String name, Locale locale) throws Exception {
        final List<ChoiceMeta> result = new ArrayList<ChoiceMeta>();
        final SalesforceConnectionOptions connection = options.connectionOptions;
        // With no connection there is no org to ask, so the empty list is returned.
        if (connection == null) {
            return result;
        }
        if (connection.usesOAuth()) {
            // If the answer has no "sobjects" array, path yields a missing node that iterates as
            // nothing, so no choices are added.
            for (JsonNode table : new IntBuffers(connection).listTables().path("sobjects")) {
                // A table without a "queryable" flag reads as false and is left out.
                if (table.path("queryable").asBoolean()) {
                    result.add(ChoiceMeta.of(table.path("name").asText(), table.path("label").asText(), null));
                }
            }
        } else {
            // The other connections are described through the partner connection of the session
            // that ResultCache loads for these options.
            final SalesforceSession session = ResultCache.INSTANCE.load(connection);
            for (DescribeGlobalSObjectResult table : session.partnerConnection.describeGlobal().getSobjects()) {
                if (table.isQueryable()) {
                    result.add(ChoiceMeta.of(table.getName(), table.getLabel(), null));
                }
            }
        }
        return result;
    }

    @Override
    public ArrayCache getCachePolicy() {
        return ArrayCache.HOURLY;
    }
}
