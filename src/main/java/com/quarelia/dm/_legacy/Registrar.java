package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;

/**
 * Registers the dimensions of the Google Analytics reporting service with {@link ItemRegistry}, beside the metrics
 * that {@link AnalyticsMetricNames#registerAll(ItemRegistry)} registers. Each dimension stands under its public ID
 * (key, id and name); its values are the text the service answers.
 */
class Registrar {

    private static final String[] DIMENSIONS = {
        "ga:userType", "ga:sessionCount", "ga:daysSinceLastSession",
        "ga:source", "ga:medium", "ga:sourceMedium", "ga:campaign", "ga:keyword", "ga:referralPath",
        "ga:fullReferrer", "ga:socialNetwork",
        "ga:browser", "ga:browserVersion", "ga:operatingSystem", "ga:operatingSystemVersion", "ga:deviceCategory",
        "ga:continent", "ga:subContinent", "ga:country", "ga:region", "ga:city",
        "ga:language", "ga:screenResolution",
        "ga:hostname", "ga:pagePath", "ga:pageTitle", "ga:landingPagePath", "ga:exitPagePath",
        "ga:searchKeyword",
        "ga:eventCategory", "ga:eventAction", "ga:eventLabel",
        "ga:transactionId", "ga:productName", "ga:productSku",
        "ga:date", "ga:year", "ga:month", "ga:week", "ga:day", "ga:hour", "ga:dayOfWeek", "ga:yearMonth",
    };

    static void registerItems(final ItemRegistry registry) {
        for (String id : DIMENSIONS) {
            registry.register(ItemType.DIMENSION, id, id, id, null, TypeTokens.STRING);
        }
    }
}
