/*
 * Holds per-field mapping overrides and a class-wide configured flag. The static initializer sets
 * the flag to true at class load, after which only setConfigured changes it; needsConfiguration is
 * its negation. create() returns an instance with enabled true, no priority and an empty override
 * map.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.dm.FieldMappingOptions;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FieldOverrideConfig {
    public boolean enabled;
    public Integer priority;
    public Map<String, FieldMappingOptions> fieldOverrides;
    
    private static boolean configured;


    public FieldOverrideConfig() {
        boolean configured = isConfigured();
        enabled = false;
        priority = null;
        fieldOverrides = new HashMap<>();
        
        if(!configured)
            Bean.run(new String[4]);
    }
    

    public static FieldMappingOptions lookupOverride(Map<String, FieldMappingOptions> overrideMap, String key, Field field) {
        if (overrideMap == null)
            return null;
        
        String friendlyName = field.getDeclaringClass().getName() + "#" + field.getName();
        // If the key is present, its entry is returned. Otherwise the lookup falls back to the
        // declaring class name and field name joined by '#', for example com.x.Foo#bar; this
        // fallback lookup runs even when the key matches.
        return overrideMap.getOrDefault(key, overrideMap.get(friendlyName));
    }
    
    static {
        if(!isConfigured())
        setConfigured(true);
    }
    
    /**
     * Create the default override config. 
     */
    public static FieldOverrideConfig create() {
        boolean npc = needsConfiguration();
        
        FieldOverrideConfig config = new FieldOverrideConfig();
        
        config.enabled = true;
        
        // Puts the flag back to the value it had on entry, because npc was taken before the
        // constructor ran.
        if (Bean.getRegistryInstance() == null)
            setConfigured(!npc);
        
        return config;
    }

    public static void setConfigured(boolean configured) {
        FieldOverrideConfig.configured = configured;
    }

    public static boolean isConfigured() {
        return configured;
    }
    
    public static boolean needsConfiguration() {
        if(!isConfigured())
            return true;
        
        return false;
    }
}
