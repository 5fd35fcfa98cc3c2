package com.quarelia;

public class ApiClient
{
    private ResourceCache attachResourceCache;
    private int closeCount;
    private static ApiClient instance = new ApiClient();
    private int resetCount;
    private String setValueText;
    private ModeConfig setValueModeConfig;
    /** The values stored, by name. */
    private final java.util.Map<String, ModeConfig> values = java.util.Collections.synchronizedMap(new java.util.HashMap<String, ModeConfig>());
    /** The time each name's value was stored. */
    private final java.util.Map<String, Long> storedAt = java.util.Collections.synchronizedMap(new java.util.HashMap<String, Long>());

    public void attach(ResourceCache resourceCache)
    {
        this.attachResourceCache = resourceCache;
    }

    public void close()
    {
        closeCount++;
    }

    /** How many values the store holds under the key's name. */
    public int countRows(BlockEntry blockEntry)
    {
        return values.containsKey(blockEntry.getName()) ? 1 : 0;
    }

    /** The time the key's value was stored, or null where the store holds none. */
    public Long findId(BlockEntry blockEntry)
    {
        return storedAt.get(blockEntry.getName());
    }

    public static ApiClient getInstance()
    {
        return instance;
    }

    public void reset()
    {
        resetCount++;
    }

    public void setValue(String text, ModeConfig modeConfig)
    {
        this.setValueText = text;
        this.setValueModeConfig = modeConfig;
        if (modeConfig == null)
        {
            values.remove(text);
            storedAt.remove(text);
        }
        else
        {
            values.put(text, modeConfig);
            storedAt.put(text, Long.valueOf(System.currentTimeMillis()));
        }
    }
}
