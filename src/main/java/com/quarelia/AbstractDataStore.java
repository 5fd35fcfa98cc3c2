package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.DiagnosticContext;

import java.util.List;
import java.util.Set;

public abstract class AbstractDataStore {

    private static final boolean debugMode;
    protected ResourceCache client;
    private final static String[] strings;

    /**
     * Attaches the client and then calls {@link #onReady()}.
     */
    void attach(ResourceCache client) {
        this.client = client;
        onReady();
    }

    /**
     * Called when the data store is attached and ready to use.
     */
    protected abstract void onReady();


    /**
     * Returns the data store's keys that match a search string.
     *
     * @param partialKeyMatch the sequence to use for matching.
     * @return set of strings as keys
     */
    public abstract Set<String> getKeys(String partialKeyMatch);

    /**
     * Finds the id of the db record identified by the specified block.
     *
     * @param block to check.
     * @return the id of the db record corresponding to the specified block.
     */
    public abstract Long findId(BlockEntry<BlockEntry> block);


    /**
     * Return number of rows for the requested block.
     *
     * @return the number
     */
    public abstract int countRows(BlockEntry block);


    /**
     * @return true if the key exists in the records in data store, otherwise false.
     */
    public abstract boolean hasKey(String key);


    /**
     * close connection and free resource
     */
    public abstract void close();

    /**
     * reset back to initial state
     */
    public abstract void reset();

    public abstract void setValue(String key, ModeConfig modeConfig);


    /**
     * Fetch data from the data store.
     *
     * @param projectName the project to open.
     * @param q           the request to send.
     * @return model type containing the requested data.
     */
    protected ReflectiveBean fetchRecord(String projectName, ClientToServerInitialMsg q) throws LoadException3 {
        final ProjectSession session = client.openByName(projectName);
        DiagnosticContext.push(() -> strings[2] + session.getProjectConfig().getName());
        try {
            LifecycleBase.INSTANCE.close();
            LifecycleBase.INSTANCE.onStart();
            return session.request(q);
        } finally {
            DiagnosticContext.pop();
        }
    }

    final protected void sendBatch(String projectName, List<ClientChangeset> changesets) throws LoadException3 {
        final ProjectSession session = client.openByName(projectName);
        DiagnosticContext.push(() -> strings[1] + session.getProjectConfig().getName());
        try {
            LifecycleBase.INSTANCE.reset();
            LifecycleBase.INSTANCE.onStop();
            session.applyChanges(changesets);
        } finally {
            DiagnosticContext.pop();
        }
    }

    protected Object loadValue(String key) throws ResourceNotFoundException, ProjectNotFoundException, CancelledException {
        CacheEntry ce = client.findOrLoadEntry(key, true);
        return debugMode ? ce : ce.getValue();
    }

    /*
        Helpers
     */

    protected QueryBuilder createQuery(String projectName, String tableId, String blockName, ModeConfig modeConfig, ClientToServerInitialMsg initMsg) throws LoadException3 {
        LifecycleBase.INSTANCE.open();
        final ProjectSession session = client.openByName(projectName);
        return new QueryBuilder(session, tableId, blockName, modeConfig, initMsg);
    }

    protected BatchBuilder createBatch(String projectName, String tableId, String blockName, List<ClientChangeset> changesets) throws LoadException3 {
        LifecycleBase.INSTANCE.initialize();
        final ProjectSession session = client.openByName(projectName);
        return new BatchBuilder(session, tableId, blockName, changesets);
    }

    public static AbstractDataStore getInstance() {
        return ApiClientFactory.getDataStore();
    }

    /**
     * Decodes a blob of length-prefixed segments into consecutive entries of {@code target}
     * and returns the next free index.
     */
    private static int decode(String blob, int firstLength, int key, String[] target, int count) {
        if (blob.isEmpty()) return count;
        int length = firstLength;
        int position = 0;
        while (true) {
            char[] chars = blob.substring(position, position + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            }
            target[count++] = new String(chars).intern();
            position += length;
            if (position >= blob.length()) {
                return count;
            }
            length = blob.charAt(position);
            position++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 50;
            case 1:
                return 28;
            case 2:
                return 88;
            case 3:
                return 52;
            case 4:
                return 66;
            case 5:
                return 18;
            default:
                return 45;
        }
    }

    static {
        String[] decoded = new String[4];
        int count = decode("", 34, 117, decoded, 0);
        decode("", 20, 40, decoded, count);
        strings = decoded;
        debugMode = RuntimeEnv.getBooleanProperty(strings[0], false);
        if (debugMode) {
            System.out.println(strings[3]);
        }
    }
}
