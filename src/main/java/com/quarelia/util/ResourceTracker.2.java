package com.quarelia.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ResourceTracker {

	private final Map<Handled,ResourceCache2> entries = new StrictConcurrentHashMap<Handled,ResourceCache2>();
	
	public boolean hasEntries() {
		return !entries.isEmpty();
	}
	
	void prune() {
		String defaultName = ResourceValue.getDefaultName();
		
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
			entries.put(entry.key, entry);
		}
		TrackedHandle result = entry.newEntry(nameHint);
		prune();
		return result;
	}
	
	void onEntryChanged(ResourceCache2 entry) {
		prune();
	}
    
    public ArrayList<ResourceValue> getItems(){
    	String defaultName = ResourceValue.getDefaultName();
    	
        ArrayList<ResourceValue> items = new ArrayList<ResourceValue>(entries.size());
        
        // Iterate over a copy of the keys
        ArrayList<Handled> safeKeys = new ArrayList<Handled>(entries.keySet());
        for(Handled key : safeKeys){
            ResourceCache2 entry = entries.get(key);
            if(entry == null) continue;
            
            ResourceValue value = entry.peekValue();
            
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
	
    public void release(ResourceValue value) {
    	if(value==null) return;
    	
    	ResourceCache2 entry = value.container;
    	if(entry == null) {
    		return;
    	}
    	entry.releaseValue(value);
    }
}
