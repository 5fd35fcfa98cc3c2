package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;

public class ApiClientFactory
{
    private static AbstractDataStore dataStore;

    public static AbstractDataStore getDataStore()
    {
        return dataStore;
    }

    /** The binder that writes the report AI model info as JSON. */
    public static JsonBinder reportBinder()
    {
        return JsonBinder.named("report");
    }

    /** The binder that writes the workflow AI model info as JSON. */
    public static JsonBinder workflowBinder()
    {
        return JsonBinder.named("workflow");
    }
}
