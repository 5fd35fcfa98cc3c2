package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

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

    /** The running apps of the project service, by app id (ProjectService finds the app of a request here). */
    private static final Map<String, FontAdapter> apps = new ConcurrentHashMap<String, FontAdapter>();

    /** The server sessions that have opened a view of each app, by app id. */
    private final Map<String, Set<String>> sessionIds = new ConcurrentHashMap<String, Set<String>>();

    /** The binder that the client messages of the app are decoded with: the REST API's ({@link #getJsonBinder()}). */
    public static JsonBinder decodingContext(String appId)
    {
        return getJsonBinder();
    }

    /** The running app of the id; null where none runs. */
    public static FontAdapter find(String appId)
    {
        return appId == null ? null : apps.get(appId);
    }

    /** Opens a view of the app for the server session: the session is registered as a subscriber of the app. */
    public void openView(String serverSessionId, String appId, ModeConfig modeConfig, ClientToServerInitialMsg msg)
    {
        sessionIds.computeIfAbsent(appId, id -> ConcurrentHashMap.newKeySet()).add(serverSessionId);
    }

    /** Hands the changesets of the session's messages to the app, in order. */
    public void applyChangesets(String serverSessionId, String appId, List<ClientToServerUpdateMsg> msgs)
    {
        final FontAdapter app = find(appId);
        if (app == null)
            return;
        for (ClientToServerUpdateMsg msg : msgs)
            if (msg.changesets != null)
                for (ChangesetInStem changeset : msg.changesets)
                    app.adapt(changeset);
    }

    /** The server sessions that have opened a view of the app. */
    public Collection<String> getSessionIds(String appId)
    {
        final Set<String> ids = sessionIds.get(appId);
        return ids == null ? Collections.<String>emptySet() : ids;
    }

    /** Whether the server session has opened a view of the app. */
    public boolean isRegistered(String serverSessionId, String appId)
    {
        return getSessionIds(appId).contains(serverSessionId);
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
