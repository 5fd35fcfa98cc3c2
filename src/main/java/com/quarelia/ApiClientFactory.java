package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;

public class ApiClientFactory extends ApiClient
{
    private static AbstractDataStore dataStore;
    /** The folder that the client's stored resources are kept in (ResourceCache.setDirectory). */
    private String directory;

    /** The clients registered with this factory (no size bound, kept until they are removed). */
    private final ClientRegistry clients = new ClientRegistry(null, Long.MAX_VALUE, this);

    /** The clients that the identity is signed in with. */
    public java.util.Set<ClientEntry> getClientEntries(Identity identity)
    {
        return clients.getClientsByIdentity(identity);
    }

    public static AbstractDataStore getDataStore()
    {
        return dataStore;
    }

    public void setDirectory(String directory)
    {
        this.directory = directory;
    }

    /** The binder that parses the REST API's bean requests and writes their responses (as the API handlers do). */
    public static JsonBinder getJsonBinder()
    {
        return JsonBinder.typeFilterA;
    }

    /** A new binder with the settings of the REST API's binder ({@link #getJsonBinder()}), for one client's use. */
    public static JsonBinder create()
    {
        return JsonBinder.withSettingsOf(getJsonBinder());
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
