package com.quarelia;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StackTraceDumps;

public class ServiceRegistry {
    
    private static final boolean traceEnabled = false;

    public static boolean verbose = false;

    /** The licensing service that the licence page hands its requests to; none runs in this build, so the page answers that it is unavailable. */
    public static Object licensingService = null;

    /** Services registered by name, with their level. */
    private final Map<String,Integer> services = new HashMap<>();

    /** Index of all registries. Key is owner class. */
    private static final HashMap<Class<? extends PropertyHolder>,ServiceRegistry> registries = new HashMap<>();

    /** The registry that bean types name their services in, with the level each asks for. */
    public static final ServiceRegistry instance = new ServiceRegistry(ServiceRegistry.class);
    
    /** Owner class. */
    private final Class owner;
    
    /** All registered properties, unmodifiable. */
    public Set<Property<?>> getRegistered() {
        return Collections.unmodifiableSet(registered); 
    }
    
    /** All registered properties. */
    private final Set<Property<?>> registered = new HashSet<>();
    
    /** All registered properties, by name. */
    private final Map<String,Property<?>> byName = new HashMap<>();
    
    private final Map<String,String> history = traceEnabled ? new HashMap<>() : null;
    
    /** Index by owner class for self-registration. */
    public ServiceRegistry(Class owner) {
        this.owner = owner;
        registries.put(owner, this);
    }
    
    /** Registers the property under its key and the given short names. */
    @SuppressWarnings("element-type-mismatch")
    public <T extends Property<?>>  T register(T property,  
            String... shortNames) {
        
        String key = property.getKey();
        Property existing = byName.get(key);
        if (existing != null) {
            if (existing == property) {
                // property is already registered
                return property;
            } else {
                // other property with same name is already registered
                System.err.println(strings[4]+key);
                if (history != null) {
                    System.err.println(history.get(key));
                } else {
                    System.err.println(strings[0]);
                }
                throw new IllegalStateException(strings[1]+key);
            }
        }
        
        // Key is not yet taken: register full name
        byName.put(key, property);
        registered.add(property);
        
        property.bind(owner);
        property.setOwner(this);
        if (history != null) {
            history.put(key, StackTraceDumps.callerStack());
        }

        if (verbose && PluginManager.started) {
           Thread.dumpStack();
           ErrorReporter2.log(strings[2]+property);
        }
        
        // see if any short names were specified
        for (String name : shortNames) {
           name = Property.stripPrefix(name);
           if (byName.containsKey(name)) {
               // short name is already taken
               throw new IllegalStateException();
           } else {
               // short name is not taken so register it
               byName.put(name, property);
           }
        }
        return property;
    }

    
    /** Registers the named service with the level it asks for. */
    public void register(String name, int level) {
        services.put(name, level);
    }

    /** Returns the property registered under the given name, or null. */
    public Property<?> findByName(String name) {
        return byName.get(name);
    }

    /** The program's registry ({@link #instance}). */
    public static ServiceRegistry getInstance() {
        return instance;
    }

    /** What is registered under the name (as {@link #findByName(String)}); null where nothing is. */
    public Object lookup(String name) {
        return findByName(name);
    }

    public static ServiceRegistry forClass(Class<? extends PropertyHolder> owner) {
        return registries.get(owner);
    }
    
    private static Collection<ServiceRegistry> allRegistries() {
        return registries.values();
    }

    public static void printUnfinished() {
        Bean[] beans = ValueHolder3.getBeans();
        boolean listedAny = false;
        for (ServiceRegistry r : allRegistries()) {
            for (Property p : r.getRegistered()) {
                if (p.isLocked() && ProjectRegistry.contains(p)) {
                    if (!listedAny) {
                        System.err.println(strings[3]);
                        listedAny = true;
                    }
                    System.err.println(p);
                }
                if (beans != null) {
                    break;
                }
            }
            if (beans != null) {
                break;
            }
        }

        if (listedAny) {
            System.err.println();
            ErrorReporter2.report(strings[5]);
        }
        
    }
    
    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '(';
        int key = 27;
        boolean lastBlock = false;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001a';
            key = 113;
            lastBlock = true;
            pos = -1;
        }
        strings = decoded;
    }
    
}
