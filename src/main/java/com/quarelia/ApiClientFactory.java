package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;

public class ApiClientFactory
{
    private static AbstractDataStore dataStore;
    private static JsonBinder reportBinder;
    private static JsonBinder workflowBinder;

    public static AbstractDataStore getDataStore()
    {
        return dataStore;
    }

    public static JsonBinder reportBinder()
    {
        return reportBinder;
    }

    public static JsonBinder workflowBinder()
    {
        return workflowBinder;
    }
}
