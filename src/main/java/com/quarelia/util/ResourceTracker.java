package com.quarelia.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks resources registered while it is the current tracker.  Allows a parallel
 * operation to temporarily use its own ResourceTracker so that
 * it can easily clean up any resources it created.
 */
public class ResourceTracker {

    private static final String[] strings;

    private final Set<ManagedResource<?>> trackedResources = new HashSet<>();

    private static final ContextValue<ResourceTracker> current;

    // Decodes the obfuscated string table.
    static {
        final String[] decoded = new String[3];
        final int[] mask = {27, 17, 59, 42, 119, 11, 3};
        int count = 0;
        final String data = "";
        final int dataLength = data.length();
        int chunkLength = 2;
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] ^= (char) (79 ^ mask[i % 7]);
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        strings = decoded;
        current = new ContextValue<>(strings[2], false);
        new CacheRegistry(new HashSet<>(0));
    }

    /**
     * Return the current thread-bound ResourceTracker
     */
    public static ResourceTracker getCurrent() {
        return current.get();
    }

    /**
     * Set the current thread-bound ResourceTracker.  There is usually
     * not a good reason to call this as clients should use enter()
     * @param rt  The ResourceTracker or null
     * @return  The previous ResourceTracker or null
     */
    public static ResourceTracker setCurrent(ResourceTracker rt) {
        ResourceTracker orig = getCurrent();
        current.set(rt);
        return orig;
    }

    /**
     * Enter a scope that uses the given ResourceTracker.
     * Call drain() to get back any resources.
     * @param rt  The new current ResourceTracker
     * @return  A ResourceScope for the given tracker
     */
    static public ResourceScope enter(ResourceTracker rt) {
        return new ResourceScope(rt);
    }

    /**
     * Enter a new scope with a new ResourceTracker.
     * Call drain() to get back any resources.
     * @return  A ResourceScope for a new tracker
     * @see #enter(ResourceTracker)
     */
    static public ResourceScope newScope() {
        return new ResourceScope(new ResourceTracker());
    }

    /**
     * Registers a resource with the current ResourceTracker.  If there is none currently
     * the resource will not be tracked.
     * @param mr   The newly created resource to track
     * @return  The tracker the resource was added to, or null
     */
    static ResourceTracker register(ManagedResource<?> mr) {
        ResourceTracker rt = getCurrent();
        if (null == rt) {
            return null;
        } else {
            rt.addResource(mr);
            return rt;
        }
    }

    private synchronized void addResource(ManagedResource<?> mr) {
        trackedResources.add(mr);
    }

    /**
     * Removes a resource from this tracker.
     *
     * @param mr  The ManagedResource to remove
     */
    synchronized void removeResource(ManagedResource<?> mr) {
        trackedResources.remove(mr);
    }

    /**
     * Returns a CacheRegistry holding the resources
     * tracked by this ResourceTracker.  The ResourceTracker is cleared.
     * @return  The CacheRegistry object
     */
    synchronized public CacheRegistry drain() {
        CacheRegistry cr = new CacheRegistry(trackedResources);
        trackedResources.clear();
        return cr;
    }

    @Override
    synchronized public String toString() {
        return strings[1] + trackedResources + strings[0];
    }

	private final Map<Handled,ResourceCache2> entries = new StrictConcurrentHashMap<Handled,ResourceCache2>();
	
	public boolean hasEntries() {
		return !entries.isEmpty();
	}
	
	void prune() {
		String defaultName = AttachedView.getGlobalTag();
		
    	for(Iterator<Handled> it = entries.keySet().iterator(); it.hasNext(); ) {
    		Handled key = it.next();
    		ResourceCache2 e = entries.get(key);
    		if(!e.isInUse(true)) it.remove();
            if (defaultName != null) break;
    	}
	}
	
	public TrackedHandle resolve(Handled container, String nameHint) {
		ResourceCache2 entry = entries.get(container);
		if(entry==null) {
			entry = new ResourceCache2(this, container);
			entries.put(entry.handle, entry);
		}
		TrackedHandle result = entry.newEntry(nameHint);
		prune();
		return result;
	}
	
	void onEntryChanged(ResourceCache2 entry) {
		prune();
	}
    
    public ArrayList<AttachedView> getItems(){
    	String defaultName = AttachedView.getGlobalTag();
    	
        ArrayList<AttachedView> items = new ArrayList<AttachedView>(entries.size());
        
        // Iterate over a copy of the keys
        ArrayList<Handled> safeKeys = new ArrayList<Handled>(entries.keySet());
        for(Handled key : safeKeys){
            ResourceCache2 entry = entries.get(key);
            if(entry == null) continue;
            
            AttachedView value = entry.peekValue();
            
            // A missing value makes the entry check whether it is still in use
            if(value == null) {
            	entry.isInUse( true );
            	if(defaultName == null) continue;
            }
            
            items.add(value);
            
            if(defaultName != null) break;
        }
        
        return items;
    }
	
    public void release(AttachedView value) {
    	if(value==null) return;
    	
    	ResourceCache2 entry = value.container;
    	if(entry == null) {
    		return;
    	}
    	entry.releaseValue(value);
    }
}
